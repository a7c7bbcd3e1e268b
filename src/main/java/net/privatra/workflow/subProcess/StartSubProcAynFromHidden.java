/*
 * Turns a submitted form into sub-process start entries in two passes. makeProcessParas first
 * lists each main-table definition together with the suffix after PROCDEFID_. It then takes each
 * listed definition, stores its suffix in the inherited SEQUENCE_ID field, and scans the hidden
 * rows once to find the matching creator and attachments. Entries that have both a non-empty
 * definition id and a non-empty creator are appended to the inherited SubProcesses list.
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
 * Subprocess (异步)流程定义id 以PROCDEFID_xxxx 储存在 主表字段里。
 * 创建者 以ORGAN_xxxx 储存在 隐藏字段里
 * 附件 以ADJUNCT_xxxx 储存在隐藏字段里
 *
 */
public class StartSubProcAynFromHidden extends RunSubProcess{
    /**
     * Treats the user id as an organ id and returns that organ's name.
     */
    @Override
    protected String getSubProcessUserName(String userId) {
        return StruObjectFactory.getOrganNameByOrganId(userId);
    }

    /**
     * Looks up the definition's detail and returns its formid entry, or null when no detail
     * exists; a null id raises a RuntimeException.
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

        //arraylist<Map<PROCDEFID_,PROCDEFID_xxxx>>
        List procDefIdList = new ArrayList();
        Map mainData = formData.getMainFormData();
        Object[] keys = mainData.keySet().toArray();
        for(int k=0; k<keys.length;k++){
            String keyname = (String)keys[k];
            if(keyname != null  && keyname.startsWith("PROCDEFID_")){
                String procDefId = (String)mainData.get(keyname);
                // Only empty strings are filtered here; a null value is still listed and is
                // dropped later by the check on procDefId.
                if(!"".equals(procDefId)){
                    Map procMap = new HashMap();
                    // For a main field PROCDEFID_7 the suffix is 7, which later selects the hidden
                    // rows ORGAN_7 and ADJUNCT_7.
                    procMap.put("endWithString", keyname.substring("PROCDEFID_".length()));
                    procMap.put("Process_Define_Id",mainData.get(keyname));
                    procDefIdList.add(procMap);
                }
            }
        }

        //-----------------------------------------------------------------------------------------
        String procDefId = null;
        String creator_id = null;
        Map processMap = null;
        List selectData = formData.getSelectData();
        for(int i=0;i<procDefIdList.size();i++){
            processMap = (Map) procDefIdList.get(i);
            procDefId = (String) processMap.get("Process_Define_Id");
            SEQUENCE_ID = (String) processMap.get("endWithString");
            if(SEQUENCE_ID ==null || "".equals(SEQUENCE_ID)){
                continue;
            }

            if(procDefId==null || "".equals(procDefId)){
                continue;
            }
            Map map = new HashMap();
            map.put("Process_Define_Id", procDefId);
            List adjunctList = new ArrayList();

            // One pass handles both creator and attachments; if several ORGAN_<suffix> rows exist,
            // the last one read wins, and a row never counts as both.
            for (int j = 0; j < selectData.size(); j++) {
                processData = (Map) selectData.get(j);
                fieldName = (String) processData.get("FIELDNAME");
                if(fieldName !=null){
                    if (fieldName.equals("ORGAN_" + SEQUENCE_ID)) {
                        creator_id = (String) processData.get("KEYVALUE");
                        map.put("Creator_Organ_Id", creator_id);
                    } else if (fieldName.equals("ADJUNCT_" + SEQUENCE_ID)) {
                        adjunctList.add((String) processData.get("KEYVALUE"));
                    }
                }
            }
            // Entries lacking a non-empty creator are dropped, so a definition with no matching
            // ORGAN row starts nothing.
            if(map.get("Process_Define_Id") != null && map.get("Creator_Organ_Id") != null
                    && !"".equals(map.get("Process_Define_Id"))
                    && !"".equals(map.get("Creator_Organ_Id"))){
                map.put("Adjunct_Id", adjunctList);
                SubProcesses.add(map);
            }
        }
    }
}
