/*
 * Holds the thirteen columns of one delegation rule as protected fields with plain getters and
 * setters; time and endtime are kept as strings, and nothing is checked or converted here.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.data;

import java.io.Serializable;

/**
 * A delegation rule (WF_TASKACCREDIT): the user oldorganid hands the tasks of a process (type "1",
 * dataid the process) or of a process type (type "2") to agentorganid from time to endtime.
 * WfTaskaccreditView extends it and reads the fields directly.
 */
public class WfTaskaccredit implements Serializable {

	protected String id;

	/**
	 * The DAO's oldorganidSearch condition matches this value exactly.
	 */
	protected String oldorganid;

	protected String agentorganid;

	/**
	 * The DAO's typeSearch condition compares this value by exact match.
	 */
	protected String type;

	protected String dataid;

	protected String dataname;

	/**
	 * The DAO picks a rule for a day with TIME<=? and ENDTIME>=? on this value and endtime, so
	 * both ends of the span are included.
	 */
	protected String time;

	protected String description;

	protected String endtime;

	/**
	 * A primitive, so a rule whose flag was never set holds 0; the DAO binds it as an Integer and
	 * filters on it by exact match.
	 */
	protected int flag;

	protected String note;

	protected String note2;

	protected String note3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOldorganid() {
		return oldorganid;
	}

	public void setOldorganid(String oldorganid) {
		this.oldorganid = oldorganid;
	}

	public String getAgentorganid() {
		return agentorganid;
	}

	public void setAgentorganid(String agentorganid) {
		this.agentorganid = agentorganid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getDataname() {
		return dataname;
	}

	public void setDataname(String dataname) {
		this.dataname = dataname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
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
}
