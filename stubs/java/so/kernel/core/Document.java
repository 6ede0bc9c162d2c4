package so.kernel.core;

/** Stand-in for the framework's document: the root data set that rules are fired on. */
public class Document extends DataSet {

	public void addRule(Rule rule, KernelEvent event) {
		addRule(rule, event.getID());
	}

	/** A rule of the binder (the open document stands for its binder here). */
	public void addRule(final RuleInterface rule, int id) {
		addRule(new Rule() {
			protected void apply(KernelEvent e) {
				rule.execute(e);
			}
		}, id);
	}
}
