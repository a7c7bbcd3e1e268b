/*
 * Builds sub-process start descriptions from a form's select data and supplies lookups used when
 * launching sub-processes that do not depend on the parent's state. getSubProcessUserName maps an
 * id to an organ name, and getSubProcessFormId reads a definition's form id. makeProcessParas
 * first collects definition rows. For each one, it rescans all rows for creator and adjunct rows
 * with the same suffix and appends one map per complete definition to the inherited SubProcesses
 * list. It overwrites the inherited SEQUENCE_ID field on each pass, leaving the last suffix
 * processed.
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
 * <p>Title: 异步子流程启动</p>
 * <p>Description: 该类提供无上下级状态依赖关系的子流程启动,通常一个子流程的启动使得主流程继续往下执行，同时子流程又可以提交。</p>
 */
public class StartSubProcAyn extends RunSubProcess{

    /**
     * Treats the given user id as an organ id and resolves its name through the organization
     * factory.
     */
    protected String getSubProcessUserName(String userId)
    {
        return StruObjectFactory.getOrganNameByOrganId(userId);
    }

    /**
     * A null id throws. An unknown definition or a missing "formid" returns null.
     */
    protected String getSubProcessFormId(String processDefId) {
        if (processDefId == null) {
            throw new RuntimeException("流程定义为空,无法获取表单信息！");
        }
        String formid = null;
        // The definition's detail map is fetched by id, and the form id is read from its "formid"
        // entry as a String.
        Map process = ProcessManageNew.getProcessDetail(processDefId);
        if (process != null) {
            formid = (String) process.get("formid");
        }
        return formid;
    }

    /**
     * 启动子流程和子流程数据保存时,需要制定相关格式
     */
    protected void makeProcessParas(FormData formData, Map FormalParameters) {
        // Select rows named PROCDEFID_<suffix> with a non-empty value define sub-processes. ORGAN_
        // and ADJUNCT_ rows ending in the same suffix give the creator and the adjuncts. Example:
        // PROCDEFID_1=P1, ORGAN_1=O9, ADJUNCT_1=A gives {P1, O9, [A]}.
        String fieldName = null;
        Map processData = null;
        // Holds one two-entry map (FIELDNAME, KEYVALUE) per qualifying definition row, in
        // select-data order.
        List procDefIdList = new ArrayList();
        List selectData = formData.getSelectData();
        for (int i = 0; i < selectData.size(); i++) {
            processData = (Map) selectData.get(i);
            fieldName = (String) processData.get("FIELDNAME");
            if (fieldName != null && fieldName.startsWith(PROCESS_PREFIX)) {
                Map processMap = new HashMap();
                // Rows whose value is null or empty are left out, so they never produce a
                // sub-process.
                if (processData.get("KEYVALUE") != null &&
                    !"".equals(processData.get("KEYVALUE"))) {
                    processMap.put("FIELDNAME", fieldName);
                    processMap.put("KEYVALUE", processData.get("KEYVALUE"));
                    procDefIdList.add(processMap);
                }
            }
        }
        String procDefId = null;
        String creator_id = null;
        Map processMap = null;
        // Each kept definition rescans every select row, so the work grows with definitions times
        // rows.
        for (int i = 0; i < procDefIdList.size(); i++) {
            processMap = (Map) procDefIdList.get(i);
            procDefId = (String) processMap.get("KEYVALUE");
            // The suffix after the prefix, e.g. "PROCDEFID_12" gives "12".
            SEQUENCE_ID = ( (String) processMap.get("FIELDNAME")).substring(
                    PROCESS_PREFIX.length());
            // A field named exactly the prefix yields an empty suffix and is skipped.
            if ((SEQUENCE_ID == null || "".equals(SEQUENCE_ID)) ||
                (procDefId == null || "".equals(procDefId))) {
                continue;
            }
            Map map = new HashMap();
            map.put(Process_Define_Id, procDefId);
            List adjunctList = new ArrayList();
            // Rows with a null name are ignored. A row matches only when its whole suffix equals
            // SEQUENCE_ID, so suffix 12 does not match sequence 1.
            for (int j = 0; j < selectData.size(); j++) {
                processData = (Map) selectData.get(j);
                fieldName = (String) processData.get("FIELDNAME");
                if (fieldName == null) {
                    continue;
                }
                if (fieldName.startsWith(CREATOR_PREFIX) &&
                    fieldName.substring(CREATOR_PREFIX.length()).equals(SEQUENCE_ID)) {
                    // When several creator rows match, the last one wins.
                    creator_id = (String) processData.get("KEYVALUE");

                    map.put(Creator_Organ_Id, creator_id);
                }
                else if (fieldName.startsWith(ADJUNCT_PREFIX) &&
                         fieldName.substring(ADJUNCT_PREFIX.length()).equals(SEQUENCE_ID)) {
                    adjunctList.add( (String) processData.get("KEYVALUE"));
                }
            }
            // Definitions without a creator are dropped here.
            if ( (map.get(Process_Define_Id) == null ||
                  map.get(Creator_Organ_Id) == null) ||
                "".equals(map.get(Process_Define_Id)) ||
                "".equals(map.get(Creator_Organ_Id))) {
                continue;
            }
            // The adjunct list stays empty when no adjunct row matches; its values keep row order.
            map.put(Adjunct_Id, adjunctList);
            // Appends to the inherited list without clearing it, so repeated calls accumulate
            // entries.
            SubProcesses.add(map);
        }
    }
}
