package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/** Stand-in for the framework's form: the pages of one tab of a document window, tabbed when there are several. */
public abstract class VisualForm extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<VisualPage> pages = new ArrayList<>();

	private final JTabbedPane tabs = new JTabbedPane();

	public VisualForm() {
		super(new BorderLayout());
	}

	public VisualForm(String title) {
		this();
		setName(title);
	}

	protected abstract void initializePages();

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	public void addPage(VisualPage page) {
		pages.add(page);
		removeAll();
		tabs.removeAll();
		if (pages.size() == 1 && !isTabbedPaneAlwaysVisible()) {
			add(new JScrollPane(page));
		} else {
			pages.forEach(p -> tabs.addTab(p.getName(), new JScrollPane(p)));
			add(tabs);
		}
	}

	public List<VisualPage> getPages() {
		return pages;
	}

	public VisualPage getSelectedPage() {
		return pages.get(Math.max(0, tabs.getSelectedIndex()));
	}

	public Object getVisualPageAt(int index) {
		return pages.get(index);
	}
}
