/*
 * Page listing the reports a user may open: a category choice bound to FILTER GRP, a filter button
 * that fires event 2028, and a table bound to the REP sub-document. fillTable asks the server,
 * through event 1033, for the reports granted to the user, limited to one group when one is set.
 * It appends each report as a DS_Rep row to REP and binds the table to REP on the first call only.
 * Right-clicking a row offers a Select item that fires event 1028. getTable creates the table
 * lazily, so the constructor and fillTable share one instance.
 */
package un.asyreport.reportype.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyreport.client.ItemPopupMenu;
import un.asyreport.client.MenuHelper;
import un.asyreport.confreport.C_ConfReport;
import un.asyreport.reportype.DS_Rep;
import un.asyreport.reportype.D_ReporType;
import un.asyreport.reportype.client.swing.DataSetTableFacetController;
import un.asyreport.reportype.client.swing.KTable;
import un.asyreport.reportype.client.swing.SubDataSetTableFacetController;

public class VP_ReporType extends AWVisualTemplate implements MenuHelper{
		/**
		 * Field names of each REP row, in the order of the Code, Title and Description columns.
		 */
		private static final transient String[] DATA_NAMES = new String[]{"COD","NAM","DSC"};
		public transient KTable repTable=null;//Report
		private transient VisualFacetJTable repFacet=null;
		private transient JButton buttonFilter=null;
		private transient ElfField fld_RepCategory  = elfFieldPool.getElfField();

		public VP_ReporType()
		{
			super(850,300);
			initVisualControls();
		}
		
		@Override
		public boolean addMenuItem(MouseEvent e, JMenuItem menuItem, int id) {
			int[] rows = repTable.getSelectedRows();
			boolean add= false;
			if(rows != null && rows.length == 1)
				add= true;
			else if(rows != null && rows.length > 1) {
				add = id == 0;
			}
			return add;
		}
		private JMenuItem[] createMenuItems() {
			JMenuItem[] items = new JMenuItem[1];
		
			items[0] = new JMenuItem(lng("Select"), IconResourcer.getIcon("img/Btn_OK_Green_Normal.gif"));
			items[0].addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					getDocument().fire(new KernelEvent(getDocument(), 1028));
				}}
			);
			return items;
		}
		
	/**
	 * Initialise les controleurs visuels de la fenêtre.
	 */
		public void initVisualControls()
		{					
			addTitleStripe(0,0,850,30,lng("Report"));

			add(30,50,120,20,lng("Report Category"));//Report Category
			add(180,50,150,20,fld_RepCategory,lng("Report Category"));

			// "Search" names the button image; a click fires 2028 on the document.
			buttonFilter=getButton("Search",2028);
			add(340,40,30,30,buttonFilter,lng("Filter Reports"));
			
			getTable();

		}
		
		public void initFacets(){
		   D_ReporType d_reportype=(D_ReporType)this.getDocument();
		  
			// Choices come from C_ConfReport.category, and the picked value is stored in FILTER
			// GRP.
			addFacetChoice(fld_RepCategory,d_reportype.de("FILTER GRP"), C_ConfReport.category);			
		}
		
		private JButton getButton(String img,final int event)
		{
			JButton button = new KButton(img){
				private static final long serialVersionUID = 1L;
				// The event id is captured as final, so each button fires its own id.
				public void actionPerformed(ActionEvent e) {
					VP_ReporType.this.getDocument().fire(new KernelEvent(VP_ReporType.this.getDocument(),event ));
				}
				
			};			
			return button;
		}
		/**
		 * Binds the report list to the table and attaches the popup menu.
		 * @param table  the table showing the reports
		 * @param columnNames  the column titles
		 * @param dataNames   the fields of each report entry
		 * @param dataSetName  the sub-document holding the reports ("REP")
		 * @param visualFacet  the facets of the columns
		 */
		private void createTableFacets(JTable table,String[] columnNames,String[] dataNames,String dataSetName,VisualFacet[] visualFacet)
		{			
			// bound once: the facet follows the reports of each later filter
			if (repFacet != null)
				return;
			// Wraps the whole REP sub-document in one field, so a single table facet follows all
			// of its rows.
			DataField d = new DataField("REP",getDocument().ds(dataSetName));
			DataSetTableFacetController controller = new SubDataSetTableFacetController(columnNames,dataNames,visualFacet,false,false);
			addVisualFacet(repFacet = new VisualFacetJTable(d,table,controller,true));	
			
		
			 // The popup menu and column sizing are attached together with the facet, so they too
			 // happen only once.
			 repTable.addMouseListener(new ItemPopupMenu(this,createMenuItems()));

			customizeTable(repTable);
		}
		public JTable getTable(){
			
			if(this.repTable==null)
			{
				 this.repTable=new KTable();
				 //TABLE
				repTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				
				// Alpha 0 makes the background transparent, letting the viewport colour from
				// getBackgroundFilter show until customizeTable makes the table opaque.
				this.repTable.setBackground(new Color(255, 255, 255,0));
				this.repTable.setOpaque(false);
				 //JScrollPane
				JScrollPane sp = new JScrollPane(this.repTable);
				sp.setLocation(30, 180);
				sp.setSize(800, 300);
				sp.getViewport().setBackground(getBackgroundFilter());
				add(sp);
			}
			 return this.repTable;
		}
		
		public void customizeTable(JTable table){
			table.getTableHeader().setReorderingAllowed(false);
			// Fixed widths of 120, 220 and 460 add up to 800, the scroll pane's width, so the
			// three columns fill it exactly. Because each minimum equals its maximum, the
			// resizable flag cannot change them. This runs after binding, when the three columns
			// exist.
			TableColumnModel tcm = table.getColumnModel();
			TableColumn tc = tcm.getColumn(0);
			tc.setMaxWidth(120);
			tc.setMinWidth(120);
			tc.setResizable(true);
			
			tc = tcm.getColumn(1);
			tc.setMaxWidth(220);
			tc.setMinWidth(220);
			tc.setResizable(true);
			
			tc = tcm.getColumn(2);
			tc.setMaxWidth(460);
			tc.setMinWidth(460);
			tc.setResizable(true);
			table.setRowHeight(22);
			
			table.setOpaque(true);
			
		}
		/**
		 * Loads the reports the user may access and fills the table.
		 * @param doc 
		 */
		public void fillTable(D_ReporType doc){
			
			
			String sSelect="";
			// Group -1 or 1 lists every granted report; any other group adds a CONF_GRP filter
			// with its number written into the SQL text, so group 3 adds "and CONF_GRP = 3".
			int k=doc.getGroup();
			 if (k==-1||k==1){
				  sSelect="select CONF_COD,CONF_NAM,CONF_DSC from ASYREPORT_CONFREPORT, ASYREPORT_RIGHTACCESS where CONF_COD = RAC_COD and RAC_USR = ? ORDER BY CONF_NAM ";
			}	
			 	else{

					sSelect="select CONF_COD,CONF_NAM,CONF_DSC from ASYREPORT_CONFREPORT, ASYREPORT_RIGHTACCESS where CONF_COD = RAC_COD and RAC_USR = ? and CONF_GRP = "+k+" ORDER BY CONF_NAM";
			 	}
			
			
			
			DataSet source=new DataSet();
			 // The query text travels under SELECT; the RAC_USR placeholder is not bound here.
			 source.add("SELECT").tryToSetContent(sSelect);
		
			TransactionEvent te=doc.applyMiddleEvent(1033,source);//search
			if(te.getException()==null&&te.getResult()!=null)
				{
				
					DataSet dest=te.getResult(); 
					
        				if(dest!=null){
        				
                			// VECTOR holds three parallel vectors of codes, names and
                			// descriptions, so index i across them forms one report; the name and
                			// description vectors must be at least as long as the code vector.
                			Vector v=(Vector)dest.de("VECTOR").getContent();
                			Vector<String> vCOD=(Vector<String>)v.get(0);
                			Vector<String> vNAM=(Vector<String>)v.get(1);
                			Vector<String> vDSC=(Vector<String>)v.get(2);
                         
                			for(int i=0;i<vCOD.size();i++){
                				
                				SubDataSet sbRep=(SubDataSet) doc.ds("REP");
                				// Each report becomes a new DS_Rep created by REP and appended to
                				// it.
                				DS_Rep dsRep=(DS_Rep)sbRep.createDocument();
                				String sCod=vCOD.get(i),
                				sNam=vNAM.get(i),
                				sDsc=vDSC.get(i);
                				
                				dsRep.de("COD").tryToSetContent(sCod);
                				dsRep.de("NAM").tryToSetContent(sNam);
                				dsRep.de("DSC").tryToSetContent(sDsc);

                				sbRep.addDocument(dsRep);
                				}
                				
                			}
        	 
			}
			else{
				// Even on failure the table is still bound below and shows whatever REP already
				// holds.
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Server exception problem from R_Init_Document asyreport"));
			}
			
			String[] columnNames = new String[]{lng("Code"),lng("Title"),lng("Description")};

			

			SubDataSet rep = (SubDataSet)doc.ds("REP");
			VisualFacet[] visualFacet = new VisualFacet[]{
					new VisualFacetJTextField(rep,new JTextField()),
					new VisualFacetJTextField(rep,new JTextField()),
					new VisualFacetJTextField(rep,new JTextField())
			};
			
			// Called on every fill, but createTableFacets binds only the first time; later fills
			// change REP's rows under the existing facet.
			createTableFacets(getTable(),columnNames,DATA_NAMES,"REP",visualFacet);
			
		}
		public void initRules()
		{
			
		}
		
	 public static String lng(String property){
			return IntlObj.createMessage("un.asyreport",property);
			}
}
