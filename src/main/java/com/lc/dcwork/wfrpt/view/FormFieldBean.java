/*
 * Describes one form field: its column name, title, a flag that defaults to "0", an optional table
 * qualifier, and a remember code. getColumn builds the qualified name that FormBean lookups
 * compare against, and getWhichForm turns the remember code into a main-form or sub-form label.
 */
package com.lc.dcwork.wfrpt.view;

import java.io.Serializable;

public class FormFieldBean implements Serializable {
  private String colname = "";

  private String title = "";

  private String flag = "0";

  private String table;
  
   private String remember;
   
   private String whichForm;   

  public String getTitle() {
    return title;
  }

  /**
   * Qualifies the column only when a table is set: table "T1" with colname "AMT" gives "T1.AMT",
   * while a null or empty table gives just "AMT".
   */
  public String getColumn() {
    if (table == null || table.equals("")) {
      return colname;
    } else {
      return table + "." + colname;
    }
  }

  public String getColname() {
    return colname;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setColname(String colname) {
    this.colname = colname;
  }

  /**
   * A null or blank argument is stored as "0", so flag never holds null or an empty string.
   */
  public void setFlag(String flag) {
    if (flag == null || flag.trim().length() == 0) {
      flag = "0";
    }
    this.flag = flag;
  }

  public void setTable(String table) {
    this.table = table;
  }

  public String getFlag() {
    return flag;
  }

  public String getTable() {
    return table;
  }
  
  @Override
  public Object clone() {
    // Copies only colname, title and flag; table, remember and whichForm stay null in the copy, so
    // its getColumn returns the bare colname.
    FormFieldBean newbean = new FormFieldBean();
    newbean.colname = colname;
    newbean.title = title;
    newbean.flag = flag;
    return newbean;
  }

  public String getRemember() {
    return remember;
  }

  public void setRemember(String remember) {
    this.remember = remember;
  }

  /**
   * Recomputes the label on every call and overwrites the field, so a value passed to setWhichForm
   * is replaced: remember "0" gives 主表单, and any other value, including null, gives 子表单.
   */
  public String getWhichForm() {
  	if("0".equals(remember)){
  		whichForm="主表单";
  	}
  	else{
  		whichForm="子表单";
  	}
    return whichForm;
  }

  public void setWhichForm(String whichForm) {
    this.whichForm = whichForm;
  }
}
