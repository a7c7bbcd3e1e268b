/*
 * Dictionary renderer that ignores both the context and the dictionary name and returns a fresh
 * empty HashMap on every call.
 */
package net.privatra.workform.renderer;

import com.zalrotia.workform.manager.renderer.Dictionary;

import java.util.HashMap;
import java.util.Map;

public class DictionaryImp implements Dictionary {

    /* 词典渲染规则实现主程序
     *
     * @see com.zalrotia.workform.manager.renderer.Dictionary#execute(java.util.Map, java.lang.String)
     */
    public Map execute(Map context, String dictionaryName) {
        return new HashMap();
    }

}
