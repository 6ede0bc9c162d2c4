package so.kernel.core;

/** Stand-in for the framework's facet: a visual control bound to data. */
public interface VisualFacet {
}
