/*
 * Looks up process type names and lists through ProcessManageNew. getProcTypeName falls back to
 * the id itself when no detail map exists or its "name" is blank, so an unknown id "T1" yields
 * "T1".
 */
package net.privatra.workflow.wfclient.utils;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

public class ProcessTypeUtils {
    public final static  String getProcTypeName(String procTypeId)
    {
        new ProcessManageNew();
        Map pt = ProcessManageNew.getProcessTypeDetail(procTypeId);
        if(pt==null)
            pt = new HashMap();
        String name = (String) pt.get("name");
        if(name == null || name.trim().equals("") )
            name = procTypeId;
        
        return name;
    }
    public final static  List<WfProcessType> getProcessTypeList()
    {
        return  ProcessManageNew.getProcessTypeList();
    }
}
