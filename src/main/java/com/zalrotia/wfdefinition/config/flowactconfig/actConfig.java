/*
 * Models the root configuration element that actConfigFactory creates or loads. It holds repeated
 * activity and task-header children, optional single end-operations and end-formtabs children, and
 * id, version, flow-id and form-id string attributes. Repeated children are reached by index, with
 * a matching count method, and single children by plain get, set and remove. Each accessor
 * delegates to an inherited ComplexType helper keyed by the XML tag. Reads also pass a
 * complex-type name that matches the one actConfigFactory uses to build that type.
 */
package com.zalrotia.wfdefinition.config.flowactconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class actConfig extends ComplexType{

	/**
	 * Constructor
	 */
	public actConfig() {
	}
	
	public void setActivity(int index, activity activity) {
		setElementValue(index, "activity", activity);
	}
	public activity getActivity(int index) {
		return (activity) getElementValue("activity", "activity", index);
	}
	public int getactivityCount() {
		return sizeOfElement("activity", "activity");
	}
	public boolean removeActivity(int index) {
		return removeElement(index, "activity");
	}
	
	public void setTaskHeader(int index, taskHeader taskHeader) {
		setElementValue(index, "task-header", taskHeader);
	}
	public taskHeader getTaskHeader(int index) {
		// Reads look up the tag task-header but pass taskHeader as the type name, the same name
		// actConfigFactory.createtaskHeader uses.
		return (taskHeader) getElementValue("task-header", "taskHeader", index);
	}
	public int gettaskHeaderCount() {
		return sizeOfElement("task-header", "taskHeader");
	}
	public boolean removeTaskHeader(int index) {
		return removeElement(index, "task-header");
	}

	public void setEndOperations(endOperations endoper) {
		setElementValue("end-operations", endoper);
	}
	
	public endOperations getEndOperations(){
		return (endOperations) getElementValue("end-operations", "endOperations");
	}
	
	public boolean removeEndOperations() {
		return removeElement("end-operations");
	}
	
	public void setEndFormtabs(endFormtabs endFormtabs) {
		setElementValue("end-formtabs", endFormtabs);
	}
	
	public endFormtabs getEndFormtabs(){
		return (endFormtabs) getElementValue("end-formtabs", "endFormtabs");
	}
	
	public boolean removeEndFormtabs() {
		return removeElement("end-formtabs");
	}

	
	public void setId(String id) {
		setAttributeValue("id", id);
	}
	public String getId() {
		return getAttributeValue("id");
	}
	public boolean removeId() {
		return removeAttribute("id");
	}
	
	public void setVersion(String version) {
		setAttributeValue("version", version);
	}
	public String getVersion() {
		return getAttributeValue("version");
	}
	public boolean removeVersion() {
		return removeAttribute("version");
	}
	
	public void setFlowId(String flowId) {
		setAttributeValue("flow-id", flowId);
	}
	public String getFlowId() {
		return getAttributeValue("flow-id");
	}
	public boolean removeFlowId() {
		return removeAttribute("flow-id");
	}
	
	public void setFormId(String formId) {
		setAttributeValue("form-id", formId);
	}
	public String getFormId() {
		return getAttributeValue("form-id");
	}
	public boolean removeFormId() {
		return removeAttribute("form-id");
	}
}
