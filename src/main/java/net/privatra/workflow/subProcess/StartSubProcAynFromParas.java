/*
 * Builds sub-process start entries from the formal process parameters and the hidden form rows.
 * makeProcessParas first lists each non-empty PROCDEFID_<suffix> parameter with its suffix. For
 * every listed definition it then sets the inherited SEQUENCE_ID field and scans the hidden rows
 * for the matching ORGAN_ and ADJUNCT_ entries. Only entries with a non-empty creator are appended
 * to the inherited SubProcesses list.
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
 *
 * Subprocess (异步)流程定义id 以PROCDEFID_xxxx 储存在 流程参数里。
 * 创建者 以ORGAN_xxxx 储存在 隐藏字段里
 * 附件 以ADJUNCT_xxxx 储存在隐藏字段里
 *
 */
public class StartSubProcAynFromParas extends RunSubProcess{


    /**
     * Treats the user id as an organ id and returns that organ's name.
     */
    @Override
    protected String getSubProcessUserName(String userId) {
        return StruObjectFactory.getOrganNameByOrganId(userId);
    }

    /**
     * Returns the formid entry of the definition's detail map, or null when no detail is found; a
     * null id raises a RuntimeException.
     */
    @Override
    protected String getSubProcessFormId(String processDefId) {
        if(processDefId == null){
            throw new RuntimeException("流程定义为空,无法获取表单信息！");
        }
        Map process = ProcessManageNew.getProcessDetail(processDefId);
        if(process != null){
            return (String)process.get("formid");
        }
        return null;
    }

    @Override
    protected void makeProcessParas(FormData formData,Map FormalParameters) {
        String fieldName = null;
        Map processData = null;

        //arraylist<Map<PROCDEFID_,PROCDEFID_xxxx>>
        List procDefIdList = new ArrayList();
        // Definitions are read from the parameter keys only; main-table fields play no part in
        // this class.
        Object[] keyArray = FormalParameters.keySet().toArray();
        for (int k = 0; k < keyArray.length; k++) {
            String keyName = (String) keyArray[k];
            if(keyName != null && keyName.startsWith("PROCDEFID_")){
                String procDefId = (String) FormalParameters.get(keyName);
                // Both null and empty values are filtered at this point, before any entry is
                // listed.
                if(procDefId!=null && !"".equals(procDefId)){
                    Map processMap = new HashMap();
                    processMap.put("endWithString", keyName.substring("PROCDEFID_".length()));//流程定义id后缀SEQUENCE_ID
                    processMap.put("Process_Define_Id",FormalParameters.get(keyName));//流程定义id
                    procDefIdList.add(processMap);
                }
            }
        }
        //-----------------------------------------------------------------------------------------
        String procDefId = null;
        // creator_id is declared outside the loop, but a map only receives it when a matching
        // ORGAN row is seen for the current suffix, so one definition's creator never reaches the
        // next map.
        String creator_id = null;
        Map processMap = null;
        List selectData = formData.getSelectData();
        for(int i=0;i<procDefIdList.size();i++){
            processMap = (Map) procDefIdList.get(i);
            procDefId = (String) processMap.get("Process_Define_Id");
            SEQUENCE_ID = (String) processMap.get("endWithString");
            // 流程定义id为空时不生成流程
            if((SEQUENCE_ID ==null || "".equals(SEQUENCE_ID)) || procDefId==null || "".equals(procDefId)){
                continue;
            }
            Map map = new HashMap();
            map.put("Process_Define_Id", procDefId);
            List adjunctList = new ArrayList();
            for (int j = 0; j < selectData.size(); j++) {
                processData = (Map) selectData.get(j);
                fieldName = (String) processData.get("FIELDNAME");
                if(fieldName !=null){
                    // Example: with suffix 5, hidden rows ORGAN_5=O1 and ADJUNCT_5=A1 give
                    // Creator_Organ_Id O1 and Adjunct_Id [A1]; a second ORGAN_5 row would
                    // overwrite O1.
                    if (fieldName.equals("ORGAN_" + SEQUENCE_ID)) {
                        creator_id = (String) processData.get("KEYVALUE");
                        map.put("Creator_Organ_Id", creator_id);
                    } else if (fieldName.equals("ADJUNCT_" + SEQUENCE_ID)) {
                        adjunctList.add((String) processData.get("KEYVALUE"));
                    }
                }
            }
            //--- 创建者不能为空
            if(map.get("Process_Define_Id")!=null && map.get("Creator_Organ_Id")!=null
                    && !"".equals(map.get("Process_Define_Id"))
                    && !"".equals(map.get("Creator_Organ_Id"))){
                // Adjunct_Id is attached only to entries that pass, as an empty list when no
                // attachment row matched.
                map.put("Adjunct_Id", adjunctList);
                SubProcesses.add(map);
            }
        }
    }
}
