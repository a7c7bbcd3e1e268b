/*
 * ProcessWrapper is the "act-config" element of a process. It holds id, flow-id, version, form-id
 * and name attributes plus activities, task headers, end operations, end form tabs and extended
 * attributes. fromXML reads the attributes, takes the id from flow-id, loads each child collection
 * and then strips any "initType" extended attribute. toXML reverses this: it copies the id into
 * flow-id, sets form-id from WfD, briefly puts an "initType" attribute holding the flow type at
 * the front of the extended attributes, writes, and removes it again. As a result "initType"
 * appears in the XML but never stays in the in-memory list.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.client.xml.relevant.ProcessInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ProcessWrapper extends com.zalrotia.workflow.client.xml.relevant.Process implements ProcessInterface
{
	private ActivitiesWrapper refActivities = new ActivitiesWrapper(this);
	private TaskHeaders refTaskHeaders = new TaskHeaders(this);
	
	private EndOperations refEndOperations = new EndOperations(this);
	private EndFormTabs refEndFormTabs = new EndFormTabs(this);
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);
	private XMLAttribute attrVersion = new XMLAttribute("version");
	private XMLAttribute attrFormId = new XMLAttribute("form-id");
	
	private XMLAttribute attrFlowId = new XMLAttribute("flow-id");
	
	private ExtendedAttributes clonedEAs;

	/**
	 * The id comes from the collection's generator; if that throws, the id keeps its previous
	 * value. This constructor links a package config, while the other links a WorkflowProcess.
	 */
	public ProcessWrapper(ProcessesWrapper myCollection, PackageConfigWrapper myPackage)
	{
		labelName = "act-config";
		name = "act-config";
		this.myCollection = myCollection;

		try
		{
			attrId.setValue(myCollection.generateID());
		}
		catch (Exception e)
		{ }
		myPackageConfig = myPackage;
		fillStructure();
	}

	/** 初始化本里元素的数据结构，值生成一个空对象 */
	public ProcessWrapper(ProcessesWrapper myCollection, WorkflowProcess myWp)
	{
		labelName = "act-config";
		name = "act-config";
		this.myCollection = myCollection;

		try
		{
			attrId.setValue(myCollection.generateID());
		}
		catch (Exception e)
		{ }
		myWorkflowProcess = myWp;
		fillStructure();
	}

	/** 生成Process数据结构 */
	protected void fillStructure()
	{
		// The add order below is the order toXML writes the attributes and children.
		attrId.setRequired(true);
		complexStructure.add(attrId);
		attributes.add(attrId);
		complexStructure.add(attrFlowId);
		attributes.add(attrFlowId);
		attrFlowId.setRequired(true);
		complexStructure.add(attrVersion);
		attributes.add(attrVersion);
		complexStructure.add(attrFormId);
		attributes.add(attrFormId);
		complexStructure.add(attrName);
		attributes.add(attrName);
		complexStructure.add(refActivities);
		complexStructure.add(refTaskHeaders);
		complexStructure.add(refEndOperations);
		complexStructure.add(refEndFormTabs);
		complexStructure.add(refExtendedAttributes);
	}

	/**
	 * Each call marks id, name, version and form-id read-only. Only the general, end-operations
	 * and end-form-tabs panels are placed in the tabs, and index 1 of that array is the
	 * end-operations panel.
	 */
	public XMLPanel getPanel()
	{
		this.clonedEAs = (ExtendedAttributes) refExtendedAttributes.clone();
		attrId.setReadOnly(true);
		attrName.setReadOnly(true);
		attrVersion.setReadOnly(true);
		attrFormId.setReadOnly(true);
		
		XMLPanel p1 = new XMLGroupPanel(this, new XMLElement[] { attrId, attrName, attrVersion, attrFormId, refExtendedAttributes }, XMLUtil.getLanguageDependentString("GeneralKey"));
		
		XMLPanel p2 = refActivities.getPanel();
		p2.setTitle("环节集", false);
		
		XMLPanel p3 = refTaskHeaders.getPanel();
		p3.setTitle("任务列头", false);
		
		XMLPanel p4 = refEndOperations.getPanel();
		p4.setTitle("结束操作集", false);
		
		XMLPanel p5 = refEndFormTabs.getPanel();
		p5.setTitle("结束字段集", false);
		
		XMLTabbedPanel tp = new XMLTabbedPanel(this, new XMLPanel[] {p1, p4, p5});
		
		tp.setSelectedTab(1);
		return tp;
	}

	/** 把本里元素的所有属性从每一个结点中取出并从填入到各个属性实例化之中 */
	public void fromXML(Node node)
	{
		this.processAttributes(node);
		
		// flow-id is read after the attributes are processed, so the stored flow-id replaces any
		// id the constructor generated.
		attrId.setValue(attrFlowId.toValue());
		
		this.processElements(node);
		refActivities.fromXML(node);
		refTaskHeaders.fromXML(node);
		
		refEndOperations.fromXML(node);
		refEndFormTabs.fromXML(node);
		
		refExtendedAttributes.fromXML(node);
		
		// The matching attributes are gathered first and removed after the loop, so the list is
		// not changed while it is being iterated.
		HashSet easToRemove = new HashSet();
		
		for (Iterator it = refExtendedAttributes.toCollection().iterator(); it.hasNext();) 
		{
			ExtendedAttribute eup = (ExtendedAttribute)it.next();
			String eaName = eup.get("Name").toValue().toString();
			if(eaName.equals("initType"))
			{
				easToRemove.add(eup);
			}
		}
		
		refExtendedAttributes.toCollection().removeAll(easToRemove);
	}

	/** 把本里元素的所有属性写入生成的X结点中 */
	public void toXML(Node parent) throws DOMException
	{
		attrFlowId.setValue(this.attrId.toValue());
		attrFormId.setValue(WfD.getInstance().getFormId());
		
		HashSet easToRemove = new HashSet();
		// The cast assumes toCollection returns an ArrayList. Inserting at index 0 makes
		// "initType" the first extended attribute written.
		ExtendedAttribute ea = new ExtendedAttribute(refExtendedAttributes);
		((ArrayList)refExtendedAttributes.toCollection()).add(0, ea);
		
		ea.set("Name", "initType");
		ea.set("Value", WfD.getInstance().getFlowType());
		easToRemove.add(ea);
		
		// A Document parent gets a new "act-config" element holding every part in structure order;
		// a parent inside a document is handed to the superclass writer.
		if (parent instanceof Document)
		{
			Node node = ((Document) parent).createElement(name);
			for (Iterator it = complexStructure.iterator(); it.hasNext();)
			{
				XMLElement el = (XMLElement) it.next();
				el.toXML(node);
			}
			parent.appendChild(node);
		}
		else if (parent.getOwnerDocument() != null)
		{
			super.toXML(parent);
		}
		else
		{
			Node node = ((Document) parent).createElement(name);
			super.toXML(node);
			parent.appendChild(node);
		}
		
		// Taking the temporary "initType" back out keeps the in-memory list as it was before the
		// write.
		refExtendedAttributes.toCollection().removeAll(easToRemove);
	}
}
