/*
 * Starts sub-processes named by FormalParameters entries whose keys begin with PROCDEFID_, taking
 * each creator and its attachments from the main form's select data. makeProcessParas first builds
 * pairs of suffix and definition id from the parameters. For each pair it then scans the select
 * data once for ORGAN_<suffix> and ADJUNCT_<suffix>. Only pairs that found a non-empty creator are
 * appended to the inherited SubProcesses list. The inherited SEQUENCE_ID is set to each pair's
 * suffix in turn.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.bsp.organization.domain.support.StruObjectFactory;

/**
 * <p>公共同步子流程</p>
 *
 * 主流程的FormalParameters中用于定义子流程的
 * 参数前缀必须为PROCDEFID_xxxx,处理人取自表单select字段ORGAN_xxxx
 * 前缀后的部分标示顺序号,以便获得处理人
 * 值为空的字段不进行解析,
 * FormalParameters以PROCDEFID_开始的参数识别出相应的流程
 * 主流程表单中必须同时有处理人ORGAN,两者的顺序码必须一样,如
 * PROCDEFID_001,PROCDEFID_002,PROCDEFID_003
 * ORGAN_001,ORGAN_002,ORGAN_003
 */

public class StartSubProcSynFromParas extends RunSubProcess {

  public StartSubProcSynFromParas() {
  }

  /**
   * 获得处理人名称
   */
  protected String getSubProcessUserName(String userId) {
    return StruObjectFactory.getOrganNameByOrganId(userId);
  }

  /**
   * A null id raises a RuntimeException. A definition the process manager does not find gives
   * null, not an error.
   */
  protected String getSubProcessFormId(String processDefId) {
    if (processDefId == null) {
      throw new RuntimeException("流程定义为空,无法获取表单信息！");
    }
    Map process = ProcessManageNew.getProcessDetail(processDefId);
    if (process != null) {
      return (String) process.get("formid");
    }

    return null;
  }

  /**
   * <p>Title: makeProcessParas</p>
   * <p>Description: 主流程的输入参数FormalParameters中用于定义子流程的
   * 参数前缀必须为PROCDEFID_xxxx,处理人取自表单select字段ORGAN_xxxx
   * 前缀后的部分标示顺序号,以便获得处理人
   * 值为空的字段不进行解析,
   * FormalParameters以PROCDEFID_开始的参数识别出相应的流程
   * </p>
   * @param formData FormData
   * @param FormalParameters Map
   */
  protected void makeProcessParas(FormData formData, Map FormalParameters) {

    String fieldName = null;
    Map processData = null;
    //select data user数据单独进行处理
    List procDefIdList = new ArrayList();
    //检查输入参数对象,
    //  参数前缀:PROCDEFID_
    Object[] keyArray = FormalParameters.keySet().toArray();
    // Keys must be Strings or the cast throws ClassCastException. Unlike the hidden-field
    // variants, both null and empty values are dropped here, so PROCDEFID_003="" yields no pair.
    for (int k = 0; k < keyArray.length; k++) {
        String keyName = (String) keyArray[k];
        if (keyName != null &&
            keyName.startsWith("PROCDEFID_")
            ) {
          String procDefId=(String)FormalParameters.get(keyName);
          if(procDefId!=null && !"".equals(procDefId)){
            Map processMap = new HashMap();
            processMap.put("endWithString",keyName.substring("PROCDEFID_".length()));
            processMap.put("Process_Define_Id", FormalParameters.get(keyName));
            procDefIdList.add(processMap);
          }
        }
    }

    String procDefId = null;
    String creator_id = null;
    Map processMap = null;
    Map map = null;
    List selectData = formData.getSelectData();
    List adjunctList = null;
    for (int i = 0; i < procDefIdList.size(); i++) {
      processMap = (Map) procDefIdList.get(i);

      procDefId = (String) processMap.get("Process_Define_Id");
      // SEQUENCE_ID is assigned before the validity check, so after the loop it holds the last
      // pair's suffix even if that pair was skipped.
      super.SEQUENCE_ID=(String) processMap.get("endWithString");
      //解析各个相同序号的字段
      //如果没有设定流程id,其它没有必要设置
      if((super.SEQUENCE_ID!=null && !"".equals(super.SEQUENCE_ID)) && (procDefId!=null && !"".equals(procDefId))){
        map = new HashMap();
        map.put("Process_Define_Id", procDefId);
        adjunctList=new ArrayList();
        for (int j = 0; j < selectData.size(); j++) {
          processData = (Map) selectData.get(j);
          fieldName = (String) processData.get("FIELDNAME");
          if(fieldName==null){
            continue;
          }

          // A later ORGAN_<suffix> select entry overwrites an earlier one. The map starts without
          // Creator_Organ_Id, so if nothing matches it stays null and the check below skips the
          // pair.
          if (fieldName.equals("ORGAN_" + super.SEQUENCE_ID)) {
            creator_id=(String) processData.get("KEYVALUE");
            map.put("Creator_Organ_Id", creator_id);
          }
          else if (fieldName.equals("ADJUNCT_" + super.SEQUENCE_ID)) {
            adjunctList.add( (String) processData.get("KEYVALUE"));
          }
        }

        if (map.get("Process_Define_Id") == null ||
            map.get("Creator_Organ_Id") == null ||
            "".equals(map.get("Process_Define_Id")) ||
            "".equals(map.get("Creator_Organ_Id"))) {
          //没有处理人的子流程不启动
          continue;
        }
        map.put("Adjunct_Id", adjunctList);
        super.SubProcesses.add(map);
      }
    }
  }
}
