/*
 * Holds one form's name, type and data table, plus two lists of FormFieldBean: dimensions
 * (demension) and indicators (target). The two find methods look up a field in those lists by its
 * table-qualified column name and return null when nothing matches.
 */
package com.lc.dcwork.wfrpt.view;

import java.io.Serializable;
import java.util.List;

public class FormBean implements Serializable {
  // 表单名称
  private String formname;

  // 表单类型
  private String type;
  
  private String datatable;

  // 指标 List
  private List target;

  // 维度 List
  private List demension;


 

  /**
   * Scans demension in list order and compares each field's getColumn(), which is "table.colname"
   * when a table is set, with the argument. It returns the first match. Every element must be a
   * FormFieldBean or the cast fails.
   */
  public Object findDemenson(String columnName) {
    for (int i = 0; i < demension.size(); i++) {
      FormFieldBean bean = (FormFieldBean) demension.get(i);
      if (bean.getColumn().equals(columnName))
        return bean;
    }
    return null;
  }

  /**
   * Same linear search as findDemenson, but over the target list, so a column is matched as an
   * indicator rather than a dimension.
   */
  public Object findDataarget(String columnName) {
    for (int i = 0; i < target.size(); i++) {
      FormFieldBean bean = (FormFieldBean) target.get(i);
      if (bean.getColumn().equals(columnName))
        return bean;
    }
    return null;
  }

  public void setFormname(String formname) {
    this.formname = formname;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setDatatable(String datatable) {
    this.datatable = datatable;
  }

  public void setTarget(List target) {
    this.target = target;
  }

  public void setDemension(List demension) {
    this.demension = demension;
  }

  public String getFormname() {
    return formname;
  }

  public String getType() {
    return type;
  }

  public String getDatatable() {
    return datatable;
  }

  public List getTarget() {
    return target;
  }

  public List getDemension() {
    return demension;
  }
}
