/*
 * Holds one entry of a special edit control: its content, the writer's id and name, the submit
 * time and a sent flag, added to whatever BaseData keeps. The entry converts to and from XML under
 * the SpecialData root. Both constructors end in setAll; the XML constructor first runs
 * dataXmlToMap, which reads the CONTENT, USERID, USERNAME, SUBTIME and SENDED elements into map
 * keys of the same names. toDataXml writes those same elements back, with the sent flag as the
 * text true or false.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilXml;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 特殊编辑控件的数据对象。
 */

public class SpecialDataBean extends BaseData{
	/**
	 * Root element name used by toDataXml.
	 */
	public static final String XML_ROOT = "SpecialData";

	/**
	 * 具体的内容
	 */
	private String content = null;

	/**
	 * 是否已经发送。
	 */
	private boolean sended = false;

	/**
	 * 提交时间。
	 */
	private String subTime = null;

	/**
	 * 提交ID
	 */
	private String userId = null;

	/**
	 * 提交用户名
	 */
	private String userName = null;

	/**
	 * 构造函数
	 * @param specialData 存有特殊控件数据的MAP
	 */
	public SpecialDataBean(Map specialData) {
		// setAll reads the map directly, so it must not be null.
		setAll(specialData);
	}

	/**
	 * 构造函数
	 * @param specialDataXml 存有特殊控件数据的Xml
	 */
	public SpecialDataBean(String specialDataXml) {
		// If parsing fails, the map is empty or partial, leaving the fields null and sended false.
		Map specialData = dataXmlToMap(specialDataXml);
		setAll(specialData);
	}

	/**
	 * 创建描述子节点
	 * @param doc 父Document
	 * @param itemEl 要放置到的Document的节点
	 * @return 放置好的节点
	 */
	private final Element createItemElement(Document doc, Element itemEl, SpecialDataBean item) {
		// The item argument supplies the values and this bean supplies BaseData's part; toDataXml
		// passes this for both.
		itemEl = super.putItemElement(doc, itemEl);
		itemEl.appendChild(this.createValueElement(doc, "CONTENT", item.getContent()));
		itemEl.appendChild(this.createValueElement(doc, "USERID", item.getUserId()));
		itemEl.appendChild(this.createValueElement(doc, "USERNAME", item.getUserName()));
		itemEl.appendChild(this.createValueElement(doc, "SUBTIME", item.getSubTime()));
		// The flag is always written as true or false, which setAll reads back with its
		// case-insensitive test.
		itemEl.appendChild(this.createValueElement(doc, "SENDED", String.valueOf(item.isSended())));

		return itemEl;
	}

	/**
	 * 将XML转换成为Map
	 * @param selectDataXml selectDataXml
	 * @return 返回存有特殊控件数据的MAP
	 */
	private Map dataXmlToMap(String selectDataXml) {
		Map result = new HashMap();
		try {
			// Any Throwable is printed and swallowed; keys read before the failure stay in the
			// map.
			Document doc = UtilXml.readXmlDocument(selectDataXml);
			result = super.putElementValue(result, doc);
			result.put("CONTENT", getElementValue(doc, "CONTENT"));
			result.put("USERID", getElementValue(doc, "USERID"));
			result.put("USERNAME", getElementValue(doc, "USERNAME"));
			result.put("SUBTIME", getElementValue(doc, "SUBTIME"));
			result.put("SENDED", getElementValue(doc, "SENDED"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得content。
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 获得subTime。
	 * @return subTime
	 */
	public String getSubTime() {
		return subTime;
	}

	/**
	 * 获得userId。
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 获得userName。
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 获得sended。
	 * @return sended
	 */
	public boolean isSended() {
		return sended;
	}

	/**
	 * 从MAP中取出所有所需值
	 * @param specialData 存有特殊控件数据的MAP
	 */
	public void setAll(Map specialData) {
		super.setAll(specialData);
		this.content = (String)specialData.get("CONTENT");
		this.userId = (String)specialData.get("USERID");
		this.userName = (String)specialData.get("USERNAME");

		Object subTimeObj = specialData.get("SUBTIME");
		// A Date is turned into text with the pattern shown; any other value must be a String or
		// null, or the cast fails.
		if(subTimeObj instanceof Date) {
			this.subTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date)subTimeObj);
		}
		else this.subTime = (String)subTimeObj;

		// Example: TRUE or true gives true, while null, false or yes give false.
		this.sended = "true".equalsIgnoreCase((String)specialData.get("SENDED"));
	}

	/**
	 * 将类中的信息转成Xml
	 * @return 返回转成的XML
	 */
	public String toDataXml() {
		Document doc = UtilXml.makeEmptyXmlDocument(XML_ROOT);
		Element root = doc.getDocumentElement();
		root = this.createItemElement(doc, root, this);
		return UtilFormData.documentToXml(doc);
	}

	/**
	 * 比较content、subTime和userId是否相同
	 * @param obj 要比较的对象
	 * @return boolean 是否相等
	 */
	public boolean equals(Object obj) {
		// BaseData's comparison must pass first.
		if(!super.equals(obj)) {
			return false;
		}
		if(obj == null) {
			return false;
		}
		if(obj instanceof SpecialDataBean) {
			SpecialDataBean data = (SpecialDataBean)obj;
			// Content, submit time and user id are compared in turn, with two nulls counting as
			// equal; the user name and the sent flag are not compared.
			if((this.getContent() == null && data.getContent() != null) ||
					(this.getContent() != null && data.getContent() == null)) {
				return false;
			}
			if(this.getContent() != null && data.getContent() != null && !this.getContent().equals(data.getContent())) {
				return false;
			}
			else if((this.getSubTime() == null && data.getSubTime() != null) ||
					(this.getSubTime() != null && data.getSubTime() == null)) {
				return false;
			}
			if(this.getSubTime() != null && data.getSubTime() != null && !this.getSubTime().equals(data.getSubTime())) {
				return false;
			}
			else if((this.getUserId() == null && data.getUserId() != null) ||
					(this.getUserId() != null && data.getUserId() == null)) {
				return false;
			}
			if(this.getUserId() != null && data.getUserId() != null && !this.getUserId().equals(data.getUserId())) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
}
