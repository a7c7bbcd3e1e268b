package com.zalrotia.workform.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来存放 类加载时所需要初始化启动参数。
 * 
 */
public class ClassConfigImp implements ClassConfig
{
    private Map parameters = new HashMap();

    /**
     * Only this package creates and fills it. An unset name reads as null; a repeated name keeps
     * its last value.
     */
    protected ClassConfigImp()
    {
    }

    /**
     * 根据 paramName 得到 initParameter 元素的 elementValue 的值.
     */
    public String getInitParameter(String paramName)
    {
        return (String) parameters.get(paramName);
    }

    /**
     * 负责添加参数。
     * 
     * @param paraName
     *            参数名称
     * @param value
     *            参数值
     */
    protected void setInitParameter(String paraName, String value)
    {
        parameters.put(paraName, value);
    }
}
