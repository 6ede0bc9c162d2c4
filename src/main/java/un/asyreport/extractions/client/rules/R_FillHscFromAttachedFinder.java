/*
 * Fills a field from an attached-finder pick. When an AttachedFinderImportEvent arrives, it joins
 * the chosen row's HS6_COD, TAR_PR1 and TAR_PR2 into one code, writes that code to the event's
 * data field and consumes the event. Other events pass through untouched. One shared instance is
 * created lazily and reused.
 */
package un.asyreport.extractions.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.AttachedFinderImportEvent;

public class R_FillHscFromAttachedFinder extends Rule {

	private static R_FillHscFromAttachedFinder instance = null;
	
	private R_FillHscFromAttachedFinder(){}
	
	public static final R_FillHscFromAttachedFinder sharedInstance(){
		if(instance==null)
			instance = new R_FillHscFromAttachedFinder();
		return instance;
	}
	
	@Override
	protected void apply(KernelEvent kernelEvent) {
		
		if(kernelEvent instanceof AttachedFinderImportEvent){
			
			AttachedFinderImportEvent event = (AttachedFinderImportEvent) kernelEvent;
			DataSet resultDoc = event.getResutlDoc();
			
			// Plain concatenation with empty defaults: "123456", "00" and an empty value give
			// "12345600".
			String cod = resultDoc.de("HS6_COD").getString("")+
				resultDoc.de("TAR_PR1").getString("")+
				resultDoc.de("TAR_PR2").getString("");
			
			DataField hsc = event.getDataField();			
			hsc.tryToSetContent(cod);
			
			event.consume();
			
		}		
		
	}

}
