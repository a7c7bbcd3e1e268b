/*
 * Holds one FORMPRINTTEMPLET row as seven String fields with plain getters and setters and no
 * validation, and it is Serializable. The DAO fills it column by column on read and reads it back
 * in column order on write. Two methods render it as the same bracketed text.
 */
package net.privatra.workform.printtemplet.data;

import java.io.Serializable;

public class Formprinttemplet implements Serializable{


 
    /**
	 * 动态表单数据库字段(ID).
	 */

    private String id; 

    /**
	 * 动态表单数据库字段(FORMID).
	 */

    private String formid; 

    /**
	 * 动态表单数据库字段(PROCESSID).
	 */

    private String processid; 

    /**
	 * 动态表单数据库字段(TEMPLETNAME).
	 */

    private String templetname; 

    /**
	 * 动态表单数据库字段(EXTENDNAME).
	 */

    private String extendname; 

    /**
	 * 动态表单数据库字段(CONTENT).
	 */

    private String content; 

    /**
	 * 动态表单数据库字段(NOTE).
	 */

    private String note; 

    public String getId() {
      return id;
    }
    
    public void setId(String value) {
      this.id = value;
    }

    public String getFormid() {
      return formid;
    }
    
    public void setFormid(String value) {
      this.formid = value;
    }

    public String getProcessid() {
      return processid;
    }
    
    public void setProcessid(String value) {
      this.processid = value;
    }

    public String getTempletname() {
      return templetname;
    }
    
    public void setTempletname(String value) {
      this.templetname = value;
    }

    public String getExtendname() {
      return extendname;
    }
    
    public void setExtendname(String value) {
      this.extendname = value;
    }

    /**
     * Holds the template body as text. The DAO converts it to and from bytes for the CONTENT
     * column.
     */
    public String getContent() {
      return content;
    }
    
    public void setContent(String value) {
      this.content = value;
    }

    public String getNote() {
      return note;
    }
    
    public void setNote(String value) {
      this.note = value;
    }


	/**
	 * Every field is included verbatim, the whole content string among them, so the output grows
	 * with the template size. Null fields appear as "null".
	 */
	public String toString(){
		   StringBuffer strb = new StringBuffer();
		   strb.append(" [ id="+id);
		   strb.append(", formid="+formid);
		   strb.append(", processid="+processid);
		   strb.append(", templetname="+templetname);
		   strb.append(", extendname="+extendname);
		   strb.append(", content="+content);
		   strb.append(", note="+note);
		   strb.append("]");
		   return strb.toString();
	}
		
	/**
	 * Produces the same format as toString but reads through the getters. A null databean throws
	 * NullPointerException at the first getId call.
	 */
	public static String toFormprinttempletString(Formprinttemplet databean) {
		StringBuffer strb = new StringBuffer();
		strb.append(" [ id="+databean.getId());
		strb.append(", formid="+databean.getFormid());
		strb.append(", processid="+databean.getProcessid());
		strb.append(", templetname="+databean.getTempletname());
		strb.append(", extendname="+databean.getExtendname());
		strb.append(", content="+databean.getContent());
		strb.append(", note="+databean.getNote());
		strb.append("]");
		return strb.toString();
	}
	/**
	 * 返回版本信息
	 * @return 返回版本信息
	 */
	public static String getVERInfo() {
		return "$Date: 2006/02/15 03:22:26 $,$Author: devuser $,$Revision: 1.1 $";
	}
}
