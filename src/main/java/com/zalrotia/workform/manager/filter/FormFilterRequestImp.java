package com.zalrotia.workform.manager.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 参数实现类</p>
 */
public class FormFilterRequestImp implements FormFilterRequest{

  /**
   * Attributes and parameters live in separate maps. A HashMap accepts null keys and values.
   */
  private Map attrs = new HashMap();
  private Map params = new HashMap();

  /**
   * 构造方法
   */
  public FormFilterRequestImp() {
  }

  /**
   * 根据属性名称获取属性数据值。
   * @param key Object 属性名称。
   * @return Object 属性数据值。
   */
  public Object getAttribute(Object key) {
    return attrs.get(key);
  }

  /**
   * 获取请求属性数据映射（副本）。
   * @return Map 请求属性数据映射。
   */
  public Map getAttributeMap() {

    // Returns a copy, so changes to the returned map do not reach this request.
    Map data = new HashMap();
    data.putAll(attrs);
    return data;
  }

  /**
   * 获取请求属性名称数组。
   * @return Object[] 请求属性数据名称数组。
   */
  public Object[] getAttributeNames() {
    
    // The array is a snapshot in HashMap iteration order, which is not fixed.
    return  attrs.keySet().toArray();
  }

  /**
   * 获取请求属性数据值数组。
   * @return Object[] 请求属性数据值数组。
   */
  public Object[] getAttributeValues() {
    
    return attrs.values().toArray();
  }

  /**
   * 根据参数名称获取参数数据值。
   * @param key Object 参数名称。
   * @return Object 参数数据值。
   */
  public Object getParameter(Object key) {
    return params.get(key);
  }

  /**
   * 获取请求参数数据映射（副本）。
   * @return Map 请求参数数据映射。
   */
  public Map getParameterMap() {

    Map data = new HashMap();
    data.putAll(params);
    return data;
  }

  /**
   * 获取请求参数名称数组。
   * @return Object[] 请求参数数据名称数组。
   */
  public Object[] getParameterNames() {
    
    return params.keySet().toArray();
  }

  /**
   * 获取请求参数数据值数组。
   * @return Object[] 请求参数数据值数组。
   */
  public Object[] getParameterValues() {
    
    return params.values().toArray();
  }

  /**
   * 移除数据属性。
   * @param key Object 属性名称。
   * @return Object 被移除的属性数据值。
   */
  public Object removeAttribute(Object key) {
    return attrs.remove(key);
  }

  /**
   * 设置请求属性数据值。
   * @param key Object 属性名称。
   * @param value Object 属性数据值。
   * @return Object  先前属性数据值。
   */
  public Object setAttribute(Object key, Object value) {
    // Returns the value previously under the key, or null when there was none.
    return attrs.put(key,value);
  }

  /**
   * 设置请求参数数据值。
   * @param key Object 参数名称。
   * @param value Object 参数数据值。
   * @return Object  先前参数数据值。
   */
  public Object setParameter(Object key, Object value) {
    return params.put(key,value);
  }

  /**
   * 设置请求参数数据映射。
   * @param paraMap Map 新的参数数据映射。
   * @return Map  先前参数数据映射。
   */
  public Map setParameterMap(Map paraMap) {
    // The map is swapped by reference, not copied. Later setParameter calls write into the
    // caller's map.
    Map old=params;
    params=paraMap;
    return old;
  }

}
