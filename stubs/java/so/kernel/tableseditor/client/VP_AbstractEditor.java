package so.kernel.tableseditor.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Stand-in for the framework's table editor page: the table of rows over a background image and colour. */
public class VP_AbstractEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTable table = new JTable();

	private final JScrollPane scroll = new JScrollPane(table);

	private transient Icon image;

	public VP_AbstractEditor() {
		super(new BorderLayout());
		add(scroll);
	}

	public JTable getTable() {
		return table;
	}

	/** The image tiled behind the page. */
	public void setBackgroundImage(Icon image, int mode) {
		this.image = image;
		repaint();
	}

	/** The page's colour; opaque or not under the table. */
	public void setBackgroundFilter(Color color, boolean translucent) {
		setBackground(color);
		scroll.getViewport().setBackground(color);
		scroll.setOpaque(!translucent);
	}

	public void setRowMargin(int margin) {
		table.setRowMargin(margin);
	}

	public void setRowHeight(int height) {
		table.setRowHeight(height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null && image.getIconWidth() > 0) {
			for (int x = 0; x < getWidth(); x += image.getIconWidth()) {
				for (int y = 0; y < getHeight(); y += image.getIconHeight()) {
					image.paintIcon(this, g, x, y);
				}
			}
		}
	}
}
