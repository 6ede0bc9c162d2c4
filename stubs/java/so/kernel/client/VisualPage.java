package so.kernel.client;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import so.kernel.core.Document;

/**
 * Stand-in for the framework's page: a panel laid out by coordinates over the document of its window. Its hooks
 * run when the host opens the window: the constructor's initVisualControls, then initFacets and initRules.
 */
public class VisualPage extends JPanel {

	private static final long serialVersionUID = 1L;

	private transient Document document;

	public VisualPage() {
		super(null);
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void initVisualControls() {
	}

	public void initFacets() {
	}

	public void initRules() {
	}

	/** Its declared size, grown to what is laid out on it. */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = new Dimension(super.getPreferredSize());
		for (Component c : getComponents()) {
			d.width = Math.max(d.width, c.getX() + c.getWidth() + 10);
			d.height = Math.max(d.height, c.getY() + c.getHeight() + 10);
		}
		return d;
	}

	/** Its components overlap (borders behind fields). */
	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}
}
