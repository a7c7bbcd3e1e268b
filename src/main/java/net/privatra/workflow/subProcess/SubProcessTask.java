package net.privatra.workflow.subProcess;

/**
 * <p>Title: SubProcessTask</p>
 * <p>Description: 子流程处理中用到的父流程参数名称</p>
 */
public interface SubProcessTask {

  //父流程id
  public final static String PARENT_PROCESSID="parent_processId";
  //父流程中当前活动的id
  public final static String PARENT_ACTIVITYID="parent_activityId";

  //父流程正文表单id
  public final static String PARENT_FORMID="parent_formId";

  //父流程正文对应数据id
  public final static String PARENT_REF_DATAID="parent_form_dataId";

}
