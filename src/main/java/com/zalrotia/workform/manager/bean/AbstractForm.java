/*
 * Base class for a dynamic form read from XML, with cached views of that form. The views cover all
 * fields, edit fields, select fields, reserved fields, sub-field entities, the files directory and
 * the template strings. Each view is built on first request and stored in the static workformCache
 * under the key formId + "." + a fixed suffix, so every instance with the same form id shares it.
 * Every builder checks the cache, locks AbstractForm.class, checks again, then builds and stores,
 * so builds for all forms run one at a time. Template strings come from the template object
 * returned by FormManagerFactory.getFormTemplate().
 */
package com.zalrotia.workform.manager.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
 * 动态表单生成类
 */
abstract public class AbstractForm extends com.ibm.etools.xmlschema.beans.ComplexType implements com.zalrotia.workform.manager.iforms.WorkForm
{

	private static final String CACHE_NAME_TEMPLATE = "WorkForm.MultiPart.TemplateStr";

	/**
	 * Shared by every form instance and by AbstractSubFieldsEntity. Nothing in these classes
	 * replaces an entry once it is put, so the getters keep returning the first-built value while
	 * it stays cached.
	 */
	public static com.zalrotia.commons.util.cache.CommUtilCache workformCache = new com.zalrotia.commons.util.cache.CommUtilCache("WorkFormCache.WorkForm");

	public AbstractForm() {
	}

	/**
	 * Copies the list into a typed array; every element must be a field, or the cast throws
	 * ClassCastException.
	 */
	private field[] fieldListToArray(List fieldList){
		field[] fields = new field[fieldList.size()];
		for(int i=0;i<fieldList.size();i++)
			fields[i] =(field) fieldList.get(i);
		return fields;
	}

	private final static String CACHE_NAME_EDIT_FIELDS = "WorkForm.FieldList.EditFields";
	/** 根据表单ID得到可编辑字段列表 */
	public com.zalrotia.workform.manager.bean.field[] getEditFields(){
		// For form id "F1" the key is "F1.WorkForm.FieldList.EditFields".
		String name = this.getFormId()+"."+CACHE_NAME_EDIT_FIELDS;
		field[] res =(field[]) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			// Re-read under the lock, because another thread may have built the list while this
			// one waited.
			res =(field[]) workformCache.get(name);
			if(res!=null)return res;
			List editList = new ArrayList();
			for(int i=0;i<this.getfieldCount();i++){
				field f = this.getField(i);

				// Only fields whose type is edit-field after trimming are kept, in field index
				// order.
				final String fieldType = f.getFieldType();
				if(fieldType!=null&&AbstractField.FIELD_TYPE_EDIT_FIELD.equals(fieldType.trim()))
					editList.add(f);
			}
			res = this.fieldListToArray(editList);
			workformCache.put(name, res);
			return res;
		}
	}

	private final static String CACHE_NAME_FIELD_PRE = "WorkForm.Field.";
	/** 根据字段名得到字段 */
	public com.zalrotia.workform.manager.bean.field getField(String fieldName){
		// The looked-up name is part of the key, e.g. "F1.WorkForm.Field.amount", so each name is
		// cached separately.
		String name = this.getFormId()+"."+CACHE_NAME_FIELD_PRE+fieldName;
		field res =(field)workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(field)workformCache.get(name);
			if(res!=null)return res;
			for(int i=0;i<this.getfieldCount();i++){
				field f = this.getField(i);
				// Compares against getColumnName, so a field without fieldName is found by its
				// name; the first match in index order wins, and fieldName must be non-null.
				if(fieldName.equals(f.getColumnName())){
					res = f;
					break;
				}
			}
			// When nothing matches, res is still null, and null is what gets stored and returned.
			workformCache.put(name, res);
			return res;
		}
	}

	/** 从配置文件中获取字段列表 */
	private final static String CACHE_NAME_ALL_FIELDS = "WorkForm.FieldList.AllFields";
	public com.zalrotia.workform.manager.bean.field[] getFields(){
		String name = this.getFormId()+"."+CACHE_NAME_ALL_FIELDS;
		field[] res =(field[])workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(field[])workformCache.get(name);
			if(res!=null)return res;
			// Reads the "field" child elements through the ComplexType element accessors rather
			// than through getField(i).
			int count = this.sizeOfElement("field", "field");
			res = new field[count];
			for(int i=0;i<count;i++)
				res[i] =(field) this.getElementValue("field", "field", i);
			workformCache.put(name, res);
			return res;
		}
	}

	/** 文件夹路径 */
	private final static String CACHE_NAME_FILES_PATH = "WorkForm.MultiPart.FilesPath";
	public java.lang.String getFilesPath(){
		String name = this.getFormId()+"."+CACHE_NAME_FILES_PATH;
		String res = (String) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res = (String) workformCache.get(name);
			if(res!=null)return res;
			// For an XML path "/data/forms" and id "F1" this gives "/data/forms/F1", created with
			// any missing parents; the cached value is "/data/forms/F1/", ready for a file name to
			// be appended.
			String filesPath = this.getFactory().getXMLPathname()+"/";
			filesPath+=this.getFormId();
			File f = new File(filesPath);
			if(!f.exists())f.mkdirs();
			res = filesPath+"/";
			workformCache.put(name, res);
			return res;
		}
	}

	/** 表单的Html生成代码 */
	private final static String CACHE_NAME_HTML_CODE = "WorkForm.MultiPart.HtmlCodeStr";
	public String getHtmlCodeStr(){
		String name = this.getFormId()+"."+CACHE_NAME_HTML_CODE;
		String res = (String) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res = (String) workformCache.get(name);
			if(res!=null)return res;
			// A null or empty htmlCode caches "" without calling the template object.
			if(this.getHtmlCode()!=null&&!"".equals(this.getHtmlCode())){
				try {
					res = com.zalrotia.workform.manager.formimps.FormManagerFactory.getFormTemplate().getHtmlCode(this);
				} catch (Throwable e) {
					// After a throwable, res stays null and null is what gets cached and returned.
					e.printStackTrace();
				}
			}else
				res = "";
			workformCache.put(name, res);
			return res;
		}
	}

	/** 返回锁定过期时间 */
	public long getLockOverTime(){
		// 30*60*1000 = 1,800,000 ms.
		long overtime = 30*60*1000;
		try {
			// getOvertime is in minutes, so 15 gives 900,000 ms. The long literal keeps the
			// product from overflowing int. Any throwable, or no overtime (read as 0), falls back
			// to the 30-minute default.
			overtime = this.getOvertime()*60000L;
			if (overtime == 0)
				overtime = 30*60*1000;
		} catch (Throwable e) {
			overtime = 30*60*1000;
		}
		return overtime;
	}

	public abstract int getOvertime();

	/** 返回打印模板字符串 */
	private final static String CACHE_NAME_PRINT_TEMPLATE = "WorkForm.MultiPart.PrintTemplateStr";
	public String getPrintTemplateStr(){
		String name = this.getFormId()+"."+CACHE_NAME_PRINT_TEMPLATE;
		String res = (String) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res = (String) workformCache.get(name);
			if(res!=null)return res;
			try {
				// The print template comes from the shared template object; a throwable is printed
				// and leaves res null.
				res = com.zalrotia.workform.manager.formimps.FormManagerFactory.getFormTemplate().getPrintTemplate(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			workformCache.put(name, res);
			return res;
		}
	}

	/** 根据reserveKey返回预置字段 */
	public com.zalrotia.workform.manager.bean.field getReserveField(String reserveKey){
		// Scans the cached reserve list in order; reserveKey must be non-null, and null comes back
		// when no field carries that key.
		field[] allReserve = this.getReserveFields();
		for(int i=0;i<allReserve.length;i++){
			field oField = allReserve[i];
			if(reserveKey.equals(oField.getReserveKey()))
				return oField;
		}
		return null;
	}

	/** 得到所有预置字段 */
	private final static String CACHE_NAME_RESERVE_FIELDS = "WorkForm.FieldList.ReserveFields";
	public com.zalrotia.workform.manager.bean.field[] getReserveFields(){
		String name = this.getFormId()+"."+CACHE_NAME_RESERVE_FIELDS;
		field[] res =(field[]) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(field[]) workformCache.get(name);
			if(res!=null)return res;
			List reserveList = new ArrayList();
			for(int i=0;i<this.getfieldCount();i++){
				field f = this.getField(i);
				// A field counts as reserved when its reserve key is non-blank after trimming.
				if(f.getReserveKey()!=null&&!"".equals(f.getReserveKey().trim()))
					reserveList.add(f);
			}
			res = this.fieldListToArray(reserveList);
			workformCache.put(name, res);
			return res;
		}
	}

	/**得到表单中所有的选择字段列表*/
	private final static String CACHE_NAME_SELECT_FIELDS = "WorkForm.FieldList.SelectFields";
	public com.zalrotia.workform.manager.bean.field[] getSelectFields(){
		String name = this.getFormId()+"."+CACHE_NAME_SELECT_FIELDS;
		field[] res =(field[]) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(field[]) workformCache.get(name);
			if(res!=null)return res;
			List selectList = new ArrayList();
			for(int i=0;i<this.getfieldCount();i++){
				field f = this.getField(i);

				final String fieldType = f.getFieldType();
				if(fieldType!=null&&AbstractField.FIELD_TYPE_SELECT_FIELD.equals(fieldType.trim()))
					selectList.add(f);
			}
			res = this.fieldListToArray(selectList);
			workformCache.put(name, res);
			return res;
		}
	}

	/** 根据选择键得到选择字段列表 */
	public com.zalrotia.workform.manager.bean.field[] getSelectFields(String key,String selectType){
		// selectType must be null, "_radio" or "_checkbox"; any other value throws before any
		// lookup.
		if( !(selectType==null||AbstractField.SELECT_TYPE_CHECKBOX.equals(selectType)||AbstractField.SELECT_TYPE_RADIO.equals(selectType)))
			throw new RuntimeException("选择类型错误，只能是单选(field.SELECT_TYPE_RADIO)、多选(field.SELECT_TYPE_CHECKBOX)或null。");	
		field[] allSelect = this.getSelectFields();
		List selectList = new ArrayList();
		for(int i=0;i<allSelect.length;i++){
			field f = allSelect[i];

			final String fieldType = f.getFieldType();
			if(fieldType!=null&&AbstractField.FIELD_TYPE_SELECT_FIELD.equals(fieldType.trim())){
				// A field's select key is the base key plus a suffix. With key "dept" and
				// selectType null, both "dept_radio" and "dept_checkbox" match; with "_radio",
				// only "dept_radio" does. This result is rebuilt on every call and not cached.
				if(selectType==null){ 
					if((key+AbstractField.SELECT_TYPE_RADIO).equals(f.getSelectField().getKey()) ||
							(key+AbstractField.SELECT_TYPE_CHECKBOX).equals(f.getSelectField().getKey()))
						selectList.add(f);
				}else if((key+selectType).equals(f.getSelectField().getKey()))
					selectList.add(f);
			}
		}
		return this.fieldListToArray(selectList);
	}

	/** 根据字段子字段表名称得到子字段表对象 */
	private final static String CACHE_NAME_SUBENTITY_PRE = "WorkForm.SubFieldsEntity.";
	public com.zalrotia.workform.manager.bean.subFieldsEntity getSubFieldsEntity(String entityName){
		// Keyed per entity name like getField(String); when no entity has that name, null is
		// cached and returned.
		String name = this.getFormId()+"."+CACHE_NAME_SUBENTITY_PRE+entityName;
		subFieldsEntity res =(subFieldsEntity)workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(subFieldsEntity)workformCache.get(name);
			if(res!=null)return res;
			for(int i=0;i<this.getsubFieldsEntityCount();i++){
				subFieldsEntity sub = this.getSubFieldsEntity(i);
				if(entityName.equals(sub.getEntityName())){
					res = sub;
					break;
				}
			}
			workformCache.put(name, res);
			return res;
		}
	}

	/** 返回配置文件中所有的子字段表 */
	private final static String CACHE_NAME_ALL_SUBENTITY = "WorkForm.FieldList.AllSubEntity";
	public com.zalrotia.workform.manager.bean.subFieldsEntity[] getSubFieldsEntitys(){
		String name = this.getFormId()+"."+CACHE_NAME_ALL_SUBENTITY;
		subFieldsEntity[] res =(subFieldsEntity[]) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(subFieldsEntity[]) workformCache.get(name);
			if(res!=null)return res;
			// Reads the "sub-fields-entity" child elements as subFieldsEntity beans.
			List subs = this.getElementValues("sub-fields-entity", "subFieldsEntity");
			int count = subs.size();
			res = new subFieldsEntity[count];
			for(int i=0;i<count;i++)
				res[i] =(subFieldsEntity) subs.get(i);
			workformCache.put(name, res);
			return res;
		}
	}

	public java.lang.String getTemplateStr(){
		// Uses the CACHE_NAME_TEMPLATE suffix declared at the top of the class.
		String name = this.getFormId()+"."+CACHE_NAME_TEMPLATE;
		String res = (String) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res = (String) workformCache.get(name);
			if(res!=null)return res;
			try {
				res = com.zalrotia.workform.manager.formimps.FormManagerFactory.getFormTemplate().getTemplate(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			workformCache.put(name, res);
			return res;
		}
	}

	public java.lang.String getTemplateUrl(){
		// getFilesPath ends in "/", so the template name is appended directly.
		return this.getFilesPath()+this.getTemplate();
	}

	/** 返回文本模板Xml字符串 */
	private final static String CACHE_NAME_TEXT_TEMPLATE = "WorkForm.MultiPart.TextTemplateXml";
	public String getTextTemplateXml(){
		String name = this.getFormId()+"."+CACHE_NAME_TEXT_TEMPLATE;
		String res = (String) workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res = (String) workformCache.get(name);
			if(res!=null)return res;
			try {
				// Same pattern as getPrintTemplateStr, but for the text template.
				res = com.zalrotia.workform.manager.formimps.FormManagerFactory.getFormTemplate().getTextTemplateXml(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			workformCache.put(name, res);
			return res;
		}

	}

}
