package so.provider.usr;

import so.kernel.core.KDocument;

/** Stand-in for the host's user document, listed by the user finder. */
public class D_Usr extends KDocument {
}
