/*
 * Adds select-field helpers: attribute name constants, a permission id taken from the permission
 * class, and an array view of the select-item children.
 */
package com.zalrotia.workform.config.bean;

import java.util.List;

public abstract class AbstractSelectField extends AbstractInitParameterField {

	/**
	 * XML attribute names used for select fields.
	 */
	public final static String SELECT_FIELD_URL = "select-url";
	public final static String SELECT_FIELD_KEY = "key";
	public final static String SELECT_FIELD_PERSON = "select-person";
	public final static String SELECT_FIELD_NAME = "select-person";
	public final static String SELECT_FIELD_PERMISSION_CLASS = "permission-class";
	public final static String SELECT_FIELD_ICON = "icon";
	public final static String SELECT_FIELD_STYLENAME = "style-name";
	
	/**
	 * 需要选择的类名。
	 */
	public abstract String getPermissionClass();
	
	public String getPermissionId(){
		return getPermissionClass();
	}
	
	/**
	 * Copies the select-item children into a typed array in list order; with no children the
	 * result is a zero-length array, never null.
	 */
	public selectItem[] getSelectItems(){
		List data = getElementValues("select-item","selectItem");
		selectItem[] result = new selectItem[data.size()];
		for(int i=0;i<data.size();i++){
			result[i] = (selectItem)data.get(i);
		}
		return result;
	}
	
}
