/*
 * Holds one workflow record as fifteen string fields for display, filled and read back by
 * WfUniprocessViewUtils. Setters store values unchanged, including null, but every getter
 * substitutes a default for null, so no getter ever returns null. toString reads through the
 * getters, so its output shows those defaults too.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.view;

import java.io.Serializable;

public class WfUniprocessView implements Serializable {

	/**
	 * All fields start as null until a setter is called. The null is kept in the field and only
	 * hidden when it is read.
	 */
	private String id; 
	private String processid;
	private String processname;
	private String subject;
	private String formid;
	private String dataid;
	private String opinion;
	private String oldopinion;
	private String userid;
	private String username;
	private String olduserid;
	private String oldusername;
	private String opndate;
	private String fwdate;
	private String status;


	/**
	 * Returns an empty string for a null id. The other getters down to getFwdate follow the same
	 * pattern, and only getStatus uses a different default.
	 */
	public String getId(){
 				return id==null?"":id ;
				}
			public void setId(String id){
				this.id=id;		
				}
			public String getProcessid(){
 				return processid==null?"":processid ;
				}
			public void setProcessid(String processid){
				this.processid=processid;		
				}
			public String getProcessname(){
 				return processname==null?"":processname ;
				}
			public void setProcessname(String processname){
				this.processname=processname;		
				}
			public String getSubject(){
 				return subject==null?"":subject ;
				}
			public void setSubject(String subject){
				this.subject=subject;		
				}
			public String getFormid(){
 				return formid==null?"":formid ;
				}
			public void setFormid(String formid){
				this.formid=formid;		}
			public String getDataid(){
 				return dataid==null?"":dataid ;
				}
			public void setDataid(String dataid){
				this.dataid=dataid;		
				}
			public String getOpinion(){
 				return opinion==null?"":opinion ;
				}
			public void setOpinion(String opinion){
				this.opinion=opinion;		
				}
			public String getOldopinion(){
 				return oldopinion==null?"":oldopinion ;
				}
			public void setOldopinion(String oldopinion){
				this.oldopinion=oldopinion;		
				}
			public String getUserid(){
 				return userid==null?"":userid ;
				}
			public void setUserid(String userid){
				this.userid=userid;		}
			public String getUsername(){
 				return username==null?"":username ;
				}
			public void setUsername(String username){
				this.username=username;		
				}
			public String getOlduserid(){
 				return olduserid==null?"":olduserid ;
				}
			public void setOlduserid(String olduserid){
				this.olduserid=olduserid;		
				}
			public String getOldusername(){
 				return oldusername==null?"":oldusername ;
				}
			public void setOldusername(String oldusername){
				this.oldusername=oldusername;		
				}
			public String getOpndate(){
 				return opndate==null?"":opndate ;
				}
			public void setOpndate(String opndate){
				this.opndate=opndate;		}
			public String getFwdate(){
 				return fwdate==null?"":fwdate ;
				}
			public void setFwdate(String fwdate){
				this.fwdate=fwdate;		
				}



	/**
	 * Builds a bracketed list of fields in declaration order, starting with a leading space. For
	 * example, id "7" with everything else unset gives " [ id=7, processid=, processname=, ...,
	 * fwdate=, status=0]". Each pair is formatted in its own StringBuilder before it is appended
	 * to the shared StringBuffer.
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append(new StringBuilder(" [ ").
		 append("id=").append(this.getId()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("processid=").append(this.getProcessid()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("processname=").append(this.getProcessname()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("subject=").append(this.getSubject()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("formid=").append(this.getFormid()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("dataid=").append(this.getDataid()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("opinion=").append(this.getOpinion()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("oldopinion=").append(this.getOldopinion()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("userid=").append(this.getUserid()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("username=").append(this.getUsername()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("olduserid=").append(this.getOlduserid()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("oldusername=").append(this.getOldusername()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("opndate=").append(this.getOpndate()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("fwdate=").append(this.getFwdate()).toString()); 
		sb.append(new StringBuilder(", ").
		 append("status=").append(this.getStatus()).toString()); 
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns the fixed literal exactly as written. Nothing in this class fills in the dollar-sign
	 * placeholders.
	 */
	public static String getVERInfo() {
		return "$Date$,$Author$,$Revision$";
	}
	 /**
	  * Unlike the other getters, a null status reads as "0" rather than an empty string. An unset
	  * status therefore can't be told apart from one set explicitly to "0".
	  */
	 public String getStatus(){
		 return status==null?"0":status;
		 }
	 /**
	  * Stores the value as given, null included. The "0" default applies only when the value is
	  * read.
	  */
	 public void setStatus(String status){
		 this.status=status;
	 }


}
