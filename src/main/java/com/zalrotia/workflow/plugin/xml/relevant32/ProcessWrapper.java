/*
 * Models one act-config entry of the Processes collection. It holds Id, Version, FormId and Name
 * attributes plus child collections for activities, task headers, end operations, end form tabs
 * and extended attributes. Both constructors build those children, take a fresh Id from the owning
 * collection, link the entry either to the package config or to a WorkflowProcess, then call
 * fillStructure. fromXML reads the attributes and then lets each child collection read from the
 * same node. getPanel makes the attributes read-only and puts each collection on its own tab.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.client.xml.relevant.ProcessInterface;

public class ProcessWrapper extends com.zalrotia.workflow.client.xml.relevant.Process implements ProcessInterface
{
	private ActivitiesWrapper refActivities;
	private TaskHeaders refTaskHeaders;
	private EndOperations refEndOperations;
	private EndFormTabs refEndFormTabs;
	private ExtendedAttributes refExtendedAttributes;
	private ExtendedAttributes clonedEAs;
	
	private XMLAttribute attrVersion;
	private XMLAttribute attrFormId;
	
	/**
	 * ProcessesWrapper.generateNewElement uses this constructor when a process is added to the
	 * package config.
	 */
	public ProcessWrapper(ProcessesWrapper myCollection,PackageConfigWrapper myPackage)
	{
		refActivities = new ActivitiesWrapper(this);
		refTaskHeaders = new TaskHeaders(this);
		refEndOperations = new EndOperations(this);
		refEndFormTabs = new EndFormTabs(this);
		refExtendedAttributes = new ExtendedAttributes(this);
		
		attrVersion = new XMLAttribute("Version");
		attrFormId = new XMLAttribute("FormId");
		
		labelName = "act-config";
		name = "act-config";
		this.myCollection = myCollection;
		try
		{
			// Any exception from generateID is swallowed, so the entry is still built, with Id
			// left at its prior value.
			attrId.setValue(myCollection.generateID());
		}
		catch(Exception ee){}
		
		myPackageConfig = myPackage;
		
		fillStructure();
	}

	/**
	 * This constructor ties the entry to an existing WorkflowProcess instead of a package config.
	 */
	public ProcessWrapper(ProcessesWrapper myCollection, WorkflowProcess myWp)
	{
		refActivities = new ActivitiesWrapper(this);
		refTaskHeaders = new TaskHeaders(this);
		refEndOperations = new EndOperations(this);
		refEndFormTabs = new EndFormTabs(this);
		refExtendedAttributes = new ExtendedAttributes(this);
		
		attrVersion = new XMLAttribute("Version");
		attrFormId = new XMLAttribute("FormId");
		
		labelName = "act-config";
		name = "act-config";
		this.myCollection = myCollection;
		try
		{
			attrId.setValue(myCollection.generateID());
		}
		catch(Exception ee){}

		myWorkflowProcess = myWp;

		fillStructure();
	}
	
	/**
	 * The order here is the serialisation and editing order: Id (required), Version, FormId, Name,
	 * then the four collections and finally ExtendedAttributes.
	 */
	protected void fillStructure()
	{
		attrId.setRequired(true);
		complexStructure.add(attrId);
		attributes.add(attrId);
		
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
	 
	public XMLPanel getPanel()
	{
		clonedEAs = (ExtendedAttributes)refExtendedAttributes.clone();
		// These four attributes are locked each time a panel is built, and nothing here unlocks
		// them again.
		attrId.setReadOnly(true);
		attrName.setReadOnly(true);
		attrVersion.setReadOnly(true);
		attrFormId.setReadOnly(true);
		XMLPanel p1 = new XMLGroupPanel(this,
												 new XMLElement[]{
														 attrId,attrName,attrVersion,attrFormId,refExtendedAttributes
														  },
										  XMLUtil.getLanguageDependentString("GeneralKey"));
		XMLPanel p2 = refActivities.getPanel();
		// Each collection panel gets a fixed tab title in place of its default one.
		p2.setTitle("环节集",false);
		XMLPanel p3 = refTaskHeaders.getPanel();
		p3.setTitle("任务列头",false);
		XMLPanel p4 = refEndOperations.getPanel();
		p4.setTitle("结束操作集",false);
		XMLPanel p5 = refEndFormTabs.getPanel();
		p5.setTitle("结束字段集",false);

		XMLTabbedPanel tp = new XMLTabbedPanel(this,
				 new XMLPanel[] {
			       p1,p2,p3,p4,p5
			  });
		
		return tp;
	}
	
	public void fromXML(org.w3c.dom.Node node)
	{
		// The attributes are read first. Then every child collection is handed this same
		// act-config node rather than a sub-node.
		processAttributes(node);

		refActivities.fromXML(node);
		refTaskHeaders.fromXML(node);
		refEndOperations.fromXML(node);
		refEndFormTabs.fromXML(node);
		refExtendedAttributes.fromXML(node);
	}
	
}
