package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Form definition store: lists, reads, creates, updates and deletes forms, and can create a form's
 * tables directly. The read methods declare no checked exceptions, while create, update and delete
 * do.
 */
public interface FormManager
{
	/**
	 * WORKFORM is also the value of WorkForm.ENTITY_NAME_PREFIX. The two are separate constants,
	 * so changing one leaves the other.
	 */
	public static final String FORM_TABLE_WORKFORM = "WORKFORM";
	public static final String FORM_TABLE_FORMTEMPLATE = "FORMTEMPLATE";
    /**
     * FORMID equals WorkForm.COLUMN_NAME_FORMID and FILENAME equals
     * WorkForm.COLUMN_NAME_ADJUNCT_FILENAME, each defined twice. A change to one copy does not
     * reach the other.
     */
    public static final String FORM_COLUMN_FORMID = "FORMID";
    public static final String FORM_COLUMN_FORMXML = "FORMXML";
    public static final String FORM_COLUMN_FILENAME = "FILENAME";
    /**
     * Uppercase, while WorkForm.ATTRIBUTE_FORM_TEMPLATE is the lowercase "template", a different
     * string.
     */
    public static final String FORM_COLUMN_TEMPLATE = "TEMPLATE";

	/**
	 * 获得自己部门应该看到的表单
	 * @param organizeId String
	 * @param workflowCode String
	 * @return List
	 */
	public java.util.List getFormList(String organizeId, String workflowCode);
	/**
	 * 返回表单列表，包括所有的表单列表
	 * @return List 包含formid、name、organizeid、processtype、htmlcode、template字段的Map
	 */
	public java.util.List getFormList();

	/**
	 * 返回表单列表，包括查询条件condition中指定的表单列表
	 * @param condition Map 查询条件
	 * @return List 包含formid、name、organizeid、processtype、htmlcode、template字段的Map
	 */
	public java.util.List getFormList(java.util.Map condition);


	/**
	 * 根据表单ID获取表单信息
	 * @param formId String 表单主键ID
	 * @return Map 表单信息
	 */
	public java.util.Map getForm(String formId);

	/**
	 * 根据表单ID获取表单对象
	 * @param formId String 表单主键ID
	 * @return WorkForm
	 */
	public WorkForm getWorkForm(String formId);

	/**
	 * 根据表单ID获取表单XML
	 * @param formId String 表单主键ID
	 * @return String
	 */
	public String getWorkFormXml(String formId);

	/**
	 * 创建一个表单，并向数据库中插入新的表单
	 * @param formId String 表单ID
	 * @param name String 表单名称
	 * @param organizeId String 表单所属机构
	 * @param processType String 表单流程类型
	 * @param htmlCode String 表单HTML代码
	 * @param workFormXml String 表单XML
	 * @return Map 创建后的表单纪录，包含formid、name、organizeid、processtype、htmlcode、template字段的Map
	 */
	public java.util.Map createForm(String formId, String name,
									String organizeId, String processType,
									String htmlCode, String workFormXml) throws
			DOMException, SAXException, ParserConfigurationException, IOException,
			DatabaseAccessException;

	/**
	 * 更新一个表单
	 * @param formId String 表单ID
	 * @param name String 表单名称
	 * @param organizeId String 表单所属机构
	 * @param processType String 表单流程类型
	 * @param htmlCode String 表单HTML代码
	 * @param workFormXml String 表单XML
	 * @param title String 表单标题
	 * @return Map 更新后的表单，包含formid、name、organizeid、processtype、htmlcode、template字段的Map
	 */
	public java.util.Map updateForm(String formId, String name,
									String organizeId, String processType,
									String htmlCode, String workFormXml, String title) throws
			DOMException, SAXException, ParserConfigurationException, IOException,
			DatabaseAccessException;

	/**
	 * 更新一个表单
	 * @param formId String 表单ID
	 * @param name String 表单名称
	 * @param organizeId String 表单所属机构
	 * @param processType String 表单流程类型
	 * @param htmlCode String 表单HTML代码
	 * @param workFormXml String 表单XML
	 * @param title String 表单标题
	 * @param keepHistory boolean 是否保留表单历史记录表
	 * @return Map 更新后的表单，包含formid、name、organizeid、processtype、htmlcode、template字段的Map
	 */
	public java.util.Map updateForm(String formId, String name,
									String organizeId, String processType,
									String htmlCode, String workFormXml, String title, boolean keepHistory) throws
			DOMException, SAXException, ParserConfigurationException, IOException,
			DatabaseAccessException;

	/**
	 * 删除表单
	 * @param formid String[]
	 * @throws DatabaseAccessException
	 */
	public void deleteForm(String[] formid) throws DatabaseAccessException;

	/**
	 * 在数据库中直接创建表单对应的表
	 * @param formId String 表单ID
	 * @param name String 表单名称
	 * @param organizeId String 表单所属机构
	 * @param processType String 表单流程类型
	 * @param htmlCode String 表单HTML代码
	 * @param template String 表单使用的模版
	 * @param keepHistory boolean 是否保留表单历史记录表
	 * @return Map 包含formid、name、organizeid、processtype、htmlcode、template字段的Map
	 */
	public java.util.Map createFormTableDirectlyInDatabase(String formId,
			String name, String organizeId, String processType, String htmlCode,
			String template, boolean keepHistory) throws DOMException,
			SAXException, ParserConfigurationException, IOException,
			DatabaseAccessException;
}
