/*
 * Serializable process-type record, used both as the database row shape and as the base for the
 * view copies. Its fields are filled from a JDBC row or copied field by field. getOrganName can
 * fill organName lazily from organId.
 */
package net.privatra.workflow.wfclient.processmanage.processType.data;

import java.io.Serializable;
import java.util.List;

import net.privatra.bsp.organization.domain.support.StruObjectFactory;

public class WfProcessType implements Serializable{

	protected String 	typeId;

	protected String 	name;

	protected String 	organId;

	protected String 	organName;

	protected String 	isallsub;

	/**
	 * A primitive int, so a new record or a NULL column read through getInt holds 0, never null.
	 */
	protected  int 		sortnum;

	protected String 	description;

	protected String 	note;

	protected String 	note2;

	protected String 	note3;
	
	/**
	 * Package-private, and not touched by the row mapper, the view copy methods or toString, so it
	 * only carries what setProcesslist puts in.
	 */
	List processlist; 
	
	
	public String getTypeId() {
        return typeId;
    }
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getOrganId() {
        return organId;
    }
    public void setOrganId(String organId) {
        this.organId = organId;
    }
    /**
     * When organName is null, looks the name up by organId and caches it in the field, so later
     * calls skip the lookup. If the lookup itself returns null, the field stays null and the next
     * call tries again.
     */
    public String getOrganName() {
    	if(organName==null){
    		organName = StruObjectFactory.getOrganNameByOrganId(organId);    		
    	}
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
    public int getSortnum() {
        return sortnum;
    }
    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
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
    /**
     * Reads organName as a field rather than through getOrganName, so it never starts a lookup.
     * Null fields print as the text null, and sortnum is quoted like the strings.
     */
    @Override
    public String toString() {
           StringBuffer sb=new StringBuffer();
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
           sb.append( "'}");
           return sb.toString();
    }
    public List getProcesslist() {
        return processlist;
    }
    public void setProcesslist(List processlist) {
        this.processlist = processlist;
    }
 
	
}
