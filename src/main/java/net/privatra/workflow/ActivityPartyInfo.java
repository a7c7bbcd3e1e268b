/*
 * Holds an activity's parties as parallel id and name lists, where index i of each list belongs to
 * the same party.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.List;

public class ActivityPartyInfo  {
	
	private List partyIdList;
	private List partyNameList;
	
	private String partyType=null;
	public ActivityPartyInfo(){
		partyIdList = new ArrayList();
		partyNameList = new ArrayList();
	}
	void add(String partyId,String partyName,String partyType){
		assert(partyId!=null);
		assert(partyType!=null);
		partyIdList.add(partyId);
		partyNameList.add(partyName);
		// Overwritten on each add, so this keeps the last call's type, or null if add was never
		// called.
		this.partyType=partyType;
	}
	public List getPartyIdList() {
		return partyIdList;
	}
	public List getPartyNameList() {
		return partyNameList;
	}
	public String getPartyType() {
		return partyType;
	}
	
	
}
