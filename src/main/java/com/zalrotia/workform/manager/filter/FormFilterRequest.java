package com.zalrotia.workform.manager.filter;

import java.util.Map;

/**
 * <p>Description: 参数接口</p>
 */
public interface FormFilterRequest {

    /**
     * 根据参数名称获取参数数据值。
     * @param key Object 参数名称。
     * @return Object 参数数据值。
     */
    public Object getParameter(Object key);

  /**
   * 获取请求参数名称数组。
   * @return Object[] 请求参数数据名称数组。
   */
  public Object[] getParameterNames();

  /**
   * 获取请求参数数据值数组。
   * @return Object[] 请求参数数据值数组。
   */
  public Object[] getParameterValues();

  /**
   * 获取请求参数数据映射。
   * @return Map 请求参数数据映射。
   */
  public Map getParameterMap();

  /**
   * 设置请求属性数据值。
   * @param key Object 属性名称。
   * @param value Object 属性数据值。
   * @return Object  先前属性数据值。
   */
  public Object setAttribute(Object key, Object value);

  /**
   * 根据属性名称获取属性数据值。
   * @param key Object 属性名称。
   * @return Object 属性数据值。
   */
  public Object getAttribute(Object key);

  /**
   * 获取请求属性名称数组。
   * @return Object[] 请求属性数据名称数组。
   */
  public Object[] getAttributeNames();

  /**
   * 获取请求属性数据值数组。
   * @return Object[] 请求属性数据值数组。
   */
  public Object[] getAttributeValues();

  /**
   * 获取请求属性数据映射。
   * @return Map 请求属性数据映射。
   */
  public Map getAttributeMap();

  /**
   * 移除数据属性。
   * @param key Object 属性名称。
   * @return Object 被移除的属性数据值。
   */
  public Object removeAttribute(Object key);

}
