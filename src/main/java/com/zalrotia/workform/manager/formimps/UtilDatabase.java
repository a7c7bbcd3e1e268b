/*
 * Supplies the column-name lists used for the form tables. The form entity and sub-entity lists
 * are built from the field definitions, while the other tables get fixed lists. The entity lists
 * start with the key columns, followed by each field's column name in field-index order. Several
 * methods call add on the list from UtilMisc.toList, so they depend on that list being modifiable.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.List;

public class UtilDatabase{

	
  /**
   * For a form whose two fields have columns A and B, the result is [DATAID, A, B].
   */
  public static List getFormEntityColumnList(WorkForm form){
	List result = new ArrayList();
	result.add("DATAID");
	int fieldCount = form.getfieldCount();
	for(int i = 0 ; i < fieldCount ; i++){
		result.add(form.getField(i).getColumnName());
	}
	return result;
  }
  
  /**
   * The same pattern as the form list, but with both DATAID and ID before the field columns; for
   * fields A and B the result is [DATAID, ID, A, B].
   */
  public static List getSubEntityColumnList(subFieldsEntity sub){
	List result = new ArrayList();
  	result.add("DATAID");
	result.add("ID");
	int fieldCount = sub.getfieldCount();
	for(int i = 0 ; i < fieldCount ; i++){
		result.add(sub.getField(i).getColumnName());
	}
	return result;
  }
	
  public static List getWorkFormColumnList(){
	return UtilMisc.toList("FORMID","FORMXML");
  }
  
  public static List getFormTemplateColumnList(){
	return UtilMisc.toList("FORMID","FILENAME","TEMPLATE");
  }
  
  /**
   * Six names come from toList and KEYVALUE is appended, giving seven columns.
   */
  public static List getSelectDataColumnList(){
	List result = UtilMisc.toList("ID","DATAID","FORMID","FIELDNAME","DISPLAYURL","DISPLAYSTR");
	result.add("KEYVALUE");
	return result;
  }
  
  public static List getSuggestDataColumnList(){
	return UtilMisc.toList("ID","DATAID","SUBTIME","USERID","USERNAME","CONTENT");
  }

  public static List getEditDataColumnList(){
	return UtilMisc.toList("ID","DATAID","FIELDNAME","CONTENT");
  }
  
  /**
   * The same six base columns as the suggest list, plus FIELDNAME and SENDED.
   */
  public static List getSpecialEditDataColumnList(){
	List result = UtilMisc.toList("ID","DATAID","SUBTIME","USERID","USERNAME","CONTENT");
	result.add("FIELDNAME");
	result.add("SENDED");
	return result;
  }
  
	/**
	 * Ten columns: the six suggest-style base columns plus TITLE, EXTENDNAME, FILENAME and
	 * TYPENAME.
	 */
	public static List getAdjunctAndTextColumnList() {
		List result = UtilMisc.toList("ID", "DATAID", "SUBTIME", "USERID",
				"USERNAME", "CONTENT");
		result.add("TITLE");
		result.add("EXTENDNAME");
		result.add("FILENAME");
		result.add("TYPENAME");
		return result;
	}
	
	/**
	 * The same as the adjunct list but without CONTENT, giving nine columns.
	 */
	public static List getVAdjunctAndTextColumnList() {
		List result = UtilMisc.toList("ID", "DATAID", "SUBTIME", "USERID",
				"USERNAME", "TITLE");
		result.add("EXTENDNAME");
		result.add("FILENAME");
		result.add("TYPENAME");
		return result;
	}

  /**
   * Includes ID, FORMID and PROCESSID, the columns TempletWriterForDatabase filters on, plus the
   * template name, extension, content and REM.
   */
  public static List getFormPrintTempletColumnList(){
	List result = UtilMisc.toList("ID","FORMID","PROCESSID","TEMPLETNAME","EXTENDNAME","CONTENT");
	result.add("REM");
	return result;
  }

  
}
