package un.asyreport.extractions;

/**
 * A parameter of a BI report: the form field that holds it, its type (Date, Numeric, String or a lookup table such
 * as UNCUOTAB), its description and whether it is required ("yes").
 */
public class ReportParameter {

	private final String formFieldName;

	private final String dataType;

	private final String description;

	private final String required;

	public ReportParameter(String formFieldName, String dataType, String description, String required) {
		this.formFieldName = formFieldName;
		this.dataType = dataType;
		this.description = description;
		this.required = required;
	}

	public String getFormFieldName() {
		return formFieldName;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDescription() {
		return description;
	}

	public String getRequired() {
		return required;
	}

}
