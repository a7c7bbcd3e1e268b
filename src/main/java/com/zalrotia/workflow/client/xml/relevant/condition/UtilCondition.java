/*
 * Turns condition XML into Conditions, FieldConditions and SysConditions objects by reading the
 * direct child elements of each level and taking each level's "type" attribute as its connection.
 * For null or empty input, the loaders build an empty skeleton document and parse that instead.
 * The legacy path first rewrites old condition and expression markup into fieldCondition elements
 * under a fieldConditions root, using initFieldConditions, and then parses the result with
 * getFieldConditions. Base64 wrappers and a demo main that prints toXML and toExp output are also
 * included.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.Base64;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.Utils;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class UtilCondition {
	/**
	 * 根据XML字符串获取Condition对象
	 */
	public static Conditions loadXmlToConditions(String xml) throws SAXException, ParserConfigurationException, IOException {
		Element element = null;
		// Null and empty strings both take the else branch, which builds a conditions root holding
		// empty fieldConditions and sysConditions children, so getConditions still calls both
		// setters.
		if (!"".equals(xml) && xml != null) {
			Document doc = UtilXml.readXmlDocument(xml);
			element = doc.getDocumentElement();
		} else {
			Document doc = UtilXml.makeEmptyXmlDocument("conditions");
			Element eleFCs = doc.createElement("fieldConditions");
			Element eleSCs = doc.createElement("sysConditions");
			Element eleRoot = doc.getDocumentElement();
			eleRoot.appendChild(eleFCs);
			eleRoot.appendChild(eleSCs);

			element = eleRoot;
		}

		return getConditions(element);
	}

	/**
	 * 根据XML字符串获取FieldConditions对象
	 */
	public static FieldConditions loadXmlToFieldConditions(String xml) throws SAXException, ParserConfigurationException, IOException {
		Element element = null;
		if (!"".equals(xml) && xml != null) {
			Document doc = UtilXml.readXmlDocument(xml);
			element = doc.getDocumentElement();
		} else {
			Document doc = UtilXml.makeEmptyXmlDocument("fieldConditions");
			element = doc.getDocumentElement();
		}
		return getFieldConditions(element);
	}

	/**
	 * 从一个Element中获取Conditions对象
	 */
	public static Conditions getConditions(Element element) {
		// Only direct child elements are examined, and their names must match exactly; other
		// children are ignored. If a name appears twice, the setter is called again with the later
		// element.
		List eleList = UtilXml.childElementList(element);
		Conditions cons = new Conditions();
		cons.setConnection(UtilFormatOut.checkNull(element.getAttribute("type")));
		for (int i = 0; i < eleList.size(); i++) {
			Element ele = (Element) eleList.get(i);
			if ("fieldConditions".equals(ele.getNodeName())) {
				cons.setFieldConditions(getFieldConditions(ele));
			}
			if ("sysConditions".equals(ele.getNodeName())) {
				cons.setSysConditions(getSysConditions(ele));
			}
		}
		return cons;
	}

	/**
	 * 从一个Element中获取FieldConditions对象
	 */
	public static FieldConditions getFieldConditions(Element element) {
		List eleList = UtilXml.childElementList(element);
		FieldConditions fcons = new FieldConditions();
		fcons.setConnection(UtilFormatOut.checkNull(element.getAttribute("type")));
		// Each fieldCondition child is parsed and added in document order, so the collection keeps
		// the XML's sequence.
		for (int i = 0; i < eleList.size(); i++) {
			Element ele = (Element) eleList.get(i);
			if ("fieldCondition".equals(ele.getNodeName())) {
				fcons.add(getFieldCondition(ele));
			}
		}
		return fcons;
	}

	/**
	 * 从一个Element中获取FieldCondition对象
	 */
	private static FieldCondition getFieldCondition(Element element) {
		List eleList = UtilXml.childElementList(element);
		FieldCondition fcon = new FieldCondition();
		fcon.setConnection(UtilFormatOut.checkNull(element.getAttribute("type")));
		for (int i = 0; i < eleList.size(); i++) {
			Element ele = (Element) eleList.get(i);
			// An expression's key, sign, displayValue and type come from attributes; any child
			// that is not named expression is skipped.
			if ("expression".equals(ele.getNodeName())) {
				Utils.getDebug().logInfo("value="+ele.getNodeType()+"");
				// The element's text content is passed to Expression as the value; the other
				// fields come from attributes.
				Expression exp = new Expression(UtilFormatOut.checkNull(ele.getAttribute("key")), UtilFormatOut.checkNull(ele.getAttribute("sign")), UtilFormatOut.checkNull(UtilXml.elementValue(ele)), UtilFormatOut.checkNull(ele.getAttribute("displayValue")), UtilFormatOut.checkNull(ele.getAttribute("type")));
				UtilFormatOut.checkNull(ele.getAttribute("key"));
				fcon.add(exp);
			}
		}
		return fcon;
	}

	/**
	 * 从一个Element中获取SysConditions对象
	 */
	public static SysConditions getSysConditions(Element element) {
		List eleList = UtilXml.childElementList(element);
		SysConditions scons = new SysConditions();
		scons.setConnection(UtilFormatOut.checkNull(element.getAttribute("type")));
		for (int i = 0; i < eleList.size(); i++) {
			Element ele = (Element) eleList.get(i);
			if ("sysCondition".equals(ele.getNodeName())) {
				// Name and expression are taken straight from the attributes, with no Base64
				// decoding at this point.
				SysCondition sc = new SysCondition(UtilFormatOut.checkNull(ele.getAttribute("name")), UtilFormatOut.checkNull(ele.getAttribute("expression")));
				scons.add(sc);
			}
		}
		return scons;
	}
	
	/**
	 * base64解码
	 */
	public static Object UNBase64(String s) {
		if(s != null && s != "") {
			return Base64.base64Decode(s);
		} 
		return "";
	}
	
	/**
	 * base64编码
	 */
	public static String Base64(String s) {
		if(s != null && s != "") {
			return Base64.base64Encode(s);
		} 
		return "";
	}
	
	/**
	 * Builds a sample with entity-escaped operators (&amp;&amp;, &gt;, &lt;) and CDATA values,
	 * then parses it twice, once for toXML and once for toExp.
	 */
	public static void main(String[] args) {
		StringBuffer str = new StringBuffer();
		str.append("<conditions type=\"&amp;&amp;\">\n");
		str.append("<fieldConditions type=\"||\">\n");
		str.append("<fieldCondition type=\"||\">\n");
		str.append("<expression key=\"aa\" sign=\"&gt;\" type=\"String\"><![CDATA[23]]></expression>\n");
		str.append("<expression key=\"bb\" sign=\"&lt;\" type=\"Date\"><![CDATA[2000-12-12]]></expression>\n");
		str.append("<expression key=\"cc\" sign=\"IN\" type=\"Select\"><![CDATA[<select-item display-url=\"http://aaaa.example\" display-str=\"22\" primary-value=\"123\"/>]]></expression>\n");
		str.append("</fieldCondition>\n");
		str.append("<fieldCondition type=\"&amp;&amp;\">\n");
		str.append("<expression key=\"aa2\" sign=\"&gt;\" type=\"String\"><![CDATA[23]]></expression>\n");
		str.append("<expression key=\"bb2\" sign=\"&gt;=\" type=\"Date\"><![CDATA[2000-12-12]]></expression>\n");
		str.append("<expression key=\"cc2\" sign=\"NOT\" type=\"Select\"><![CDATA[<select-item display-url=\"http://aaaa.example\" display-str=\"22\" primary-value=\"123\"/>]]></expression>\n");
		str.append("</fieldCondition>\n");
		str.append("</fieldConditions>\n");
		str.append("<sysConditions type=\"&amp;&amp;\">\n");
		str.append("<sysCondition name=\"强制结束\" expression=\"ICgiY2xvc2VkLnRlcm1pbmF0ZWQiLmVxdWFscyhwcm9DdXJyZW50U3RhdGUpKSA=\" />\n");
		str.append("<sysCondition name=\"未读\" expression=\"IChkb2NSZWFkRmxhZz09bnVsbCB8fCAiIi5lcXVhbHMoZmllbGRfZGF0YUlkKSB8fCAiMCIuZXF1YWxzKGZpZWxkX2RhdGFJZCkpIA==\" />\n");
		str.append("</sysConditions>\n");
		str.append("</conditions>\n");
		System.out.println(str.toString());
		System.out.println("toXML********************************************************");
		try {
			System.out.println(loadXmlToConditions(str.toString()).toXML());
			System.out.println("toExp********************************************************");
			System.out.println(loadXmlToConditions(str.toString()).toExp());	
		} catch (ConditionException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据旧格式的XML字符串获取FieldConditions对象
	 */
	public static FieldConditions loadOldXmlToFieldConditions(String xml) throws SAXException, ParserConfigurationException, IOException {
		Element element = null;
		// A non-empty legacy string is copied into a fresh fieldConditions document; an empty or
		// null one falls through to loadXmlToFieldConditions, which yields an empty
		// fieldConditions root.
		if (!"".equals(xml) && xml != null) {
			Document doc = UtilXml.makeEmptyXmlDocument("fieldConditions");
			element = initFieldConditions(doc,xml);
		} else {
			return loadXmlToFieldConditions(xml);
		}
		return getFieldConditions(element);
	}
	
	/**
	 * 将旧格式的字段条件转换为fieldCondition元素，追加到doc的根元素下
	 */
	public static Element initFieldConditions(Document doc,String oldFieldCondi) {
		// New fieldCondition elements are appended to this root, which is also what gets returned,
		// so the caller's doc must have its root already in place.
		Element eleFCs = doc.getDocumentElement();
		Utils.getDebug().logInfo("旧字段条件="+oldFieldCondi);
		String str0 = "<condition type=\"AND\">";
		StringBuffer sb = new StringBuffer(str0);
		// The rewrite only runs when "Select" occurs after position 0. The text is split on
		// "</expression></condition>", and each kept segment gets that delimiter added back.
		if(oldFieldCondi.indexOf("Select") > 0) {
			String exp_str = "</expression></condition>";
			String[] str = oldFieldCondi.split(exp_str);
			for(int i=0;i<str.length;i++) {
				Utils.getDebug().logInfo(i+"表达式为："+str[i]);
				// The first segment keeps only the text from its first "<expression" onward,
				// behind a second "<condition type=\"AND\">". Example: "<condition
				// type=\"X\"><condition type=\"Y\"><expression
				// ...>v</expression></condition></condition>" splits into ["<condition
				// type=\"X\"><condition type=\"Y\"><expression ...>v", "</condition>"], and sb
				// becomes two AND openings plus "<expression ...>v</expression></condition>".
				if(i == 0) {
					String str1 = "<expression";
					int index=str[i].indexOf(str1);
					sb.append(str0);
					sb.append(str[i].substring(index));
					sb.append(exp_str);
				} else if (i != (str.length-1)) {
					if ((str[i].indexOf("Select") > 0)) {
						// A middle segment containing "Select" loses its first str0.length()
						// characters, which removes one leading "<condition type=\"AND\">"-sized
						// opening tag.
						sb.append(str[i].substring(str0.length()));
						sb.append(exp_str);
					} else {
						sb.append(str[i]);
						sb.append(exp_str);
					}
				}
			}
			sb.append("</condition>");
			Utils.getDebug().logInfo("indexOf="+sb.toString());
			oldFieldCondi = sb.toString();
		}
		// If parsing fails, the exception is printed and the root is returned without the type
		// attribute or any new children.
		try {
			Document fDoc = UtilXml.readXmlDocument(oldFieldCondi);
			Element element = fDoc.getDocumentElement();
			// The legacy root's type becomes the connection of the whole fieldConditions group.
			eleFCs.setAttribute("type", UtilFormatOut.checkNull(element.getAttribute("type")));
			List eleList = UtilXml.childElementList(element);
			for (int i = 0; i < eleList.size(); i++) {
				Element ele = (Element) eleList.get(i);
				// A nested condition becomes one fieldCondition with its own type, and its
				// expressions are copied across attribute by attribute.
				if ("condition".equals(ele.getNodeName())) {
					Element eleFC = doc.createElement("fieldCondition");
					eleFC.setAttribute("type", ele.getAttribute("type"));
					List el = UtilXml.childElementList(ele);
					for (int j = 0; j < el.size(); j++) {
						Element expr = (Element) el.get(j);
						if ("expression".equals(expr.getNodeName())) {
							Element eleExpr = doc.createElement("expression");
							eleExpr.setAttribute("key", UtilFormatOut.checkNull(expr.getAttribute("key")));
							eleExpr.setAttribute("sign", UtilFormatOut.checkNull(expr.getAttribute("sign")));
							eleExpr.setAttribute("type", UtilFormatOut.checkNull(expr.getAttribute("type")));
							// When displayValue is absent or empty, the element's full text
							// content is used in its place, so the display value equals the raw
							// value.
							if("".equals(expr.getAttribute("displayValue"))) {
								eleExpr.setAttribute("displayValue", UtilFormatOut.checkNull(expr.getTextContent()));
							} else {
								eleExpr.setAttribute("displayValue", UtilFormatOut.checkNull(expr.getAttribute("displayValue")));
							}
							
							eleExpr.setTextContent(UtilFormatOut.checkNull(UtilXml.elementValue(expr)));
							eleFC.appendChild(eleExpr);
						}
					}
					eleFCs.appendChild(eleFC);
				}
				
				// A bare expression directly under the root is wrapped in its own
				// single-expression fieldCondition that takes the root's type. Three bare
				// expressions therefore become three groups.
				if ("expression".equals(ele.getNodeName())) {
					Element eleFC = doc.createElement("fieldCondition");
					eleFC.setAttribute("type", element.getAttribute("type"));
					Element eleExpr = doc.createElement("expression");
					eleExpr.setAttribute("key", UtilFormatOut.checkNull(ele.getAttribute("key")));
					eleExpr.setAttribute("sign", UtilFormatOut.checkNull(ele.getAttribute("sign")));
					eleExpr.setAttribute("type", UtilFormatOut.checkNull(ele.getAttribute("type")));
					Utils.getDebug().logInfo("expresssValue="+ele.getAttribute("displayValue"));
					if("".equals(ele.getAttribute("displayValue"))) {
						eleExpr.setAttribute("displayValue", UtilFormatOut.checkNull(ele.getTextContent()));
					} else {
						eleExpr.setAttribute("displayValue",  UtilFormatOut.checkNull(ele.getAttribute("displayValue")));
					}
					eleExpr.setTextContent(UtilFormatOut.checkNull(UtilXml.elementValue(ele)));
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

}
