// Stands in for the maker's general library (com.zalrotia.commons.util.dbCondition), which cannot be had.
// Builds the text of an SQL where-clause: the expressions, then the nested conditions (each in
// brackets), joined by the connection (" AND " unless set). Empty when there is nothing in it.
package com.zalrotia.commons.util.dbCondition;

import java.util.ArrayList;
import java.util.List;

public class DBCondition {

	private List expressions = new ArrayList();

	private List conditions = new ArrayList();

	private String connection = " AND ";

	public DBCondition() {
	}

	/** The word joining the parts, with its spaces, e.g. " OR ". */
	public void setConnection(String connection) {
		this.connection = connection;
	}

	public void addExpression(DBExpression expression) {
		expressions.add(expression);
	}

	public void addCondition(DBCondition condition) {
		conditions.add(condition);
	}

	public int expressionCount() {
		return expressions.size();
	}

	public int conditionCount() {
		return conditions.size();
	}

	public String toString() {
		StringBuffer sql = new StringBuffer();
		for (int i = 0; i < expressions.size(); i++) {
			if (sql.length() > 0)
				sql.append(connection);
			sql.append(expressions.get(i).toString());
		}
		for (int i = 0; i < conditions.size(); i++) {
			String sub = conditions.get(i).toString();
			if (sub.length() == 0)
				continue;
			if (sql.length() > 0)
				sql.append(connection);
			sql.append("(").append(sub).append(")");
		}
		return sql.toString();
	}
}
