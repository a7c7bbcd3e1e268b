/*
 * Collects sub-process definitions from main form data keys that start with PROCDEFID_. Unlike the
 * select-based variant, it reads each creator from the main data field ORGAN_<suffix>, while
 * attachments still come from ADJUNCT_<suffix> select entries. makeProcessParas first gathers
 * pairs of suffix and definition id. For each valid pair it then resolves the creator, skips the
 * pair if none is found, and appends the completed map to the inherited SubProcesses list while
 * setting the inherited SEQUENCE_ID.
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
 * <p>公共处理类</p>
 * <p>本类视主流程表单中可以定义多个字段,这些字段的前缀为PROCDEFID_,为子流程定义Process_Define_Id
 * 主流程表单中须有处理人ORGAN,没有处理人的子流程不启动
 * 如
 * PROCDEFID_001,PROCDEFID_002,PROCDEFID_003
 * ORGAN_001,ORGAN_002,ORGAN_003
 * 流程定义从主流程表单的主数据中获得
 * 和StartSubProcSynFromHidden的区别:
 * ORGAN为主流程表单的一个字段,非select-field
 */

public class StartSubProcSynFromHidden_Proc_UserId extends RunSubProcess {

  public StartSubProcSynFromHidden_Proc_UserId() {
  }

  protected String getSubProcessUserName(String userId) {
    return StruObjectFactory.getOrganNameByOrganId(userId);
  }

  /**
   * Follows the same lookup contract as the other starters: a null id throws, and an unknown
   * definition gives null.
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
*<p>序列流程定义</p>
* <p>发起人</p>
*
* 将主流程表单中用于设定子流程的字段进行解析
* 获得各个子流程的
*          Process_Define_Id
*          Creator_Organ_Id
*          Adjunct_Id
*
* 主表单中用于定义子流程的字段名称必须为PROCDEFID_xxxx,ORGAN_xxxx
* 两者都取自主表单数据
* 前缀后的部分标示顺序号,以便获得处理人
* 值为空的字段不进行解析,
* 本类视主流程表单中可以定义多个字段,这些字段的前缀为PROCDEFID_,为子流程定义Process_Define_Id
*
*/
protected void makeProcessParas(FormData formData, Map FormalParameters) {

  String fieldName = null;
  Map processData = null;
  //select data user数据单独进行处理
  List procDefIdList = new ArrayList();
  Map mainData = formData.getMainFormData();
  // The key array is reused in the second pass to find ORGAN_ fields, so it reflects main data as
  // it stood at the start of the call.
  Object[] keys = mainData.keySet().toArray();
  for (int k = 0; k < keys.length; k++) {
    String keyname = (String)keys[k];
    if (keyname != null &&
        keyname.startsWith("PROCDEFID_")) {
      String procDefId = (String) mainData.get(keyname);
      //只跳过空字符串,null值仍加入procDefIdList
      if (!"".equals(procDefId)) {
        Map procMap = new HashMap();
        procMap.put("endWithString", keyname.substring("PROCDEFID_".length()));
        procMap.put("Process_Define_Id", mainData.get(keyname));
        procDefIdList.add(procMap);
      }
    }
  }

  String procDefId = null;
  Map map = null;
  Map processMap = null;
  List selectData = formData.getSelectData();
  List adjunctList = null;
  for (int i = 0; i < procDefIdList.size(); i++) {
    processMap = (Map) procDefIdList.get(i);

    procDefId = (String) processMap.get("Process_Define_Id");
    super.SEQUENCE_ID=(String) processMap.get("endWithString");
    //解析各个相同序号的字段
    //如果没有设定流程id,其它没有必要设置
    if((super.SEQUENCE_ID!=null && !"".equals(super.SEQUENCE_ID)) && (procDefId!=null && !"".equals(procDefId))){
      map = new HashMap();
      map.put("Process_Define_Id", procDefId);
      //ORGAN为主数据中的字段
      for(int k = 0; k < keys.length; k++) {
        String keyName = (String) keys[k];
        if (keyName != null &&
            keyName.equals("ORGAN_" + super.SEQUENCE_ID) &&
            mainData.get(keyName) != null && !"".equals(mainData.get(keyName))
            ) {
          map.put("Creator_Organ_Id", mainData.get(keyName));
        }
      }
      // The creator check runs before attachments are gathered, so a skipped entry never scans the
      // select data.
      if (map.get("Creator_Organ_Id") == null ||
          "".equals(map.get("Creator_Organ_Id"))
          ) {
        //没有处理人的子流程不启动
        continue;
      }

      adjunctList = new ArrayList();
      for (int j = 0; j < selectData.size(); j++) {
        processData = (Map) selectData.get(j);
        fieldName = (String) processData.get("FIELDNAME");
        if (fieldName == null) {
          continue;
        }

        if (fieldName.equals("ADJUNCT_" + super.SEQUENCE_ID)) {
          // Every matching select entry adds its KEYVALUE, null included. An empty list is stored
          // when there are none.
          adjunctList.add( (String) processData.get("KEYVALUE"));
        }
      }

      map.put("Adjunct_Id", adjunctList);
      super.SubProcesses.add(map);
    }
  }

}

}
