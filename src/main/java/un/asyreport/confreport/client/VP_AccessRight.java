/*
 * Page for assigning report access to users. An account combo, a business unit combo, a customs
 * office field and a user finder bring users into the document. Two tables show the users not
 * belonging ("OUT") and belonging ("IIN"). Each button fires an event code on the document, and
 * the rules registered in DC_ConfReport handle it: 1028 for business unit, 1029 for account, 1030
 * for customs office, 1031 for add and 1032 for remove. initFacets binds the widgets created by
 * initVisualControls to the data, updUsers refreshes the two counts, and setDisableFields locks
 * the inputs.
 */
package un.asyreport.confreport.client;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.table.TableFacetController;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyreport.client.facets.DataTableFacetController;
import un.asyreport.confreport.D_ConfReport;

@SuppressWarnings("serial")
public class VP_AccessRight extends AWVisualTemplate {

	private transient JButton btnUserSearch = null;

	private transient JButton btnUserBU = null;
	private transient JButton btnUserCA = null;
	private transient JButton btnCuo = null;

	private transient JComboBox	 list_bu = new JComboBox();   
	private transient JComboBox	 list_ca = new JComboBox(); 
	
	private transient JButton btn_in = null;
	private transient JButton btn_out = null;
	private transient JLabel label_in = new JLabel();
	private transient  JLabel label_out = new JLabel();

	private transient JTable list_in = new JTable();
	private transient JTable list_out = new JTable();

	/**
	 * Taken from the inherited elfFieldPool rather than built directly.
	 */
	private transient ElfField cuo_cod = elfFieldPool.getElfField();

	public VP_AccessRight() {
		// The 910 by 600 page size matches the width of the title stripe drawn below.
		super(910, 600);
		initVisualControls();
	}

	public void initVisualControls() {

        addTitleStripe(0, 0, 910, 30, lng("Report Access Right"));
        addTitledBorder(20, 40, 890, 520, "");

		/**
		 *  Accounts
		 */ 

		add(90, 60, 225, 20, lng("Add Users From Account:"));
		add(90, 80, 195, 20, list_ca, lng("Select Account"));
		// 1029 is handled by R_GetUsersFromCAC.
		btnUserCA = getButton("New", 1029);
		add(295, 80, 20, 20, btnUserCA, lng("Check Users Belonging from Client Account Selected"));

		/**
		 *  Business Units
		 */ 

		add(90, 110, 225, 20, lng("Add Users From Business Units:"));
		add(90, 130, 195, 20, list_bu, lng("Select Business Unit"));
		// 1028 is handled by R_GetUsersFromBU.
		btnUserBU = getButton("New", 1028);
		add(295, 130, 20, 20, btnUserBU, lng("Check Users Belonging from Business Units Selected"));

		/**
		 *  Customs Office
		 */ 

		btnCuo = getButton("New", 1030);
		add(380, 60, 225, 20, lng("Add users from Customs office:"));
		add(390, 80, 195, 20, cuo_cod, lng("Customs office code"));
		add(615, 80, 20, 20, btnCuo, lng("Check users belonging from Customs Office selected"));

		/**
		 *  Users 
		 */ 

		String[] dataFields = new String[] { "TMP.USR", "TMP.IDE", "TMP.NAM" };
		// A null paramCode means the finder import skips the "beforeImport" call.
		btnUserSearch = Util.getUserFinderButton("Search", 4024, dataFields, null, this); 
		add(380, 130, 20, 20, btnUserSearch, lng("Find Users"));
		add(410, 130, 230, 20, lng("Find Users to add"));

		add(40, 200, 220, 20, label_out, lng("Not Belonging to"));
		add(490, 200, 220, 20, label_in, lng("Belonging to"));

		// The "OUT" table goes on the left and the "IIN" table on the right, with the Add and
		// Remove buttons placed between them at x 460.
		add(40, 240, 400, 300, buildTable(list_out));

		add(490, 240, 400, 300, buildTable(list_in));

		// Both 1031 and 1032 go to R_ManageExtendedTablesAction instances.
		btn_in = getButton("Forward", 1031);
		add(460, 280, 20, 20, btn_in, lng("Add"));

		btn_out = getButton("Back", 1032);
		add(460, 320, 20, 20, btn_out, lng("Remove"));
	}

	public void initFacets() {
		D_ConfReport doc = (D_ConfReport)this.getDocument();
			
		addFacet(list_bu, ds("SEL").de("LBU"), doc.getListBU(), false, true) ;
		// The content of TMP.ACC must already be a String[] when facets are set up, or this cast
		// throws.
		addFacet(list_ca, ds("SEL").de("ACC"), (String[])doc.ds("TMP").de("ACC").getContent(), false, true);
		addFacetHistorize(cuo_cod, de("CUO"), doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");

		TableFacetController controller;
        // Columns pair with dataNames by index ("Id" with IDE, "Login" with USR, "Name" with NAM),
        // matching the 50, 150 and 200 pixel widths set below.
        String[] columns = new String[] { lng("Id"), lng("Login"), lng("Name") };
        String[] dataNames = new String[] { "IDE", "USR", "NAM" };

		controller = new DataTableFacetController(columns, dataNames);
		// Each table gets its own controller, and its "UNKNOWN" data field wraps the "IIN" or
		// "OUT" sub-dataset.
		addVisualFacet(new VisualFacetJTable(new DataField("UNKNOWN", ds("IIN")), this.getList_In(), controller, true));
		// Runs after the facet is added, when the table has its three columns; on a table with
		// fewer columns, getColumn throws.
		setPreferredColumnWidths(this.getList_In());

		controller = new DataTableFacetController(columns, dataNames);
		addVisualFacet(new VisualFacetJTable(new DataField("UNKNOWN", ds("OUT")), this.getList_Out(), controller, true));
		setPreferredColumnWidths(this.getList_Out());
	}

	public void initRules() {
	}

	/**
	 *  Update count users
	 */
	public void updUsers() {
		// Counts are read at call time, so this must be called again after rows move between "OUT"
		// and "IIN".
		label_out.setText(MessageFormat.format(lng("Not Belonging to: {0} users"), 
				new Integer[] {((SubDataSet)super.getDocument().ds("OUT")).countAll()}));
		label_in.setText(MessageFormat.format(lng("Belonging to: {0} users"), 
				new Integer[] {((SubDataSet)super.getDocument().ds("IIN")).countAll()}));
	}


	/**
	 *  Disable user fields.
	 */
	public void setDisableFields() {
		// Locks only the input controls; both tables stay enabled and can still be selected.
		btnUserSearch.setEnabled(false);
		btnUserBU.setEnabled(false);
		btnUserCA.setEnabled(false);
		cuo_cod.setEnabled(false);
		btnCuo.setEnabled(false);
		list_bu.setEnabled(false);
		list_ca.setEnabled(false);
		btn_in.setEnabled(false);
		btn_out.setEnabled(false);
	}


	/**
	 * Create a Button
	 */
	private JButton getButton(String img, final int event ) {
		JButton button = new KButton(img) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Fires the event with the page's document as its source, which the rules
				// registered for that code will receive.
				VP_AccessRight.this.getDocument().fire(new KernelEvent(VP_AccessRight.this.getDocument(),event));
			}
		};
		return button;
	}

	/**
	 *  Build table 
	 */
	private JScrollPane buildTable(JTable table) {
		JScrollPane sp ;

		// Multiple interval selection lets several users be moved with one Add or Remove click.
		table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);  
		sp = new JScrollPane(table);

		return sp;
	}

	private void setPreferredColumnWidths(JTable table) {
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		// Setting the minimum and maximum to the same value fixes the width, so setResizable(true)
		// has no visible effect.
		tc.setMaxWidth(50);
		tc.setMinWidth(50);
		tc.setResizable(true);

		tc = tcm.getColumn(1);
		tc.setMaxWidth(150);
		tc.setMinWidth(150);
		tc.setResizable(true);

		tc = tcm.getColumn(2);
		tc.setMaxWidth(200);
		tc.setMinWidth(200);
		tc.setResizable(true);
	}

	public JTable getList_In() {
		return list_in;
	}

	public JTable getList_Out() {
		return list_out;
	}

	/**
	 * Messages come from the "un.asyreport" bundle, the same one used by the forms and the finder
	 * popup.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}

}
