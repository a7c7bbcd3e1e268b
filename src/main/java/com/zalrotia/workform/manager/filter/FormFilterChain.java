package com.zalrotia.workform.manager.filter;

/**
 * <p>Description: 过滤链接口</p>
 */
public interface FormFilterChain {

  /**
   * 停止过滤链。
   */
  public void stopChain();
}
