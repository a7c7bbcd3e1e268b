/*
 * Holds the fields of one process definition as a Serializable bean, mostly Strings with plain
 * getters and setters. Nothing here checks or converts values, and createTime is kept as text.
 * toString covers the fields from processId through note3 only. The load flag works differently
 * from the other fields: its getter ignores what was set and asks the process manager DAO from
 * DaoFactory whether any row has DEFINITION_ID equal to processId, then stores that answer in
 * isload.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.data;

import java.io.Serializable;
import java.util.List;

import net.privatra.workflow.utils.DaoFactory;

public class WfProcessFiles implements Serializable {
	protected String processId;
	protected String name;
	protected String typeId;
	protected String typeName;
	protected String organId;
	protected String organName;
	protected String isallsub;
	protected String formid;
	protected String formname;
	protected String reservetype;
	protected String authpr;
	protected String createTime;
	protected String saveimport;
	protected String versionid;
	/**
	 * This is the only int field, so an unset value reads as 0 rather than null.
	 */
	protected int istemplet;
	protected String description;
	protected String note;
	protected String note2;
	protected String note3;
	protected String xpdlcontent;
	protected String xmlcontent;
	/**
	 * Every isIsload call overwrites this field, so a value passed to setIsload lasts only until
	 * the next read.
	 */
	protected boolean isload;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getIsallsub() {
		return isallsub;
	}

	public void setIsallsub(String isallsub) {
		this.isallsub = isallsub;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}

	public String getReservetype() {
		return reservetype;
	}

	public void setReservetype(String reservetype) {
		this.reservetype = reservetype;
	}

	public String getAuthpr() {
		return authpr;
	}

	public void setAuthpr(String authpr) {
		this.authpr = authpr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSaveimport() {
		return saveimport;
	}

	public void setSaveimport(String saveimport) {
		this.saveimport = saveimport;
	}

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public int getIstemplet() {
		return istemplet;
	}

	public void setIstemplet(int istemplet) {
		this.istemplet = istemplet;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote2() {
		return note2;
	}

	public void setNote2(String note2) {
		this.note2 = note2;
	}

	public String getNote3() {
		return note3;
	}

	public void setNote3(String note3) {
		this.note3 = note3;
	}

	/** 类的toString方法用于调试目的，以便查看类的内容 */
	@Override
	public String toString() {
		// Values are added inside single quotes as they are, and null fields print as null.
		// istemplet is quoted like the strings, giving text such as " { 'processId':'p1', ...
		// 'istemplet':'0', ...}".
		StringBuffer sb = new StringBuffer();
		sb.append(" { ");
		sb.append("'processId':'").append(processId);
		sb.append("', 'name':'").append(name);
		sb.append("', 'typeId':'").append(typeId);
		sb.append("', 'typeName':'").append(typeName);
		sb.append("', 'organId':'").append(organId);
		sb.append("', 'organName':'").append(organName);
		sb.append("', 'isallsub':'").append(isallsub);
		sb.append("', 'formid':'").append(formid);
		sb.append("', 'formname':'").append(formname);
		sb.append("', 'reservetype':'").append(reservetype);
		sb.append("', 'authpr':'").append(authpr);
		sb.append("', 'createTime':'").append(createTime);
		sb.append("', 'saveimport':'").append(saveimport);
		sb.append("', 'versionid':'").append(versionid);
		sb.append("', 'istemplet':'").append(istemplet);
		sb.append("', 'description':'").append(description);
		sb.append("', 'note':'").append(note);
		sb.append("', 'note2':'").append(note2);
		sb.append("', 'note3':'").append(note3);
		sb.append("'}");

		return sb.toString();
	}
	
	/**
	 * This field, xmlcontent and isload are left out of toString.
	 */
	public String getXpdlcontent() {
		return xpdlcontent;
	}

	public void setXpdlcontent(String xpdlcontent) {
		this.xpdlcontent = xpdlcontent;
	}

	public String getXmlcontent() {
		return xmlcontent;
	}

	public void setXmlcontent(String xmlcontent) {
		this.xmlcontent = xmlcontent;
	}

	
	/**
	 * 判断子流程是否已加载
	 */
	public boolean isIsload() {
		// Runs a query on every call, with no caching. Quotes in processId are doubled to keep it
		// inside the literal. A null processId is joined into the string as the text null, giving
		// DEFINITION_ID='null'. Any matching row makes the result true.
		List l=DaoFactory.getProcessMgrDao().queryByWhereSql("DEFINITION_ID='"+(processId==null?null:processId.replace("'","''"))+"'");
		if(l.isEmpty()) isload=false;
		else isload=true;
		return isload;
	}

	/**
	 * Only sets the field; isIsload works the value out again from the database.
	 */
	public void setIsload(boolean isload) {
		this.isload = isload;
	}
	
}
