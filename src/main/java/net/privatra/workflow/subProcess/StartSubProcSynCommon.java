/*
 * Builds the list of sub-processes to start from three sources: select data, hidden fields of the
 * main form, and the FormalParameters map. makeProcessParas first calls getAllProcessDefId, which
 * gathers every PROCDEFID_<suffix> entry with a non-empty value. It then calls makeCreator, which
 * matches each suffix to an ORGAN_<suffix> creator and ADJUNCT_<suffix> attachments and appends a
 * map to the inherited SubProcesses list. The inherited SEQUENCE_ID field is overwritten for each
 * entry while this runs. getSubProcessFormId and getSubProcessUserName resolve a definition's form
 * id and an organ's name through external lookups.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.organization.domain.support.StruObjectFactory;

/**
 * <p>Title: StartSubProcSynCommon</p>
 * <p>Description: 公共同步子流程</p>
 */

public class StartSubProcSynCommon extends RunSubProcess{

  public StartSubProcSynCommon() {
  }

  protected String getSubProcessUserName(String userId){
    return StruObjectFactory.getOrganNameByOrganId(userId);
  }

  /**
   * A null definition id is rejected with a RuntimeException. A definition the process manager
   * does not return yields null rather than an error. Otherwise the form id is read from its
   * "formid" entry, which must be a String or the cast fails.
   */
  protected String getSubProcessFormId(String processDefId) {
    if(processDefId==null){
      throw new RuntimeException("流程定义为空,无法获取表单信息！");
    }
    Map process=ProcessManageNew.getProcessDetail(processDefId);
    if(process!=null){
      return (String)process.get("formid");
    }
    return null;
  }

  /**
   * <p>序列流程定义</p>
   * <p>发起人</p>
   *
   * 将主流程表单中用于设定子流程的字段进行解析
   * 获得各个子流程的
   *          Process_Define_Id
   *          Creator_Organ_Id
   *          Adjunct_Id
   *
   * 主表单中用于定义子流程的字段名称必须为PROCDEFID_XXX,ORGAN_XXX
   * 前缀后的部分标示顺序号,以便获得处理人,处理人可在select字段、主表单数据或FormalParameters中
   * 值为空的字段不进行解析,
   * 附件id也传递到子流程
   *
   * 本类视主流程表单中可以定义多个字段,这些字段的前缀为PROCDEFID_,为子流程定义Process_Define_Id
   *
   * @param formData 主流程表单数据
   * @param FormalParameters 输入参数对
   */
  protected void makeProcessParas(FormData formData, Map FormalParameters) {
    //取出所有定义子流程的流程定义
    List procDefList=this.getAllProcessDefId(formData,FormalParameters);
    // Writes the collected list to standard output before creators are resolved.
    System.out.println("流程定义列表:"+procDefList);
    // makeCreator walks the list in order, so entries from select data are handled before hidden
    // fields, and hidden fields before parameters.
    makeCreator(procDefList,formData,FormalParameters);
  }

  /**
   * 从表单及输入输出参数中取出各个子流程的定义
   * 当前流程需要发起的子流程ProcessDefId
   * 按照表单select字段,表单隐藏域,输入参数的顺序依次加入
   * @param formData 主流程数据
   * @param FormalParameters 输入参数
   */
  List getAllProcessDefId(FormData formData ,Map FormalParameters){
    String processDefId=null;
    //1.检查主流程数据对象中的selectData
    //  字段前缀:PROCDEFID_
    List selectData = formData.getSelectData();
    //map对象为综合了输入数据源标识和流程标识
    //{process-value,endWithString}
    List procDefList= new ArrayList();
    // Each match pairs the suffix after PROCDEFID_ with the definition id. For example, select
    // field PROCDEFID_001 with KEYVALUE P1 gives {endWithString=001, process-value=P1}. Null or
    // empty values are skipped.
    for (int s = 0; s < selectData.size(); s++) {
      Map processData = (Map) selectData.get(s);
      String selFieldName = (String) processData.get("FIELDNAME");
      if (selFieldName != null &&
          selFieldName.startsWith("PROCDEFID_") &&
          processData.get("KEYVALUE")!=null &&
          !"".equals(processData.get("KEYVALUE"))
          ) {
        processDefId=(String) processData.get("KEYVALUE");
        Map map=new HashMap();
        map.put("endWithString",selFieldName.substring("PROCDEFID_".length()));
        map.put("process-value",processDefId);
        procDefList.add(map);
      }
    }
    //2.检查主流程数据对象中的mainData
    //  字段前缀:PROCDEFID_,且为隐藏域,类型为hidden
    Map mainData=formData.getMainFormData();
    WorkForm wf=formData.getForm();
    // Only form fields of type hidden count here, and their values are read from mainData. A
    // suffix found in more than one source is added once per source, so the list can hold
    // duplicates.
    for(int k=0;k<wf.getfieldCount();k++){
      field f=wf.getField(k);

      String fieldName = f.getFieldName();
      String fieldType = f.getFieldType();
      if (fieldName != null &&
          "hidden".equals(fieldType) &&
          fieldName.startsWith("PROCDEFID_") &&
          mainData.get(fieldName) != null &&
          !"".equals(mainData.get(fieldName))
          ) {
          processDefId = (String) mainData.get(fieldName);
          Map map=new HashMap();
          map.put("endWithString",fieldName.substring("PROCDEFID_".length()));
          map.put("process-value",processDefId);
          procDefList.add(map);
      }
    }
    //3.检查FormalParameters,注意前缀PROCDEFID_
    Object[] reKeys = FormalParameters.keySet().toArray();
    // Parameters are scanned in the map's key iteration order. Keys must be Strings or the cast
    // throws ClassCastException.
    for (int rk = 0; rk < reKeys.length; rk++) {
        String paraName = (String) reKeys[rk];
        if (paraName != null &&
            paraName.startsWith("PROCDEFID_") &&
            FormalParameters.get(paraName) != null &&
            !"".equals(FormalParameters.get(paraName))
            ) {
          processDefId = (String) FormalParameters.get(paraName);
          Map map=new HashMap();
          map.put("endWithString",paraName.substring("PROCDEFID_".length()));
          map.put("process-value",processDefId);
          procDefList.add(map);
        }
    }
    return procDefList;
  }
  /**
   * Creator_Organ_Id
   * Adjunct_Id
   * 组合每一个子流程所需的数据,放入SubProcesses
   * @param procDefList List
   * @param formData FormData
   * @param FormalParameters Map
   */
  void makeCreator(List procDefList,FormData formData,Map FormalParameters){
    List selectData = formData.getSelectData();
    Map mainData=formData.getMainFormData();
    Object[] keys = mainData.keySet().toArray();
    Object[] rekeys = FormalParameters.keySet().toArray();
    // Each entry is handled on its own. An entry lacking a definition id, a suffix or a creator is
    // skipped without affecting the others.
    for(int p=0;p<procDefList.size();p++){
        Map process=(Map)procDefList.get(p);
        String processDefId=(String)process.get("process-value");
        if(processDefId==null || "".equals(processDefId)){
         continue;
        }
        // The suffix is stored before the checks, so after the loop SEQUENCE_ID holds the last
        // entry's suffix, even if that entry was skipped.
        super.SEQUENCE_ID = (String) process.get("endWithString");
        if (super.SEQUENCE_ID == null || "".equals(super.SEQUENCE_ID)) {
          continue;
        }
      Map processInfo = new HashMap();
      processInfo.put("Process_Define_Id", processDefId);
      String creatorId = null;
      // The creator is looked up as ORGAN_<suffix> first in select data, then in main data, then
      // in FormalParameters. Within each source the first match wins, and the next source is
      // consulted only when the result so far is null or empty. For example, with no ORGAN_001
      // select entry but mainData ORGAN_001=O9, creatorId becomes O9.
      for (int s = 0; s < selectData.size(); s++) {
        Map createInfo = (Map) selectData.get(s);
        String selFieldName = (String) createInfo.get("FIELDNAME");
        if (selFieldName != null &&
            selFieldName.equals("ORGAN_" + super.SEQUENCE_ID)) {
          creatorId = (String) createInfo.get("KEYVALUE");
          break;
        }
      }
      if(creatorId==null ||"".equals(creatorId)){
        for (int k = 0; k < keys.length; k++) {
          String fieldName = (String) keys[k];
          if (fieldName != null &&
              fieldName.equals("ORGAN_" + super.SEQUENCE_ID)) {
            creatorId = (String) mainData.get(fieldName);
            break;
          }
        }
        if(creatorId==null ||"".equals(creatorId)){
          for(int rk=0;rk<rekeys.length;rk++){
            String paraName = (String) rekeys[rk];
            if (paraName != null &&
                paraName.equals("ORGAN_" + super.SEQUENCE_ID)) {
              creatorId = (String) FormalParameters.get(paraName);
              break;
            }
          }
        }
      }
      if(creatorId==null ||"".equals(creatorId)){
        continue;
      }
      processInfo.put("Creator_Organ_Id", creatorId);
      //获得附件id
      List adjunctList = new ArrayList();
      // Every select entry named ADJUNCT_<suffix> adds its KEYVALUE, null included. The list stays
      // empty when nothing matches.
      for (int s = 0; s < selectData.size(); s++) {
        Map selectInfo = (Map) selectData.get(s);
        String selFieldName = (String) selectInfo.get("FIELDNAME");
        if (selFieldName != null &&
            selFieldName.equals("ADJUNCT_" + super.SEQUENCE_ID)) {
          adjunctList.add((String) selectInfo.get("KEYVALUE"));
        }
      }
      processInfo.put("Adjunct_Id", adjunctList);
      // Only complete entries reach SubProcesses, each holding Process_Define_Id, Creator_Organ_Id
      // and Adjunct_Id.
      super.SubProcesses.add(processInfo);
    }


  }
}
