package com.zalrotia.wfdefinition.config;

/**  	流程用的组织结构树信息 */
public class OrganizationData  {
  /** ID， 当type=user 存储用户ＩＤ   当type=org 存储组织ＩＤ */
  private String id;
  /** 名字*/
  private String displayName;
  /** 类型 组织类别 => org为组织 user 为用户 group 为workflow群组  */
  private String type;

  /**
   * 构造器
   */
  public OrganizationData(){

  }

  /**
   * 设置ＩＤ
   * @param sId
   */
  public void setId(String sId){
    this.id = sId;
  }
  /**
   * 取得ＩＤ
   * @return ID
   */
  public String getId(){
    return this.id;
  }

  /**
   * 设置名字
   * @param sDisplayName 名字
   */
  public void setDisplayName(String sDisplayName){
    this.displayName = sDisplayName;
  }
  
  /**
   * 取得名字
   * @return 名字
   */
  public String getDisplayName(){
    return this.displayName;
  }

  /**
   * 设置类别
   * @param sType 类别
   */
  public void setType(String sType){
    // Any string is stored as given. Nothing here checks it against org, user or group.
    this.type = sType;
  }

  /**
   * 取得类别
   * @return 类别
   */
  public String getType(){
    return this.type;
  }
}
