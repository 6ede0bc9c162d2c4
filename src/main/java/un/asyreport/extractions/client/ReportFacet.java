package un.asyreport.extractions.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import so.kernel.core.DataField;

public class ReportFacet implements PropertyChangeListener {
	private DataField dataField;
	private JComponent formField;
	private boolean isDateField = false;
	
	public ReportFacet(DataField dataField, JComponent formField,boolean isDate) {
		super();
		this.dataField = dataField;
		this.formField = formField;
		this.isDateField = isDate;
		formField.addPropertyChangeListener(this);
	}
	public ReportFacet(DataField dataField, JComponent formField) {
		super();
		this.dataField = dataField;
		this.formField = formField;
		formField.addPropertyChangeListener(this);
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
		JComponent source = (JComponent)evt.getSource();
		if (source instanceof JTextField) {
			String value = ((JTextField)source).getText().trim();
			
			if (isDateField) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				Date dateValue;
				try {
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
			this.dataField.tryToSetContent(item.getValue().trim());
		}
	}
	
	
	
}
