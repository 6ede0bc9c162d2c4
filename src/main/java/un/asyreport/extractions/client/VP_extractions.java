package un.asyreport.extractions.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.IconResourcer;
import so.swing.KComboBox;
import so.swing.KDialog;
import so.swing.KOptionPane;
import so.swing.KPopupBox;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyreport.extractions.D_extractions;
import un.asyreport.extractions.ReportParameter;
import un.asyreport.sharedUtils.SharedUtils;

/**
 * Panel for Business Intelligence reports: the user picks a category and a report, fills the
 * report's parameter form, previews rows in the table, or requests the report or an analytical sub
 * report from the table's right-click menu.
 */
public class VP_extractions extends AWVisualTemplate {

	D_extractions doc;
	
	private static final long serialVersionUID = -3146651090959815062L;
	private transient KComboBox fld_report_category;
	private transient KComboBox fld_report_names;
	private transient JProgressBar progressBar;
	private transient JScrollPane scrollPane = null;
	private transient KTable dataTable = null;
	private static transient KDialog dlg = null;
	private static transient ScrollJPopupMenu popupMenu = null;
	private static transient int elapsedSeconds=0;
	static Object[] reportProperties;

	static private String lng(String s) {
		return IntlObj.createMessage("un.asyreport", s);
	}

	// Storage for the reports the currently logged in user has access to, keyed by report category.
	// Filled in initFacets from the user's "reports" property through SharedUtils
	private static HashMap<Object, List<Object>> userReports = new HashMap<Object, List<Object>>();

	// Storage for sub reports, i.e. analytical reports. A single report may have analytical sub reports, some of which may have a limit on the
	// number of rows that are returned and some may not have that limit.
	// Map key is the report code. The value contains the report display name and, optionally, the row limit
	private static HashMap<String, String[]> analyticalReports;
	
	private static SwingWorker<List<Object[]>, Void> download;

	public VP_extractions() {
		super("asybrk.SAD", 1730, 730);
		fld_report_category = new KComboBox();
		fld_report_names = new KComboBox();
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		// Page Heading
		addTitleStripeAndFlag(0, 0, 1670, 25,
				lng("ASYCUDAWorld") + " - " + lng("Business Intelligence Reports"));

		// select report and report properties
		addTitledBorder(10, 35, 1650, 65, "");
		add(20, 45, 200, 20, lng("Business Unit"));
		add(20, 65, 200, 20, fld_report_category, lng("Business Unit"));

		add(230, 45, 380, 20, lng("Report Name"));
		add(230, 65, 380, 20, fld_report_names, lng("Report Name"));
		
		JButton showForm= new JButton("Exit Criteria",IconResourcer.getIcon("img/Btn_Open_Normal.gif"));
		showForm.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){		
				// The blank placeholder entry trims to "", so no form is opened while it is
				// selected.
				String reportName = ((String) fld_report_names.getSelectedItem()).trim();
				if (!reportName.trim().equals("")) {
					showForm(reportName);			
				}
			}
		});
		showForm.setBounds(670, 120, 160, 30);
		showForm.setForeground(getDefaultJLabelForeground());
		showForm.setBackground(getDefaultJLabelBackground());
		add(showForm);

		// preview
		addTitledBorder(10, 110, 1650, 600, "Preview");

		Color evenColor = new Color(245, 245, 245);
		Color oddColor = new Color(255, 255, 255);

		// Initialize the data Table
		dataTable = new KTable(getDefaultJLabelFont(), 20, false, evenColor,
				oddColor, getDefaultJLabelBackground(),
				getDefaultJLabelForeground());
		dataTable.getTableHeader().setOpaque(false);
		dataTable.getTableHeader().setResizingAllowed(true);
		dataTable.setOpaque(false);
		
		// Necessary to hide the popup box when the datatable is clicked. This removes the need to scroll down after clicking somewhere on the datatable just
		// to hide the popupbox. This mouse adapter will also have to display the popup menu that allows a user to choose between analytical reports
		dataTable.addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent e) {
			  // Hide popup menu
				if (popupMenu != null && popupMenu.isVisible()) {
					popupMenu.hideMenu();
				}
				
				// If right mouse button is pressed.
			  if(SwingUtilities.isRightMouseButton(e)){

				  String reportName = ((String) fld_report_names.getSelectedItem()).trim();
					if (!reportName.trim().equals("")) {
						
						// Show the popup menu that allows a user to choose between analytical reports
						JPopupMenu popupMenu = createPopupMenu();
						popupMenu.show(e.getComponent(), e.getX(), e.getY());

					}

			  }
		  }
		});

		scrollPane = new JScrollPane(dataTable);
		scrollPane.setBounds(20, 190, 1630, 570);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		add(scrollPane);
	}

	public void initFacets() {
		doc = (D_extractions) getDocument();
		
		// clear report category and name fields
		doc.ds("RPT").de("CAT").tryToSetContentNull();
		doc.ds("TMP").de("NAM").tryToSetContentNull();
		
		// while at it, set the user (currently loggedin user)
		doc.ds("USR").de("NAM").tryToSetContent(DesktopMain.getUserName());
		doc.ds("USR").de("NAM").changeOriginalContent();
		// Get the reports the user has access to and setup the report category and name dropdown
		try {
			String userProperties = SharedUtils.getUserProperty(doc, "reports");
			
			// Userprops field contain reports that this user has access to. Process the fields to get the reports that the loggedin user has access to
			if (!userProperties.equals("")) {
				// A limit of -1 keeps trailing empty entries. When the property is empty or the
				// lookup fails, userReports keeps whatever it held before.
				userReports = SharedUtils.getReportList(userProperties.split(",",-1));
			}

		}
		catch(Exception e) {
			// Errors while retrieving the user's reports are ignored
		}
		
		// Now set the items in the combo box and also add blank item to the category dropdown
		List<String> reportCategories = new ArrayList<String>();
		// A single space sorts before letters and digits, so the blank entry stays at the top
		// after sorting.
		reportCategories.add(" ");
		for (Object name : userReports.keySet()) {
			reportCategories.add(String.valueOf(name));
		}

		Collections.sort(reportCategories, String.CASE_INSENSITIVE_ORDER);
		addFacetChoice(fld_report_category, doc.ds("TMP").de("CAT"), reportCategories.toArray(new String[reportCategories.size()]));
		
		// Also let the names dropdown be initialised to a blank list
		addFacetChoice(fld_report_names, doc.ds("TMP").de("NAM"), new String[] {" "});

	}
	
	/**
	 * Handles a choice in the right-click menu: checks mandatory fields, sets the sub report name,
	 * code and row limit, asks for confirmation, then submits the request.
	 */
	private ActionListener jPopupMenuListener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			ReportMenuItem source = (ReportMenuItem)e.getSource();
			
			// Hide the popup menu
			if (popupMenu != null)
				popupMenu.hideMenu();

			
			// This call also reloads reportProperties for the report now selected. It must run
			// before reportProperties[6] is read below, so the default limit belongs to the
			// current report.
			String message = checkMandatoryFields();
			
			//--------------- Report Parameters
			if (!message.equals("OK")) {

				KOptionPane.showMessageDialog(
						dlg,
						message,
						"ASYCUDA Reports",
						JOptionPane.ERROR_MESSAGE);
				
				return;
			}		

			
			
			// Handle sub reports. i.e do this for analytical reports and not download/view report
			if (!source.getSubReportName().equals("Download Report")) {

				try {

					String name = source.getSubReportName();

					doc.ds("RPT").de("ARN").tryToSetContent(name);
					doc.ds("RPT").de("ARN").changeOriginalContent();

					// This may be overridden below if this is an analytical report
					doc.de("LMT").tryToSetOriginalContent(((Integer)reportProperties[6]).intValue());
					doc.de("LMT").changeOriginalContent();


					// Handle analytical reports
					if (analyticalReports != null && !analyticalReports.isEmpty()) {
						
						// Get the report code of the analytical report and put it in the ARS field
						Set<String> keys = analyticalReports.keySet();
						 
						Iterator<String> iterator = keys.iterator();
						
						while (iterator.hasNext()) {
							
							String key = iterator.next();
							
							// Element 0 of each value is the display name; element 1, if present,
							// is the row limit. Matching is by display name and the first match
							// wins. A limit that is not numeric leaves the report's default limit
							// in place.
							String keyName =(analyticalReports.get(key))[0];
							
							if (keyName.equals(name)) {
								
								// Override the default row limit when the sub report defines one
								if ((analyticalReports.get(key)).length > 1) {
									
									int limit = -1;
									
									try {
										limit = Integer.parseInt((analyticalReports.get(key))[1]);
										
										doc.de("LMT").tryToSetOriginalContent(limit);
									}
									catch(NumberFormatException nfe) {

									}
									
									
								}
								
								// Set the analytical report code
								doc.ds("RPT").de("ARS").tryToSetContent(key);								
								doc.ds("RPT").de("ARS").changeOriginalContent();
								
								break;
							}
						}
					}
					// This means the selected report is no longer an analytical report
					else {
						
						doc.ds("RPT").de("ARS").tryToSetContentNull();								
						doc.ds("RPT").de("ARS").changeOriginalContent();
						
					}

				}
				catch(NullPointerException npe) {
										
				}
			}
			// the report itself: no analytical sub report, and the report's own row limit
			else {
				doc.ds("RPT").de("ARN").tryToSetContentNull();
				doc.ds("RPT").de("ARN").changeOriginalContent();
				doc.ds("RPT").de("ARS").tryToSetContentNull();
				doc.ds("RPT").de("ARS").changeOriginalContent();
				doc.de("LMT").tryToSetOriginalContent(((Integer)reportProperties[6]).intValue());
			}


			// Create a new doc data set
			DataSet requestDoc = new DataSet();
			// The request carries only the RPT, FORM and USR segments. The result arrives later as
			// a notification, not in this event.
			requestDoc.seg("RPT").copyFrom(doc.ds("RPT"));
			requestDoc.seg("FORM").copyFrom(doc.ds("FORM"));
			requestDoc.seg("USR").copyFrom(doc.ds("USR"));


			String reportName = doc.ds("RPT").de("NAM").getString("");
			
			// Build report name
			String subReportName = doc.ds("RPT").de("ARN").getString("");
			
			if (!subReportName.trim().equals(""))
				reportName += " - " + subReportName;
				
			int confirm = KOptionPane.showConfirmDialog(dlg,
					"Do you want to request for \"" + reportName + "\" ?", "ASYCUCDA Reports",
					JOptionPane.OK_CANCEL_OPTION);
			
			if (confirm != JOptionPane.OK_OPTION)
				return;
			
			TransactionEvent te = doc.applyMiddleEvent(1028, requestDoc);
			if (te.getException() != null || te.getResult() == null) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Request for \"" + reportName + "\" Failed", "ASYCUDA Reports", JOptionPane.INFORMATION_MESSAGE);
			}
			else
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "Request for \"" + reportName + "\" is submitted; on completion, you will receive an ASYCUDA notification", "ASYCUDA Reports", JOptionPane.INFORMATION_MESSAGE);		

		}
		
	};
	
	/**
	 * The method is used to check inputs for report. It checks for mandatory fields
	 * @return "OK" when all mandatory fields are filled, otherwise an error message
	 */
	private String checkMandatoryFields() {
		
		String reportName = ((String) fld_report_names.getSelectedItem())
				.trim();
		// Get the report properties
		
		reportProperties = SharedUtils.getReportProperties(reportName);
		if (reportProperties == null)
			return "Error: Incomplete Report Properties";
			
		// --------------- Report Parameters
		
		ReportParameter[] reportParameters = (ReportParameter[])reportProperties[2]; 


		for (int idx = 0; idx < reportParameters.length; idx++) {
			ReportParameter p = reportParameters[idx];
			
			// A parameter is mandatory when its required flag is "yes" in any case. A value that
			// is only blanks counts as empty.
			if ( p.getRequired().equalsIgnoreCase("yes") && doc.ds("FORM").de(p.getFormFieldName()).getString("").trim().equals("") ) 
				return  "All Report fields marked with a red asterisk (*) are mandatory";
		}
		
		return "OK";
		
	}

    /**
     * Builds a scrollable menu: "Download Report" first, then the analytical sub reports sorted by
     * code, ignoring case.
     */
    private JPopupMenu createPopupMenu() {
        popupMenu = new ScrollJPopupMenu();
        
        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout(new BoxLayout(scrollPanel, BoxLayout.Y_AXIS));
        JScrollPane scrollPane = new JScrollPane(scrollPanel);
        
        // A newly built scroll pane has no size yet, so this gives 0 here. The visible menu size
        // comes from the preferred size set below.
        int width = (int) (scrollPane.getWidth() * 0.95);
        ReportMenuItem downloadReport = new ReportMenuItem("Download Report", width);
        downloadReport.setBackground(getDefaultJLabelBackground());
        downloadReport.setForeground(getDefaultJLabelForeground());
        downloadReport.setFont(getDefaultJLabelFont());
        downloadReport.addActionListener(jPopupMenuListener);
        
        // The height is 40 px for "Download Report" plus 30 px per analytical report, capped at
        // 400. For example, 5 sub reports give 190 px; 13 would give 430 px, which is capped to
        // 400, and the rest is reached by scrolling.
        int scrollPaneHeight = 40;
        
        scrollPanel.add(downloadReport);
        
        // Only add analytical reports
        if (analyticalReports != null && !analyticalReports.isEmpty()) {
        	            
        	// sort the analytical reports' keys
            Set<String> keys = analyticalReports.keySet();
            List<String> sortedList = new ArrayList<String>(keys);
            Collections.sort(sortedList, String.CASE_INSENSITIVE_ORDER);
        	
        	// add the analytical reports 
        	for (String key:sortedList) {
				 
				String name =(analyticalReports.get(key))[0];
				
				ReportMenuItem jMenuItem = new ReportMenuItem(name, width);
				jMenuItem.addActionListener(jPopupMenuListener);
				jMenuItem.setBackground(getDefaultJLabelBackground());
				jMenuItem.setForeground(getDefaultJLabelForeground());
				jMenuItem.setFont(getDefaultJLabelFont());
				scrollPanel.add(jMenuItem);
				
				scrollPaneHeight += 30;
				
        	}
        	
        }

        if (scrollPaneHeight > 400)
        	scrollPaneHeight = 400;
        
        scrollPane.setPreferredSize(new Dimension(300 , scrollPaneHeight));
        popupMenu.add(scrollPane);
		
        return popupMenu;
    }

	// Display the form that contains the parameters for a report.

	private void showForm(String reportName) {

		// The previous preview is cleared as soon as a form opens, before the properties are
		// checked.
		dataTable.setModel(new DefaultTableModel(new Object[][] {},
				new String[] {}));

		// Get the report properties
		
		reportProperties = SharedUtils.getReportProperties(reportName);

		if (reportProperties == null) {
			return;
		}

		ReportParameter p;
		
		int yPosition = 5;
		int xPosition = 10;
		
		// Layout of reportProperties as used here: [2] parameters, [4] optional analytical sub
		// reports (present only when there are more than 4 entries), [5] group-by script, [6]
		// default row limit as Integer.
		if(reportProperties.length <= 4)
			analyticalReports = null;
		else
			analyticalReports = (HashMap<String, String[]>)reportProperties[4];
		// --------------- Report Parameters
		
		ReportParameter[] reportParameters = (ReportParameter[])reportProperties[2]; 

		// FORM is emptied before the fields are rebuilt, so values from a previously shown report
		// do not reach this request. Fields missing from FORM are added back per parameter below.
		doc.ds("FORM").clear();
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBackground(Color.WHITE);
	
		for (int idx = 0; idx < reportParameters.length; idx++) {
			p = reportParameters[idx];
			
			
			/*
			 * For every parameter of the report, create corresponding swing components and add
			 * current swing component to dlg
			 */
			AffineTransform affinetransform = new AffineTransform();     
			FontRenderContext frc = new FontRenderContext(affinetransform,true,true);     
			Font font = getFont();
			// The field always ends at x = 990, whatever the label width. The label takes 25 px
			// plus the text width, the field starts 20 px after it, and the field is 970 minus the
			// label width wide. For example, 100 px of text gives a 125 px label, a field at x 145
			// and a field width of 845.
			int labelWidth = 25+ (int)(font.getStringBounds(p.getDescription(), frc).getWidth());
			int fieldXPosition = 20+labelWidth;
			int fieldWidth = 720;
			

			if (labelWidth > 250) {
				fieldWidth = 720 - (labelWidth - 250);
			}
			else {
				fieldWidth = 720 + (250 - labelWidth);
				
			}

			String type = p.getDataType();

			String labelText = "<html>"+p.getDescription()+"</html>";
			
			if (p.getRequired().equalsIgnoreCase("yes")) {
				labelText = "<html>"+p.getDescription()+" <font color='red'><b>*</b></font></html>";
			}
			
			if (type.equals("Date")) {
				// Add field label. Date field label
				JLabel lbl = new JLabel(labelText);
				lbl.setForeground(getDefaultJLabelForeground());
				lbl.setBackground(getDefaultJLabelBackground());
				
				// Add date field
				KPopupBox jfld = new KPopupBox();
				jfld.setBorder(getDefaultJTextFieldBorder());
				
				if(doc.ds("FORM").de(p.getFormFieldName()) == null) {
					doc.ds("FORM").add(p.getFormFieldName());
				}
				addFacetDate(jfld, doc.ds("FORM").de(p.getFormFieldName()),"dd/MM/yyyy");
				
				// Set positions for the label and field
				lbl.setBounds(xPosition, yPosition, labelWidth, 20);
				jfld.setBounds(fieldXPosition, yPosition, fieldWidth, 20);
				jfld.setToolTipText(p.getDescription());
				
				panel.add(lbl);
				panel.add(jfld);
				
				yPosition = yPosition+30;
				
			}
			else if (type.equals("Numeric")) {
				// Add field label. Numeric field label
				JLabel lbl = new JLabel(labelText);
				lbl.setForeground(getDefaultJLabelForeground());
				lbl.setBackground(getDefaultJLabelBackground());
				
				JTextField jfld = new JTextField();
				jfld.setBorder(getDefaultJTextFieldBorder());
				
				if(doc.ds("FORM").de(p.getFormFieldName()) == null) 
					doc.ds("FORM").add(p.getFormFieldName());
				addFacetNumeric(jfld, doc.ds("FORM").de(p.getFormFieldName()), "INT");

				// Set positions for the label and field
				lbl.setBounds(xPosition, yPosition, labelWidth, 20);
				jfld.setBounds(fieldXPosition, yPosition, fieldWidth, 20);
				jfld.setToolTipText(p.getDescription());

				panel.add(lbl);
				panel.add(jfld);
				
				yPosition = yPosition+30;
				
			}
			else if (type.equals("String")) {
				// Add field label. Text field label
				JLabel lbl = new JLabel(labelText);
				lbl.setForeground(getDefaultJLabelForeground());
				lbl.setBackground(getDefaultJLabelBackground());
				
				JTextField jfld = new JTextField();
				jfld.setBorder(getDefaultJTextFieldBorder());
				
				if(doc.ds("FORM").de(p.getFormFieldName()) == null)
					doc.ds("FORM").add(p.getFormFieldName());
				addFacetText(jfld, doc.ds("FORM").de(p.getFormFieldName()), "X1000");

				// Set positions for the label and field
				lbl.setBounds(xPosition, yPosition, labelWidth, 20);
				jfld.setBounds(fieldXPosition, yPosition, fieldWidth, 20);
				jfld.setToolTipText(p.getDescription());

				panel.add(lbl);
				panel.add(jfld);
				yPosition = yPosition+30;

				
			}
			else { // Histo
				// Add field label. Lookup field label
				JLabel lbl = new JLabel(labelText);
				lbl.setForeground(getDefaultJLabelForeground());
				lbl.setBackground(getDefaultJLabelBackground());
				
				KComboBox jfld = new KComboBox();
				jfld.setBorder(getDefaultJTextFieldBorder());
				
				if(doc.ds("FORM").de(p.getFormFieldName()) == null)
					doc.ds("FORM").add(p.getFormFieldName());
				addFieldHT(jfld, doc.ds("FORM").de(p.getFormFieldName()), p.getDataType().toUpperCase());

				// Set positions for the label and field
				lbl.setBounds(xPosition, yPosition, labelWidth, 20);
				jfld.setBounds(fieldXPosition, yPosition, fieldWidth, 20);
				jfld.setToolTipText(p.getDescription());

				panel.add(lbl);
				panel.add(jfld);
				
				yPosition = yPosition+30;
				
			}

		}
		
		yPosition = 460;
		xPosition = 745;
		
		JButton preview = new JButton("Preview",IconResourcer.getIcon("img/Btn_View_Normal.gif"));
		preview.setToolTipText("Preview");
		preview.setBounds(xPosition, yPosition,145,30);
		preview.setBackground(getDefaultJLabelBackground());
		preview.setForeground(getDefaultJLabelForeground());
		
		JButton cancel = new JButton("Cancel",IconResourcer.getIcon("img/Btn_Cancel_Normal.gif"));
		cancel.setToolTipText("Cancel");
		cancel.setBackground(getDefaultJLabelBackground());
		cancel.setForeground(getDefaultJLabelForeground());
		xPosition +=150;
		cancel.setBounds(xPosition, yPosition, 145, 30);
		
		panel.add(preview);
		panel.add(cancel);
		
		// UIManager defaults are global, so these colours also apply to progress bars created
		// afterwards anywhere in the client.
		UIManager.put("ProgressBar.selectionBackground", getDefaultJLabelForeground());
		UIManager.put("ProgressBar.selectionForeground", Color.BLACK);
		progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setBackground(Color.WHITE);
		progressBar.setForeground(getDefaultJTextFieldBackground());
		// The bar ends 200 px left of the Preview button (x 395 to 695, with Preview at 745). It
		// is added to the panel only after a request is confirmed.
		progressBar.setBounds(xPosition-500, yPosition, 300, 30);
		Font font = new Font(getDefaultJTextFieldFont().getFontName(),Font.BOLD,14);
		progressBar.setFont(font);
		
		dlg = new KDialog(DesktopMain.sharedInstance());
		dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		dlg.add(panel);
		
		// Updates the elapsed time on the progress bar while the download runs (one thread per download)
		Runnable elapsedTimeCounter =
				()->
				{
					// The counter restarts at 0 for each preview. The loop ends only when the
					// current download is done, about one tick per second.
					elapsedSeconds = 0;
					while(!download.isDone()) {
						try {
							Thread.sleep(1000);
							// Copy the value into a local variable, because the lambda passed to
							// invokeLater can only capture an effectively final value.
							int seconds = elapsedSeconds;
							SwingUtilities.invokeLater(() -> progressBar.setString("Processing .... "+seconds+" second(s) elapsed"));
							dlg.repaint();
							elapsedSeconds += 1;
						}
						catch (Exception e) {
							// do nothing
						}
					}
				};
		
		// Reads the preview's rows in the background (a new worker for each preview), then shows them in the event thread
		Supplier<SwingWorker<List<Object[]>, Void>> newDownload = () -> new SwingWorker<List<Object[]>, Void>() {

			@Override
			protected List<Object[]> doInBackground() throws Exception {

				byte[] bytes = null;
				
				TransactionEvent te = doc.applyMiddleEvent(1027, doc);
				if (te.getException() != null) {
					// Wrapping the failure makes get() throw in done(). The preview then reports a
					// failure and the form stays open, instead of showing "No Data Found".
					throw new IllegalStateException(te.getException());
				}
				if (te.getResult() != null) {
					bytes = (byte[]) te.getResult().de("DATA").getContent();
				}
				// A missing result or missing DATA bytes gives null, which done() shows as "No
				// Data Found".
				return bytes == null ? null : (List<Object[]>) SharedUtils.unzipObject(bytes);
			}
			
			@Override
			protected void done() {
				super.done();
				List<Object[]> data;
				try {
					data = get();
				}
				catch (Exception e) {
					// the form stays, so that the preview can be asked again
					KOptionPane.showMessageDialog(dlg, "Preview for \"" + reportName + "\" Failed", "ASYCUDA Reports", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (data == null) {
					KOptionPane.showMessageDialog(
							DesktopMain.sharedInstance(), "No Data Found",
							"ASYCUDA Reports", JOptionPane.INFORMATION_MESSAGE);
				} else {
					
					// The first element holds the column names and the remaining elements are the
					// data rows. The header is removed before the rows are converted, so it does
					// not show as a data row.
					Object[] cols = data.get(0);
					
					data.remove(0);
					
					Object[][] rows = data.toArray(new Object[data.size()][cols.length]);
					
					createView(rows, cols);
					
				}
				// The dialog closes after rows are shown or no data is found. It stays open only
				// when the preview failed (the return above).
				dlg.dispose();
			}

		
		};

		Thread swThread = new Thread(
				() -> 
				{
					String message = checkMandatoryFields();
					
					if (message.equals("OK")) {
									
						int confirm = KOptionPane.showConfirmDialog(dlg,
								"Do you want to request for \"" + doc.ds("RPT").de("NAM").getString("") + "\" ?", "ASYCUCDA Reports",
								JOptionPane.OK_CANCEL_OPTION);

						if (confirm == JOptionPane.OK_OPTION) {
							panel.add(progressBar);

							byte[] bytes = null;
							
							TransactionEvent te = doc.applyMiddleEvent(1027, doc);
							if (te.getException() == null && te.getResult() != null) {
								bytes = (byte[]) te.getResult().de("DATA").getContent();
							}
							if (bytes == null) {
								KOptionPane.showMessageDialog(
										DesktopMain.sharedInstance(), "No Data Found",
										"ASYCUDA Reports", JOptionPane.INFORMATION_MESSAGE);
							} else {
														
								List<Object[]> data = (List<Object[]>)SharedUtils.unzipObject(bytes);
								
								Object[] cols = data.get(0);
								
								data.remove(0);
								
								Object[][] rows = data.toArray(new Object[data.size()][cols.length]);
								
								createView(rows, cols);
								
							}

						}
											
					} else {
						KOptionPane.showMessageDialog(
								dlg,
								message,
								"ASYCUDA Reports",
								JOptionPane.ERROR_MESSAGE);
					}
				}
		);
		ActionListener buttonAction = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();

				if(source.equals(cancel))
					dlg.dispose();
				else if (source.equals(preview)) {
					// the form stays while a mandatory field is empty or the request is not confirmed
					String message = checkMandatoryFields();
					
					if (message.equals("OK")) {
									
						int confirm = KOptionPane.showConfirmDialog(dlg,
								"Do you want to request for \"" + doc.ds("RPT").de("NAM").getString("") + "\" ?", "ASYCUCDA Reports",
								JOptionPane.OK_CANCEL_OPTION);

						if (confirm == JOptionPane.OK_OPTION) {
							panel.add(progressBar);
							// A SwingWorker runs only once, so each confirmed preview builds a new
							// worker. The counter thread polls this static field until the worker
							// is done.
							download = newDownload.get();
							download.execute();
							new Thread(elapsedTimeCounter).start();
						}
											
					} else {
						KOptionPane.showMessageDialog(
								dlg,
								message,
								"ASYCUDA Reports",
								JOptionPane.ERROR_MESSAGE);
					}
				}
				
			}
			
		};
		
		cancel.addActionListener(buttonAction);
		preview.addActionListener(buttonAction);
		

		dlg.setTitle("Business Intelligence Reports - " + reportName);
		dlg.setSize(1080, 550);
		dlg.setLocation(200, 400);
		
		dlg.show();

	}

	/**
	 * Replaces the table model, so the previous columns and rows are dropped.
	 */
	private void createView(Object[][] data, Object[] columns) {
		
		DefaultTableModel tm = new DefaultTableModel(data, columns);

		dataTable.setModel(tm);
	}

	public void initRules() {

		// When the panel is displayed, fill up the reports names
		doc.addRule(new Rule() { 
			
            protected void apply(KernelEvent e) {
            	
            	try {
            		
            		String reportCategory = ((String) fld_report_category
            				.getSelectedItem()).trim();
            		
            		// A blank or unknown category finds no list, and the names dropdown keeps its
            		// current items.
            		List<Object> rptNames = userReports.get(reportCategory);
            		
            		// Report names will be empty when a reporting category is selected whose group is empty
            		if (rptNames == null) {
            			return;
            		}

            		List<String> reports = new ArrayList<String>();
            		
            		// The blank entry stays first after the case-insensitive sort, so no report is
            		// preselected.
            		reports.add(" ");
            		
            		for (int idx=0; idx< rptNames.size(); idx++) {
            			
            			String name = (String)rptNames.get(idx);
            			
            			reports.add(name);
            			
            		}
            		
            		Collections.sort(reports, String.CASE_INSENSITIVE_ORDER);
            		
            		// Now set the items in the combo box
            		fld_report_names.setModel(new DefaultComboBoxModel<String>(
            				reports.toArray(new String[reports.size()])));
            		
            		
            	}
            	catch(NullPointerException e1) {
            		
            	}

            }

        }, KernelEventConstants.GUI_DOCUMENT_INIT);
		
		// Fill the report names of the selected category with the reports the logged in user has access to
		doc.ds("TMP").de("CAT").addRule(new Rule() {

			protected void apply(KernelEvent e) {
				
				try {
					
					String reportCategory = ((String) fld_report_category
							.getSelectedItem()).trim();
					
					List<Object> rptNames = userReports.get(reportCategory);
				
					// Report names will be empty when a reporting category is selected whose group is empty
					if (rptNames == null) {
						return;
					}
			   			
					List<String> reports = new ArrayList<String>();
					reports.add(" ");
					
					for (int idx=0; idx< rptNames.size(); idx++) {
						
						String name = (String)rptNames.get(idx);
						reports.add(name);
					}
										
					Collections.sort(reports, String.CASE_INSENSITIVE_ORDER);
					
					// Now set the items in the combo box
					fld_report_names.setModel(new DefaultComboBoxModel<String>(
							reports.toArray(new String[reports.size()])));
							
				}				
				catch(NullPointerException e1) {
					
				}

			}

		}, KernelEventConstants.DATA_CHANGED);

		doc.ds("TMP").de("NAM").addRule(new Rule() {

			protected void apply(KernelEvent e) {

				// Clear Sub Report
				doc.ds("RPT").de("ARN").tryToSetContentNull();
				doc.ds("RPT").de("ARN").changeOriginalContent();
				
				String reportName = null;
				
				try {
					
					reportName = ((String) fld_report_names.getSelectedItem()).trim();
					
				}
				// No report name is selected
				catch(NullPointerException ee) {
					// The selected item is null when the names list has no selection.
					return;
				}
				
				if (reportName == null || reportName.trim().equals("")) {
					return;
				}

				// Set the selected report name
				doc.ds("RPT").de("NAM").tryToSetContent(reportName);
				doc.ds("RPT").de("NAM").changeOriginalContent();

				// display the form of the selected report
				showForm(reportName);
				
				reportProperties = SharedUtils.getReportProperties(reportName);
				if (reportProperties == null)
					return;
				
				String groupByScript = (String)reportProperties[5];
				
				// Set the default row limit of the report
				doc.de("LMT").tryToSetOriginalContent(((Integer)reportProperties[6]).intValue());
				
				// A blank group-by script is stored as null rather than as an empty string.
				if (groupByScript != null && ! groupByScript.trim().equals(""))
					doc.ds("RPT").de("GRP").tryToSetOriginalContent(groupByScript);
				else
					doc.ds("RPT").de("GRP").tryToSetOriginalContentNull();

			}

		}, KernelEventConstants.DATA_CHANGED);


	}
	
	/**
	 * The lookup table is chosen by the parameter's data type in upper case. A type matching none
	 * of these leaves the combo box without a facet.
	 */
	private void addFieldHT(KComboBox comboBox, DataField dataField, String htname) {		

		if (htname.equals("UNCUOTAB")) {
			addFacetHistorize(comboBox, dataField, doc.ht("UN_CUO_TAB",0), "CUO_COD [UN20] * 75; CUO_NAM 780;" );
		}
		
		if (htname.equals("UNCTYTAB")) {
			addFacetHistorize(comboBox, dataField, doc.ht("UN_CTY_TAB",0), "CTY_COD [UN20] * 75; CTY_DSC 780;" );
		}
		
		if (htname.equals("UNDECTAB")) {
			addFacetHistorize(comboBox, dataField, doc.ht("UN_DEC_TAB",0), "DEC_COD [UN20] * 75; DEC_NAM 780;" );
		}
		
		if (htname.equals("UNCMPTAB")) {
			addFacetHistorize(comboBox, dataField, doc.ht("UN_CMP_TAB",0), "CMP_COD [UN20] * 75; CMP_NAM 780;" );
		}
		 
		if (htname.equals("UNHSCTAB")) {
			addFacetHistorize(comboBox, dataField, doc.ht("UN_HS_TAB",0), "HSC_COD [UN20] * 100; HSC_DSC 780;" );
		}
	}

}
