/*
 * Contract for a workflow form generator, with wfdformAdapter as the implementation to follow. The
 * constants name the attribute keys a form field carries and the parameter type names a field can
 * have. The methods set up the form, expose its PackageConfig, list the form fields and field
 * types, and produce the XML text.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.workflow.client.xml.relevant.PackageConfig;

import java.util.List;

/**
 * Description:工作流表单生成器接口
 * 必须实现方法见：com.zalrotia.workflow.client.wfdformAdapter
 */
public interface wfdformInterface {
  
  public static final String FIELD_ATTR_ID = "id";
  public static final String FIELD_ATTR_NAME = "name";
  public static final String FIELD_ATTR_DISPLAYNAME = "displayName";
  public static final String FIELD_ATTR_DATATYPE = "dataType";
  public static final String FIELD_ATTR_SELECTURL = "selectUrl";
  public static final String FIELD_ATTR_FIELDTYPE = "fieldType";
  public static final String FIELD_ATTR_FORMMODULE = "formModule";
  public static final String FIELD_ATTR_SELECTTYPE = "selectType";
  public static final String FIELD_ATTR_DESCRIPTION = "description";
  public static final String FIELD_ATTR_TABINDEX = "tabIndex";
  public static final String FIELD_ATTR_PARAMTYPE = "paramtype";
  public static final String FIELD_ATTR_EXPRESSTYPE = "expressiontype";
  public static final String FIELD_PARAM_TYPE_STRING = "STRING";
  public static final String FIELD_PARAM_TYPE_FLOAT = "FLOAT";
  public static final String FIELD_PARAM_TYPE_INTEGER = "INTEGER";
  public static final String FIELD_PARAM_TYPE_DATETIME = "DATETIME";
  /**
   * Equals EXTERNAL_PARAM_TYPE_PREFIX followed by java.util.ArrayList, so a test for that prefix
   * also matches this type.
   */
  public static final String FIELD_PARAM_TYPE_ARRAYLIST = "External_java.util.ArrayList"; 
  public static final String EXTERNAL_PARAM_TYPE_PREFIX = "External_"; 
  /**
   * 初始化表单信息xml
   */
  void iniFormAdapter();
  /**
   * 获取表单xml文件配置管理类
   * @return packageConfig
   */
  PackageConfig getPackageConfig();
  /**
   * 获取表单所有字段
   * @return 表单字段信息
   */
  List getFormFieldList();
  /**
   * 获取表单类型参数信息
   * @return 表单类型参数信息
   */
  List getFieldTypeList();

  /**
   * In wfdformAdapter this returns the config's first process as XML that starts at "<act-config".
   */
  String saveXml();
}
