/*
 * Reads every sub-process request from the form's hidden select rows alone. makeProcessParas first
 * copies each PROCDEFID_ row that has a non-empty value. For each copy it derives the suffix into
 * the inherited SEQUENCE_ID field and rescans all hidden rows for the matching creator and
 * attachments. Entries with a non-empty creator are appended to the inherited SubProcesses list,
 * each holding the definition id, the creator organ id and the attachment list.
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
 * Subprocess (同步)PROCDEFID_xxxx 储存在 隐藏字段里。
 * 创建者 以ORGAN_xxxx 储存在 隐藏字段里
 * 附件 以ADJUNCT_xxxx 储存在隐藏字段里
 */
public class StartSubProcSyn extends RunSubProcess{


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
    protected void makeProcessParas(FormData formData, Map FormalParameters) {
        String fieldName = null;
        Map processData = null;

        //arraylist<Map<FIELDNAME,KEYVALUE>>
        List procDefIdList = new ArrayList();
        List selectData = formData.getSelectData();
        for(int i=0;i<selectData.size();i++){
            processData = (Map) selectData.get(i);
            fieldName = (String) processData.get("FIELDNAME");
            if (fieldName != null && fieldName.startsWith("PROCDEFID_") && processData.get("KEYVALUE")!=null
                    && !"".equals(processData.get("KEYVALUE"))) {
                Map processMap = new HashMap();
                // The full field name is kept rather than the suffix, and the suffix is cut out in
                // the second pass.
                processMap.put("FIELDNAME",fieldName);
                processMap.put("KEYVALUE", processData.get("KEYVALUE"));
                procDefIdList.add(processMap);
            }
        }
        //-----------------------------------------------------------------------------------------
        String procDefId = null;
        String creator_id = null;
        Map processMap = null;

        for(int i=0;i<procDefIdList.size();i++){
            processMap = (Map) procDefIdList.get(i);
            procDefId = (String) processMap.get("KEYVALUE");
            // FIELDNAME is non-null and carries the prefix here, so substring cannot fail; a row
            // named exactly PROCDEFID_ gives an empty suffix, which the next check skips.
            SEQUENCE_ID = ((String) processMap.get("FIELDNAME"))
                    .substring("PROCDEFID_".length());

            //--- 流程定义id为空时不生成流程
            if((SEQUENCE_ID ==null || "".equals(SEQUENCE_ID)) || procDefId==null || "".equals(procDefId)){
                continue;
            }
            Map map = new HashMap();
            map.put("Process_Define_Id", procDefId);
            List adjunctList = new ArrayList();
            // The scan covers all hidden rows, including PROCDEFID_ rows, which match neither name
            // and are ignored; a later ORGAN_<suffix> row overwrites an earlier one.
            for (int j = 0; j < selectData.size(); j++) {
                processData = (Map) selectData.get(j);
                fieldName = (String) processData.get("FIELDNAME");
                //--- fieldName not null
                if(fieldName !=null){
                    if (fieldName.equals("ORGAN_" + SEQUENCE_ID)) {
                        creator_id = (String) processData.get("KEYVALUE");
                        map.put("Creator_Organ_Id", creator_id);
                    } else if (fieldName.equals("ADJUNCT_" + SEQUENCE_ID)) {
                        adjunctList.add((String) processData.get("KEYVALUE"));
                    }
                }
            }

            //-- 创建者不能为空
            if(map.get("Process_Define_Id")!=null && map.get("Creator_Organ_Id")!=null
                    && !"".equals(map.get("Process_Define_Id"))
                    && !"".equals(map.get("Creator_Organ_Id"))){
                // Adjunct_Id is set only on accepted entries, as an empty list when nothing
                // matched.
                map.put("Adjunct_Id", adjunctList);
                SubProcesses.add(map);
            }
        }
    }
}
