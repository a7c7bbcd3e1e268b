/*
 * A collection of TaskHeader entries whose toXML writes each entry straight into the parent node,
 * with no wrapping element of its own.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import java.util.Iterator;

public class TaskHeaders extends XMLCollection
{
	public TaskHeaders(XMLComplexElement myOwner)
	{
		super(myOwner);
	}
	
	public XMLElement generateNewElement()
	{
		TaskHeader a = new TaskHeader(this);
		a.setRequired(true);
		return a;
	}
	
	public void toXML(org.w3c.dom.Node parent)
	throws org.w3c.dom.DOMException
	{
		// Nothing is written when the collection is empty and optional, or when parent is null.
		if ((isEmpty() && !isRequired()) || parent == null)
			return;
		
		Iterator it = refCollectionElements.iterator();
		XMLElement th;
		
		while (it.hasNext())
		{
			th = (XMLElement)it.next();
			
			th.toXML(parent);
		}
		
	}
}
