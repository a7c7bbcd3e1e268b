package com.zalrotia.workform.config;

/**
 * 此接口用于类加载时传递初始参数。
 * 可以在实现类对应的interface 元素中加入init 元素的子元素来指定参数:name 参数名称，element-value 参数的values ，
 * 可以加入多个initParameter 元素。
 * 
 * 
 */
public interface ClassConfig
{
    /**
     * 根据 paramName 得到 initParameter 元素的 elementValue 的值.
     */
    public String getInitParameter(String paramName);

}
