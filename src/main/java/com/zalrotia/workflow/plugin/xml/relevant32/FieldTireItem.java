/*
 * Holds one field's display, edit, null and hand-sign flags as strings, along with flags that lock
 * each one against editing. A value of "否" on display forces the lower flags to "否" and locks
 * them, and "否" on edit does the same for null and hand sign.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

public class FieldTireItem {
	private String field;

	private boolean visibleEditable = true;
	private boolean editEditable = true;
	private boolean isNullEditable = true;
	private boolean handSignEditable = true;

	private String isDisplay;
	private String isEdit;
	private String isNull;
	private String isHandSign;

	private String id;

	public String getField() {
		return field;
	}

	public void setField(String string) {
		field = string;
	}

	public String getId() {
		return id;
	}

	public void setId(String string) {
		id = string;
	}

	public String getIsEdit() {
		return isEdit;
	}

	/**
	 * "否" forces null and hand sign to "否" and locks both; any other value unlocks them.
	 */
	public void setIsEidt(String string) {
		isEdit = string;
		if ("否".equals(isEdit)) {
			setIsNull("否");
			setNullEditable(false);
			setIsHandSign("否");
			setHandSignEditable(false);
		} else {
			setNullEditable(true);
			setHandSignEditable(true);
		}
	}

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String string) {
		isNull = string;
	}

	public String getIsHandSign() {
		return isHandSign;
	}

	public void setIsHandSign(String string) {
		isHandSign = string;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	/**
	 * Any value other than "否" unlocks edit, null and hand sign, even when isEdit is still "否".
	 */
	public void setIsDisplay(String string) {
		isDisplay = string;
		if ("否".equals(isDisplay)) {
			setIsEidt("否");
			setEditEditable(false);
			setIsNull("否");
			setNullEditable(false);
			setIsHandSign("否");
			setHandSignEditable(false);
		} else {
			setEditEditable(true);
			setNullEditable(true);
			setHandSignEditable(true);
		}
	}

	public boolean isVisibleEditable() {
		return visibleEditable;
	}

	/**
	 * Only false cascades; true just sets the flag and unlocks nothing below it.
	 */
	public void setVisibleEditable(boolean b) {
		visibleEditable = b;
		if (!b) {
			setIsEidt("否");
			setEditEditable(false);
			setIsNull("否");
			setNullEditable(false);
			setIsHandSign("否");
			setHandSignEditable(false);
		}
	}

	public boolean isEditEditable() {
		return editEditable;
	}

	/**
	 * As with visibility, only false forces null and hand sign to "否" and locks them.
	 */
	public void setEditEditable(boolean b) {
		editEditable = b;
		if (!b) {
			setIsNull("否");
			setNullEditable(false);
			setIsHandSign("否");
			setHandSignEditable(false);
		}
	}

	public boolean isNullEditable() {
		return isNullEditable;
	}

	public void setNullEditable(boolean b) {
		isNullEditable = b;
	}

	public boolean isHandSignEditable() {
		return handSignEditable;
	}

	public void setHandSignEditable(boolean b) {
		handSignEditable = b;
	}

}
