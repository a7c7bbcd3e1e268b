/*
 * Keeps an ordered list of Participant children. Entries can be looked up by Name or by Id, and
 * removed by Id or by index. Each helper loops from 0 to getParticipantCount, fetching entries
 * with getParticipant.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class Participants extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setParticipant(final int index, final Participant Participant) {
	this.setElementValue(index, "Participant",  Participant);
}
/**
 * Appends at index getParticipantCount(), so with 2 entries the new participant lands at index 2.
 */
public void setParticipant(final Participant Participant) {
	this.setElementValue(this.getParticipantCount(), "Participant",  Participant);
}
public Participant getParticipant(final int index) {
	return (Participant)this.getElementValue("Participant",  "Participant", index);
}
/**
 * Returns the first participant whose Name equals sName, or null. A null sName throws
 * NullPointerException once the list is non-empty.
 */
public Participant getParticipantByName(final java.lang.String sName) {
	for(int i = 0; i < this.getParticipantCount(); i++) {
		Participant p = this.getParticipant(i);
		if(sName.equals(p.getName())) {
			return p;
		}
	}
	return null;
}
/**
 * Does the same scan as getParticipantByName but compares Id. Returns null when nothing matches.
 */
public Participant getParticipantById(final java.lang.String sId) {
	for(int i = 0; i < this.getParticipantCount(); i++) {
		Participant p  = this.getParticipant(i);
		if(sId.equals(p.getId())) {
			return p;
		}
	}
	return null;
}

public int getParticipantCount() {
	return this.sizeOfElement("Participant",  "Participant");
}
public boolean removeParticipant(final int index) {
	return this.removeElement(index, "Participant");
}
/**
 * Removes only the first participant with a matching Id. There is no matching removal by name.
 */
public boolean removeParticipantById(final java.lang.String sId) {
	for(int i = 0; i < this.getParticipantCount(); i++) {
		Participant p = this.getParticipant(i);
		if(sId.equals(p.getId())) {
			return this.removeElement(i, "Participant");
		}
	}
	return false;
}
}
