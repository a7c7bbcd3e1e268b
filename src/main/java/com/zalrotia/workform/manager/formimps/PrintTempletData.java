/*
 * Static helpers for print templates. getPrintField loads a form through the FormManager factory
 * and lists its fields as maps of type, marked name and marked title. getTempletWriter hands back
 * the writer supplied by FormDataManagerFactory.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.TempletWriter;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class PrintTempletData {
	// Map keys under which getPrintField stores each field's data.
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_TITLE = "title";

	// Marker that getTagName places on both sides of field names and titles.
	public static final String FIELD_TAG = "\u0416";

	/**
	 * 根据表单的Id,得到该表单的全部field
	 * 
	 * @param formId
	 *            表单id
	 * @return List 返回该表单的全部field
	 */
	public static List getPrintField(String formId) {
		//获得Form对象
		FormManager formMan = null;
		WorkForm oform = null;
		try {
			formMan = FormManagerFactory.getFormManager();
			oform = formMan.getWorkForm(formId);
		} catch (Exception e1) {

			String errMsg = "Error 没有获得FormManager对象 " + e1.toString();
			// Any failure while getting the manager or the form is rethrown unchecked with only
			// its toString text; the original cause is not attached.
			throw new RuntimeException(errMsg);
		}
		//如果form对象为空，则返回null;
		if (oform == null) {
			// When getWorkForm returns null the caller gets null, while a form with no fields
			// gives an empty list.
			return null;
		}
		List reList = new ArrayList();
		// One map per field, in the form's field order: the type is unchanged, while the name and
		// title are wrapped by getTagName.
		for (int i = 0; i < oform.getfieldCount(); i++) {
			Map map = new HashMap();
			field ofield = oform.getField(i);
			map.put(FIELD_TYPE, ofield.getFieldType());
			map.put(FIELD_NAME, getTagName(ofield.getColumnName()));
			map.put(FIELD_TITLE, getTagName(ofield.getColumnTitle()));
			reList.add(map);
		}
		return reList;
	}
	

	/**
	 * 在field名字前后加上标记字符
	 * @param name field的名字
	 * @return 更改后的name
	 */
	private static String getTagName(String name) {
		// Example: a column named AMOUNT becomes FIELD_TAG + "AMOUNT" + FIELD_TAG; a null name
		// becomes the text null between the markers.
		return FIELD_TAG + name + FIELD_TAG;
	}
	
	/**
	 * 取得模版Writer
	 */
	public static TempletWriter getTempletWriter() throws  InstantiationException, IllegalAccessException, ClassNotFoundException  {
		return FormDataManagerFactory.getTempletWriter();
    }

}
