package so.kernel.core;

/** Stand-in for the framework's target of rule messages (a field, or a list of fields). */
public interface MessageDestination {
}
