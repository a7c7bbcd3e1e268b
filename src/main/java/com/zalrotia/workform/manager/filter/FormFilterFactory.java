/*
 * Builds the configured form filters once, caches the array in the shared ClassesConfigReader
 * object cache, and runs a form list through them in order. Each filter receives the list returned
 * by the previous one, and the last result is returned. Each run gets a fresh chain object, so a
 * stop requested by one filter ends only that run. doFilterOnlyProcessType runs the same loop but
 * skips any filter that is not a ProcessTypeFilter.
 */
package com.zalrotia.workform.manager.filter;

import com.zalrotia.workform.config.ClassesConfigReader;

import java.util.List;

/**
 * <p>Description: 表单过滤器工厂</p>
 */
public class FormFilterFactory {

    /**
     * 获取表单过滤器数组。
     * @return FormFilter[] 表单过滤器数组。
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    private static FormFilter[] getFormFilters() throws
        InstantiationException, IllegalAccessException, ClassNotFoundException
     {

        String key = "WorkForm.FormFilters";
        FormFilter[] formFilters = (FormFilter [])ClassesConfigReader.
                                   objectCache.get(key);
        // Double-checked lookup: the unlocked read serves the common case, and the second read
        // inside the class lock keeps two threads from both building and caching an array.
        if (formFilters == null) {
            synchronized (FormFilterFactory.class) {
                formFilters = (FormFilter [])ClassesConfigReader.objectCache.get(
                    key);
                if (formFilters == null) {
                    Class[] clses = (ClassesConfigReader.newInstance()).
                                    getImplements(FormFilter.class.getName());
                    // The array keeps the order returned by getImplements. An empty result gives
                    // an empty array, and doFilter then returns the input list unchanged.
                    formFilters = new FormFilter[clses.length];
                    for (int i = 0; i < clses.length; i++) {
                        formFilters[i] = (FormFilter)clses[i].newInstance();
                    }
                    ClassesConfigReader.objectCache.put(key, formFilters);
                }
            }
        }
        return formFilters;

    }

    /**
     * 过滤表单列表对象。
     * @param objects List 原始表单列表对象。
     * @param request FormFilterRequest 请求数据。
     * @return List 过滤后的表单列表对象。
     */
    public static List doFilter(List objects, FormFilterRequest request) {
        FormFilter[] formFilters = null;
        try {
            formFilters = getFormFilters();
        }
        catch (Exception e) {
            // Reflection failures are wrapped unchecked, so callers of doFilter see no checked
            // exception.
            throw new RuntimeException("过滤器获取失败。", e);
        }
        FormFilterChainImp chain = new FormFilterChainImp();
        for (int i = 0; i < formFilters.length && !chain.isStoped(); i++) {
            objects = formFilters[i].doFilter(objects, request, chain);
        }
        return objects;
    }

    /**
     * 仅用流程类别过滤器过滤表单列表对象。
     * @param objects List 原始表单列表对象。
     * @param request FormFilterRequest 请求数据。
     * @return List 过滤后的表单列表对象。
     */
    public static List doFilterOnlyProcessType(List objects,
                                               FormFilterRequest request) {
        FormFilter[] formFilters = null;
        try {
            formFilters = getFormFilters();
        }
        catch (Exception e) {
            throw new RuntimeException("过滤器获取失败。", e);
        }
        FormFilterChainImp chain = new FormFilterChainImp();
        // A stop set by a ProcessTypeFilter ends the loop before any later ProcessTypeFilter runs.
        for (int i = 0; i < formFilters.length && !chain.isStoped(); i++) {
            if (formFilters[i] instanceof ProcessTypeFilter) {
                objects = formFilters[i].doFilter(objects, request, chain);
            }
        }
        return objects;
    }

}
