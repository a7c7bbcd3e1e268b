package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.formimps.EditDataBean;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import net.privatra.workflow.api.WfTransaction;

import org.xml.sax.SAXException;

/**
 * One form's data: main record, sub-form rows, edit, select, special, suggest and attachment
 * lists, plus lock state. Serializable, so every field an implementation keeps must be
 * serializable too.
 */
public interface FormData
    extends Serializable
{
	/**
	 * 选择值之间的分隔符
	 */
	public static final String CHECK_VALUE_SEPARATOR = "Щ";

	/**
	 * Interface constants are compile-time constants, copied into each class that reads them.
	 * Changing a value needs those classes recompiled.
	 */
	public static final String DATA_TYPE_TEXT = "text";
	public static final String DATA_TYPE_ADJUNCT = "adjunct";

	/**
	 * Each kind of ID has its own sequence name, and two kinds given the same name would draw from
	 * one sequence. WorkForm holds two more sequence names.
	 */
	public static final String SEQUENCE_NAME_FORMDATA = "WorkFormDataId";
	public static final String SEQUENCE_NAME_ADJUNCTDATA = "WorkFormAdjunctId";
	public static final String SEQUENCE_NAME_SPECIALDATA = "WorkFormSpecialId";
	public static final String SEQUENCE_NAME_SUGGESTDATA = "WorkFormSuggestId";
	public static final String SEQUENCE_NAME_TEMPLETDATA = "FormPrintTempletId";
	
	public static final String EXTEND_FORM_INFO = "InfoEx";
	/**
	 * 获得保留数据
	 * @return Map
	 */
	public Map getReserveData();

	/**
	 * 获得指定值的保留数据
	 * @param key String
	 * @return Map
	 */
	public Map getReserveData(String key);

	public static final String RESERVE_KEY_TYPE = "type";
	public static final String RESERVE_KEY_VALUE = "value";
	/**
	 * These type strings equal simple class names only as text, so renaming a class does not
	 * change them.
	 */
	public static final String RESERVE_DATA_TYPE_STRING = "String";
	public static final String RESERVE_DATA_TYPE_SELECT = "SelectFieldDataBean";
	public static final String RESERVE_DATA_TYPE_SPECIAL = "SpecialDataBean";

	/**
	 * 通过初始上下文产生初始的保留数据
	 * @param processDefinitionName String
	 * @param paramMap Map
	 * @return Map
	 */
	public Map initContext(String processDefinitionName,Map paramMap);

	/**
	 * 判断具有指定值的编辑域内是否保存了传入的字符串
	 * @param selectKey String
	 * @param selectDataXml String
	 * @return boolean
	 */
	public boolean hasSelectData(String selectKey, String selectDataXml) throws SAXException,
			ParserConfigurationException, IOException;

	/**
	 * 获得表单ID
	 * @return String
	 */
	public String getFormId();

	/**
	 * 获得数据ID
	 * @return String
	 */
	public String getDataId();

	/**
	 * 设置复杂对象的编辑域值
	 * @param key String
	 * @param obj Map
	 */
	public void setEditData(String key, java.util.Map obj);

	/**
	 * 获得复杂编辑域内容
	 * @param key String
	 * @return Map
	 */
	public java.util.Map getEditData(String key);
	
	/**
	 * 获得编辑域内容
	 * @return List
	 */
	public java.util.List getEditData();

	/**
	 * 获得编辑域内容
	 * @return List
	 */
	public java.util.List getEditDataBean();

	/**
	 * 设置编辑域内容
	 * @param obj List
	 */
	public void setEditData(java.util.List obj);
	
	/**
	 * 获得指定的复杂编辑域内容
	 * @param fieldName String
	 * @return EditDataBean
	 */
	public EditDataBean getEditDataBean(String fieldName);

	/**
	 * 移除复杂编辑域内容
	 * @param fieldName String
	 */
	public void removeEditData(String fieldName);

	/**
	 * 获得附件数据
	 * @return List
	 */
	public java.util.List getAdjunctData();

	/**
	 * 设置附件数据
	 * @param obj List
	 */
	public void setAdjunctData(java.util.List obj);

	/**
	 * Takes the current user's ID and name alongside the list. The same pair of extra arguments
	 * recurs for adjunct-and-text, text, suggest and special data.
	 */
	public void setAdjunctData(java.util.List obj,String curUserId,String curUserName);

	/**
	 * 设置附件数据和意见数据
	 * @param obj List
	 */
	public void setAdjunctAndTextData(java.util.List obj);	
	
	/**
	 * 获得附件数据和意见数据
	 * @return List
	 */
	public java.util.List getAdjunctAndTextData();
	
	public void setAdjunctAndTextData(java.util.List obj,String curUserId,String curUserName);	

	/**
	 * 获得意见数据
	 * @return List
	 */
	public java.util.List getTextData();

	/**
	 * 设置意见数据
	 * @param obj List
	 */
	public void setTextData(java.util.List obj);

	/**
	 * 设置意见数据
	 * @param obj List
	 */
	public void setTextData(java.util.List obj,String curUserId,String curUserName);

	/**
	 * 设置表单的主数据
	 * @param obj Map
	 */
	public void setMainFormData(java.util.Map obj);

	/**
	 * 获得表单的主数据
	 * @return Map
	 */
	public java.util.Map getMainFormData();

	/**
	 * 获得具有指定表名的数据
	 * @param subFormName String
	 * @return List
	 */
	public java.util.List getSubFormData(String subFormName);

	/**
	 * 设置具有指定表名的数据
	 * @param subFormName String
	 * @param obj List
	 */
	public void setSubFormData(String subFormName, java.util.List obj);

	/**
	 * 根据表单信息对象设置表单参数，签名信息共享
	 * @param form WorkForm
	 */
	public void setForm(WorkForm form);

	/**
	 * 根据表单信息对象设置表单参数
	 * @param formId String
	 */
	public void setForm(String formId);

	/**
	 * 获得表单XML对象
	 * @return WorkForm
	 */
	public WorkForm getForm();

	/**
	 * 获得选择域数据，Map KEY=域Name
	 * @return List
	 */
	public java.util.List getSelectDataBean();

	/**
	 * 获得指定的选择域数据
	 * @param fieldName String
	 * @return List
	 */
	public java.util.List getSelectDataBean(String fieldName);

	/**
	 * 获得选择域数据，Map KEY=域Name
	 * @return List
	 */
	public java.util.List getSelectData();

	/**
	 * 设置选择域数据
	 * 类型必须为SelectFieldDataBean
	 * @param object List
	 */
	public void setSelectData(java.util.List object);

	/**
	 * 获得指定的选择域数据
	 * @param fieldName String
	 * @return List
	 */
	public java.util.List getSelectData(String fieldName);

	/**
	 * 设置指定的选择域数据
	 * @param fieldName String
	 * @param object List
	 */
	public void setSelectData(String fieldName, java.util.List object);

	/**
	 * 删除指定的选择域数据
	 * @param fieldName String
	 */
	public void removeSelectData(String fieldName);

	/**
	 * 获得特权数据列表
	 * @return List
	 */
	public java.util.List getSpecialData();

	/**
	 * 获得未提交的特权数据列表
	 * @return List
	 */
	public java.util.List getUncomiteSpecialData();

	/**
	 * 获得特权数据列表
	 * @return List
	 */
	public java.util.List getSpecialDataBean();

	/**
	 * 获得特权数据列表历史记录
	 * @return List
	 */
	public java.util.List getSpecialData(String fieldName) ;

	/**
	 * Returns a Map for one field, where getSpecialData(String) returns a List.
	 */
	public java.util.Map getSpecialEditData(String field);
	
	/**
	 * 获得特权数据列表
	 * @return List
	 */
	public java.util.List getSpecialDataBean(String fieldName);

	/**
	 * 获得特权数据历史记录
	 * @return List
	 */
	public java.util.List getSpecialHistoryData(String fieldName);

	/**
	 * 设置特权数据列表
	 * @param object List
	 */
	public void setSpecialData(java.util.List object);

	public void setSpecialData(java.util.List object,String curUserId,String curUserName);

	/**
	 * 设置特权数据列表
	 * @param object List
	 */
	public void setSpecialData(String fieldName, java.util.List object);

	/**
	 * 设置特权数据列表
	 * @param object List
	 */
	public void setSpecialData(String fieldName, java.util.List object,
							   String curUserId, String curUserName);

	/**
	 * Only this overload and its addSpecialData counterpart take actDefId and
	 * actDefName. The shorter overloads cannot pass them.
	 */
	public void setSpecialData(String fieldName, java.util.List object,
							   String curUserId, String curUserName,
							   String actDefId, String actDefName);

	/**
	 * 删除特权数据
	 * @param fieldName String
	 */
	public void removeSpecialData(String fieldName);

	/**
	 * 获得意见数据
	 * @return List ReviewUserData
	 */
	public java.util.List getSuggestData();

	/**
	 * 设置意见数据
	 * @param obj List ReviewUserData
	 */
	public void setSuggestData(java.util.List obj);

	public void setSuggestData(java.util.List obj,String curUserId,String curUserName);

	/**
	 * 获得选择框的XML数据
	 * @return String 采用add和replace设置的字符串数据
	 */
	public String getSelectDataXml();

	/**
	 * 获得选择框指定域的XML数据
	 * @return String 采用add和replace设置的字符串数据
	 */
	public String getSelectDataXml(String fieldName);

	/**
	 * 设置选择框的XML数据
	 * @param xml String 传输选择框的的XML数据
	 */
	public void setSelectDataXml(String xml) throws SAXException,
			ParserConfigurationException, IOException;

	/**
	 * 设置选择框指定域的XML数据
	 * @param xml String 传输选择框的的XML数据
	 */
	public void setSelectDataXml(String fieldName, String xml) throws
			SAXException, ParserConfigurationException, IOException;

	/**
	 * 向选择框中指定域添加XML数据
	 * @param xml String 传输数据XML
	 */
	public void addSelectDataXml(String fieldName, String xml) throws
			SAXException, ParserConfigurationException, IOException;

	/**
	 * 向选择框中某指定域添加数据
	 * @param fieldName String 指定域
	 * @param addObject List
	 */
	public void addSelectData(String fieldName, java.util.List addObject);

	/**
	 * 向选择框添加特权数据
	 * @param fieldName String 特权域名称
	 * @param add List
	 */
	public void addSpecialData(String fieldName, java.util.List add);

	/**
	 * Same extra arguments as the matching setSpecialData overloads.
	 */
	public void addSpecialData(String fieldName, java.util.List add,
							   String curUserId, String curUserName);

	public void addSpecialData(String fieldName, java.util.List add,
							   String curUserId, String curUserName,
							   String actDefId, String actDefName);

	/**
	 * 返回select属性指定域的XML列表
	 * @param fieldName String
	 * @return List
	 */
	public java.util.List getSelectDataXmlList(String fieldName);

	/**
	 * 获得表单的唯一ID，当表单进入流程时生成
	 * @param tran WfTransaction
	 */
	public void biuldDataId(WfTransaction tran);

	/**
	 * 获得表单的唯一ID，当表单进入流程时生成
	 * @param id String 表单ID
	 * @param tran WfTransaction
	 */
	public void biuldDataId(String id, WfTransaction tran);

	/**
	 * Takes an ID, while the other lock members read or set this object's own lock user and time.
	 */
	public boolean isLocked(String id);

	public void setLockData(String userId,String userName);
	
	public String getLockUserId();
	
	public String getLockUserName();
	
	public long getLockTime();
}
