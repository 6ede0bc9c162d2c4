package un.kernel.core;

/** Stand-in for the framework's second rule base; registered like any other rule. */
public abstract class Rule extends so.kernel.core.Rule {
}
