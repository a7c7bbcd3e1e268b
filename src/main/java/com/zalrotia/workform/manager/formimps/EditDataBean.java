/*
 * Form edit-area record that adds a text CONTENT value to the DATAID, FIELDNAME and ID values
 * handled by BaseData.
 */
package com.zalrotia.workform.manager.formimps;

import java.util.Map;

/**
 * <p>Description: 编辑区域相关数据类</p>
 */
public class EditDataBean extends BaseData{

  private String content = null ;

  /**
   * 构造方法。
   */
  public EditDataBean() {
  }

  /**
   * 构造方法。
   * @param data Map 编辑数据。
   */
  public EditDataBean(Map data) {
    // The overriding setAll fills both the inherited values and CONTENT.
    setAll(data);
  }

  /**
   * 设置编辑数据。
   * @param data Map 编辑数据。
   */
  public void setAll(Map data) {
    super.setAll(data);
    setContent((String)data.get("CONTENT"));
  }

  /**
   * 获取编辑内容。
   * @return String 编辑内容。
   */
  public String  getContent(){
    return content;
  }

  /**
   * 设置编辑内容。
   * @param string String 编辑内容。
   */
  public void setContent(String string){
    content=string;
  }

  /**
   * Equal only when BaseData's field-name check passes, the other object is also an EditDataBean,
   * and both contents are null or equal. The inherited field-name hashCode still agrees with this,
   * because equal beans share a field.
   */
  public boolean equals(Object obj) {
    if(!super.equals(obj)){
      return false;
    }
    if(obj==null){
      return false;
    }
    if(obj instanceof EditDataBean){
      EditDataBean data=(EditDataBean)obj;
      if(getContent()==null&&data.getContent()==null){
          return true;
      }else if(getContent()==null||data.getContent()==null){
          return false;
      }
      if(getContent().equals(data.getContent())){
        return true;
      }else{
        return false;
      }
    }else{
      return false;
    }
  }
}
