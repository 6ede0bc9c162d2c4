package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

/** Stand-in for the framework's text facet of a table column: the editor of that column's cells. */
public class VisualFacetJTextField implements VisualFacet {

	private final JTextField textField;

	public VisualFacetJTextField(SubDataSet data, JTextField textField) {
		this.textField = textField;
	}

	public JTextField getTextField() {
		return textField;
	}
}
