package com.lc.rpt.base.report;

import java.math.BigDecimal;

/**
 * Checks on cell values.
 */
public class HelpData {

	/**
	 * true when the text is a decimal number that BigDecimal takes, e.g. "12", "-0.5", "1E3";
	 * false for null, "" and any other text.
	 */
	public static boolean isFloat(String value) {
		if (value == null)
			return false;
		try {
			new BigDecimal(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
