/*
 * ProcessesWrapper is the "Processes" collection owned by a PackageConfigWrapper. New elements are
 * required ProcessWrappers tied to that owner. getProcess looks an element up by ID, and
 * getFirstProcess returns the first element that is a ProcessWrapper, or null.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.relevant.Processes;
import com.zalrotia.workflow.client.xml.relevant.ProcessesInterface;

import java.util.Iterator;

public class ProcessesWrapper extends Processes implements ProcessesInterface
{
	public ProcessesWrapper(PackageConfigWrapper pc)
	{
		super(pc);
		labelName = "Processes";
		name = "Processes";
	}

	/** 根据进程ID获取对应的Process对象 */
	public com.zalrotia.workflow.client.xml.relevant.Process getProcess(String ID)
	{
		// If the element stored under the ID is not a ProcessWrapper, this cast throws.
		return (ProcessWrapper) getCollectionElement(ID);
	}

	/** 获得集合中的第一个对象 */
	public com.zalrotia.workflow.client.xml.relevant.Process getFirstProcess()
	{
		// Elements of other types are skipped, and null is returned when no ProcessWrapper is
		// present.
		for (Iterator it = refCollectionElements.iterator(); it.hasNext();)
		{
			try
			{				
				XMLComplexElement cetmp = (XMLComplexElement) it.next();
				if(!(cetmp instanceof ProcessWrapper))
					continue;
				ProcessWrapper wp = (ProcessWrapper) cetmp;
				return wp;
			}
			catch (ClassCastException e)
			{ }
		}
		return null;
	}

	public XMLElement generateNewElement()
	{
		ProcessWrapper p = new ProcessWrapper(this, (PackageConfigWrapper) myOwner);
		p.setRequired(true);
		return p;
	}
}
