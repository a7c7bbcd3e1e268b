package com.zalrotia.workform.manager.filter;

import java.util.List;

/**
 * <p>Description: 表单列表过滤器接口</p>
 */
public interface FormFilter {

  /**
   * 过滤器处理方法。
   * @param formList List 原始表单列表。
   * @param request FormFilterRequest 请求数据。
   * @param Chain FormFilterChain 过滤链。
   * @return List 处理后的表单列表。
   */
  public List doFilter(List formList,
                       FormFilterRequest request,
                       FormFilterChain Chain);

}
