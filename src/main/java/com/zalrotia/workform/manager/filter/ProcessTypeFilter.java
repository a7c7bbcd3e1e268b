package com.zalrotia.workform.manager.filter;

import com.ibm.etools.xmlschema.beans.ComplexType;
import com.zalrotia.workform.config.ClassConfig;

import java.util.List;
import java.util.Map;

/**
 * <p>Description: 按流程类别过虑表单</p>
 */
public class ProcessTypeFilter implements FormFilter {

  // 流程类别过虑器配置。
  private static ClassConfig config = null;

  /**
   * 构造方法。
   */
  public ProcessTypeFilter() {
  }

  /**
   * 初始过虑器配置。
   * @param config ClassConfig 过虑器配置。
   */
  public static void init(ClassConfig config) {
    // Static, so one configuration is shared by every instance. It must be set before doFilter,
    // which reads it on each call.
    ProcessTypeFilter.config = config;
  }

  /**
   * 按流程列别过滤表单列表。
   * @param formList List 原始表单列表。
   * @param request FormFilterRequest 请求数据。
   * @param Chain FormFilterChain 过滤链。
   * @return List 过滤后的表单列表。
   */
  public List doFilter(List formList,
                       FormFilterRequest request,
                       FormFilterChain Chain) {

    String typeName = "process-type";
    // The request parameter name comes from configuration and falls back to process-type when it
    // is missing or blank.
    String parameteName = config.getInitParameter("FilteTypeName");
    if (parameteName == null || "".equals(parameteName.trim())) {
      parameteName = typeName;
    }

    // 获取过虑类别名称。
    String currentType = (String) request.getParameter(parameteName);
    // With no type in the request, the list is returned unfiltered.
    if (currentType == null) {
      return formList;
    }

    String formType = null;
    Map forms = null;
    int len = formList.size() - 1;
    // Walks backwards so that removing an element does not shift indexes still to be visited.
    for (int i = len; i >= 0; i--) {

      // 按流程类别过虑表单。
      // Forms come as attribute maps, reserve keys (FormConfigReader) as beans.
      Object item = formList.get(i);
      forms = item instanceof Map ? (Map) item : ((ComplexType) item).atributesToMap();
      // The form's type is always read from the process-type key, whatever parameter name is
      // configured.
      formType = (String) forms.get(typeName);
      // Forms with no type or a blank type are kept for every requested type.
      if (formType != null && !"".equals(formType.trim())) {
        if (!formType.equals(currentType)) {
          // The list passed in is modified in place, so it must be mutable.
          formList.remove(i);
        }
      }
    }

    return formList;
  }

}
