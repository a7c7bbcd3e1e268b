/*
 * Per-process-type lookups of a reserve table name, its primary key and its reserved field list;
 * getInstance returns a new instance on each call.
 */
package net.privatra.workflow.wfclient.taskinfo.query;

import java.util.List;

public class MofReserveGetter {
  public static MofReserveGetter getInstance(){
    return new MofReserveGetter();
  }
  
  public List getReservedFieldList(String processTypeId) {
    return null;
  }

  public String getTable(String processTypeId) {
    return null;
  }

  public String getPrimaryKey(String processTypeId) {
    return null;
  }
}
