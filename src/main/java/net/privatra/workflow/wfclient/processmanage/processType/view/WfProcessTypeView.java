package net.privatra.workflow.wfclient.processmanage.processType.view;

import java.io.Serializable;

import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;

/**
 * View form of WfProcessType whose String getters never return null. An unset field reads as "",
 * so pages can print it without checking.
 */
public class WfProcessTypeView extends WfProcessType implements Serializable {

	/**
	 * Returns the typeId.
	 * @return String
	 */
	public String getTypeId() {
		return (typeId == null) ? "" : typeId;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return (name == null) ? "" : name;
	}

	/**
	 * Returns the organId.
	 * @return String
	 */
	public String getOrganId() {
		return (organId == null) ? "" : organId;
	}

	/**
	 * Returns the organName.
	 * @return String
	 */
	public String getOrganName() {
		return (organName == null) ? "" : organName;
	}

	/**
	 * Returns the isallsub.
	 * @return String
	 */
	public String getIsallsub() {
		return (isallsub == null) ? "" : isallsub;
	}

	/**
	 * Returns the sortnum.
	 * @return int
	 */
	public int getSortnum() {
		// sortnum is a primitive int, so it has no null case and an unset value reads as 0.
		return sortnum;
	}

	/**
	 * Returns the description.
	 * @return String
	 */
	public String getDescription() {
		return (description == null) ? "" : description;
	}

	/**
	 * Returns the note.
	 * @return String
	 */
	public String getNote() {
		return (note == null) ? "" : note;
	}

	/**
	 * Returns the note2.
	 * @return String
	 */
	public String getNote2() {
		return (note2 == null) ? "" : note2;
	}

	/**
	 * Returns the note3.
	 * @return String
	 */
	public String getNote3() {
		return (note3 == null) ? "" : note3;
	}

	/**
	 * Reads the raw fields rather than the getters, so unset values show as null here, e.g. " {
	 * 'typeId':'T1', 'name':'null', ... }". Values are appended as they are, between single
	 * quotes.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" { 'typeId':'").append(typeId);
		sb.append("', 'name':'").append(name);
		sb.append("', 'organId':'").append(organId);
		sb.append("', 'organName':'").append(organName);
		sb.append("', 'isallsub':'").append(isallsub);
		sb.append("', 'sortnum':'").append(sortnum);
		sb.append("', 'description':'").append(description);
		sb.append("', 'note':'").append(note);
		sb.append("', 'note2':'").append(note2);
		sb.append("', 'note3':'").append(note3);
		sb.append("'}");
		return sb.toString();
	}
}
