/*
 * Holds a workflow element's condition settings as six encoded XML attributes and turns them into
 * a Conditions object that the editing panel shows. initConditions builds that object. It loads
 * the decoded condixml directly when that text is already a conditions document. Otherwise it
 * rebuilds an older layout, separate system-condition and field-condition XML with their relation
 * values, into one conditions element for UtilCondition. The panel runs this load when it is
 * constructed. On save, the panel encodes the conditions' expression and XML back into condistr
 * and condixml and passes the field params to FormUtil.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.relevant.condition.ConditionException;
import com.zalrotia.workflow.client.xml.relevant.condition.Conditions;
import com.zalrotia.workflow.client.xml.relevant.condition.UtilCondition;
import com.zalrotia.workflow.plugin.PluginResource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Condition extends XMLComplexElement {
	
	/**
	 * Values stored in these attributes are read through RelevantUtil.UNBase64 before use, and the
	 * panel writes condistr and condixml through RelevantUtil.Base64.
	 */
	private XMLAttribute attrCondiRelation = new XMLAttribute("condirelation");
	private XMLAttribute attrCondiStr = new XMLAttribute("condistr");
	private XMLAttribute attrCondiXml = new XMLAttribute("condixml");
	private XMLAttribute attrFieldCondiRelation = new XMLAttribute("fieldcondirelation");
	private XMLAttribute attrSysCondiRelation = new XMLAttribute("syscondirelation");
	private XMLAttribute attrSysCondiXml = new XMLAttribute("syscondixml");
	
	/**
	 * Stays null until initConditions assigns it, and keeps its previous value when loading there
	 * throws, since those exceptions are only printed.
	 */
	private Conditions cons = null;
	
	public Condition(){
		this.labelName = "condition";
		this.name = "condition";
		fillStructure();
	}
	
	/**
	 * Each attribute goes into both complexStructure and attributes; the constructor and clone
	 * both rely on this to register the attributes.
	 */
	protected void fillStructure() {
		this.complexStructure.add(attrCondiRelation);
		this.attributes.add(attrCondiRelation);
		this.complexStructure.add(attrCondiStr);
		this.attributes.add(attrCondiStr);
		this.complexStructure.add(attrCondiXml);
		this.attributes.add(attrCondiXml);
		this.complexStructure.add(attrFieldCondiRelation);
		this.attributes.add(attrFieldCondiRelation);
		this.complexStructure.add(attrSysCondiRelation);
		this.attributes.add(attrSysCondiRelation);
		this.complexStructure.add(attrSysCondiXml);
		this.attributes.add(attrSysCondiXml);
	}
	
	public Conditions getConditions() {
		return cons;
	}
	
	@Override
	public XMLPanel getPanel() {
		return new ConditionPanel(this);
	}

	/**
	 * Builds a sysConditions element in doc from the decoded syscondixml, typed by the decoded
	 * syscondirelation, with one sysCondition per child of the old root carrying its name and
	 * expression. An empty syscondixml gives the bare element with no type; a parse failure is
	 * printed and the element is returned with its type but no children.
	 */
	public org.w3c.dom.Element initSysConditions(org.w3c.dom.Document doc) {
		org.w3c.dom.Element eleSCs = doc.createElement("sysConditions");
		if(attrSysCondiXml.isEmpty()) return eleSCs;
		
		String oldSysCondi = RelevantUtil.UNBase64(attrSysCondiXml.toValue().toString());
		PluginResource.getDebug().logInfo("旧系统条件=" + oldSysCondi);
		
		String oldSysCondiRelation = RelevantUtil.UNBase64(attrSysCondiRelation.toValue().toString());
		PluginResource.getDebug().logInfo("旧系统条件关系=" + oldSysCondiRelation);
		eleSCs.setAttribute("type", oldSysCondiRelation);
		
		try {
			List sysConditions = convertXmlToSysCondition(oldSysCondi);
			for(int i = 0; i < sysConditions.size(); i++){
				Map m = (Map)sysConditions.get(i);
				org.w3c.dom.Element eleSC = doc.createElement("sysCondition");
				eleSC.setAttribute("name",m.get("name").toString());
				eleSC.setAttribute("expression",m.get("expression").toString());
				eleSCs.appendChild(eleSC);
			}
			return eleSCs;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return eleSCs;
	}
	
	/**
	 * Builds a fieldConditions element from the decoded condixml, typed by the decoded
	 * fieldcondirelation. A condition child becomes one fieldCondition with its own type and
	 * copies of its expression children; a loose expression child becomes its own fieldCondition
	 * using the root's type. For example, a root with one condition of two expressions plus one
	 * loose expression yields two fieldCondition elements, holding two and one expressions.
	 */
	public org.w3c.dom.Element initFieldConditions(org.w3c.dom.Document doc) {
		org.w3c.dom.Element eleFCs = doc.createElement("fieldConditions");
		if(attrCondiXml.isEmpty()) return eleFCs;
		
		String oldFieldCondi = RelevantUtil.UNBase64(attrCondiXml.toValue().toString());
		PluginResource.getDebug().logInfo("旧字段条件=" + oldFieldCondi);
		
		String oldFieldCondiRelation = RelevantUtil.UNBase64(attrFieldCondiRelation.toValue().toString());
		PluginResource.getDebug().logInfo("旧字段条件关系=" + oldFieldCondiRelation);
		eleFCs.setAttribute("type", oldFieldCondiRelation);
		
		try {
			org.w3c.dom.Document fDoc = UtilXml.readXmlDocument(oldFieldCondi);
			org.w3c.dom.Element element = fDoc.getDocumentElement();
			List eleList = UtilXml.childElementList(element);
			for(int i = 0; i < eleList.size(); i++){
				org.w3c.dom.Element ele = (org.w3c.dom.Element)eleList.get(i);
				// Child elements named anything other than condition or expression are skipped.
				if("condition".equals(ele.getNodeName())){
					org.w3c.dom.Element eleFC = doc.createElement("fieldCondition");
					eleFC.setAttribute("type", ele.getAttribute("type"));
					List el = UtilXml.childElementList(ele);
					for(int j = 0;j < el.size(); j++){
						org.w3c.dom.Element expr = (org.w3c.dom.Element)el.get(j);
						if("expression".equals(expr.getNodeName())){
							org.w3c.dom.Element eleExpr = doc.createElement("expression");
							eleExpr.setAttribute("key", UtilFormatOut.checkNull(expr.getAttribute("key")));
							eleExpr.setAttribute("sign", UtilFormatOut.checkNull(expr.getAttribute("sign")));
							eleExpr.setAttribute("type", UtilFormatOut.checkNull(expr.getAttribute("type")));
							eleExpr.setAttribute("displayValue",UtilFormatOut.checkNull(expr.getAttribute("displayValue")));
							eleExpr.appendChild(doc.createTextNode(UtilFormatOut.checkNull(UtilXml.elementValue(expr))));
							eleFC.appendChild(eleExpr);
						}
					}
					eleFCs.appendChild(eleFC);
				}
				if("expression".equals(ele.getNodeName())){
					org.w3c.dom.Element eleFC = doc.createElement("fieldCondition");
					eleFC.setAttribute("type", element.getAttribute("type"));
					org.w3c.dom.Element eleExpr = doc.createElement("expression");
					eleExpr.setAttribute("key", UtilFormatOut.checkNull(ele.getAttribute("key")));
					eleExpr.setAttribute("sign", UtilFormatOut.checkNull(ele.getAttribute("sign")));
					eleExpr.setAttribute("type", UtilFormatOut.checkNull(ele.getAttribute("type")));
					eleExpr.setAttribute("displayValue",UtilFormatOut.checkNull(ele.getAttribute("displayValue")));
					eleExpr.appendChild(doc.createTextNode(UtilFormatOut.checkNull(UtilXml.elementValue(ele))));
					eleFC.appendChild(eleExpr);
					eleFCs.appendChild(eleFC);
				}
			}
			
			return eleFCs;
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return eleFCs;
	}
	
	/**
	 * An empty condistr loads the empty string through UtilCondition; otherwise the decoded
	 * condixml is loaded directly when, after trimming, it starts with "<conditions", and any
	 * other text is treated as the older layout.
	 */
	public void initConditions(){
		if(attrCondiStr.isEmpty()){
			try {
				cons = UtilCondition.loadXmlToConditions("");
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			String condiXML = RelevantUtil.UNBase64(attrCondiXml.toValue().toString());
			if(condiXML.trim().startsWith("<conditions")){
				try {
					cons = UtilCondition.loadXmlToConditions(condiXML);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// The older layout is rebuilt as a conditions root typed by the decoded
				// condirelation, with sysConditions appended before fieldConditions, and the root
				// is then converted by UtilCondition.getConditions.
				org.w3c.dom.Document doc = UtilXml.makeEmptyXmlDocument("conditions");
				org.w3c.dom.Element eleRoot = doc.getDocumentElement();
				String oldCondiRelation = RelevantUtil.UNBase64(attrCondiRelation.toValue().toString());
				PluginResource.getDebug().logInfo("旧操作条件关系=" + oldCondiRelation);
				eleRoot.setAttribute("type", oldCondiRelation);
				eleRoot.appendChild(initSysConditions(doc));
				eleRoot.appendChild(initFieldConditions(doc));
				cons = UtilCondition.getConditions(eleRoot);
			}
		}
	}
	
	/**
	 * Returns one map per child of the parsed root, each with name and expression keys; null,
	 * empty or the literal text "null" give an empty list without parsing, and parse errors
	 * propagate.
	 */
	public List convertXmlToSysCondition(String xml) throws SAXException, ParserConfigurationException, IOException{
		if(xml == null || "".equals(xml) || "null".equals(xml)){
			return new ArrayList();
		}
		org.w3c.dom.Document doc = UtilXml.readXmlDocument(xml);
		org.w3c.dom.Element element = doc.getDocumentElement();
		return getSysConditions(element);
	}
	
	/**
	 * Children are taken in document order whatever their tag name.
	 */
	private List getSysConditions(org.w3c.dom.Element element) {
		List eleList = UtilXml.childElementList(element);
		List sysCondi = new ArrayList();
		for(int i = 0; i < eleList.size(); i++){
			org.w3c.dom.Element ele = (org.w3c.dom.Element)eleList.get(i);
			String name = UtilFormatOut.checkNull(ele.getAttribute("name"));
			String expression = UtilFormatOut.checkNull(ele.getAttribute("expression"));
			Map<String, String> condi = new HashMap<String, String>();
			condi.put("name", name);
			condi.put("expression", expression);
			sysCondi.add(condi);
		}
		return sysCondi;
	}

	/**
	 * The constructor calls initConditions before touching cons, because cons is only assigned
	 * there, then adds the conditions' own panel.
	 */
	private class ConditionPanel extends XMLPanel {
		private Condition myOwner;
		public ConditionPanel(Condition owner){
			this.myOwner = owner;
			PluginResource.getDebug().logInfo("旧操作条件="+RelevantUtil.UNBase64(attrCondiStr.toString()));
			initConditions();
			PluginResource.getDebug().logInfo("新操作条件@@@@@@@@@@@@@@@@@=");
			try {
				PluginResource.getDebug().logInfo(cons.toXML());
			} catch (ConditionException e) {
				e.printStackTrace();
			}
			add((XMLPanel)cons.getPanel());
			setOwner(owner);
		}
		/**
		 * If toExp throws, nothing is written; if toXML throws, condistr is already updated but
		 * condixml and the field params are not.
		 */
		public void setElements() {
			try {
				PluginResource.getDebug().logInfo("保存操作条件"+cons.toExp());
				attrCondiStr.setValue(RelevantUtil.Base64(cons.toExp()));
				attrCondiXml.setValue(RelevantUtil.Base64(cons.toXML()));
				
				FormUtil.insertFieldForParam(cons.getFieldConditions().getFieldParams());
				
			} catch (ConditionException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each of the six attributes is cloned, and fillStructure then adds the clones to the copy's
	 * structure lists.
	 */
	public Object clone(){
		Condition copy = (Condition)super.clone();
		copy.attrCondiRelation = (XMLAttribute)this.attrCondiRelation.clone();
		copy.attrCondiStr = (XMLAttribute)this.attrCondiStr.clone();
		copy.attrCondiXml = (XMLAttribute)this.attrCondiXml.clone();
		copy.attrFieldCondiRelation = (XMLAttribute)this.attrFieldCondiRelation.clone();
		copy.attrSysCondiRelation = (XMLAttribute)this.attrSysCondiRelation.clone();
		copy.attrSysCondiXml = (XMLAttribute)this.attrSysCondiXml.clone();
		copy.fillStructure();
		return copy;
	}
}
