/*
 * Serializable bean that carries the seven string fields of a print template. Its getters never
 * return null and report an unset field as an empty string. The same masking shows in the two text
 * renderings, which differ only in whether they read this object or one passed in.
 */
package net.privatra.workform.printtemplet.view;

import java.io.Serializable;

public class FormprinttempletView implements Serializable {


	private String id;

	public String getId(){
		// Null is reported as an empty string. The other six getters follow the same rule, so a
		// null stored through a setter cannot be read back as null.
		return id == null ? "" : id;

	}

	public void setId(String id) {
		this.id = id;
	}

	private String formid;

	public String getFormid(){
		return formid == null ? "" : formid;

	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	private String processid;

	public String getProcessid(){
		return processid == null ? "" : processid;

	}

	public void setProcessid(String processid) {
		this.processid = processid;
	}

	private String templetname;

	public String getTempletname(){
		return templetname == null ? "" : templetname;

	}

	public void setTempletname(String templetname) {
		this.templetname = templetname;
	}

	private String extendname;

	public String getExtendname(){
		return extendname == null ? "" : extendname;

	}

	public void setExtendname(String extendname) {
		this.extendname = extendname;
	}

	private String content;

	public String getContent(){
		return content == null ? "" : content;

	}

	public void setContent(String content) {
		this.content = content;
	}

	private String note;

	public String getNote(){
		return note == null ? "" : note;

	}

	public void setNote(String note) {
		this.note = note;
	}


	/**
	 * Builds a bracketed list with a leading space. For example, a view holding only id 7 prints "
	 * [ id=7, formid=, processid=, templetname=, extendname=, content=, note=]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder(" [ id=").append(getId()).
			toString());
		sb.append(new StringBuilder(", formid=").append(getFormid()).
			toString());
		sb.append(new StringBuilder(", processid=").append(getProcessid()).
			toString());
		sb.append(new StringBuilder(", templetname=").append(getTempletname()).
			toString());
		sb.append(new StringBuilder(", extendname=").append(getExtendname()).
			toString());
		sb.append(new StringBuilder(", content=").append(getContent()).
			toString());
		sb.append(new StringBuilder(", note=").append(getNote()).
			toString());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Same layout as toString, but for the given view. A null argument throws NullPointerException
	 * on its first getter call.
	 */
	public static String toFormprinttempletViewString(FormprinttempletView view) {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder(" [ id=").append(view.getId()).
			toString());
		sb.append(new StringBuilder(", formid=").append(view.getFormid()).
			toString());
		sb.append(new StringBuilder(", processid=").append(view.getProcessid()).
			toString());
		sb.append(new StringBuilder(", templetname=").append(view.getTempletname()).
			toString());
		sb.append(new StringBuilder(", extendname=").append(view.getExtendname()).
			toString());
		sb.append(new StringBuilder(", content=").append(view.getContent()).
			toString());
		sb.append(new StringBuilder(", note=").append(view.getNote()).
			toString());
		sb.append("]");
		return sb.toString();
	}

	public static String getVERInfo() {
		return "$Date: 2006/02/15 03:22:22 $,$Author: devuser $,$Revision: 1.1 $";
	}
 }
