/*
 * Builds a Swing button that opens the platform's user finder and copies the chosen result rows
 * into document fields. On a click, it opens the first finder shortcut that passes access check 5.
 * It then adds a mouse listener to the finder's result table. A left double-click or the "Import
 * selected" popup item starts the import. The import calls the page's "beforeImport" hook by
 * reflection when a parameter code is given, then empties "OUT". Next, for each selected row, it
 * writes the mapped result columns into the fields and fires the event. Finally it closes the
 * finder.
 */
package un.asyreport.confreport.client;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualPage;
import so.kernel.client.search.Finder;
import so.kernel.client.search.ResultModel;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.kernel.core.search.ResultItem;
import so.provider.usr.D_Usr;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.util.TableSorter;

public class Util {
	
	/**
	 * Button opening the user finder; see "getButton".
	 */
	public static JButton getUserFinderButton(String icon, int event, String[] dataFields, Integer paramCode, VisualPage vp) {
		// contents[j] feeds dataFields[j] by index; with VP_AccessRight's
		// {"TMP.USR","TMP.IDE","TMP.NAM"}, "IDE.NAM" goes to TMP.USR, "IDE.ID" to TMP.IDE and
		// "DAT.FUL" to TMP.NAM.
		Object[] contents = new Object[] { "IDE.NAM", "IDE.ID", "DAT.FUL" };
		String finderClass = D_Usr.class.getName();
		
		return getButton(icon, event, dataFields, finderClass, contents, paramCode, vp);
	}

	/**
	 * Opens the finder of the given class; the selected rows are copied into the data fields
	 * and the event is fired once per row. If paramCode is set, "beforeImport" is called on the page first.
	 */
	private static JButton getButton(String icon, final int event, final String[] dataFields, final String finderClass, final Object[] contents, final Integer paramCode, final VisualPage vp) {
		JButton retorno = new KButton(icon) {
			private static final long serialVersionUID = 1L;

			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e) {
				Enumeration<Integer> ids = ClientBinderInfo.getAllShortcutIdsForClass(finderClass);
				BinderShortcut bs = null;

				// Takes the first shortcut for the finder class that passes access check 5, in the
				// enumeration's order.
				while (ids.hasMoreElements()) {
					int id = ids.nextElement();
					if (ClientBinderInfo.checkAccessRight(id, 5)) {
						bs = ClientBinderInfo.createBinderShortcut(id);
						break;
					}
				}

				// With no shortcut passing the check, the click does nothing and shows no message.
				if (bs == null) {
					return;
				}

				final Finder f = Finder.createFinder(bs);

				// Reaches the result JTable through fixed child indexes of the finder's layout; if
				// that layout changes, these casts or index lookups throw.
				JPanel finderPanel = (JPanel) f.getContentPane().getComponent(0);
				JPanel selectionPanel = (JPanel) finderPanel.getComponent(1);
				JPanel resultListPanel = (JPanel) selectionPanel.getComponent(2);
				JScrollPane scrollPane = (JScrollPane) resultListPanel.getComponent(0);
				final JTable table = (JTable) scrollPane.getViewport().getView();

				// A fresh listener is attached on every click, and it captures this click's finder
				// and table.
				MouseListener m = new MouseAdapter() {

					public void mousePressed(MouseEvent e) {
						checkPopup(e);
					}

					public void mouseReleased(MouseEvent e) {
						checkPopup(e);
					}

					public void mouseClicked(MouseEvent e) {
						// Only a left double-click on the result table itself imports.
						if ((e.getClickCount() == 2) && (e.getButton() == MouseEvent.BUTTON1) && (e.getComponent().equals(table))) {
							importSelected(table.getSelectedRows());
						}
					}

					public void checkPopup(MouseEvent e) {
						// Checked on both press and release because platforms differ on which one
						// is the popup trigger; the menu appears only when the table has rows and
						// a selection.
						if ((e.isPopupTrigger()) && (table.getRowCount() >= 1) && (table.getSelectedRows().length >= 1)) {
							JPopupMenu menu = new JPopupMenu();
							JMenuItem item;

							item = new JMenuItem(lng("Import selected"), IconResourcer.getIcon("img/Btn_OK_Normal.gif"));
							item.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									importSelected(table.getSelectedRows());
								}
							});
							menu.add(item);

							menu.applyComponentOrientation(ComponentOrientation.getOrientation(JComponent.getDefaultLocale()));

							menu.show(e.getComponent(), e.getX(), e.getY());
						}
					}

					private void importSelected(int[] rows) {
						// An empty selection imports nothing and leaves the finder open.
						if ((rows == null) || (rows.length < 1)) {
							return;
						}

						// A page without "beforeImport(Integer)" makes the import fail with a
						// RuntimeException, while any other error from the call is printed and the
						// import goes on.
						if (paramCode != null) {
							try {
								vp.getClass().getMethod("beforeImport", Integer.class).invoke(vp, paramCode);
							} catch (NoSuchMethodException ex) {
								throw new RuntimeException("Not found method: beforeImport", ex);
							} catch (Exception ex2) {
								ex2.printStackTrace();
							}
						}

						// Deletes the first row repeatedly until "OUT" is empty, so the rows
						// imported next are the only ones there.
						SubDataSet outItm = (SubDataSet) vp.getDocument().ds("OUT");
						while (outItm.countAll() > 0) {
							outItm.deleteDocument((DocumentInterface) outItm.getAllAt(0));
						}

						ResultModel resultModel = (ResultModel) f.getActionController().getModel();
						TableSorter sorter = (TableSorter) table.getModel();
						Document doc = vp.getDocument();

						for (int i = 0; i < rows.length; i++) {
							// getOriginalIndex maps a sorted view row back to its ResultModel
							// index, so the imported rows are the ones the user sees selected.
							ResultItem item = resultModel.get(sorter.getOriginalIndex(rows[i]));

							for (int j = 0; j < contents.length; j++) {
								// A dataFields array shorter than contents, or a null entry in it,
								// skips that column.
								if ((dataFields.length > j) && (dataFields[j] != null)) {
									doc.de(dataFields[j]).tryToSetContent(item.getData(contents[j]));
								}
							}

							// Fires once per row, right after that row's fields are set, so with
							// two rows selected the handlers run twice, each time seeing one user
							// in the TMP fields.
							doc.fire(new KernelEvent(event));
						}
						f.dispose();
					}
				};
				table.addMouseListener(m);

				// A finder not yet on the desktop is added before it is shown.
				if (f.getDesktopPane() == null) {
					DesktopMain.addJInternalFrameToDesktopPane(f, -1);
				}

				Finder.displayFinder();
			}

		};

		return retorno;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}

}
