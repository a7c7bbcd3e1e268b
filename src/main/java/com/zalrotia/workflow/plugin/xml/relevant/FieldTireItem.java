/*
 * Holds one field's permission settings as "是"/"否" strings, along with flags that say whether each
 * setting may still be changed. The setters cascade downward: hiding a field forces edit, null and
 * hand-sign to "否" and locks them, and turning editing off does the same for null and hand-sign.
 * isDefault is never touched by a cascade.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

public class FieldTireItem {
	
	private String field;
	/**
	 * Each *Editable flag starts true. Only the else branches of setIsEdit and setIsVisible turn a
	 * flag back on; the other setters only clear them.
	 */
	private boolean visibleEditable = true;
	private boolean editEditable = true;
	private boolean isNullEditable = true;
	private boolean handSignEditable = true;
	private String isVisible;
	private String isEdit;
	private String isNull;
	private String isHandSign;
	private String isDefault;
	private String id;
	
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getIsEdit() {
		return isEdit;
	}
	public void setIsEdit(String isEdit) {
		// Any value other than "否", null included, re-enables the null and hand-sign flags but
		// leaves their values as they were. A field switched back to editable therefore keeps "否"
		// there until those values are set again.
		this.isEdit = isEdit;
		if("否".equals(isEdit)) {
			this.setIsNull("否");
			this.setNullEditable(false);
			this.setIsHandSign("否");
			this.setHandSignEditable(false);
		}else {
			this.setNullEditable(true);
			this.setHandSignEditable(true);
		}
	}
	public String getIsNull() {
		return isNull;
	}
	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}
	public String getIsHandSign() {
		return isHandSign;
	}
	public void setIsHandSign(String isHandSign) {
		this.isHandSign = isHandSign;
	}
	public String getIsVisible() {
		return isVisible;
	}
	public void setIsVisible(String isVisible) {

		this.isVisible = isVisible;
		if("否".equals(isVisible)) {
			// setIsEdit("否") already forces null and hand-sign to "否"; the lines after it repeat
			// that and also lock the edit flag.
			this.setIsEdit("否");
			this.setEditEditable(false);
			this.setIsNull("否");
			this.setNullEditable(false);
			this.setIsHandSign("否");
			this.setHandSignEditable(false);
		}else {
			this.setEditEditable(true);
			this.setNullEditable(true);
			this.setHandSignEditable(true);
		}
	}
	public boolean isVisibleEditable() {
		return visibleEditable;
	}
	public void setVisibleEditable(boolean visibleEditable) {
		this.visibleEditable = visibleEditable;
		// Passing true only stores the flag; nothing locked earlier is unlocked.
		if(!visibleEditable) {
			this.setIsEdit("否");
			this.setEditEditable(false);
			this.setIsNull("否");
			this.setNullEditable(false);
			this.setIsHandSign("否");
			this.setHandSignEditable(false);
		}
	}
	public boolean isEditEditable() {
		return editEditable;
	}
	public void setEditEditable(boolean editEditable) {
		this.editEditable = editEditable;
		if(!editEditable) {
			this.setIsNull("否");
			this.setNullEditable(false);
			this.setIsHandSign("否");
			this.setHandSignEditable(false);
		}
	}
	public boolean isNullEditable() {
		return isNullEditable;
	}
	public void setNullEditable(boolean nullEditable) {
		this.isNullEditable = nullEditable;
	}
	public boolean isHandSignEditable() {
		return handSignEditable;
	}
	public void setHandSignEditable(boolean handSignEditable) {
		this.handSignEditable = handSignEditable;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
