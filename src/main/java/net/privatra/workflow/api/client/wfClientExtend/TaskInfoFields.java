package net.privatra.workflow.api.client.wfClientExtend;

/*
 * 工作任务的基本信息字段名
 */
public class TaskInfoFields {
	  /**Activity system-assigned unique internal identifier.*/
	  public static final String sysActivityId = "sysActivityId";          //工作任务序列号ID

	  /**Activity name.*/
	  public static final String sysActivityName = "sysActivityName";     //工作任务名称
	
	  /** User's system-assigned internal identifier. */
	  public static final String sysUserId = "sysUserId";
	  /** User's name. */
	  public static final String sysUserName = "sysUserName";              //当前用户名
	  /** 
	   * Activity's current state:
	   * open.running, open.running.reassigned, closed.completed, ect.
	   */
	  public static final String sysActCurrentState = "sysActCurrentState";//工作任务状态
	  /**Package's system-assigned internal identifier.*/
	  public static final String sysPkgId = "sysPkgId";
	  /**Package's system-assigned version number.*/
	  public static final String sysPkgVersion = "sysPkgVersion";
	  /**Process definition's system-assigned internal identifier.*/
	  public static final String sysProcDefinitionId = "sysProcDefinitionId";  //流程定义ID
	
	  /**Process description.*/
	  public static final String sysProcDescription = "sysProcDescription";
	
	  /**Process name. */
	  public static final String sysProcessName = "sysProcessName";        //流程名称
	
	  /**
	   * Process's current state:
	   * open.running, open.running.suspended_cancelling_step or open.notrunning.suspended
	   * closed.faulted or closed.completed
	   */
	  public static final String sysProcCurrentState = "sysProcCurrentState";//流程状态
	
	  /**Reserved process type identifier.*/
	  public static final String sysProcessReserveTypeId = "sysProcessReserveTypeId";
	
	  /**
	   * Every value here is spelled the same as its constant name, so code that reads task maps by
	   * literal string depends on that spelling staying unchanged.
	   */
	  public static final String sysProcessId = "sysProcessId";            //流程业务数据对象主标识
	
	  public static final String sysSourceReferenceId = "sysSourceReferenceId";//来源
	
	  /**The activity's status.*/
	  public static final String sysStatusId = "sysStatusId";
	
	  /**Reserved for supporting product specific functionality.*/
	  public static final String sysWorkOrder = "sysWorkOrder";
	
	  /**Reserved for supporting product specific functionality.*/
	  public static final String sysReadMark = "sysReadMark";              //阅读标志
	
	  /**Reserved for supporting product specific functionality.*/
	  public static final String sysPriority = "sysPriority";              //优先级，数值越小优先级越高
	
	  /**Resource requirement system-assigned unique internal identifier.*/
	  public static final String sysResourceReqId = "sysResourceReqId";
	
	  /**Resource requirement name.*/
	  public static final String sysResourceReqName = "sysResourceReqName";
	
	  /**
	   * Resource type.
	   */
	  public static final String sysResourceType = "sysResourceType";
	  
	  /**
	   * This key carries the same definition id as sysProcDefinitionId and sysWfDefineId. They are
	   * three distinct strings, so a value stored under one is not found under the others.
	   */
	  public static final String sysProcessType = "sysProcessType";        //流程定义ID 与sysProcDefinitionId对应
	
	  /**
	   * This is the same value as sysProcessType under a separate key. Both must be filled
	   * wherever readers may look up either one.
	   */
	  public static final String sysWfDefineId = "sysWfDefineId";          //流程定义ID 与sysProcDefinitionId对应
	
	  /**Indicates when the assignment was made.*/
	  public static final String sysAssignFromTime = "sysAssignFromTime";  //分派时间
	  
	  /**The activity's startedTime.*/
	  public static final String sysActCreateTime = "sysActCreateTime";    //接收时间
	
	  /**The process instance's startedTime.*/
	  public static final String sysProcStartedTime = "sysProcStartedTime";//流程开始时间
	
	  /**The activity's lastStateTime.*/
	  public static final String sysLastStateTime = "sysLastStateTime";
	
	  /** Assignment status.*/
	  public static final String sysAssignStatus = "sysAssignStatus";
	
	  /**The activity system-assigned internal identifier of the previous activity.*/
	  public static final String sysPreviousActivity = "sysPreviousActivity";
	
	  /**The activity name of the previous activity.*/
	  public static final String sysPreviousActivityName = "sysPreviousActivityName";
	
	  /**The resource system-assigned internal identifier of the previous activity.*/
	  public static final String sysPreviousResource = "sysPreviousResource";
	
	  /**The resource name of the previous activity.*/
	  public static final String sysPreviousResourceName = "sysPreviousResourceName";
	
	  /**Assignment start date.*/
	  public static final String sysFromDate = "sysFromDate";
	
	  /**Assignment end date.*/
	  public static final String sysThruDate = "sysThruDate";
      
      /**
       * This holds the responsible person's system key, while sysResponseName below holds that
       * person's user name. Do not swap the two.
       */
      public static final String sysResponseId = "sysResponseId";     //当前环节的责任人系统主键sysnumber
      
      public static final String sysResponseName = "sysResponseName";     //当前环节的责任人用户名
      
      public static final String sysResponseType = "sysResponseType";     //责任人类型
      
      /**
       * This is the page address shown for the current node, stored as a plain string under this
       * key.
       */
      public static final String sysDisUrl = "sysDisUrl";     //当前节点的对应的显示html地址
}
