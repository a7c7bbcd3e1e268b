/*
 * Contract for one kind of special edit field. It renders a data list to display HTML under a
 * specialEdit config. It derives a field's history rows, or the current node's row, from its full
 * data list using the context map, activity definition ID and user ID. It writes history through a
 * caller-supplied DAO inside a WfTransaction.
 */
package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

public interface SpecialEditData {
	//计算show的html的值
	public String getShowHtml(List data, specialEdit config);
		//得到历史记录
	public List getSpecialHistoryData(java.util.List allData, Map context, String fieldName, String curActDefId,String curUserId); 
	//得到当前查看节点的数据
	public Map getSpecialEditData(java.util.List allData, Map context, String fieldName, String curActDefId,String curUserId);
	//设置全部节点的数据
	public void setHistoryData(DatabaseAccessObject dao, String fieldName, String actDefId, String curUserId, WfTransaction transaction , String dataId)throws DatabaseAccessException; 
}
