/*
 * Extends WfProcessFiles for page display. Each String getter turns a null field into an empty
 * string, so callers can print values without null checks, while istemplet comes back as a plain
 * int. isUpload is built lazily from the parent's isIsload() flag into an HTML font snippet, then
 * cached, and the setter can override it. toString reads the raw fields, so nulls still show
 * there.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.view;

import java.io.Serializable;

import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfProcessFiles;

public class WfProcessFilesView extends WfProcessFiles implements Serializable {
	/**
	 * Null until the first getIsUpload or setIsUpload call. Once it holds a value it is never
	 * recomputed, even if isIsload() changes later.
	 */
	public String isUpload = null;

	/**
	 * @return 返回 isUpload。
	 */
	public String getIsUpload() {
		if (isUpload == null) {
			// When isIsload() is true the cached value is the green "是" markup, and when false the
			// red "否" markup. Both strings carry HTML font tags.
			isUpload = super.isIsload() ? "<font color=green>是</font>" : "<font color=red>否</font>";
		}
		return isUpload;
	}

	/**
	 * @param isUpload
	 *            要设置的 isUpload。
	 */
	public void setIsUpload(String isUpload) {
		// Setting null makes the next getIsUpload derive the value again from isIsload().
		this.isUpload = isUpload;
	}

	public String getProcessId() {
		return processId == null ? "" : processId;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getTypeId() {
		return typeId == null ? "" : typeId;
	}

	public String getTypeName() {
		return typeName == null ? "" : typeName;
	}

	public String getOrganId() {
		return organId == null ? "" : organId;
	}

	public String getOrganName() {
		return organName == null ? "" : organName;
	}

	public String getIsallsub() {
		return isallsub == null ? "" : isallsub;
	}

	public String getFormid() {
		return formid == null ? "" : formid;
	}

	public String getFormname() {
		return formname == null ? "" : formname;
	}

	public String getReservetype() {
		return reservetype == null ? "" : reservetype;
	}

	public String getAuthpr() {
		return authpr == null ? "" : authpr;
	}
	
	/**
	 * Returns the same value as getAuthpr, since both read the authpr field.
	 */
	public String getAuthor(){
		return authpr == null ? "" : authpr;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public String getSaveimport() {
		return saveimport == null ? "" : saveimport;
	}

	public String getVersionid() {
		return versionid == null ? "" : versionid;
	}

	public int getIstemplet() {
		return istemplet;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	public String getNote() {
		return note == null ? "" : note;
	}

	public String getNote2() {
		return note2 == null ? "" : note2;
	}

	public String getNote3() {
		return note3 == null ? "" : note3;
	}
	
	/**
	 * Not every getter's field is printed: xpdlcontent, xmlcontent and isUpload are absent.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(" { 'processId':'" + this.processId);
		sb.append("', 'name':'" + this.name);
		sb.append("', 'typeId':'" + this.typeId);
		sb.append("', 'typeName':'" + this.typeName);
		sb.append("', 'organId':'" + this.organId);
		sb.append("', 'organName':'" + this.organName);
		sb.append("', 'isallsub':'" + this.isallsub);
		sb.append("', 'formid':'" + this.formid);
		sb.append("', 'formname':'" + this.formname);
		sb.append("', 'reservetype':'" + this.reservetype);
		sb.append("', 'authpr':'" + this.authpr);
		sb.append("', 'createTime':'" + this.createTime);
		sb.append("', 'saveimport':'" + this.saveimport);
		sb.append("', 'versionid':'" + this.versionid);
		sb.append("', 'istemplet':'" + this.istemplet);
		sb.append("', 'description':'" + this.description);
		sb.append("', 'note':'" + this.note);
		sb.append("', 'note2':'" + this.note2);
		sb.append("', 'note3':'" + this.note3);
		sb.append("'}");		
		return sb.toString();
	}
	/**
	 * Follows the same null-to-empty rule as the getters above.
	 */
	public String getXpdlcontent() {
		return xpdlcontent == null ? "" : xpdlcontent;
	}
	public String getXmlcontent() {
		return xmlcontent == null ? "" : xmlcontent;
	}

}
