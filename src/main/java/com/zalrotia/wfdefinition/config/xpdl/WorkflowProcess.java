/*
 * Maps one XPDL WorkflowProcess element onto ten single child sections and three string
 * attributes. Each section setter stores its bean with setElementValue under the element's name.
 * The matching getter reads it back through getElementValue and casts it to the same bean type.
 * The class has no fields, so all state lives in the inherited ComplexType storage, and a getter
 * reflects whatever was last set or loaded for that name.
 */
package com.zalrotia.wfdefinition.config.xpdl;

/**
 * One process of the package: single child sections (set replaces the child, get returns it or
 * null) and the Id, Name and AccessLevel attributes.
 */
public class WorkflowProcess extends com.ibm.etools.xmlschema.beans.ComplexType {
/**
 * Each parameter has the same name as its type, so inside the setter the bare name is the
 * argument, and the quoted string is what ties it to the XML element.
 */
public void setProcessHeader(final ProcessHeader ProcessHeader) {
	this.setElementValue("ProcessHeader",  ProcessHeader);
}
public ProcessHeader getProcessHeader() {
	// The second argument names the bean type for the child. The cast assumes the stored value is
	// a ProcessHeader.
	return (ProcessHeader)this.getElementValue("ProcessHeader",  "ProcessHeader");
}
public void setRedefinableHeader(final RedefinableHeader RedefinableHeader) {
	this.setElementValue("RedefinableHeader",  RedefinableHeader);
}
public RedefinableHeader getRedefinableHeader() {
	return (RedefinableHeader)this.getElementValue("RedefinableHeader",  "RedefinableHeader");
}
public void setFormalParameters(final FormalParameters FormalParameters) {
	this.setElementValue("FormalParameters",  FormalParameters);
}
public FormalParameters getFormalParameters() {
	return (FormalParameters)this.getElementValue("FormalParameters",  "FormalParameters");
}
public void setDataFields(final DataFields DataFields) {
	this.setElementValue("DataFields",  DataFields);
}
public DataFields getDataFields() {
	return (DataFields)this.getElementValue("DataFields",  "DataFields");
}
public void setParticipants(final Participants Participants) {
	this.setElementValue("Participants",  Participants);
}
public Participants getParticipants() {
	return (Participants)this.getElementValue("Participants",  "Participants");
}
public void setApplications(final Applications Applications) {
	this.setElementValue("Applications",  Applications);
}
public Applications getApplications() {
	return (Applications)this.getElementValue("Applications",  "Applications");
}
/**
 * ActivitySets and Activities are separate children, so setting one leaves the other as it was.
 */
public void setActivitySets(final ActivitySets ActivitySets) {
	this.setElementValue("ActivitySets",  ActivitySets);
}
public ActivitySets getActivitySets() {
	return (ActivitySets)this.getElementValue("ActivitySets",  "ActivitySets");
}
public void setActivities(final Activities Activities) {
	this.setElementValue("Activities",  Activities);
}
public Activities getActivities() {
	return (Activities)this.getElementValue("Activities",  "Activities");
}
public void setTransitions(final Transitions Transitions) {
	this.setElementValue("Transitions",  Transitions);
}
public Transitions getTransitions() {
	return (Transitions)this.getElementValue("Transitions",  "Transitions");
}
public void setExtendedAttributes(final ExtendedAttributes ExtendedAttributes) {
	this.setElementValue("ExtendedAttributes",  ExtendedAttributes);
}
public ExtendedAttributes getExtendedAttributes() {
	return (ExtendedAttributes)this.getElementValue("ExtendedAttributes",  "ExtendedAttributes");
}
/**
 * Id, Name and AccessLevel are attributes, not child elements, so they go through
 * setAttributeValue and stay plain strings.
 */
public void setId(final java.lang.String Id) {
	this.setAttributeValue("Id",  Id);
}
public java.lang.String getId() {
	return this.getAttributeValue("Id");
}
public void setName(final java.lang.String Name) {
	this.setAttributeValue("Name",  Name);
}
public java.lang.String getName() {
	return this.getAttributeValue("Name");
}
/**
 * AccessLevel is stored as given, without any check on its value.
 */
public void setAccessLevel(final java.lang.String AccessLevel) {
	this.setAttributeValue("AccessLevel",  AccessLevel);
}
public java.lang.String getAccessLevel() {
	return this.getAttributeValue("AccessLevel");
}
}
