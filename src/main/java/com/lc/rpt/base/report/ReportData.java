package com.lc.rpt.base.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:报表数据集合
 */

public class ReportData {
  /**
   * 报表数据集合的头数据对象例如JavaBean
   */
  private Object head;
  /**
   * 报表数据集合的细节数据对象列表,一般由list组成,里面每个对象可以
   * 是javabean,list等属于复杂对象
   */
  private List details;
  /**
   * 报表数据集合的尾数据对象
   */
  private Object tail;
  /**
   * 动态列列表,每项为{key,显示名}
   */
  private List dynaColsName;


  /**
   * 构造方法,如果该集合无列表细节数据,即为list为null
   * @param head javaBean
   * @param list
   * @param tail
   */
  public ReportData(Object head,List list,Object tail) {
    // Leaves dynaColsName null, so getCellHTML does no dyna expansion.
    this.head=head;
    this.details = list;
    this.tail=tail;
  }
  /**
   * constractor,dyna a detail report cols for user view's cols
   * @param head Object
   * @param list List
   * @param tail Object
   * @param dynaColsName List
   */
  public ReportData(Object head,List list,Object tail,List dynaColsName){
    this.head=head;
    this.details = list;
    this.tail=tail;
    // A non-null list, even an empty one, makes getCellHTML run dyna, which needs at least one
    // entry.
    this.dynaColsName=dynaColsName;
  }
  public List getDetails(){
    return details;
  }
  public Object getHead(){
    return head;
  }
  public Object getTail(){
    return tail;
  }
  public void setDetails(List details) {
    this.details = details;
  }
  public void setHead(Object head) {
    this.head = head;
  }
  public void setTail(Object tail) {
    this.tail = tail;
  }




  public static void main(String[] args) {
  }
  public List getDynaColsName() {
    return dynaColsName;
  }
  public void setDynaColsName(List dynaColsName) {
    this.dynaColsName = dynaColsName;
  }
  public void addDynaCol(String key,String capital){
    // Creates the list lazily, so adding works after either constructor.
    if(dynaColsName==null)
      dynaColsName=new ArrayList();
    String[] col=new String[2];
    col[0]=key;
    col[1]=capital;
    dynaColsName.add(col);
  }
  public void addDynaCol(String key){
    // The caption equals the key.
    addDynaCol(key,key);
  }
  /**
   * add a cols to report
   * @param list List
   */
  public void addDynaCol(List list)
  {
    if(dynaColsName==null)
      dynaColsName=new ArrayList();
    for(int i=0;i<list.size();i++)
    {
      String[] col=new String[2];
      // String.valueOf turns a null element into "null" instead of failing.
      col[0]=String.valueOf(list.get(i));
      col[1]=col[0];
      dynaColsName.add(col);
    }
  }
}
