/*
 * Single collection element whose label and element name are both "task-header", the element
 * TaskHeaders.generateNewElement creates.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;

/**
 *
 * <p>Title: 环节根元素的标题</p>
 *
 * <p>Description: 环节根元素的标题</p>
 *
 *
 */
public class TaskHeader extends XMLCollectionElement
{

	/**
	 * 环节根元素的标题
	 * @param myCollection XMLCollection
	 */
	public TaskHeader(XMLCollection myCollection)
	{
		super(myCollection);
		this.labelName = "task-header";
		this.name = "task-header";
	}
}
