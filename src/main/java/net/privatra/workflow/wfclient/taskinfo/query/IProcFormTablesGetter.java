/*
 * Contract for describing a process definition's form tables, with the form-type and column-type
 * codes that go into the result maps.
 */
package net.privatra.workflow.wfclient.taskinfo.query;

import java.util.List;

public interface IProcFormTablesGetter {
  String FORM_TYPE_INTERNAL = "internal";
  String FORM_TYPE_MDA = "MDA";
  String FORM_TYPE_PLUGIN = "plugin";
  String FORM_TYPE_JSP = "jsp";
  String COLUMN_TYPE_COMMON = "common";
  String COLUMN_TYPE_SELECT = "select";

  List getFormTables(String procDefId);
}
