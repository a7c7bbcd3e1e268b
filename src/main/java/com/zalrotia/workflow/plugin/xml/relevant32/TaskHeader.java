/*
 * A collection element written under the name task-header; TaskHeaders creates one for each new
 * entry.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;

public class TaskHeader extends XMLCollectionElement
{
	public TaskHeader(XMLCollection myCollection)
	{
		super(myCollection);
		labelName = "task-header";
		name = "task-header";
	}
}
