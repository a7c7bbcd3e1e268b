package com.zalrotia.workform.manager.filter;

import java.util.List;

/**
 * <p>Description: 缺省组织结架构滤器</p>
 */
public class DefaultOrganizeFilter implements FormFilter {

    /**
     * 构造方法。
     */
    public DefaultOrganizeFilter() {
    }

    /**
     * 组织滤器处理方法。
     * @param formList List 原始表单列表。
     * @param request FormFilterRequest 请求数据。
     * @param Chain FormFilterChain 过滤链。
     * @return List 处理后的表单列表。
     */
    public List doFilter(List formList,
                         FormFilterRequest request,
                         FormFilterChain Chain) {

        // Passes the list through unchanged and never calls stopChain, so later filters still run.
        return formList;
    }

}
