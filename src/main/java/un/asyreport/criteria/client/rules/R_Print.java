/*
 * Runs a report from a criteria document. It first checks that at least one of the PDF, XLS or CSV
 * flags under CBX is set and asks the user to confirm. It then sends the document, wrapped in a
 * CRIT data set, through middle event 2025 while a non-modal wait dialog is shown. When the PDF
 * flag is off, the PRT bytes of the result go to a file the user picks in chooseFile. When it is
 * on, they go to a temporary .pdf file that OSBrowser opens. StartPrint and EndPrint share the dlg
 * field, and every path after StartPrint calls EndPrint before showing any message.
 */
package un.asyreport.criteria.client.rules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KernelFileFilter;
import so.kernel.client.OSBrowser;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KEndOfTransactionDialog;
import un.asyreport.criteria.D_Criteria;
import un.asyreport.criteria.client.VD_Criteria;

public class R_Print extends Rule {

	private D_Criteria doc;
	private VD_Criteria vd;

	/**
	 * Wait dialog created by StartPrint and closed by EndPrint; it stays null until the first
	 * StartPrint.
	 */
	private KEndOfTransactionDialog dlg = null;
	/**
	 * Static, so all instances share it, but chooseFile replaces it with a new chooser on each
	 * call.
	 */
	private static JFileChooser saveFileChooser = null;

	public R_Print(VD_Criteria vd, D_Criteria doc) {
		this.doc = doc;
	}

	public R_Print(boolean bPreview, VD_Criteria vd, D_Criteria doc) {
		this.doc = doc;
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {
		// The payload for the middle event is a fresh data set whose CRIT element holds the whole
		// criteria document.
		DataSet source = new DataSet();
		source.add("CRIT");

		source.de("CRIT").tryToSetContent(doc);

		// getBoolean(false) treats a missing or unset flag as false; if none of the three flags is
		// set, the rule stops before any server call and before the wait dialog opens.
		if (!doc.ds("CBX").de("PDF").getBoolean(false) && !doc.ds("CBX").de("XLS").getBoolean(false) && !doc.ds("CBX").de("CSV").getBoolean(false)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please choose a report format."), lng("Report Format"), KOptionPane.ERROR_MESSAGE);
			return;
		}
		String message = lng("Would you generate the report : " + doc.ds("DOC").de("NAM").getContentString());
		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Confirmation"), KOptionPane.OK_CANCEL_OPTION,
				KOptionPane.QUESTION_MESSAGE, null);
		// Any answer other than YES, including closing the dialog, consumes the event and ends the
		// rule.
		if (answer != KOptionPane.YES_OPTION) {
			e.consume();
			return;
		}
		StartPrint();
		// middle event 2025 builds the report on the server
		TransactionEvent te = doc.applyMiddleEvent(2025, source);

		// Either a thrown exception or a missing result counts as failure; the exception message
		// is appended on its own line only when one exists.
		if (te.getException() != null || te.getResult() == null) {
			EndPrint();
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The report cannot be generated.")
					+ (te.getException() != null ? "\n" + te.getException().getMessage() : ""), lng("Print error"), KOptionPane.ERROR_MESSAGE);
			return;
		}
		EndPrint();

		// A result whose PRT element has no content is reported as empty, and nothing is written
		// or opened.
		if (te.getResult().de("PRT").getContent() == null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The report is empty."), lng("Empty report"), KOptionPane.WARNING_MESSAGE);
			return;
		}

		if (doc.ds("CBX").de("PDF").getBoolean() == false) {
			File file = chooseFile();
			if (file == null) {
				return;
			}
			// try-with-resources closes the stream even when the write fails; any exception here,
			// including a failed cast to byte[], is reported in a dialog instead of being
			// propagated.
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write((byte[]) te.getResult().de("PRT").getContent());
				out.flush();
			} catch (Exception e1) {
				e1.printStackTrace();
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The report cannot be saved.") + "\n" + e1.getMessage(), lng("Print error"),
						KOptionPane.ERROR_MESSAGE);
			}
		}

		// The PDF output is written to a temp file with prefix PDF and suffix .pdf and then opened
		// through OSBrowser as a file URL.
		if (doc.ds("CBX").de("PDF").getBoolean()) {
			File temp = null;
			try {
				byte[] result = (byte[]) te.getResult().de("PRT").getContent();
				// Zero-length content creates no temp file, so temp stays null and nothing is
				// opened.
				if (result != null && result.length > 0) {
					temp = File.createTempFile("PDF", ".pdf");
					try (OutputStream out = new FileOutputStream(temp)) {
						out.write(result);
					}
				}
			} catch (IOException io_exp) {
				// A partly written temp file is deleted, and temp is reset so the open step below
				// is skipped.
				if (temp != null) {
					temp.delete();
					temp = null;
				}
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The report cannot be saved.") + "\n" + io_exp.getMessage(), lng("Print error"),
						KOptionPane.ERROR_MESSAGE);
			}

			try {
				if (temp != null) {
					OSBrowser.displayURL(temp.toURL().toString());
				}
			} catch (Exception e1) {
			}
		}

	}

	private void setError(D_Criteria errorDoc, String message) {

	}

	/**
	 * Returns the target file with its extension added, or null when the user cancels the chooser
	 * or cancels or closes the overwrite prompt; answering No reopens the chooser through a
	 * recursive call.
	 */
	private File chooseFile() {
		saveFileChooser = new JFileChooser();

		// The suggested file name is the report name from DOC/NAM.
		saveFileChooser.setSelectedFile(new File(doc.ds("DOC").de("NAM").getContentString()));

		if (doc.ds("CBX").de("XLS").getBoolean(false)) {
			saveFileChooser.setFileFilter(new KernelFileFilter("xls", lng("Excel File")));
		}

		// setFileFilter replaces the current filter, so if both XLS and CSV are set, only the CSV
		// filter remains.
		if (doc.ds("CBX").de("CSV").getBoolean(false)) {
			saveFileChooser.setFileFilter(new KernelFileFilter("csv", lng("CSV File")));
		}

		int flag = saveFileChooser.showSaveDialog(vd);
		if (flag == javax.swing.JFileChooser.APPROVE_OPTION) {
			File file = saveFileChooser.getSelectedFile();
			String name = file.getName();
			File dir = file.getParentFile();
			StringBuffer sb = new StringBuffer(name);
			// A dot is added unless the name already ends with one, then the extension: "report"
			// becomes "report.xls", and "report." also becomes "report.xls".
			if (sb.charAt(sb.length() - 1) != '.') {
				sb.append('.');
			}
			if (doc.ds("CBX").de("XLS").getBoolean(false)) {
				sb.append("xls");
			}

			if (doc.ds("CBX").de("CSV").getBoolean(false)) {
				sb.append("csv");
			}

			// Rebuilding the file from its parent directory keeps it in the folder the user chose.
			file = new File(dir, sb.toString());// ajout de l'extension
			if (file.exists()) {

				if (doc.ds("CBX").de("XLS").getBoolean(false)) {
					flag = KOptionPane.showConfirmDialog(vd, (MessageFormat.format(lng("The file {0} exists.\nDo you want to replace it?"), new Object[] { file
							.getAbsolutePath() })), lng("Excel File"), KOptionPane.YES_NO_CANCEL_OPTION);
				}

				if (doc.ds("CBX").de("CSV").getBoolean(false)) {
					flag = KOptionPane.showConfirmDialog(vd, (MessageFormat.format(lng("The file {0} exists.\nDo you want to replace it?"), new Object[] { file
							.getAbsolutePath() })), lng("CSV File"), KOptionPane.YES_NO_CANCEL_OPTION);
				}

				// The flag still holds the chooser result unless one of the prompts above ran; YES
				// writes over the file, and Cancel or closing the prompt returns null.
				if (flag == javax.swing.JOptionPane.NO_OPTION) {
					return chooseFile();
				} else if (flag == javax.swing.JOptionPane.YES_OPTION) {
					return file;
				} else
					return null;
			} else {
				return file;
			}
		}
		return null;

	}

	protected void StartPrint() {
		// The dialog is non-modal, so setVisible returns at once and apply goes on to the blocking
		// server call while the dialog is showing.
		dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), lng("Printing ..."), 0, null);
		dlg.setTitle(lng("Please wait"));
		dlg.setModal(false);
		dlg.setVisible(true);
	}

	protected void EndPrint() {
		// The null check lets EndPrint run even when StartPrint was never called.
		if (dlg != null) {
			dlg.setVisible(false);
			dlg.dispose();
		}
	}

	/**
	 * Messages are looked up in the un.asyreport group through IntlObj.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}

}
