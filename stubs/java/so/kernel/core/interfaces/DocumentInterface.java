package so.kernel.core.interfaces;

/** Stand-in for the framework's element of a sub-document list. */
public interface DocumentInterface {
}
