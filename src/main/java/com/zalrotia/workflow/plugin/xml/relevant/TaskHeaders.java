/*
 * Collection of task-header elements that serialises its members straight into the given parent
 * node.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;

import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 *
 * <p>Title: 环节根元素的标题集合</p>
 *
 * <p>Description: 环节根元素的标题集合</p>
 *
 *
 */
public class TaskHeaders extends XMLCollection
{

	/**
	 * 环节根元素的标题集合
	 * @param myOwner XMLComplexElement
	 */
	public TaskHeaders(XMLComplexElement myOwner)
	{
		super(myOwner);
	}

	public XMLElement generateNewElement()
	{
		// New members are bound to this collection and marked required.
		TaskHeader a = new TaskHeader(this);
		a.setRequired(true);
		return a;
	}

	public void toXML(Node parent) throws DOMException
	{
		// Nothing is written when the collection is empty and not required, or when parent is
		// null; otherwise each element writes itself into parent with no wrapping element.
		if (!this.isEmpty() || this.isRequired())
		{
			if (parent == null)
			{
				return;

			}
			XMLElement th;

			for (Iterator it = refCollectionElements.iterator(); it.hasNext(); )
			{
				th = (XMLElement) it.next();
				th.toXML(parent);
			}
		}
	}
}
