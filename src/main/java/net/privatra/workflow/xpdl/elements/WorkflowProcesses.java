/*
 * Collection of workflow processes; generateNewElement makes each new entry a WorkflowProcess with
 * all its header and child collections already added.
 */
package net.privatra.workflow.xpdl.elements;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLElement;

public class WorkflowProcesses extends XMLCollection {

	public WorkflowProcesses() {
		super("WorkflowProcesses", "WorkflowProcess");
	}

	public XMLElement generateNewElement() {
		return new WorkflowProcess();
	}
}
