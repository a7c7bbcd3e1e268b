package com.zalrotia.workform.manager.defaults;

import java.util.Map;

/**
 * <p>Description: 缺省值接口</p>
 */
public interface DefaultValue {

    /**
     * 获取缺省值。
     * @param envData Map 环境数据。
     * @param fieldType String 字段类型。
     * @return String 缺省值。
     */
    public String getDefaultValue(Map envData, String fieldType);
}
