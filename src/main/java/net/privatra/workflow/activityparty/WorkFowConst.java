/*
 * Holds the string keys that workflow code uses to name values. They cover next and previous
 * activity details, form and security-level data, assignment options, automatic task settings,
 * process initiation attributes, the responsible and history flags, and two separators.
 */
package net.privatra.workflow.activityparty;

public class WorkFowConst {

	public final static String SourceReferenceId = "sourceReferenceId";
	public final static String NextActivityPartyName = "nextActivityPartyName";
	public final static String NextActivityName = "nextActivityName";
	public final static String FormId = "formId";
	public final static String PreviousActivity = "previousActivity";
	public final static String PreviousActivityName = "previousActivityName";
	public final static String PreviousResource = "previousResource";
	public final static String PreviousResourceName = "previousResourceName";
	
	public final static String BacktoTargetActId = "backtoTargetActId";//回退到指定环节ID，如果为流程表单，则为流程名称。
	
	public final static String TypeName = "typeName";
	public final static String ItemName = "itemName";
	public final static String ItemValue = "itemValue";
	public final static String SecLevelS = "secLevelS";
	public final static String SecLevelE = "secLevelE";
	public final static String IsAppData = "isAppData";

	/**
	 * From here on, some constant names and key strings differ, for example FlowType maps to
	 * initType, so match stored data by the string value.
	 */
	public final static String AutoAccept = "autoAcceptAllAssignments";
	public final static String CompleteAll = "completeAllAssignments";
	public final static String IsResponsible = "isResponsible";
	public final static String IsLeaderResponsible = "isLeaderResponsible";
	public final static String AssignmentsOrder = "assignmentsOrder";
	public final static String AutoTaskClass = "AutoTaskClass";
	public final static String Execution = "Execution";
	
	public final static String FlowType = "initType";//流程类别编号
	public final static String ReserveType = "initReserve";//密级
	public final static String FlowFormId = "initFormId";//表单编码
	public final static String FlowFormName = "initFormName";//表单名称
	public final static String FlowOrg = "initParty";//流程所属组织机构
	public final static String IsProcessResponsible = "responsible";
	public final static String IsHistory = "history";

	public final static String SplitKey = ",";

	/**
	 * The pipe is a regular-expression metacharacter, so it must be escaped for String.split,
	 * unlike the comma.
	 */
	public final static String SplitToken = "|";
	
	public final static String ActInstancePerParty = "ActInstancePerParty";//参与者执行人待办池
	
}
