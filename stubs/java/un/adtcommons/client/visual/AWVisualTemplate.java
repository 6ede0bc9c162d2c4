package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfFieldPool;
import so.kernel.client.elf.Facets;
import so.kernel.client.elf.FieldFormat;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

/**
 * Stand-in for the framework's page template: coordinates layout (labels, fields with their tips, title stripes,
 * titled borders behind the fields), the facets that bind a field's editor to its data, and the page's colours.
 */
public class AWVisualTemplate extends VisualPage {

	private static final long serialVersionUID = 1L;

	private static final Color STRIPE = new Color(0, 51, 102);

	protected ElfFieldPool elfFieldPool = new ElfFieldPool();

	private final transient List<VisualFacet> visualFacets = new ArrayList<>();

	public AWVisualTemplate(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		setBackground(getBackgroundFilter());
	}

	public AWVisualTemplate(String name, int width, int height) {
		this(width, height);
		setName(name);
	}

	/** The controls of a page that builds them with its texts. */
	public void initVisualControlsI18n() {
		initVisualControls();
	}

	public void add(int x, int y, int w, int h, String text) {
		add(x, y, w, h, new JLabel(text));
	}

	public void add(int x, int y, int w, int h, Component component, String tip) {
		((JComponent) component).setToolTipText(tip);
		add(x, y, w, h, component);
	}

	/** Places a component in front of what the page holds. */
	public void add(int x, int y, int w, int h, Component component) {
		component.setBounds(x, y, w, h);
		add(component, 0);
	}

	public void addTitleStripe(int x, int y, int w, int h, String title) {
		JLabel stripe = new JLabel(" " + title);
		stripe.setOpaque(true);
		stripe.setBackground(STRIPE);
		stripe.setForeground(Color.WHITE);
		stripe.setFont(stripe.getFont().deriveFont(Font.BOLD, 14f));
		add(x, y, w, h, stripe);
	}

	/** A title stripe with the country's flag, which this host has no art for. */
	public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
		addTitleStripe(x, y, w, h, title);
	}

	/** A titled frame behind the page's fields. */
	public void addTitledBorder(int x, int y, int w, int h, String title) {
		JPanel frame = new JPanel();
		frame.setOpaque(false);
		frame.setBorder(BorderFactory.createTitledBorder(title));
		frame.setBounds(x, y, w, h);
		add(frame);
	}

	public DataField de(String path) {
		return getDocument().de(path);
	}

	public DataSet ds(String path) {
		return getDocument().ds(path);
	}

	public void addFacetText(JComponent place, DataField field, String format) {
		Facets.text(Facets.install(place, place instanceof JTextField ? (JTextField) place : new JTextField()), field, FieldFormat.of(format));
	}

	public void addFacetNumeric(JTextField field, DataField data, String format) {
		Facets.text(field, data, FieldFormat.of(format));
	}

	public void addFacetDate(JComponent place, DataField field, String format) {
		Facets.text(Facets.install(place, new JTextField()), field, FieldFormat.of(format));
	}

	public void addFacetMemo(ElfField place, DataField field) {
		addFacetMemo(place, field, "X4000");
	}

	public void addFacetMemo(ElfField place, DataField field, String format) {
		JTextArea area = new JTextArea();
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		Facets.install(place, new JScrollPane(area));
		Facets.text(area, field, FieldFormat.of(format));
	}

	/** A check box captioned with the field's tip. */
	public void addFacetCheckBox(ElfField place, DataField field) {
		Facets.check(Facets.install(place, new JCheckBox(place.getToolTipText())), field);
	}

	/** The content is the index of the chosen item. */
	@SuppressWarnings("unchecked")
	public void addFacetChoice(JComponent place, DataField field, String[] items) {
		Facets.choice(Facets.install(place, place instanceof JComboBox ? (JComboBox<String>) place : new JComboBox<String>()), field, items, true);
	}

	/** The content is the chosen item. */
	@SuppressWarnings("unchecked")
	public void addFacet(JComboBox combo, DataField field, String[] items, boolean editable, boolean sorted) {
		Facets.choice(combo, field, items, false);
	}

	/** A code looked up in the reference table that ht() or htI18n() names. */
	public void addFacetHistorize(JComponent place, DataField field, Object table, String columns) {
		Facets.historize(place, field, (String) table);
	}

	public void addVisualFacet(VisualFacet facet) {
		visualFacets.add(facet);
	}

	public Color getBackgroundFilter() {
		return new Color(232, 236, 244);
	}

	public Color getDefaultJLabelBackground() {
		return new Color(214, 222, 236);
	}

	public Color getDefaultJLabelForeground() {
		return STRIPE;
	}

	public Font getDefaultJLabelFont() {
		return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	}

	public Color getDefaultJTextFieldBackground() {
		return Color.WHITE;
	}

	public Border getDefaultJTextFieldBorder() {
		return BorderFactory.createLineBorder(Color.GRAY);
	}

	public Font getDefaultJTextFieldFont() {
		return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	}
}
