package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.UtilFormatOut;

/**
 * One comparison of a form field with a value: key (the field), sign (==, !=, &gt;, &gt;=, &lt;,
 * &lt;= as the condition panel gives them, or GREATER, GREATER=, LESS, LESS=; IN, NOT, PREFIX,
 * SUFFIX), value, the value shown to the user and the field's
 * expression type (String, Long, Float, date-time, Select...).
 * toExp gives it as a BeanShell expression over the form's context, where the field's value
 * is the variable of the field's name.
 */
public class Expression {

	private String key;
	private String sign;
	private String value;
	private String displayValue;
	private String type;

	public Expression(String key, String sign, String value, String displayValue, String type) {
		this.key = key;
		this.sign = sign;
		this.value = value;
		this.displayValue = displayValue;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getSign() {
		return sign;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public String getType() {
		return type;
	}

	public boolean compareTo(Expression e) {
		return e != null && key.equals(e.key) && sign.equals(e.sign) && value.equals(e.value) && type.equals(e.type);
	}

	private boolean isNumber() {
		return "Long".equalsIgnoreCase(type) || "Float".equalsIgnoreCase(type) || "Double".equalsIgnoreCase(type)
				|| "Integer".equalsIgnoreCase(type) || "int".equals(type) || "Number".equalsIgnoreCase(type);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String op(String sign) {
		String s = sign.replace("&gt;", ">").replace("&lt;", "<").replace("GREATER", ">").replace("LESS", "<");
		if (">".equals(s) || ">=".equals(s) || "<".equals(s) || "<=".equals(s) || "!=".equals(s))
			return s;
		return "==";
	}


	/** The BeanShell expression, e.g. DAYS > 3 or "leave".equals(String.valueOf(KIND)). */
	public String toExp() {
		String v = value == null ? "" : value;
		String field = "String.valueOf(" + key + ")";
		if ("IN".equals(sign))
			return field + ".indexOf(" + quote(v) + ") >= 0";
		if ("NOT".equals(sign))
			return field + ".indexOf(" + quote(v) + ") < 0";
		if ("PREFIX".equals(sign))
			return field + ".startsWith(" + quote(v) + ")";
		if ("SUFFIX".equals(sign))
			return field + ".endsWith(" + quote(v) + ")";
		if (isNumber() && v.length() > 0)
			return "Double.parseDouble(" + field + ") " + op(sign) + " " + v;
		if ("==".equals(sign))
			return quote(v) + ".equals(" + field + ")";
		if ("!=".equals(sign))
			return "!" + quote(v) + ".equals(" + field + ")";
		return field + ".compareTo(" + quote(v) + ") " + op(sign) + " 0";
	}

	/** The comparison as the user reads it. */
	public String toStr() {
		String s = "IN".equals(sign) ? "包含" : "NOT".equals(sign) ? "不包含" : "PREFIX".equals(sign) ? "前缀"
				: "SUFFIX".equals(sign) ? "后缀" : "==".equals(sign) ? "=" : op(sign);
		return key + " " + s + " " + displayValue;
	}

	/** The expression element read back by UtilCondition. */
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<expression key=\"").append(UtilFormatOut.encodeXmlValue(key));
		buf.append("\" sign=\"").append(UtilFormatOut.encodeXmlValue(sign));
		buf.append("\" displayValue=\"").append(UtilFormatOut.encodeXmlValue(displayValue));
		buf.append("\" type=\"").append(UtilFormatOut.encodeXmlValue(type)).append("\">");
		buf.append("<![CDATA[").append(value).append("]]></expression>");
		return buf.toString();
	}
}
