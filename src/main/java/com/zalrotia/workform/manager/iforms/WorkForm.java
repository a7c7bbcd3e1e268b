/*
 * Read-only contract for one parsed form definition, plus the shared names used when form data is
 * stored. Its constants name database columns, entity tables and prefixes, sequences, XML
 * attributes and select-return elements, and the file names under which HTML code and templates
 * are kept. The getters expose the definition's identity, its fields, reserve and select fields,
 * tabs, sub-field entities, print and text templates and lock-over time. Because it extends
 * Serializable, an implementation and every bean it holds must be serializable for a WorkForm to
 * be serialized.
 */
package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.printTemplate;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.bean.tabs;
import com.zalrotia.workform.manager.bean.textTemplate;

import java.io.Serializable;
import java.util.Map;

public interface WorkForm
    extends Serializable
{
	/**
	 * 工作表单版本标识
	 */
	public static final String FORM_VERSION_FLAG_321 = "workform_version_3.2.1";
	/**
	 * 模版文件在存入数据库时的文件名
	 */
	public static final String FILE_NAME_TEMPLATE = "FormTemplate.dat";

	/**
	 * 表单HTML代码在存入数据库时的文件名
	 */
	public static final String FILE_NAME_HTMLCODE = "FormHtmlCode.dat";

	/**
	 * 打印模版文件在存入数据库时的文件名
	 */
	public static final String FILE_NAME_PRINT_TEMPLATE = "FormPrintTemplate.dat";

	/**
	 * 数据库表的列名
	 */
	public static final String COLUMN_NAME_DATAID = "DATAID";
	/**
	 * Several of these values repeat one another (ID, CONTENT, EXTENDNAME), and FORMID repeats
	 * FormManager.FORM_COLUMN_FORMID; each is a separate constant, so editing one leaves its twins
	 * unchanged.
	 */
	public static final String COLUMN_NAME_FORMID = "FORMID";
	public static final String COLUMN_NAME_PROCESSID = "PROCESSID";
	public static final String COLUMN_NAME_FIELD = "FIELDNAME";
	public static final String COLUMN_NAME_SUBID  ="ID"; //子表单ID
	public static final String COLUMN_NAME_USERID = "USERID";
	public static final String COLUMN_NAME_USERNAME = "USERNAME";
	public static final String COLUMN_NAME_SUBTIME = "SUBTIME";
	public static final String COLUMN_NAME_SUBCONTENT = "CONTENT";
	public static final String COLUMN_NAME_SELECT_DISPLAYURL = "DISPLAYURL";
	public static final String COLUMN_NAME_SELECT_DISPLAYSTR = "DISPLAYSTR";
	public static final String COLUMN_NAME_SELECT_KEYVALUE = "KEYVALUE";
	public static final String COLUMN_NAME_SPECIAL_SENDED="SENDED";
	public static final String COLUMN_NAME_SPECIAL_ACTDEFID="ACTDEFID";
	public static final String COLUMN_NAME_SPECIAL_ACTNAME = "ACTNAME";
	public static final String COLUMN_NAME_ADJUNCT_TYPE = "TYPENAME";
	public static final String COLUMN_NAME_ADJUNCT_FILENAME = "FILENAME";
	public static final String COLUMN_NAME_ADJUNCT_TITLE = "TITLE";
	public static final String COLUMN_NAME_ADJUNCT_EXTENDNAME = "EXTENDNAME";
	public static final String COLUMN_NAME_TEMPLET_EXTENDNAME = "EXTENDNAME";
	public static final String COLUMN_NAME_TEMPLET_TEMPLETNAME = "TEMPLETNAME";
	public static final String COLUMN_NAME_TEMPLET_REM = "REM";
	public static final String COLUMN_NAME_TEMPLET_CONTENT = "CONTENT";
	public static final String COLUMN_NAME_TEMPLET_ID = "ID";

	/**
	 * 对于每个编辑项、选择项、特权项、等主体对象的表名
	 */
	public static final String ENTITY_NAME_SELECT = "SELECTDATA";
	public static final String ENTITY_NAME_SUGGEST = "SUGGESTDATA";
	public static final String ENTITY_NAME_EDIT = "EDITDATA";
	public static final String ENTITY_NAME_ADJUNCT = "ADJUNCTANDTEXT";
	public static final String ENTITY_NAME_SPECIAL = "SPECIALEDITDATA";
	/**
	 * Declared as a prefix, although its value equals FormManager.FORM_TABLE_WORKFORM;
	 * ENTITY_NAME_SUB_PREFIX is the matching prefix for sub-forms.
	 */
	public static final String ENTITY_NAME_PREFIX = "WORKFORM";
	public static final String ENTITY_NAME_SUB_PREFIX = "SUBFORM";
	public static final String ENTITY_NAME_TEMPLET = "FORMPRINTTEMPLET";
	/**
	 * The adjunct entity name with a leading V.
	 */
	public static final String ENTITY_NAME_ADJUNCT_VIEW = "VADJUNCTANDTEXT";

	/**
	 * Form-level sequence names; the per-data sequence names are the SEQUENCE_NAME_* constants in
	 * FormData.
	 */
	public static final String SEQUNCE_NAME_FORM = "WorkFormSequnceId";
	public static final String SEQUNCE_NAME_SUBFORM = "SubWorkFormSequnceId";
	
	public static final String ATTRIBUTE_FORM_ID = "form-id";

	public static final String ATTRIBUTE_FORM_ORGANIZE_ID = "organize-id";
	public static final String ATTRIBUTE_FORM_PROCESS_TYPE = "process-type";
	public static final String ATTRIBUTE_FORM_HTML_CODE = "html-code";
	public static final String ATTRIBUTE_FORM_TEMPLATE = "template";
	public static final String ATTRIBUTE_FORM_TITLE = "title";

	/**
	 * Element names for select-return XML; they differ in case and spelling from the DISPLAYURL,
	 * DISPLAYSTR and KEYVALUE column names.
	 */
	public static final String SELECT_RETURN_ROOT = "select-return";
	public static final String SELECT_RETURN_ITEM = "select-item";
	public static final String SELECT_RETURN_DISPLAY_URL = "display-url";
	public static final String SELECT_RETURN_DISPLAY_STR = "display-str";
	public static final String SELECT_RETURN_PRIMARY_VALUE = "primary-value";

	public static final String USER_FORM_CREATE_BY = "hand";
	
	public String getFormId();

	public String getName();

	public String getOrganizeId();

	public String getOrganizeName();

	public String getProcessType();

	public String getTitle();

	public String getType();
	
	public String getHtmlCode();

	public String getHtmlCodeStr();

	public String getTemplate();

	public String getTemplateStr();
	
	public field[] getEditFields();

	/**
	 * Overloaded with getField(String); getField(null) compiles and binds to the String overload,
	 * because an int parameter cannot take null.
	 */
	public field getField(int index);

	public field getField(String fileldName);

	public field[] getFields();

	public field[] getReserveFields();

	public field getReserveField(String reserveKey);

	/**
	 * getSelectFields(null, null) binds here, while the no-argument overload has no key or type
	 * argument at all.
	 */
	public field[] getSelectFields(String key,String selectType);

	public field[] getSelectFields();

	public String getDefaultEntityName();

	public int getfieldCount();

	public tabs getTabs();

	public subFieldsEntity[] getSubFieldsEntitys();

	public subFieldsEntity getSubFieldsEntity(int index);

	/**
	 * The same rule holds here: getSubFieldsEntity(null) binds to this String overload and never
	 * to the int one.
	 */
	public subFieldsEntity getSubFieldsEntity(String entityName);

	public int getsubFieldsEntityCount();
	
	public boolean	getKeepHistroy();

	public String getFilesPath();
	
	/**
	 * 返回流程启动时，用户需要选择要特权发送的隐藏选择内容
	 * @return Map key = fieldName value = search-where
	 */
	public Map atributesToMap();

	public String getFormVersion();

	public printTemplate getPrintTemplate();
	
	public String getPrintTemplateStr();

	public String getReadonlyWhen();
	
	public int gettextTemplateCount();

	public textTemplate getTextTemplate(int index);
	
	public String getTextTemplateXml();
	
	/**
	 * Returns a long, the same type as FormData.getLockTime.
	 */
	public long getLockOverTime();
	/**
	 * Redeclaring toString adds no obligation, since every implementation already inherits one
	 * from Object.
	 */
	public String toString();
}
