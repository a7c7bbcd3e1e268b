/*
 * Holds a condition as six string attributes and edits it through a Conditions tree. Building the
 * panel decodes CondiXml and parses it into the shared cons field, or falls back to an empty tree.
 * setElements writes the tree back as a Base64 expression in CondiStr and Base64 XML in CondiXml.
 * The other four attributes are registered but not written by the panel.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.relevant.condition.ConditionException;
import com.zalrotia.workflow.client.xml.relevant.condition.Conditions;
import com.zalrotia.workflow.client.xml.relevant.condition.FieldConditions;
import com.zalrotia.workflow.client.xml.relevant.condition.SysConditions;
import com.zalrotia.workflow.client.xml.relevant.condition.UtilCondition;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Condition extends XMLComplexElement {

	private XMLAttribute attrCondiRelation = new XMLAttribute("CondiRelation");
	private XMLAttribute attrCondiStr = new XMLAttribute("CondiStr");
	private XMLAttribute attrCondiXml = new XMLAttribute("CondiXml");
	private XMLAttribute attrFieldCondiRelation = new XMLAttribute("FieldCondiRelation");
	private XMLAttribute attrSysCondiRelation = new XMLAttribute("SysCondiRelation");
	private XMLAttribute attrSysCondiXml = new XMLAttribute("SysCondiXml");
	/**
	 * Null until a panel has been built; each new panel replaces it, and getConditions returns the
	 * tree the last panel left.
	 */
	private Conditions cons = null;
	
	public Condition(){
		this.fillStructure();
	}
	@Override
	protected void fillStructure() {
		
		// Each attribute is added to both complexStructure and attributes, in the same order.
		complexStructure.add(attrCondiRelation);
		attributes.add(attrCondiRelation);
		
		complexStructure.add(attrCondiStr);
		attributes.add(attrCondiStr);
		
		complexStructure.add(attrCondiXml);
		attributes.add(attrCondiXml);
		
		complexStructure.add(attrFieldCondiRelation);
		attributes.add(attrFieldCondiRelation);
		
		complexStructure.add(attrSysCondiRelation);
		attributes.add(attrSysCondiRelation);
		
		complexStructure.add(attrSysCondiXml);
		attributes.add(attrSysCondiXml);
		
	}
	
	public Conditions getConditions(){
		return this.cons;
	}

	@Override
	public XMLPanel getPanel() {
		return new ConditionPanel(this);
	}
	
	private class ConditionPanel extends XMLPanel{
		private Condition myOwner;
		public ConditionPanel(Condition owner){
			myOwner=owner;
			cons = null;
			try {
				// CondiXml is decoded from Base64 and parsed into a new Conditions tree every time
				// the panel is built; an empty tree replaces one that fails to parse.
				cons = UtilCondition.loadXmlToConditions(RelevantUtil.UNBase64(attrCondiXml.toString()));
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (cons == null) {
				// 条件无法解析时从空条件开始
				cons = new Conditions("");
				cons.setFieldConditions(new FieldConditions(""));
				cons.setSysConditions(new SysConditions());
			}
			// Embeds the tree's own panel, cast to XMLPanel, and ties this panel to its element.
			this.add((XMLPanel) cons.getPanel());
			this.setOwner(owner);
		}
		@Override
		public void setElements() {
			// If toExp throws, neither attribute is written. If toXML throws, CondiStr is already
			// updated and CondiXml keeps its old value. The exception is only printed.
			try {
				myOwner.set("CondiStr",RelevantUtil.Base64(cons.toExp()));
				myOwner.set("CondiXml",RelevantUtil.Base64(cons.toXML()));
			} catch (ConditionException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
