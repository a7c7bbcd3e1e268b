/*
 * Holds one selected item of a select control: a display string, a link for it and a key value,
 * added to whatever BaseData keeps. It can be filled from a map with keys DISPLAYSTR, DISPLAYURL
 * and KEYVALUE, or from XML. For XML, dataXmlToMap renames the display-str, display-url and
 * primary-value elements into those keys before setAll reads them. toDataXml and toFullDataXml
 * write the same element names back through createItemElement. Equality rests on the key value
 * once BaseData's own check passes.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilXml;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Select类型控件的数据对象。
 */

public class SelectFieldDataBean extends BaseData {

	/**
	 * 显示的详细描述
	 */
	private String displayStr = null;

	/**
	 * 详细描述的链接
	 */
	private String displayUrl = null;

	/**
	 * keyValue
	 */
	private String keyValue = null;

	/**
	 * 构造函数
	 */
	public SelectFieldDataBean() {

	}

	/**
	 * 构造函数
	 * 
	 * @param selectData
	 *            存有Select数据的MAP
	 */
	public SelectFieldDataBean(Map selectData) {
		// setAll reads the map directly, so a null map fails.
		setAll(selectData);
	}

	/**
	 * 构造函数
	 * 
	 * @param selectDataXml
	 *            存有Select数据的Xml
	 */
	public SelectFieldDataBean(String selectDataXml) {
		// If parsing fails, dataXmlToMap returns an empty or partial map, so the bean ends up with
		// null fields instead of an error.
		Map selectData = dataXmlToMap(selectDataXml);
		setAll(selectData);
	}

	/**
	 * 创建描述子节点
	 * 
	 * @param doc
	 *            父Document
	 * @param itemEl
	 *            要放置到的Document的节点
	 * @return 放置好的节点
	 */
	private final Element createItemElement(Document doc, Element itemEl) {
		// BaseData's elements are added first, then the three select-specific elements.
		itemEl = super.putItemElement(doc, itemEl);
		itemEl.appendChild(this.createValueElement(doc, "display-url", this.getDisplayUrl()));
		itemEl.appendChild(this.createValueElement(doc, "display-str", this.getDisplayStr()));
		itemEl.appendChild(this.createValueElement(doc, "primary-value", this.getKeyValue()));
		return itemEl;
	}

	/**
	 * 将XML转换成为Map
	 * 
	 * @return 返回存有Select数据的MAP
	 * @param selectDataXml
	 *            selectDataXml
	 */
	private Map dataXmlToMap(String selectDataXml) {
		Map result = new HashMap();
		try {
			// Any Throwable is printed and swallowed; keys put before the failure stay in the map.
			Document doc = UtilXml.readXmlDocument(selectDataXml);
			result = super.putElementValue(result, doc);
			// Element names are mapped to the uppercase keys that setAll expects.
			result.put("DISPLAYSTR", getElementValue(doc, "display-str"));
			result.put("DISPLAYURL", getElementValue(doc, "display-url"));
			result.put("KEYVALUE", getElementValue(doc, "primary-value"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得displayStr。
	 * 
	 * @return displayStr
	 */
	public String getDisplayStr() {
		return displayStr;
	}

	/**
	 * 获得displayUrl。
	 * 
	 * @return displayUrl
	 */
	public String getDisplayUrl() {
		return displayUrl;
	}

	/**
	 * 获得keyValue。
	 * 
	 * @return keyValue
	 */
	public String getKeyValue() {
		return keyValue;
	}

	/**
	 * 从MAP中取出所有所需值
	 * 
	 * @param selectData
	 *            存有Select数据的MAP
	 */
	public void setAll(Map selectData) {
		// Keys missing from the map leave the fields null, and values that are not Strings fail
		// the cast.
		super.setAll(selectData);
		this.setDisplayUrl((String) selectData.get("DISPLAYURL"));
		this.setDisplayStr((String) selectData.get("DISPLAYSTR"));
		this.setKeyValue((String) selectData.get("KEYVALUE"));
	}

	/**
	 * 设置displayStr。
	 * 
	 * @param string
	 *            displayStr
	 */
	public void setDisplayStr(String string) {
		displayStr = string;
	}

	/**
	 * 设置displayUrl。
	 * 
	 * @param string
	 *            displayUrl
	 */
	public void setDisplayUrl(String string) {
		displayUrl = string;
	}

	/**
	 * 设置keyValue。
	 * 
	 * @param string
	 *            keyValue
	 */
	public void setKeyValue(String string) {
		keyValue = string;
	}

	/**
	 * 将类中的信息转成Xml
	 * 
	 * @return 返回转成的XML
	 */
	public String toDataXml() {
		// The bean's elements sit directly under a select-item root.
		Document doc = UtilXml.makeEmptyXmlDocument("select-item");
		Element root = doc.getDocumentElement();
		root = this.createItemElement(doc, root);
		return UtilFormData.documentToXml(doc);
	}

	/**
	 * 将类中的信息转成HTML
	 * 
	 * @return 返回转成的HTML
	 */
	protected String toHTML() {
		StringBuffer tem = new StringBuffer(100);
		// Values are inserted as they are; a null URL or display string appears as the text null.
		tem.append("<a href=\"");
		tem.append(getDisplayUrl());
		tem.append("\" target=\"_blank\" >");
		tem.append(this.getDisplayStr());
		tem.append("</a>");
		return tem.toString();
	}

	/**
	 * 将类中的信息转成全信息的Xml
	 * 
	 * @return 返回转成的XML
	 */
	public String toFullDataXml() {
		Document doc = UtilXml.makeEmptyXmlDocument("select-return");
		Element root = doc.getDocumentElement();
		// Unlike toDataXml, the item is nested as a select-item child of a select-return root.
		Element itemEl = doc.createElement("select-item");
		itemEl = this.createItemElement(doc, itemEl);
		root.appendChild(itemEl);
		return UtilFormData.documentToXml(doc);
	}

	/**
	 * 将类中的信息转成全信息的Xml
	 * 
	 * @return 返回转成的XML
	 */
	public String toFullXml() {
		return UtilFormData.selectItemToFullXml(this);
	}

	/**
	 * 将类中的信息转成Xml
	 * 
	 * @return 返回转成的XML
	 */
	public String toXml() {
		return UtilFormData.selectItemToXml(this);
	}

	/**
	 * 比较keyValue是否相同
	 * 
	 * @param obj
	 *            要比较的对象
	 * @return boolean 是否相等
	 */
	public boolean equals(Object obj) {
		// BaseData's own comparison must pass before the key values are compared.
		if (!super.equals(obj)) {
			return false;
		}
		if (obj == null) {
			return false;
		}
		if (obj instanceof SelectFieldDataBean) {
			SelectFieldDataBean data = (SelectFieldDataBean) obj;
			// Two null key values count as equal, while a null against a value does not.
			if (this.getKeyValue() == null && data.getKeyValue() == null) {
				return true;
			} else if (this.getKeyValue() == null || data.getKeyValue() == null) {
				return false;
			}
			return this.getKeyValue().equals(data.getKeyValue());
		}
		return false;
	}
}
