/*
 * Runs the same report-name and required-parameter checks as the verification rule, then acts on
 * the event id: 1025 previews the data and 1026 submits an extraction request. Both paths call the
 * document's middle tier through applyMiddleEvent and report the outcome in a dialog. A failed
 * check lists every problem in one error dialog and consumes the event. A successful preview opens
 * a modal table of the returned rows.
 */
package un.asyreport.extractions.client.rules;

import java.awt.Font;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;
import so.swing.KDialog;
import so.swing.KOptionPane;

import un.asyreport.extractions.D_extractions;
import un.asyreport.extractions.ReportParameter;
import un.asyreport.sharedUtils.SharedUtils;
import un.kernel.core.Rule;

public class R_Extract extends Rule {	   
	D_extractions doc;		
	public R_Extract(D_extractions doc )
	{
		this.doc = doc;		
	}
	

	/**
	 * Validates the report parameters, then previews the data or submits the extraction request.
	 */
	
	protected void apply(KernelEvent e)
	{
		
		String message = "";		
		String reportName = doc.ds("RPT").de("NAM").getString("").trim();
		DataSet formData = doc.ds("FORM");
		
		if (reportName.equals(""))
		{
			message += lng("Report Name, input is required" )+"\n";		
		}	
				
		ReportParameter[] reportParameters = null ;
		try
		{
			reportParameters = (ReportParameter[])
				SharedUtils.getReportProperties(reportName)[2];		
		}
		catch(NullPointerException npe)
		{
			//THERE ARE NO OPTIONS FOR THIS REPORT
		}
		
		if(reportParameters!=null)
		{
			for(ReportParameter p:reportParameters)
			{
				DataField df = formData.de(p.getFormFieldName());
				if(p.getRequired().equalsIgnoreCase("yes") && 
						df.getString("").trim().equals(""))
					message += lng(p.getDescription()+", input is required")+"\n";
			}
		}				
	
		
		// Only a failed check consumes the event; previews and submissions leave it unconsumed.
		if(!message.equals(""))
		{
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),message,"Data Extraction",KOptionPane.ERROR_MESSAGE);			
			e.consume();
		}
		else
		{
			// preview
			if(e.getID()== 1025)
			{
				
				// A non-empty ARN marks an analysis report, for which the preview stops here,
				// before any server call.
				if(!doc.ds("RPT").de("ARN").getString("").trim().equals(""))
				{
					//this report is an analysis report
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),"No Preview for Analysis Reports","Data Extraction",KOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// The whole document goes to the server under 1027; the result is used only when
				// no exception came back.
				TransactionEvent te = doc.applyMiddleEvent(
					1027, doc);
			
				if(te.getException()==null&&te.getResult()!=null)
				{
					DataSet dataSet = te.getResult();
					byte[] bytes  = (byte[])dataSet.de("DATA").getContent();
					if(bytes ==null)
					{
						KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),"No Data Found","Data Extraction",KOptionPane.INFORMATION_MESSAGE);
						return;
					}
					// The unzipped list holds the header row first and the data rows after it: a
					// list of three arrays gives cols from the first array and a two-row table.
					List<Object[]> data =(List<Object[]>) SharedUtils.unzipObject(bytes);
					
					Object[] cols = data.get(0);
					data.remove(0);
					// The header is removed first so it stays out of the rows; the array is
					// exactly data.size() long, so toArray fills and returns that same array.
					Object[][] rows = data.toArray(new Object[data.size()][cols.length]);
					ReportPreview v = new ReportPreview(rows, cols, reportName);					
					v.setVisible(true);
					
				}
				else
				{
					//PUT A NICE ERROR DIALOG HERE
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),te.getException()!=null?"Data Extraction Preview Failed":"No Data Found","Data Extraction",KOptionPane.INFORMATION_MESSAGE);
				}	
			}
			// submit extraction request
			else if(e.getID()== 1026)
			{
				
				// Only the RPT, FORM and USR segments are copied into a fresh DataSet, so the
				// request carries the report, its parameter values and the user, and nothing else
				// from the document.
				DataSet request = new DataSet();
				request.seg("RPT").copyFrom(doc.ds("RPT"));
				request.seg("FORM").copyFrom(doc.ds("FORM"));
				request.seg("USR").copyFrom(doc.ds("USR"));
				
				TransactionEvent te = doc.applyMiddleEvent(
						1028, request);
				
				// Success means a non-null result with no exception; any other outcome shows the
				// failure message.
				if(te.getException()==null&&te.getResult()!=null)
				{
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),"Data Extraction Request Submitted","Data Extraction",KOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					//PUT A NICE ERROR DIALOG HERE
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),"Data Extraction Request Failed","Data Extraction",KOptionPane.INFORMATION_MESSAGE);
				}	
			}	
			
		}
        
		
	}

	 private static String lng(String property){
			return IntlObj.createMessage("un.asyreport",property);
			}	
	 /**
	  * Modal viewer for the preview rows, owned by the desktop window.
	  */
	 class ReportPreview extends KDialog
	 {
		 private static final long serialVersionUID = 1L;	 
		 
		public ReportPreview(Object[][] rows, Object[] cols,String name) 
		{
			super(DesktopMain.sharedInstance());
			// The report name is joined into the key before lookup, so each report name forms its
			// own message key.
			setTitle(lng("Preview - "+name));
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);			
			setModal(true);
			setResizable(true);
			JScrollPane sp = createView(rows, cols);
			// Takes the desktop's preferred size, so before pack the preview is about as large as
			// the main window.
			sp.setPreferredSize(getParent().getPreferredSize());
			add(sp);
			
			
			pack();
			setLocationRelativeTo(getParent());
		}
		private JScrollPane createView(Object[][] data, Object[] columns) 
		{
			JTable table = new JTable(data, columns);
			table.setFont(new Font("Times New Roman", Font.PLAIN, 9));
			table.getTableHeader().setFont(new Font("Times New Roman", Font.BOLD, 13));
			// With auto-resize off, columns keep their own widths, and wide reports scroll
			// sideways instead of being squeezed.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	
			
			JScrollPane sp = new JScrollPane(table);
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			
			return sp;
		}
	 }
	 
}
