/*
 * Collects sub-process start requests from a submitted form by searching three sources in order:
 * hidden select rows, main-table fields and formal process parameters. makeProcessParas first
 * gathers every non-empty definition id found under a PROCDEFID_ key, together with the text after
 * that prefix. It then calls makeCreator, which resolves a creator organ and attachment ids for
 * each of those suffixes. While an entry is handled, its suffix is written into the inherited
 * SEQUENCE_ID field, and each complete entry is appended to the inherited SubProcesses list.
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
 * 异步 子流程 流程定义id从隐藏字段、主表字段、流程参数取
 * 即 str + SEQUENCE_ID
 */
public class StartSubProcAynCommon extends RunSubProcess{
    /**
     * Treats the given user id as an organ id and returns that organ's name.
     */
    @Override
    protected String getSubProcessUserName(String userId) {
        return StruObjectFactory.getOrganNameByOrganId(userId);
    }

    @Override
    protected String getSubProcessFormId(String processDefId) {
        // A null definition id fails fast with a RuntimeException instead of reaching the process
        // lookup.
        if(processDefId == null){
            throw new RuntimeException("流程定义为空,无法获取表单信息！");
        }
        // The form id is read from the definition's detail map under the formid key; when no
        // detail is found the method returns null.
        Map process = ProcessManageNew.getProcessDetail(processDefId);
        if(process != null){
            return (String)process.get("formid");
        }
        return null;
    }

    /**
     * The two steps must run in this order, since makeCreator only visits the definitions that
     * getAllProcessDefId has listed.
     */
    @Override
    protected void makeProcessParas(FormData formData, Map FormalParameters) {
        //arraylist map{str,id}
        List procDefList = getAllProcessDefId(formData, FormalParameters);

        //简单处理每个流程的ORGAN ADJUNCT 组成每个流程启动参数
        makeCreator(procDefList,formData,FormalParameters);
    }

    /**
     * Returns maps holding endWithString (the key's text after PROCDEFID_) and process-value (the
     * definition id); a field PROCDEFID_3 with value P1 gives {endWithString=3, process-value=P1}.
     * Null or empty values are left out, and a suffix present in more than one source yields one
     * entry per source.
     */
    List getAllProcessDefId(FormData formData, Map FormalParameters){
        String processDefId = null;
        List selectData = formData.getSelectData(); //取隐藏字段 流程定义id + SEQUENCE_ID

        List procDefList = new ArrayList();
        for(int s=0; s<selectData.size(); s++){
            Map processData= (Map)selectData.get(s);
            String selFieldName = (String)processData.get("FIELDNAME");
            // Hidden rows are maps with FIELDNAME and KEYVALUE entries, so the name and value are
            // read from those two keys rather than from the row map's own keys.
            if(selFieldName!=null
                    && selFieldName.startsWith("PROCDEFID_")
                    && processData.get("KEYVALUE")!=null
                    && !"".equals(processData.get("KEYVALUE"))){
                processDefId = (String)processData.get("KEYVALUE");
                Map map = new HashMap();
                map.put("endWithString", selFieldName.substring("PROCDEFID_".length()));
                map.put("process-value",processDefId);
                procDefList.add(map);
            }
        }

        Map mainData = formData.getMainFormData();//取主表字段里 流程定义id + SEQUENCE_ID
        // Keys are copied to an array before iterating, and the cast to String expects every
        // main-table key to be a String.
        Object[] keys = mainData.keySet().toArray();
        for(int k=0; k<keys.length; k++){
            String fieldName = (String)keys[k];
            if(fieldName!=null
                    && fieldName.startsWith("PROCDEFID_")
                    && mainData.get(fieldName)!=null
                    && !"".equals(mainData.get(fieldName))){
                processDefId = (String)mainData.get(fieldName);
                Map map = new HashMap();
                map.put("endWithString", fieldName.substring("PROCDEFID_".length()));
                map.put("process-value",processDefId);
                procDefList.add(map);
            }
        }

        // Formal parameters are scanned last and use the same PROCDEFID_ naming as the other two
        // sources.
        Object[] reKeys = FormalParameters.keySet().toArray();//取流程参数里 流程定义id + SEQUENCE_ID
        for(int rk=0; rk<reKeys.length; rk++){
            String paraName = (String)reKeys[rk];
            if(paraName!=null
                    && paraName.startsWith("PROCDEFID_")
                    && FormalParameters.get(paraName)!=null
                    && !"".equals(FormalParameters.get(paraName))){
                processDefId = (String)FormalParameters.get(paraName);
                Map map = new HashMap();
                map.put("endWithString", paraName.substring("PROCDEFID_".length()));
                map.put("process-value",processDefId);
                procDefList.add(map);
            }
        }
        return procDefList;
    }

    //处理创建者id
    void makeCreator(List procDefList, FormData formData, Map FormalParameters){
        // For each listed definition, the creator is the first ORGAN_<suffix> value found, trying
        // hidden rows, then main-table fields, then formal parameters; a later source is consulted
        // only while the creator is still null or empty.
        List selectData = formData.getSelectData(); //取隐藏字段 机构id_SEQUENCE_ID
        Map mainData = formData.getMainFormData();//取主表字段里 机构id_SEQUENCE_ID
        // The key arrays are taken once, outside the loop, and reused for every definition.
        Object[] keys = mainData.keySet().toArray();
        Object[] rekeys = FormalParameters.keySet().toArray();
        for(int p=0; p<procDefList.size(); p++){
            Map process = (Map) procDefList.get(p);
            String processDefId = (String)process.get("process-value");
            if(processDefId==null || "".equals(processDefId)){
                continue;
            }

            // SEQUENCE_ID is an inherited field, so once the loop ends it holds the suffix of the
            // last entry that reached this line.
            SEQUENCE_ID= (String) process.get("endWithString");
            // An empty suffix names no sequence, so such entries are skipped.
            if(SEQUENCE_ID ==null || "".equals(SEQUENCE_ID)){
                continue;
            }
            Map processInfo = new HashMap();
            processInfo.put("Process_Define_Id",processDefId);
            // 依次从隐藏字段、主表字段、流程参数中查找创建者
            String creatorId = null;
            // Example: for suffix 3, a hidden row with FIELDNAME ORGAN_3 wins over a main-table
            // field ORGAN_3, but if that hidden row's value is empty the search falls through to
            // the main table.
            for(int s=0; s<selectData.size(); s++){
                Map createInfo = (Map) selectData.get(s);
                String selFieldName = (String) createInfo.get("FIELDNAME");
                if (selFieldName != null && selFieldName.equals("ORGAN_" + SEQUENCE_ID)) {
                    creatorId = (String) createInfo.get("KEYVALUE");
                    break;
                }
            }
            if(creatorId == null || "".equals(creatorId)){
                for(int k=0; k<keys.length; k++){
                    String fieldName = (String) keys[k];
                    if (fieldName != null && fieldName.equals("ORGAN_" + SEQUENCE_ID)) {
                        creatorId = (String) mainData.get(fieldName);
                        break;
                    }
                }
                if(creatorId == null || "".equals(creatorId)){
                    for(int rk=0; rk<rekeys.length; rk++){
                        String paraName = (String) rekeys[rk];
                        if (paraName != null && paraName.equals("ORGAN_" + SEQUENCE_ID)) {
                            creatorId = (String) FormalParameters.get(paraName);
                            break;
                        }
                    }
                }
            }
            // Definitions without any creator are dropped entirely, so no attachment lookup is
            // done for them.
            if(creatorId ==null || "".equals(creatorId) ){
                continue;
            }
            processInfo.put("Creator_Organ_Id",creatorId);

            List adjunctList = new ArrayList();
            // Attachments come only from hidden rows; every ADJUNCT_<suffix> row adds its
            // KEYVALUE, so one suffix may carry several attachments.
            for(int s=0; s<selectData.size(); s++){
                Map selectInfo = (Map) selectData.get(s);
                String selFieldName = (String)selectInfo.get("FIELDNAME");
                if(selFieldName!=null
                        && selFieldName.equals("ADJUNCT_" + SEQUENCE_ID)){
                    adjunctList.add((String)selectInfo.get("KEYVALUE"));
                }
            }
            processInfo.put("Adjunct_Id",adjunctList);
            // Each added map holds Process_Define_Id, Creator_Organ_Id and Adjunct_Id, and the
            // attachment list may be empty.
            SubProcesses.add(processInfo);
        }
    }
}
