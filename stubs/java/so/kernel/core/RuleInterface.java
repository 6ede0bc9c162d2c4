package so.kernel.core;

/** Stand-in for the framework's rule of a binder. */
public interface RuleInterface {

	void execute(KernelEvent e);
}
