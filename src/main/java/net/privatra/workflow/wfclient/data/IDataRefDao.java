package net.privatra.workflow.wfclient.data;

import java.util.List;
import java.util.Map;

/*
 * 公文流转过程中，恢复指定流程相关的应用关系数据
 */
public interface IDataRefDao {

    /**
     * 插入应用关系数据到数据库
     * @param dataList： List<Map{}> 每个Map包含如下属性
     * Map{ORGAN_ID：委托人组织ID
     * 		RES_ID：资源ID
     * 		RES_TYPE：资源类型}
     */
    public void insertDataRef(List dataList);
    
    /**
     * 从数据库删除应用关系数据
     * @param dataMap： Map{ORGAN_ID：委托人组织ID
     * 		RES_ID：资源ID
     * 		RES_TYPE：资源类型}
     */
    public void deleteDataRef(Map dataMap);

    /**
     * 从数据库查询应用关系数据
     * @param whereSql： 查询条件
     * 		RES_ID：资源ID
     * 		RES_TYPE：资源类型
     */
    public List queryDataRef(String whereSql);
    
}
