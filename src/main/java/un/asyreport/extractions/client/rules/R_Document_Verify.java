/*
 * Validates the extraction form before an event goes on. It requires a report name, and it
 * requires each parameter that the report's properties mark as required. When LMT is set, it also
 * caps the day span between START_DATE and END_DATE. All failures are gathered into one message,
 * shown in a single error dialog, and then the event is consumed; when every check passes the
 * method returns without touching the event.
 */
package un.asyreport.extractions.client.rules;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;

import un.asyreport.extractions.D_extractions;
import un.asyreport.extractions.ReportParameter;
import un.asyreport.sharedUtils.SharedUtils;
import un.kernel.core.Rule;

public class R_Document_Verify extends Rule {	   
	D_extractions doc;		
	public R_Document_Verify(D_extractions doc )
	{
		this.doc = doc;		
	}
	

	/**
	 * Checks the required report parameters and the allowed period; consumes the event on failure.
	 */	
	protected void apply(KernelEvent e)
	{
		
		String message = "";		
		String reportName = doc.ds("RPT").de("NAM").getString("").trim();
		DataSet formData = doc.ds("FORM");
		// Reads -1 when LMT is empty, which switches the period check off.
		int maxPeriod  = doc.de("LMT").getInt(-1);
		
		if (reportName.equals(""))
		{
			message += lng("Report Name, input is required" )+"\n";		
		}	
				
		ReportParameter[] reportParameters = null ;
		// Any NullPointerException during the lookup, such as a null properties array, leaves
		// reportParameters null, so only the report-name check applies.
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
				// A parameter is required only when its flag reads "yes" in any letter case; empty
				// or whitespace-only content fails the check.
				if(p.getRequired().equalsIgnoreCase("yes") && 
						df.getString("").trim().equals(""))
					message += lng(p.getDescription()+", input is required")+"\n";
			}
		}				
	
		// VALIDATE PERIOD
		if(maxPeriod >=0 && formData.de("START_DATE")!=null && formData.de("END_DATE")!=null){
			// Both fields must exist and both dates must be set; otherwise the period is not
			// checked.
			Date startDate = (Date)formData.de("START_DATE").getContent();
			Date endDate = (Date)formData.de("END_DATE").getContent();
			if(startDate!=null&&endDate!=null)
			{			
				// Whole days, truncated: an end 30 days and 20 hours after the start gives 30,
				// which passes when LMT is 30, while a 31-day span fails.
				int	diff = (int) TimeUnit.DAYS.convert(endDate.getTime()-startDate.getTime(),TimeUnit.MILLISECONDS);
				if(maxPeriod <  diff)
					message += lng("Maximum Allowable Period for this report is " +
							String.valueOf(maxPeriod) +" Days");
			}		
		}
		
		
				
		if(!message.equals(""))
		{
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),message,"Data Extraction",KOptionPane.ERROR_MESSAGE);
		}
		else return;
		e.consume();
        
		
	}

	 private static String lng(String property){
			return IntlObj.createMessage("un.asyreport",property);
			}	
}
