package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** Stand-in for the framework's icon button: its own action listener, which subclasses override. */
public class KButton extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	public KButton(String icon) {
		super(IconResourcer.getIcon("img/Btn_" + icon + "_Normal.gif"));
		addActionListener(this);
	}

	public KButton(String icon, String tip) {
		this(icon);
		setToolTipText(tip);
	}

	public void actionPerformed(ActionEvent e) {
	}
}
