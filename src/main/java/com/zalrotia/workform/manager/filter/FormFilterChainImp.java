/*
 * Holds a one-way stop flag for a filter chain: a filter calls stopChain, and the factory loop
 * checks isStoped before each next filter.
 */
package com.zalrotia.workform.manager.filter;

/**
 * <p>Description: 过滤链实现类</p>
 */
public class FormFilterChainImp implements FormFilterChain {

  private boolean isStoped = false;

  /**
   * 构造方法。
   */
  protected FormFilterChainImp() {
  }

  /**
   * 停止过滤链。
   */
  public void stopChain() {
    isStoped = true;
  }

  /**
   * 获取过滤链停止标志。
   * @return boolean 过滤链停止标志。
   *
   */
  public boolean isStoped() {
    return isStoped;
  }

}
