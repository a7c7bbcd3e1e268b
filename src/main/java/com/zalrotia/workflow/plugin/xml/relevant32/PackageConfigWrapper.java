/*
 * Models the root PackageConfig element of a workflow configuration. Both constructors create the
 * owned Processes and ExtendedAttributes children, set the element name and then call
 * fillStructure, which fixes the order of children in complexStructure. That order drives output:
 * toXML creates a PackageConfig element on the given Document and lets each child write itself
 * into it, so Id, Version and Name come before Processes and ExtendedAttributes. getPanel builds
 * the editor as two tabs, one for the general fields and one for the process list.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.client.xml.relevant.PackageConfigInterface;
import com.zalrotia.workflow.client.xml.relevant.Processes;

import java.util.Iterator;

public class PackageConfigWrapper extends PackageConfig implements PackageConfigInterface
{
	private Processes refProcesses;
	private ExtendedAttributes refExtendedAttributes;
	private ExtendedAttributes clonedEAs;
	
	/**
	 * Used when no Package object is at hand; myPackage is not assigned here, so getPackage
	 * returns whatever the superclass left in it.
	 */
	public PackageConfigWrapper(XMLInterface xmlInterface)
	{
		refProcesses = new ProcessesWrapper(this);
		refExtendedAttributes = new ExtendedAttributes(this);
		
		labelName = "PackageConfig";
		name = "PackageConfig";
		this.xmlInterface = xmlInterface;
		
		fillStructure();
	}
	
	public PackageConfigWrapper(XMLInterface xmlInterface,com.zalrotia.workflow.client.xml.elements.Package p)
	{
		refProcesses = new ProcessesWrapper(this);
		refExtendedAttributes = new ExtendedAttributes(this);
		
		labelName = "PackageConfig";
		name = "PackageConfig";
		this.myPackage = p;
		this.xmlInterface = xmlInterface;
		
		fillStructure();
	}
	
	/**
	 * Id and Version are marked required, and Name is added but left optional. Only the three
	 * attributes go into the attributes list, while Processes and ExtendedAttributes are child
	 * elements held in complexStructure alone.
	 */
	protected void fillStructure()
	{
		isRequired = true;
		
		attrId.setRequired(true);
		complexStructure.add(attrId);
		attributes.add(attrId);
		
		attrVersion.setRequired(true);
		complexStructure.add(attrVersion);
		attributes.add(attrVersion);
		
		complexStructure.add(attrName);
		attributes.add(attrName);
		
		refProcesses.setRequired(true);
		complexStructure.add(refProcesses);
		
		complexStructure.add(refExtendedAttributes);
	}
	
	public Processes getProcesses()
	{
		return refProcesses;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public com.zalrotia.workflow.client.xml.elements.Package getPackage()
	{
		return myPackage;
	}
	
	/**
	 * The element is shown by the text of its Id attribute.
	 */
	public String toString()
	{
		return attrId.toString();
	}
	
	public XMLPanel getPanel()
	{
		
		// The group panel edits refExtendedAttributes directly; clonedEAs keeps a copy.
		clonedEAs = (ExtendedAttributes)refExtendedAttributes.clone();
		XMLPanel p1 = new XMLGroupPanel(this,
												 new XMLElement[]{
														 attrId, attrVersion, refExtendedAttributes
														  },
												 XMLUtil.getLanguageDependentString("GeneralKey"));
		// The second tab is the Processes collection's own panel, so adding or removing processes
		// happens there.
		XMLPanel p2 = refProcesses.getPanel();
		
		XMLTabbedPanel tp = new XMLTabbedPanel(this,
											 new XMLPanel[]
											  {
												  p1, p2
											  });
		return tp;
	}
	
	public void toXML(org.w3c.dom.Node parent)
	throws org.w3c.dom.DOMException
	{
		// parent is cast to Document, so this only works when the configuration is the document
		// root; any other Node throws ClassCastException.
		org.w3c.dom.Node node = ((org.w3c.dom.Document)parent).createElement(name);

		Iterator it = complexStructure.iterator();

		while (it.hasNext())
		{
			com.zalrotia.workflow.client.xml.XMLElement el = (com.zalrotia.workflow.client.xml.XMLElement)it.next();
			
			// Each child appends itself under node, so the output order is the fillStructure
			// order.
			el.toXML(node);
		}

		parent.appendChild(node);
	}
	
}
