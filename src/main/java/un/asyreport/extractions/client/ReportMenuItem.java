/*
 * A menu item labelled with its sub-report name, which it keeps for getSubReportName. Its
 * preferred size is always the given width by 25 pixels.
 */
package un.asyreport.extractions.client;

import java.awt.Dimension;

import javax.swing.JMenuItem;

public class ReportMenuItem extends JMenuItem {
	private static final long serialVersionUID = 9128914395717140392L;
	String subReportName;
	int width;
	public ReportMenuItem(String subReportName, int width) {
		super(subReportName);
		this.width = width;
		this.subReportName = subReportName;
	}
	
	public String getSubReportName() {
		return subReportName;
	}
	

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(this.width, 25);
	}
	
	
}
