package net.privatra.workflow.wfclient.utils;

/**
 * 默认工作组排序器
 * 
 */
public class DefaultOrganComparator extends OrganComparator {

    /**
     * 
     * 工作组排序方法
     * 
     * @param organId1
     * @param organId2
     * @return 0：排序不变
     */
    public int compareOrgan(String organId1, String organId2) {
        return 0;
    }
}
