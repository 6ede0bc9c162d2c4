package un.asyreport.confreport.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KTable;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyreport.client.ItemPopupMenu;
import un.asyreport.client.MenuHelper;
import un.asyreport.confreport.C_ConfReport;
import un.asyreport.confreport.D_ConfReport;
import un.asyreport.reportype.client.swing.DataSetTableFacetController;
import un.asyreport.confreport.client.swing.SubDataSetTableFacetController;

/**
 * Visual page for configuring a report: code, name, description, attached JASPER file, category,
 * and an editable list of criteria shown in a table.
 */
public class VP_ConfReport extends AWVisualTemplate implements MenuHelper {

	/** The document. */
	D_ConfReport doc;

	// data names of criteria
	private static final String[] DATA_NAMES = {"COD", "DSC"};
	
	/**
	 * Every field comes from the shared elfFieldPool and is bound to document data only later, in
	 * initFacets.
	 */
	private transient ElfField fld_RepCode	= elfFieldPool.getElfField();
	private transient ElfField fld_RepName = elfFieldPool.getElfField();
    private transient ElfField fld_RepDsc = elfFieldPool.getElfField();
    private transient ElfField fld_RepCrt = elfFieldPool.getElfField();
    private transient ElfField fld_RepCrtDsc = elfFieldPool.getElfField();
    private transient ElfField	fileURL = elfFieldPool.getElfField();
    private transient JButton buttonSelectFile = null;
    private transient JButton Btn_add = null;
    private transient KTable crit_table;
    private transient ElfField fld_RepCategory = elfFieldPool.getElfField();
    
	/**
	 * Constructor.
	 */
	public VP_ConfReport() {
		// The page is 910 by 600; the title stripe in initVisualControls spans the same 910 width.
		super(910, 600);
		initVisualControls();
	}

    /**
     * Allows to specify FEs on-the-fly on their menu.
     * @param event the source event
     * @param item the JMenuItem
     * @param cpt the position within the menu of the current <code>JMenuItem</code>
     * @return a boolean flag indicating if the specified <code>JMenuItem</code> has to be added
     */
    public boolean addMenuItem(MouseEvent event, JMenuItem item, int cpt) {
    	int[] rows = crit_table.getSelectedRows();
    	boolean add = false;
    	// Exactly one selected row shows every menu item, several rows show only the item at
    	// position 0, and no selection shows none.
    	if((null != rows) && (1 == rows.length)) {
    		add = true;
    	} else if((null != rows) && (1 < rows.length)) {
    		// criteria can be deleted if one or more are selected
    		add = (0 == cpt);
    	}
    	return add;	
    }

    /**
     * Creates the menu items.
     * @return the menu items
     */
    private JMenuItem[] createMenuItems() {
    	// Only one entry exists, so position 0 in addMenuItem is always Remove.
    	JMenuItem[] items = new JMenuItem[1];
    	// Remove
    	items[0] = new JMenuItem(lng("Remove"), IconResourcer.getIcon("img/Delete_Operation.gif"));
    	items[0].addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	        	// Remove does not touch the table itself; it fires event 1026 on the document and
	        	// leaves the removal to whichever rule handles that event.
	        	getDocument().fire(new KernelEvent(getDocument(), 1026));
	        }
        });
    	return items;
    }
    
	/**
	 * @see so.kernel.client.VisualPage#initVisualControls()
	 */
	public void initVisualControls() {
		addTitleStripe(0, 0, 910, 30, lng("Report configuration"));
		addTitledBorder(20,40,700,450,"");
		add(30,50,150,20,lng("Report Code"));
		add(40,80,130,20, fld_RepCode,lng("Report Code"));
		add(190,50,210,20,lng("Report Name"));
		add(190,80,500,20, fld_RepName,lng("Report Name"));
		add(30,110,200,20,lng("Report Description"));
		add(40,140, 650, 60, fld_RepDsc, lng("Report Description"));
		add(30,210,150,20,lng("Jasper File"));
		add(40,230,300,20,fileURL, lng("JASPER File"));
		// Each button carries the event code it fires: 1025 here to choose the file, and 1027
		// below to add a criterion.
		buttonSelectFile = getButton("Search", 1025);
		add(350,230,30,30, buttonSelectFile, lng("Select JASPER File"));
		add(410, 210, 120, 20, lng("Report Category"));
		add(410,230,150, 20, fld_RepCategory, lng("Report Category"));
		addTitledBorder(30,260,650,210,"Report Criteria");
		add(40, 290, 200, 20, lng("Criteria Code"));
		add(40, 310, 40, 20, fld_RepCrt, lng("Criteria Code"));
		add(150, 290, 200, 20, lng("Criteria Description"));
		add(160, 310, 300, 20, fld_RepCrtDsc, lng("Criteria Description"));
		Btn_add = getButton("New", 1027);
		add(480, 300, 30, 30, Btn_add, lng("Add criteria"));
	}

	/**
	 * @see so.kernel.client.VisualPage#initFacets()
	 */
	public void initFacets() {
		D_ConfReport d_confReport = (D_ConfReport)getDocument();
		addFacetText(fld_RepCode, de("COD"), "UN10");
		addFacetText(fld_RepName, de("NAM"), "UX250");
		addFacetMemo(fld_RepDsc, de("DSC"));
		// The file name lives in the FLE data set, not the header. initRules disables this field,
		// so the user cannot type a name.
		addFacetText(fileURL, ds("FLE").de("NAM"), "X100");
		addFacetChoice(fld_RepCategory, de("GRP"), C_ConfReport.category);
		// The criteria inputs bind to TMP, a scratch row whose values are copied into CRT when a
		// criterion is added.
		addFacetHistorize(fld_RepCrt, ds("TMP").de("COD"), d_confReport.htI18n("CRITERIA_REF", 0), "CRIT_CODNAM");
	    addFacetMemo(fld_RepCrtDsc, ds("TMP").de("DSC"),"X600*3*200");
		String[] columnNames = {lng("Criteria Code"), lng("Criteria Description")}; 
		// getTable() must run first, because createTableFacets attaches the popup listener to
		// crit_table, which getTable creates lazily.
		createTableFacets(getTable(), columnNames, DATA_NAMES, "CRT", null);
	}

	/**
	 * Creates the table facets.
	 * @param table the table that graphically represents the facet
	 * @param columnNames the column names
	 * @param dataNames the data names
	 * @param dataSetName the name of SubDataSet that has to managed
	 * @param visualFacet the visual facet
	 */	
	private void createTableFacets(JTable table, String[] columnNames, String[] dataNames, String dataSetName, VisualFacet[] visualFacet) {
		DataField d = new DataField("CRIT", getDocument().ds(dataSetName));
		DataSetTableFacetController controller = new SubDataSetTableFacetController(columnNames, dataNames, visualFacet, false, false);
		addVisualFacet(new VisualFacetJTable(d, table, controller, true));
		AbstractOperation started_operation = ((D_ConfReport)getDocument()).getStartedOperation();
		// The Remove popup is attached only while Create, Modify or Delete is running. With any
		// other operation, or none, table rows cannot be removed.
		if((null != started_operation) && (started_operation.getName().equals("Create") || started_operation.getName().equals("Modify") || started_operation.getName().equals("Delete"))) {
			crit_table.addMouseListener(new ItemPopupMenu(this, createMenuItems()));	
		}	
	}

	/**
	 * Returns the table that is put on the facet.
	 * @return a table graphically representing the facet
	 */
    public JTable getTable() {
    	if (crit_table == null) {
    		// The table is created once; later calls return the same instance, so the scroll pane
    		// is added to the page only once.
    		crit_table = new un.asyreport.reportype.client.swing.KTable();
    		// Single-interval selection keeps getSelectedRows a contiguous range of indexes.
    		crit_table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    		// An alpha of 0 makes the background fully transparent; together with
    		// setOpaque(false), the viewport colour shows through.
    		crit_table.setBackground(new Color(255,255,255,0));
    		crit_table.setOpaque(false);
    		JScrollPane sp = new JScrollPane(crit_table);
    		sp.setLocation(40,400);
    		sp.setSize(620,120);
    		sp.getViewport().setBackground(getBackgroundFilter());
    		add(sp);
    	}
    	return crit_table;
    }

    /**
     * Creates a button that fires the given event on the document.
     * @return a button graphically representing the facet
     */
    private JButton getButton(String img, final int event) {

      	JButton button = new KButton(img) {

			/** auto generated serial version UID. */
			private static final long serialVersionUID = 1L;

            // event is final so the anonymous button can read it when clicked.
            public void actionPerformed(ActionEvent e) {
               	getDocument().fire(new KernelEvent(getDocument(), event));
            }
        };
        return button;
    }
    
	/**
	 * @see so.kernel.client.VisualPage#initRules()
	 */
	public void initRules() {
		fileURL.setEnabled(false);
		fld_RepCrtDsc.setEnabled(false);
	}

	/**
	 * Returns a translated text. 
	 * @param property the text to be translated
	 * @return the translated text
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}
}
