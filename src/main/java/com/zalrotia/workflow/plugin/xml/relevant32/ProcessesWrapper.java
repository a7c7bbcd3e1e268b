/*
 * Holds the ProcessWrapper entries of a PackageConfigWrapper under the name Processes; it creates
 * new entries bound to that owner and looks entries up by Id.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.relevant.Processes;
import com.zalrotia.workflow.client.xml.relevant.ProcessesInterface;

public class ProcessesWrapper extends Processes implements ProcessesInterface
{
	public ProcessesWrapper(PackageConfigWrapper pc)
	{
		super(pc);
		labelName = "Processes";
		name = "Processes";
	}
	
	public com.zalrotia.workflow.client.xml.relevant.Process getProcess(String ID)
	{
		// The cast throws ClassCastException if the stored element is not a ProcessWrapper.
		com.zalrotia.workflow.client.xml.relevant.Process wp = (ProcessWrapper)getCollectionElement(ID);
		
		return wp;
	}
	
	public XMLElement generateNewElement()
	{
		// myOwner is the PackageConfigWrapper passed to the constructor, so the cast holds.
		ProcessWrapper p = new ProcessWrapper(this,(PackageConfigWrapper)myOwner);
		p.setRequired(true);
		return p;
	}
	
}
