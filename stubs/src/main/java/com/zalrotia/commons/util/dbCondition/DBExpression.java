// Stands in for the maker's general library (com.zalrotia.commons.util.dbCondition), which cannot be had.
// One comparison of a column with a text value, as SQL: the value is quoted (quotes doubled), and
// for LIKE it is matched anywhere in the column ('%value%').
package com.zalrotia.commons.util.dbCondition;

public class DBExpression {

	private String column;

	private String operator;

	private String value;

	/** operator is written as given between column and value, e.g. " LIKE ", " >= ", " = ". */
	public DBExpression(String column, String operator, String value) {
		this.column = column;
		this.operator = operator;
		this.value = value;
	}

	public String toString() {
		String v = value == null ? "" : value.replace("'", "''");
		if ("LIKE".equalsIgnoreCase(operator.trim()))
			v = "%" + v + "%";
		return column + operator + "'" + v + "'";
	}
}
