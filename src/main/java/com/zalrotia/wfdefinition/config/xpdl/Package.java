/*
 * Acts as the root container of a package definition. It bundles the header, the redefinable
 * header, the conformance class, the script, the external packages, the type declarations, the
 * participants, the applications, the data fields, the workflow processes and the extended
 * attributes, each as one child element. Id and Name are attributes. Each child has a set, get and
 * remove method that delegates to the inherited element accessors, keyed by the child's name. A
 * typed getter passes the element name and the type name and then casts the result.
 */
package com.zalrotia.wfdefinition.config.xpdl;

public class Package extends com.ibm.etools.xmlschema.beans.ComplexType {
/**
 * Each typed getter casts the stored object. If the child under that name has a different class, a
 * ClassCastException is raised rather than null being returned.
 */
public void setPackageHeader(final PackageHeader PackageHeader) {
	this.setElementValue("PackageHeader",  PackageHeader);
}
public PackageHeader getPackageHeader() {
	return (PackageHeader)this.getElementValue("PackageHeader",  "PackageHeader");
}
public boolean removePackageHeader() {
	return this.removeElement("PackageHeader");
}
/**
 * The redefinable header is separate from PackageHeader; setting one leaves the other unchanged.
 */
public void setRedefinableHeader(final RedefinableHeader RedefinableHeader) {
	this.setElementValue("RedefinableHeader",  RedefinableHeader);
}
public RedefinableHeader getRedefinableHeader() {
	return (RedefinableHeader)this.getElementValue("RedefinableHeader",  "RedefinableHeader");
}
public boolean removeRedefinableHeader() {
	return this.removeElement("RedefinableHeader");
}
public void setConformanceClass(final ConformanceClass ConformanceClass) {
	this.setElementValue("ConformanceClass",  ConformanceClass);
}
public ConformanceClass getConformanceClass() {
	return (ConformanceClass)this.getElementValue("ConformanceClass",  "ConformanceClass");
}
public boolean removeConformanceClass() {
	return this.removeElement("ConformanceClass");
}
public void setScript(final Script Script) {
	this.setElementValue("Script",  Script);
}
public Script getScript() {
	return (Script)this.getElementValue("Script",  "Script");
}
public boolean removeScript() {
	return this.removeElement("Script");
}
/**
 * Stores the whole ExternalPackages list as one child. Individual entries are changed through the
 * returned list object, not through this class.
 */
public void setExternalPackages(final ExternalPackages ExternalPackages) {
	this.setElementValue("ExternalPackages",  ExternalPackages);
}
public ExternalPackages getExternalPackages() {
	return (ExternalPackages)this.getElementValue("ExternalPackages",  "ExternalPackages");
}
public boolean removeExternalPackages() {
	return this.removeElement("ExternalPackages");
}
public void setTypeDeclarations(final TypeDeclarations TypeDeclarations) {
	this.setElementValue("TypeDeclarations",  TypeDeclarations);
}
public TypeDeclarations getTypeDeclarations() {
	return (TypeDeclarations)this.getElementValue("TypeDeclarations",  "TypeDeclarations");
}
public boolean removeTypeDeclarations() {
	return this.removeElement("TypeDeclarations");
}
/**
 * Participant lookup by Id or name goes through the returned Participants object. Package itself
 * offers no search.
 */
public void setParticipants(final Participants Participants) {
	this.setElementValue("Participants",  Participants);
}
public Participants getParticipants() {
	return (Participants)this.getElementValue("Participants",  "Participants");
}
public boolean removeParticipants() {
	return this.removeElement("Participants");
}
public void setApplications(final Applications Applications) {
	this.setElementValue("Applications",  Applications);
}
public Applications getApplications() {
	return (Applications)this.getElementValue("Applications",  "Applications");
}
public boolean removeApplications() {
	return this.removeElement("Applications");
}
public void setDataFields(final DataFields DataFields) {
	this.setElementValue("DataFields",  DataFields);
}
public DataFields getDataFields() {
	return (DataFields)this.getElementValue("DataFields",  "DataFields");
}
public boolean removeDataFields() {
	return this.removeElement("DataFields");
}
/**
 * Workflow processes are held as a single container child. Replacing it swaps out the whole set at
 * once.
 */
public void setWorkflowProcesses(final WorkflowProcesses WorkflowProcesses) {
	this.setElementValue("WorkflowProcesses",  WorkflowProcesses);
}
public WorkflowProcesses getWorkflowProcesses() {
	return (WorkflowProcesses)this.getElementValue("WorkflowProcesses",  "WorkflowProcesses");
}
public boolean removeWorkflowProcesses() {
	return this.removeElement("WorkflowProcesses");
}
/**
 * Package-level extended attributes are separate from those held on a Participant or an
 * ExternalPackage.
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
 * Id and Name are attributes of the package element, not child elements, so they use the attribute
 * accessors.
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
 * The Name attribute is independent of Id; nothing here keeps the two consistent.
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
