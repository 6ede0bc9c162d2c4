/*
 * Binds a DataField to a Swing text field or combo box so that edits in the component are copied
 * into the field. Data flows only from the component to the field. The constructors register this
 * object as a property change listener, and listenToEdits adds document and action listeners; all
 * of these funnel into propertyChange. Text is trimmed, and for date facets it is parsed with
 * dd/MM/yyyy. For a combo box, the field receives the trimmed value of the selected JComboItem.
 */
package un.asyreport.extractions.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import so.kernel.core.DataField;

public class ReportFacet implements PropertyChangeListener {
	private DataField dataField;
	private JComponent formField;
	/**
	 * The two-argument constructor leaves this false, so its text is stored as a plain string.
	 */
	private boolean isDateField = false;
	
	public ReportFacet(DataField dataField, JComponent formField,boolean isDate) {
		super();
		this.dataField = dataField;
		this.formField = formField;
		this.isDateField = isDate;
		// Any property change fired by the component, not only a text change, makes propertyChange
		// re-read and store the current value.
		formField.addPropertyChangeListener(this);
		listenToEdits();
	}
	public ReportFacet(DataField dataField, JComponent formField) {
		super();
		this.dataField = dataField;
		this.formField = formField;
		formField.addPropertyChangeListener(this);
		listenToEdits();
	}
	/** Typing into the text field, or choosing an item of the combo box, sets the data field as a property change does. */
	private void listenToEdits() {
		if (formField instanceof JTextField) {
			((JTextField) formField).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changedUpdate(e);
				}

				public void removeUpdate(DocumentEvent e) {
					changedUpdate(e);
				}

				public void changedUpdate(DocumentEvent e) {
					// The event's source is formField because propertyChange reads the value from
					// the source; old and new values are null because they are never used.
					propertyChange(new PropertyChangeEvent(formField, "text", null, null));
				}
			});
		} else if (formField instanceof JComboBox) {
			((JComboBox) formField).addActionListener(e -> propertyChange(new PropertyChangeEvent(formField, "selectedItem", null, null)));
		}
	}
	public DataField getDataField() {
		return dataField;
	}
	public JComponent getFormField() {
		return formField;
	}
	public Object getData() {
		return dataField.getContent();
	}
	public void propertyChange(PropertyChangeEvent evt) {
		// Sources that are neither a JTextField nor a JComboBox are ignored.
		JComponent source = (JComponent)evt.getSource();
		if (source instanceof JTextField) {
			String value = ((JTextField)source).getText().trim();
			
			if (isDateField) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				Date dateValue;
				try {
					// An empty or half-typed entry fails to parse and leaves the field at its last
					// value; SimpleDateFormat is lenient by default, so an out-of-range value such
					// as day 32 rolls into the next month instead of failing.
					dateValue = df.parse(value);
					this.dataField.tryToSetContent(dateValue);
				} catch (ParseException e) {
					// unparseable dates leave the field unchanged
				}
				
				
			}else {
				this.dataField.tryToSetContent(value);
			}
		}
		else if (source instanceof JComboBox) {
			JComboItem item = (JComboItem)((JComboBox)source).getSelectedItem();
			// Clearing the selection stores null in the field.
			this.dataField.tryToSetContent(item == null ? null : item.getValue().trim());
		}
	}
	
	
	
}
