package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.SpecialEditData;

import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * 用途：只用于显示已存在数据库中的列表
 */
public class ShowReadOnlySpecialEditData implements SpecialEditData {
	
	/**
	 * 采用模板的方式生成显示内容
	 * @return 保存内容的HTML代码
	 */
	public String getShowHtml(List showData, specialEdit special) {
		try {
			// The template text comes from init parameter ShowTemplate. The list is exposed to it
			// under the name given by the ListName parameter.
			return UtilFreeMarker.processTemplate(
					special.getInitParameterValue("ShowTemplate"), 
					UtilMisc.toMap(
							special.getInitParameterValue("ListName"), 
							showData)
					);
		} catch(Exception ex) {
			// Any template failure is rethrown unchecked, with the cause attached.
			throw new RuntimeException("模版处理错误。", ex);
		}
	}

	/**
	 * @allData 所有的与表单对应的数据表中相关的数据
	 * @context 某一业务表单地Context，为HashMap
	 * @fieldName 此次操作中填写的控件名称
	 * @curActDefId 当前的节点ID
	 * @curUserId 当前正在操作的用户的ID
	 * @return 与表单和控件对应的特殊控件的数据
	 */
	public Map getSpecialEditData(List allData, Map context,
			String fieldName, String curActDefId, String curUserId) {
		
		// An empty field name or node id means there is no editable data.
		if(UtilValidate.isEmpty(fieldName) || UtilValidate.isEmpty(curActDefId)) {
			return null;
		}
		//返回该控件尚未发送的数据
		for(int i = 0; i < allData.size(); i++) {
			Map data = (Map) allData.get(i);
			if(fieldName.equals(data.get("FIELDNAME"))) {
				// Any SENDED value other than exactly "true", including a missing one, counts as
				// unsent. The first such row for the field is returned.
				if(!"true".equals(data.get("SENDED"))) {
					return data;
				}
			}
		}
		
		// Rows that were already sent are never returned for editing by this class.
		return null;
	}

	/**
	 * @param allData所有的与表单对应的数据表中相关的数据
	 * @param context某一业务表单地Context，为HashMap
	 * @param fieldName此次操作中填写的控件名称
	 * @param curActDefId当前的节点ID
	 * @param curUserId当前正在操作的用户的ID
	 * @return 与表单和控件对应的特殊控件的数据
	 */
	public List getSpecialHistoryData(List allData, Map context, String fieldName,
			String curActDefId, String curUserId){
		// History is the full list, with no filtering.
		return allData;
	}

	/**
	 * 
	 * @param dao 数据库访问对象
	 * @param fieldName历史数据对应的控件名字
	 * @param actDefId节点
	 * @param curUserId操作的用户ID
	 * @param transaction 事务
	 * @param dataId数据ID
	 * @throws DatabaseAccessException
	 */
	public void setHistoryData(DatabaseAccessObject dao, String fieldName,
			String actDefId, String curUserId, WfTransaction transaction,
			String dataId) throws DatabaseAccessException {
		// Nothing is deleted here, so stored history stays as it is.
		return;
	}
}
