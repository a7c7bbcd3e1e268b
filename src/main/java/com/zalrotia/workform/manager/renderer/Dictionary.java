/*
 * Callback contract that returns a named dictionary's data map for a context.
 */
package com.zalrotia.workform.manager.renderer;

import java.util.Map;

/**
 * @字典数据回调接口
 * 
 * 
 */
public interface Dictionary {
    public Map execute(Map context, String dictionaryName);
}
