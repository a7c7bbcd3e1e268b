package com.zalrotia.workform.manager.formimps;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <p>Description: 表单基本数据类</p>
 */
public class BaseData {

  private String dataId = null;
  private String id = null;
  private String field = null;

  /**
   * 构造方法。
   */
  protected BaseData() {
  }

  /**
   * 构造方法。
   * @param data Map 表单基本数据。
   */
  protected BaseData(Map data) {
    // setAll can be overridden. A subclass passing data here would have its override run before
    // its own field initializers, which would then reset those fields.
    setAll(data);
  }

  /**
   * 获取主数据Id。
   * @return String 主数据Id。
   */
  public String  getDataId() {
    return dataId;
  }

  /**
   * 获取字段名称。
   * @return String 字段名称。
   */
  public String getField() {
    return field;
  }

  /**
   * 获取Id。
   * @return String Id。
   */
  public String  getId() {
    return id;
  }

  /**
   * 设置数据。
   * @param data Map 表单基本数据。
   */
  public void setAll(Map data) {
    // Missing keys leave the field null. A non-String value throws ClassCastException.
    setDataId((String)data.get("DATAID"));
    setField((String)data.get("FIELDNAME"));
    setId((String)data.get("ID"));
  }

  /**
   * 设置主数据Id。
   * @param string String 主数据Id。
   */
  public void setDataId(String string){
    dataId=string;
  }

  /**
   * 设置字段名称。
   * @param string String  字段名称。
   */
  public void setField(String string){
    field=string;
  }

  /**
   * 设置Id。
   * @param string String Id。
   */
  public void setId(String string){
    id=string;
  }

  /**
   * 将XML文档内容转换成Map对象的形式
   * @param data Map 映射对象。
   * @param doc Document 待转换的XML文档。
   * @return Map 转换后的映射对象。
   */
  protected final Map putElementValue(Map data, Document doc){
    // Elements absent from the document are stored as empty strings, not null.
    data.put("DATAID",getElementValue(doc,"DATAID"));
    data.put("FIELDNAME",getElementValue(doc,"FIELDNAME"));
    data.put("ID",getElementValue(doc,"ID"));
    return data;
  }

  /**
   * 将Map对象内容转换成XML文档的形式
   * @param doc Document 待转换的XML文档。
   * @param itemEl Element 待转换的XML元素。
   * @return Element 转换后的XML元素。
   */
  protected final Element putItemElement(Document doc,Element itemEl){
    itemEl.appendChild(createValueElement(doc,"DATAID",getDataId()));
    itemEl.appendChild(createValueElement(doc,"FIELDNAME",getField()));
    itemEl.appendChild(createValueElement(doc,"ID",getId()));
    return itemEl;
  }

  /**
   * 创建XML文档元素
   * @param doc Document XML文档。
   * @param name String 创建的元素名称。
   * @param value String 创建的元素值。
   * @return Element XML元素。
   */
  protected final Element createValueElement(Document doc,String name,String value){
    Element el=doc.createElement(name);
    // The value is wrapped in CDATA, so markup characters in it need no escaping.
    el.appendChild(doc.createCDATASection(value));
    return el;
  }

  /**
   * 从XML文档中找出指定元素名称的元素值。
   * @param doc Document XML文档。
   * @param elementTagName String 元素名称。
   * @return String 元素值。
   */
  protected String  getElementValue(Document doc,String elementTagName){
    // The search covers the whole document, and only the first matching element is used.
    NodeList nl = doc.getElementsByTagName(elementTagName);
    String value = "";
    if(nl!=null&&nl.getLength()>0&&nl.item(0).getFirstChild()!=null){
      value = nl.item(0).getFirstChild().getNodeValue();
    }
    return value;
  }

  /**
   * Equality depends on the field name alone. Two null field names compare equal, and DATAID and
   * ID are ignored.
   */
  public boolean equals(Object obj) {
    if(obj==null){
      return false;
    }
    if(obj instanceof BaseData){
      BaseData data=(BaseData)obj;
      if(data.getField()==null&&getField()==null){
          return true;
      }else if(data.getField()==null||getField()==null){
          return false;
      }
      if(getField().equals(data.getField())){
        return true;
      }else{
        return false;
      }
    }else{
      return false;
    }
  }

  /**
   * Hash code consistent with equals, based on the field name alone.
   */
  public int hashCode() {
    return getField()==null?0:getField().hashCode();
  }

}
