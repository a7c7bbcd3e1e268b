/*
 * Describes the form table behind a process definition as a one-element list of maps.
 * ProcessManageNew supplies the process details. A reserve type of "MdaForm" fills the entry from
 * MofReserveGetter's table, primary key and reserved fields for the process type; any other type
 * gets a fixed JSP entry.
 */
package net.privatra.workflow.wfclient.taskinfo.query;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcFormTablesGetterImpl implements IProcFormTablesGetter {
  private static Log log = LogFactory.getLog(ProcFormTablesGetterImpl.class);
  
  public List getFormTables(String procDefId){
    Map map = ProcessManageNew.getProcessDetail(procDefId);
    String reservetype = (String)map.get("reservetype");
    List returnList = new ArrayList();
    if(reservetype!=null&&"MdaForm".equals(reservetype)){
      String procTypeId = (String)map.get("procType");
      Map m = new HashMap();
      Map subMap = new HashMap();
      String tableName = MofReserveGetter.getInstance().getTable(procTypeId);
      String primaryKey = MofReserveGetter.getInstance().getPrimaryKey(procTypeId);
      List reserves = MofReserveGetter.getInstance().getReservedFieldList(procTypeId);
      m.put("formType",IProcFormTablesGetter.FORM_TYPE_MDA);
      m.put("formId","");
      m.put("tableName",tableName);
      // keep only the part after the first '.' (drops a table prefix)
      m.put("primaryKey",primaryKey.substring(primaryKey.indexOf(".")+1));
      for(int i=0;i<reserves.size();i++){
        Map sm = new HashMap();
        Map reserve = (Map)reserves.get(i);
        sm.put("colName",reserve.get("column-name"));
        sm.put("colType",IProcFormTablesGetter.COLUMN_TYPE_COMMON);
        // Columns are keyed by field-id, so a repeated field-id replaces the earlier column.
        subMap.put(reserve.get("field-id"),sm);
      }
      m.put("columns",subMap);
      returnList.add(m);
    }
    else{
      // Any other reserve type, including a missing one, yields a JSP entry with empty table data
      // and a single column, "key", mapped to subject.
      Map m = new HashMap();
      Map subMap = new HashMap();
      m.put("formType",IProcFormTablesGetter.FORM_TYPE_JSP);
      m.put("formId","");
      m.put("tableName","");
      m.put("primaryKey","");
      Map sm = new HashMap();
      sm.put("colName","subject");
      sm.put("colType",IProcFormTablesGetter.COLUMN_TYPE_COMMON);
      subMap.put("key",sm);
      m.put("columns",subMap);
      returnList.add(m);
    }
    return returnList;
  }
}
