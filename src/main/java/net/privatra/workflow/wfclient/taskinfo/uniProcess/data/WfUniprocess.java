/*
 * Serializable bean holding one process record: the process instance and name, the form and form
 * record it concerns, the current and previous opinion, the current and previous unit, the opinion
 * and forward times, and a status. Getters return fields as stored, with two exceptions:
 * getOldopinion turns null into an empty string and getStatus turns null into "0". The service
 * layer converts these objects to and from views, fills them when records are forwarded, and
 * passes them to the domain layer.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.data;

import java.io.Serializable;

public class WfUniprocess implements Serializable{
	 /**
	  * 主键
	  */
	 private String id;

	 /**
	  * 流程实例ID
	  */
	 private String processid;

	 /**
	  * 流程名称
	  */
	 private String processname;

	 /**
	  * 流程标题
	  */
	 private String subject;

	 /**
	  * 表单ID
	  */
	 private String formid;

	 /**
	  * 表单记录ID
	  */
	 private String dataid;

	 /**
	  * 新批文意见
	  */
	 private String opinion;

	 /**
	  * 原批文意见
	  */
	 private String oldopinion;

	 /**
	  * 单位ID
	  */
	 private String userid;

	 /**
	  * 单位名称
	  */
	 private String username;

	 /**
	  * 原单位ID
	  */
	 private String olduserid;

	 /**
	  * 原单位名
	  */
	 private String oldusername;

	 /**
	  * 批文时间
	  */
	 private String opndate;

	 /**
	  * 转发时间
	  */
	 private String fwdate;

	 /**
	  * 流程状态
	  */
	 private String status;

	 public String getId() {
	  return id;
	 }

	 public void setId(String id) {
	  this.id = id;
	 }

	 public String getProcessid() {
	  return processid;
	 }

	 public void setProcessid(String processid) {
	  this.processid = processid;
	 }

	 public String getProcessname() {
	  return processname;
	 }

	 public void setProcessname(String processname) {
	  this.processname = processname;
	 }

	 public String getSubject() {
	  return subject;
	 }

	 public void setSubject(String subject) {
	  this.subject = subject;
	 }

	 public String getFormid() {
	  return formid;
	 }

	 public void setFormid(String formid) {
	  this.formid = formid;
	 }

	 public String getDataid() {
	  return dataid;
	 }

	 public void setDataid(String dataid) {
	  this.dataid = dataid;
	 }

	 public String getOpinion() {
	  return opinion;
	 }

	 public void setOpinion(String opinion) {
	  this.opinion = opinion;
	 }

	 /**
	  * Null becomes "" so callers can call trim() directly; the service's forward method calls
	  * getOldopinion().trim() on the record it receives without checking for null first.
	  */
	 public String getOldopinion() {
	  return oldopinion==null?"":oldopinion;
	 }

	 public void setOldopinion(String oldopinion) {
	  this.oldopinion = oldopinion;
	 }

	 public String getUserid() {
	  return userid;
	 }

	 public void setUserid(String userid) {
	  this.userid = userid;
	 }

	 public String getUsername() {
	  return username;
	 }

	 public void setUsername(String username) {
	  this.username = username;
	 }

	 public String getOlduserid() {
	  return olduserid;
	 }

	 public void setOlduserid(String olduserid) {
	  this.olduserid = olduserid;
	 }

	 public String getOldusername() {
	  return oldusername;
	 }

	 public void setOldusername(String oldusername) {
	  this.oldusername = oldusername;
	 }

	 public String getOpndate() {
	  return opndate;
	 }

	 public void setOpndate(String opndate) {
	  this.opndate = opndate;
	 }

	 public String getFwdate() {
	  return fwdate;
	 }

	 public void setFwdate(String fwdate) {
	  this.fwdate = fwdate;
	 }

	 /**
	  * Lists every field except status, in declaration order, and prints null fields as "null".
	  */
	 public String toString(){
	  StringBuffer sb = new StringBuffer();
	  sb.append(" [ ") ;
	  sb.append("id=").append(id) ;
	  sb.append(", processid=").append(processid) ;
	  sb.append(", processname=").append(processname) ;
	  sb.append(", subject=").append(subject) ;
	  sb.append(", formid=").append(formid) ;
	  sb.append(", dataid=").append(dataid) ;
	  sb.append(", opinion=").append(opinion) ;
	  sb.append(", oldopinion=").append(oldopinion) ;
	  sb.append(", userid=").append(userid) ;
	  sb.append(", username=").append(username) ;
	  sb.append(", olduserid=").append(olduserid) ;
	  sb.append(", oldusername=").append(oldusername) ;
	  sb.append(", opndate=").append(opndate) ;
	  sb.append(", fwdate=").append(fwdate) ;
	  sb.append("]") ;
	  return sb.toString();
	 }


	 /**
	  * Returns the literal string exactly as written; nothing in this class fills in the
	  * $-delimited keywords.
	  */
	 public static String getVERInfo(){
	  return "$Date$,$Author$,$Revision$" ;
	 }

	/**
	 * @return the status
	 */
	public String getStatus() {
		// A record whose status was never set reads as "0", the same value that forward assigns to
		// newly created records.
		return status==null?"0":status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}



}
