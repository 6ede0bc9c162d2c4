package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;

/** Stand-in for the framework's document window: one tab per form, over the document the host opened. */
public class VisualDocument extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private transient Document document;

	private final List<VisualForm> forms = new ArrayList<>();

	private final JTabbedPane tabs = new JTabbedPane();

	public VisualDocument() {
		super("", true, true, true, true);
		getContentPane().add(tabs);
	}

	/** Adds the forms (the host calls it once it has set the document). */
	protected void initializeForms() {
	}

	public void addForm(VisualForm form) {
		form.initializePages();
		forms.add(form);
		tabs.addTab(form.getName(), form);
	}

	public List<VisualForm> getForms() {
		return forms;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Object getFormAtTabbedPane(int index) {
		return forms.get(index);
	}

	public VisualForm getSelectedForm() {
		return forms.get(Math.max(0, tabs.getSelectedIndex()));
	}

	public JTabbedPane getTabs() {
		return tabs;
	}
}
