package so.kernel.core.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;

/** Stand-in for the framework's rule that closes the document it is fired on. */
public class KR_Close extends Rule {

	protected void apply(KernelEvent e) {
		Document doc = (Document) e.getData();
		doc.fire(new DoCloseEvent(doc));
	}
}
