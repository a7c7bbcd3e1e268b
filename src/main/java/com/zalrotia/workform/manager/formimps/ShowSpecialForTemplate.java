/*
 * Works on a special edit control's rows. getShowHtml renders the rows through a FreeMarker
 * template named by init parameters. getSpecialEditData picks the row of a field that the current
 * user edits, and getSpecialHistoryData picks the rows shown as history. setHistoryData deletes
 * the current user's row at the current node. The selection methods read each row as a map keyed
 * by FIELDNAME, SENDED, ACTDEFID and USERID.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.SpecialEditData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * 特殊编辑控件的数据处理：通过模板（初始化参数"ShowTemplate"，列表名由"ListName"指定）显示数据，
 * 并按当前节点和用户筛选可编辑数据与历史数据。
 */
public class ShowSpecialForTemplate implements SpecialEditData {
	
	/**
	 * 采用模板的方式生成显示内容
	 * @return 保存内容的HTML代码
	 */
	public String getShowHtml(List showData, specialEdit special) {
		try {
			// The list is given to the template under the name held by the ListName parameter; for
			// example, ListName rows makes the list available to the template as rows.
			return UtilFreeMarker.processTemplate(
					special.getInitParameterValue("ShowTemplate"), 
					UtilMisc.toMap(
							special.getInitParameterValue("ListName"), 
							showData)
					);
		} catch(Exception ex) {
			// Any template failure is rethrown unchecked with its cause kept.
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
		
		// Without a field name or a current node, no row is chosen.
		if(UtilValidate.isEmpty(fieldName) || UtilValidate.isEmpty(curActDefId)) {
			return null;
		}
		//优先返回该控件尚未发送的数据
		for(int i = 0; i < allData.size(); i++) {
			Map data = (Map) allData.get(i);
			if(fieldName.equals(data.get("FIELDNAME"))) {
				// Any SENDED value other than the exact string true, including null, counts as not
				// sent, so such a row is chosen before the user's own row.
				if(!"true".equals(data.get("SENDED"))) {
					return data;
				}
			}
		}
		
		// 得到自己当前节点自己的数据
		for(int i = 0; i < allData.size(); i++) {
			Map data = (Map) allData.get(i);
			// This second pass runs only when every row of the field is marked sent; it picks the
			// row written by this user at this node.
			String actId = (String) data.get("ACTDEFID");
			String writer = (String) data.get("USERID");
			if(fieldName.equals(data.get("FIELDNAME"))
					&& curActDefId.equals(actId)
					&& curUserId.equals(writer)){
				//标记为未发送
				data.put("SENDED", "false");
				return data;
			}
		}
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
		List newSpecialData = new ArrayList();
		// The node is read from the context key curActDefId, not from the curActDefId parameter.
		String actDefId = (String) context.get("curActDefId");
		for(int speNum = 0; speNum < allData.size(); speNum++){
			Map item = (Map)allData.get(speNum);
			String act_def_id = (String) item.get("ACTDEFID");
			String writeUserId = (String) item.get("USERID");
			// Rows with no node are always kept.
			if(UtilValidate.isEmpty(act_def_id)){
				newSpecialData.add(item);
			} else {
				if( act_def_id.equals(actDefId) && curUserId.equals(writeUserId) ){
					// A row by the current user at the current node is kept only when the context
					// holds an activityUser list that lacks that user. For example, with
					// activityUser [u1, u2] and user u1 the row is dropped, and with no list it is
					// dropped as well.
					List curUserList = (List) context.get("activityUser");
					if(curUserList != null && ! curUserList.contains(curUserId)
							){
						newSpecialData.add(item);
					}
				} else {
					// Rows of other nodes or other users are kept.
					newSpecialData.add(item);
				}
			}
		}
		return newSpecialData;
	}
	
	/**
	 * 删除当前节点、当前用户在该控件上的数据
	 * @param dao数据库访问对象
	 * @param fieldName历史数据对应的控件名字
	 * @param actDefId节点
	 * @param curUserId操作的用户ID
	 * @param transaction事务
	 * @param dataId数据ID
	 * @throws DatabaseAccessException
	 */
	public void setHistoryData(DatabaseAccessObject dao, String fieldName,
			String actDefId, String curUserId, WfTransaction transaction,
			String dataId) throws DatabaseAccessException {
		// The delete matches all four columns, so only this user's row for this field, node and
		// data id is removed, inside the given transaction.
		Map con = UtilMisc.toMap("DATAID", dataId);
		con.put("FIELDNAME", fieldName);
		con.put("ACTDEFID", actDefId);
		con.put("USERID", curUserId);
		dao.deleteData("SPECIALEDITDATA", con, transaction);
	}
}
