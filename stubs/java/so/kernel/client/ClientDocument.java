package so.kernel.client;

/**
 * Stand-in for the framework's rule controller of a document window: the host calls its initRules(doc) and
 * initRules(doc, vd), where present, once the window is built.
 */
public class ClientDocument {
}
