/*
 * Describes one participant. Typed child elements hold its ParticipantType, ExternalReference and
 * ExtendedAttributes. Description is a text element, and Id and Name are attributes. The Id and
 * Name values are the keys that Participants searches on.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class Participant extends com.ibm.etools.xmlschema.beans.ComplexType {
/**
 * The participant's kind sits in a ParticipantType child, whose own "Type" attribute carries the
 * value.
 */
public void setParticipantType(final ParticipantType ParticipantType) {
	this.setElementValue("ParticipantType",  ParticipantType);
}
public ParticipantType getParticipantType() {
	return (ParticipantType)this.getElementValue("ParticipantType",  "ParticipantType");
}
public boolean removeParticipantType() {
	return this.removeElement("ParticipantType");
}
public void setDescription(final String Description) {
	this.setElementValue("Description",  Description);
}
public String getDescription() {
	return this.getElementValue("Description");
}
public boolean removeDescription() {
	return this.removeElement("Description");
}
/**
 * Points outside the package through an ExternalReference child, which carries xref, location and
 * namespace attributes.
 */
public void setExternalReference(final ExternalReference ExternalReference) {
	this.setElementValue("ExternalReference",  ExternalReference);
}
public ExternalReference getExternalReference() {
	return (ExternalReference)this.getElementValue("ExternalReference",  "ExternalReference");
}
public boolean removeExternalReference() {
	return this.removeElement("ExternalReference");
}
/**
 * Extended attributes belonging only to this participant. getExtendedAttributeByName on the
 * returned object finds a single one.
 */
public void setExtendedAttributes(final ExtendedAttributes ExtendedAttributes) {
	this.setElementValue("ExtendedAttributes",  ExtendedAttributes);
}
public ExtendedAttributes getExtendedAttributes() {
	return (ExtendedAttributes)this.getElementValue("ExtendedAttributes",  "ExtendedAttributes");
}
public boolean removeExtendedAttributes() {
	return this.removeElement("ExtendedAttributes");
}
/**
 * Participants.getParticipantById and removeParticipantById compare against this value with
 * equals.
 */
public void setId(final String Id) {
	this.setAttributeValue("Id",  Id);
}
public String getId() {
	return this.getAttributeValue("Id");
}
public boolean removeId() {
	return this.removeAttribute("Id");
}
/**
 * Participants.getParticipantByName compares against this value. Duplicate names resolve to the
 * first entry.
 */
public void setName(final String Name) {
	this.setAttributeValue("Name",  Name);
}
public String getName() {
	return this.getAttributeValue("Name");
}
public boolean removeName() {
	return this.removeAttribute("Name");
}
}
