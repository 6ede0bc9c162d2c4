/*
 * Opens the criteria of the report selected in the report table. It copies the first two model
 * columns of the selected row into a new data set with a REP segment. It sends that data set to
 * the middle tier as event 1031. Only when that call succeeds does it fire a StartOperationEvent
 * for the criteria document.
 */
package un.asyreport.reportype.client.rules;

import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.asyreport.reportype.C_ReporType;
import un.asyreport.reportype.client.VP_ReporType;

public class R_OpenCriteria extends Rule implements C_ReporType{

	private KDocument doc;
	private VisualDocument vd;
	private VP_ReporType vp;
	private VisualForm vf;
	
	public R_OpenCriteria(KVisualDocument vd, KDocument doc) {
		this.doc = doc;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		vf = (VisualForm) vd.getFormAtTabbedPane(0);
		vp = (VP_ReporType) vf.getVisualPageAt(0);
		JTable repTable = vp.getTable();
		// getSelectedRow returns -1 when no row is selected; in that case the user is told to pick
		// a report and nothing is sent.
		int row = repTable.getSelectedRow();
		if (row == -1) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select one report."));
			return;
		}
		DataSet source = new DataSet();
		source.seg("REP");
		// Model column 0 is taken as the report code (COD) and column 1 as its name (NAM).
		source.ds("REP").add("COD").tryToSetOriginalContent(repTable.getModel().getValueAt(row, 0));
		source.ds("REP").add("NAM").tryToSetOriginalContent(repTable.getModel().getValueAt(row, 1));
		TransactionEvent te = doc.applyMiddleEvent(1031, source);
		// A thrown exception and a null result are both treated as failure: a message is shown and
		// no operation is started.
		if (te.getException() != null || te.getResult() == null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The report cannot be opened."));
			return;
		}
		doc.fire(new StartOperationEvent(doc, "un.asyreport.criteria.D_Criteria", "Null"));
	}
	
	public static String lng(String propertyName) {
		return IntlObj.createMessage("un.asyreport", propertyName);
	}
}
