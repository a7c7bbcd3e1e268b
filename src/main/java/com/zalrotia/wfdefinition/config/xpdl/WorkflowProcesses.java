/*
 * Keeps the package's WorkflowProcess children in order. Index-based set and get use the inherited
 * element list, and the count is the size of that list under the WorkflowProcess name.
 */
package com.zalrotia.wfdefinition.config.xpdl;

/**
 * The package's processes, WorkflowProcess children addressed by index.
 */
public class WorkflowProcesses extends com.ibm.etools.xmlschema.beans.ComplexType {
public void setWorkflowProcess(final int index, final WorkflowProcess WorkflowProcess) {
	this.setElementValue(index, "WorkflowProcess",  WorkflowProcess);
}
public WorkflowProcess getWorkflowProcess(final int index) {
	return (WorkflowProcess)this.getElementValue("WorkflowProcess",  "WorkflowProcess", index);
}
public int getWorkflowProcessCount() {
	return this.sizeOfElement("WorkflowProcess",  "WorkflowProcess");
}
}
