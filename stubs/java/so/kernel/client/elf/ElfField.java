package so.kernel.client.elf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Stand-in for the framework's form field: a place on a page that becomes the editor of the facet bound to it. */
public class ElfField extends JPanel {

	private static final long serialVersionUID = 1L;

	public ElfField() {
		super(new BorderLayout());
		setOpaque(false);
	}

	public void setEditor(JComponent editor) {
		removeAll();
		add(editor);
		editor.setToolTipText(getToolTipText());
		setEnabled(isEnabled());
		revalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAll(this, enabled);
	}

	private static void setAll(Container c, boolean enabled) {
		for (Component child : c.getComponents()) {
			child.setEnabled(enabled);
			if (child instanceof Container) {
				setAll((Container) child, enabled);
			}
		}
	}
}
