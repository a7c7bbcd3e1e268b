/*
 * Adapts java.util.Comparator to organ ids. compare accepts either a Map carrying the id under
 * "partyId" or the id string itself, then passes both ids to the subclass's compareOrgan and
 * returns that result unchanged. Lists of party maps and lists of id strings therefore sort by the
 * same subclass rule.
 */
package net.privatra.workflow.wfclient.utils;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 工作组的排序器
 * 
 */
public abstract class OrganComparator implements Comparator {
    /**
     * getClass() runs for each instance, so the log is named after the concrete subclass rather
     * than this base class.
     */
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * 默认的工作组排序方法
     * 
     * @param organId1
     * @param organId2
     * @return compareOrgan的比较结果
     */
    public int compare(Object organId1, Object organId2) {
        // 参数不是Map时按String处理,既非Map也非String会直接抛ClassCastException
        String id1 = null;
        if (organId1 instanceof Map) {
            id1 = (String) ((Map) organId1).get("partyId");
        } else {
            id1 = (String) organId1;
        }
        String id2 = null;
        if (organId2 instanceof Map) {
            id2 = (String) ((Map) organId2).get("partyId");
        } else {
            id2 = (String) organId2;
        }
        int ret = compareOrgan(id1, id2);
        return ret;
    }

    /**
     * 需要各个实现者根据项目的情况进行具体的实现
     * 
     * @param organId1
     * @param organId2
     */
    public abstract int compareOrgan(String organId1, String organId2);
}
