/*
 * String key names used in the workflow client. They cover engine variables, current-activity and
 * flow context, prefixes and suffixes for form field names, sub-form and template markers,
 * document-permission flags, form lock fields and the two end-process types. Each is a public
 * static final String, so it is a compile-time constant, and matching depends on the exact text
 * rather than on the constant's name. SYSTEM_FIELD_DIS_ ("field__Dis_") itself begins with
 * SYSTEM_FIELD_ ("field_"). A startsWith test for plain fields therefore also matches display
 * fields unless the longer prefix is tested first.
 */
package net.privatra.workflow.api.client.wfClientExtend;

public class WFConstants {
	
	public final static String ENGINE_SOURCE_REFERENCE_ID = "sourceReferenceId";
	
	public final static String ENGINE_FORM_ID = "formId";
	
	public final static String ENGINE_NEXT_ACTIVITY_NAME = "nextActivityName";
	
	public final static String ENGINE_NEXT_ACTIVITY_PARTY_NAME = "nextActivityPartyName";
	
	public final static String ENGINE_NEXT_ACTIVITY_PARTY_DIS_NAME = "nextActivityPartyDisName";
	
	/**
	 * The ENGINE_PREVIOUS_* values equal the SYSTEM_PREVIOUS_* values further down except for the
	 * activity key. Here it is "previousActivity"; there it is "previousActivityId". Those two
	 * constants therefore name different entries.
	 */
	public final static String ENGINE_PREVIOUS_ACTIVITY="previousActivity";
	
	public final static String ENGINE_PREVIOUS_ACTIVITY_NAME="previousActivityName";
	
	public final static String ENGINE_PREVIOUS_RESOURCE="previousResource";
	
	public final static String ENGINE_PREVIOUS_RESOURCE_NAME="previousResourceName";

	/**
	 * 附件LIST
	 */
	public final static String SYSTEM_ADJUNCT_LIST="adjunctList";
	/**
	 * 活动执行者ID
	 */
	public final static String SYSTEM_ACTIVITY_USER = "activityUser";
	/**
	 * 活动执行者类型
	 */
	public final static String SYSTEM_ACTIVITY_USER_TYPE = "activityUserType";
	
	public final static String SYSTEM_CUR_USER = "curUser";
	
	public final static String SYSTEM_CUR_USER_NAME = "curUserName";
	
	/**
	 * The value is "curActDefId", not "curActivityId", so a key built from the constant's name
	 * would not match.
	 */
	public final static String SYSTEM_CUR_ACTIVITY_ID = "curActDefId";
	
	public final static String SYSTEM_CUR_ACTIVITY_NAME = "curActivityName";
	
	public final static String SYSTEM_CUR_FORM_ID = "curFormId";
	
	public final static String SYSTEM_CUR_FLOW_ID = "curFlowId";
	
	public final static String SYSTEM_CUR_FLOW_NAME = "curFlowName";
	
	/**
	 * The constant is named for process type but its value is "curFlowType", in line with the
	 * curFlow* keys above.
	 */
	public final static String SYSTEM_PROCESS_TYPE = "curFlowType";
	/**
	 * 活动责任人ID，或ROLE_ID
	 */
	public final static String SYSTEM_ACTIVITY_REPONSIBLE_USER="activityResponsibleUser";
	/**
	 * 历史执行者ID
	 */
	public final static String SYSTEM_PROCESS_HISTORY_USER="processHistoryUser";
	/**
	 * 活动定义ID
	 */
	public final static String SYSTEM_ACTIVITY_ID = "activityId";
	/**
	 * 流程定义ID
	 */
	public final static String SYSTEM_PROCESS_ID = "processId";
	/**
	 * 多实例标记
	 */
	public final static String SYSTEM_IS_MULTI = "isMulti";
	/**
	 * 该活动下的任务数量
	 */
	public final static String SYSTEM_TASK_COUNT = "taskCount";
	/**
	 * 活动实现Class
	 */
	public final static String SYSTEM_MGR_NAME = "mgrName";
	/**
	 * 表单记录字段前缀
	 * 非模板字段用_COUNT标志
	 */
	public static final String SYSTEM_FIELD_ = "field_";
	/**
	 * 下拉列表字段的显示字段前缀
	 */
	public static final String SYSTEM_FIELD_DIS_="field__Dis_";
	public static final String SYSTEM_HIDDEN_FIELD_LIST="hiddenFieldList";
	public static final String SYSTEM_READ_ONLY_FIELD_LIST="readOnlyFieldList";
	//模版标识
	public final static String SYSTEM_TEMPLET_FIELD="_field";
	/**
	 * Both template markers start with SYSTEM_TEMPLET_FIELD. A startsWith or contains check for
	 * "_field" therefore also matches "_field_notNull" and "_field_hidden", so the longer markers
	 * must be checked first.
	 */
	public final static String SYSTEM_TEMPLET_NOTNULL = "_field_notNull";
	public final static String SYSTEM_TEMPLET_HIDDEN="_field_hidden";
	//子表单
	public final static String SYSTEM_SUBFORM_="subForm_";//子表单字段前缀
	/**
	 * None of the four sub-form prefixes is a prefix of another, so a startsWith test for one
	 * never matches the rest. SYSTEM_SUBFORM_COUNT ("_count") is a suffix rather than a prefix.
	 */
	public final static String SYSTEM_SUBENTITY="subEntity_";//子表单实体字段前缀前缀
	public final static String SYSTEM_SUBWRITE_ = "subWrite_";//新表单字段可写前缀
	public final static String SYSTEM_SUBDISPLAY_="subDisplay_";//交付阶段只读字段
	public static final String SYSTEM_SUBFORM_COUNT="_count";
	public final static String SYSTEM_DOCUMENTRIGHT = "documentRight";
	public final static String SYSTEM_EMENDRIGHT="emendRight";
	public final static String SYSTEM_DOCUMENTCONTENT = "documentContent";
	//前台页面操作类型
	public final static String ENGINE_OPERATE_TYPE = "operateType";
	public final static String SYSTEM_TAB_HIDDEN = "tabHidden_";
	//意见
	public final static String SYSTEM_SUGGEST="suggestContent";
	//关联表单
	public static final String SYSTEM_SELECT_PRIMARY_KEY = "selectKey_";
	
	//Form 锁定用户
	public static final String SYSTEM_FORMDATA_ISLOCKED = "isLocked";
	/**
	 * The lock state is spread over four separate keys: the flag, the user name, the user id and
	 * the time. A lock is only fully described when all four are read or written together.
	 */
	public static final String SYSTEM_FORMDATA_LOCKUSER = "lockUserName";
	public static final String SYSTEM_FORMDATA_LOCKUSER_ID = "lockUserId";
	public static final String SYSTEM_FORMDATA_LOCKTIME = "lockTime";
	public final static String SYSTEM_SIGNFIELDS = "signFields";
	public final static String SYSTEM_TAB_LIST="tabList";
	public final static String SYSTEM_DOC_LOCAL_OPEN = "docLocalOpen";
	public final static String SYSTEM_DOC_LOCAL_SAVE = "docLocalSave";
	public final static String SYSTEM_DOC_SEAL = "docSeal";
	public final static String SYSTEM_DOC_PROTECT_SEAL = "docProtectSeal";
	public final static String SYSTEM_DOC_SIGN = "docSign";
	public final static String SYSTEM_DOC_SIGN_CLEAR = "docSignClear";
	public final static String SYSTEM_DOC_TEXT_PRINT = "docTextPrint";
	public final static String SYSTEM_DOC_TEXT_COPY = "docTextCopy";
	/**
	 * The value is "docBak", without the "Text" that the constant's name carries, unlike the two
	 * keys above it.
	 */
	public final static String SYSTEM_DOC_TEXT_BAK = "docBak";
	public final static String SYSTEM_FORM_PRINT_DATA = "formPrintData";
	public final static String SYSTEM_NO_TEMPLATE_DATA = "noTemplateFieldData";
	/**
	  *ENGINE END PROCESSTYPE
	  */	
	public final static String END_PROCESS_TYPE_CRE = "create";
	/**
	 * End-process types are the lowercase words "create" and "participate", and equals comparisons
	 * are case-sensitive.
	 */
	public final static String END_PROCESS_TYPE_PAR = "participate";


	/**
	 * 表单记录标识
	 */
	public final static String FORM_DATA_GROUP_ID  ="GROUPID";

	public final static String SYSTEM_CUR_ACTIVITY_STATE = "curActivityState";
	
	public final static String SYSTEM_CUR_PROCESS_STATE = "curProcessState";

	public final static String SYSTEM_DOC_READ_FLAG="docReadFlag";
	
	/**
	 * These share their exact values with ENGINE_PREVIOUS_RESOURCE and
	 * ENGINE_PREVIOUS_RESOURCE_NAME, so both pairs address the same map entries.
	 */
	public final static String SYSTEM_PREVIOUS_RESOURCE="previousResource";
	public final static String SYSTEM_PREVIOUS_RESOURCE_NAME="previousResourceName";
	public final static String SYSTEM_PREVIOUS_ACTIVITY = "previousActivityId";
	public final static String SYSTEM_PREVIOUS_ACTIVITY_NAME="previousActivityName";
	/**
	 * The value is "proCurrentState", a different key from SYSTEM_CUR_PROCESS_STATE
	 * ("curProcessState") despite the similar name.
	 */
	public final static String SYSTEM_PROCESS_CUR_STATE = "proCurrentState";
	public final static String PKG_PREFIX = "pkg_";
}
