/*
 * Moves process records between three forms: the WfProcessFiles data object, the
 * WfProcessFilesView object and a flat string-keyed Map. The list methods pass each element to the
 * single-record converters, while getProcessDetailMap and the Map overload of getWfProcessFiles
 * translate to and from map keys that differ from the property names. The two getWfProcessFiles
 * overloads run in opposite directions: one takes a view and returns data, and the other takes a
 * Map and returns a view. The object converters copy nineteen properties and leave out xpdlcontent
 * and xmlcontent, whereas the Map path carries those two.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workflow.wfclient.processmanage.WorkflowObjectFactory;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfProcessFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;

public class WfProcessFilesViewUtils {

	/**
	 * @function 将List列表中的数据转为相应的视图类对象
	 * @param 由dao查询的数据列表
	 * @return 转换成相应的视图类对象列表
	 */
	public static List getWfProcessFilesListView(List list) {
		// A null list returns null and an empty list returns an empty list; an element that is not
		// a WfProcessFiles fails with ClassCastException outside any wrapping.
		if (list == null) {
			return null;
		}
		List views = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			views.add(getWfProcessFilesView((WfProcessFiles) list.get(i)));
		}
		return views;
	}

	/**
	 * 将传过来的数据视图对象列表转为数据实体对象
	 * @param 数据视图对象列表
	 * @return 数据实体对象列表
	 */
	public static List getWfProcessFilesList(List list) {
		// Handles null and empty lists the same way as the view-list conversion, but passes each
		// element to the view-to-data overload.
		if (list == null) {
			return null;
		}
		List datas = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			datas.add(getWfProcessFiles((WfProcessFilesView) list.get(i)));
		}
		return datas;
	}

	/**
	 * @function 将由dao中查询的数据实体对象转为视图类数据对象
	 * @param wfprocessfiles 由dao中查询得到的数据实体对象
	 * @return 视图类数据对象
	 */
	public static WfProcessFilesView getWfProcessFilesView(
			WfProcessFiles wfprocessfiles) {
		// A null record is rejected with BaseRuntimeException before any copying, and any
		// exception from a getter or setter is rethrown wrapped, with the cause kept.
		if (wfprocessfiles == null) {
			throw new BaseRuntimeException("查询WfProcessFiles 记录为空 出错");
		}
		WfProcessFilesView view = new WfProcessFilesView();
		try {

			view.setProcessId(wfprocessfiles.getProcessId());
			view.setName(wfprocessfiles.getName());
			view.setTypeId(wfprocessfiles.getTypeId());
			view.setTypeName(wfprocessfiles.getTypeName());
			view.setOrganId(wfprocessfiles.getOrganId());
			view.setOrganName(wfprocessfiles.getOrganName());
			view.setIsallsub(wfprocessfiles.getIsallsub());
			view.setFormid(wfprocessfiles.getFormid());
			view.setFormname(wfprocessfiles.getFormname());
			view.setReservetype(wfprocessfiles.getReservetype());
			view.setAuthpr(wfprocessfiles.getAuthpr());
			view.setCreateTime(wfprocessfiles.getCreateTime());
			view.setSaveimport(wfprocessfiles.getSaveimport());
			view.setVersionid(wfprocessfiles.getVersionid());
			view.setIstemplet(wfprocessfiles.getIstemplet());
			view.setDescription(wfprocessfiles.getDescription());
			view.setNote(wfprocessfiles.getNote());
			view.setNote2(wfprocessfiles.getNote2());
			view.setNote3(wfprocessfiles.getNote3());
		} catch (Exception e) {
			throw new BaseRuntimeException("由WfProcessFiles得到WfProcessFilesView出错",
					e);
		}
		return view;
	}

	/**
	 * @function 将传过来的视图类数据对象转为数据实体对象
	 * @param wfprocessfilesview 视图类数据对象
	 * @return 数据实体对象
	 */
	public static WfProcessFiles getWfProcessFiles(
			WfProcessFilesView wfprocessfilesview) {
		// There is no null check here: a null view makes the first getter throw
		// NullPointerException, which the catch turns into BaseRuntimeException.
		WfProcessFiles data = new WfProcessFiles();
		try {
			data.setProcessId(wfprocessfilesview.getProcessId());
			data.setName(wfprocessfilesview.getName());
			data.setTypeId(wfprocessfilesview.getTypeId());
			data.setTypeName(wfprocessfilesview.getTypeName());
			data.setOrganId(wfprocessfilesview.getOrganId());
			data.setOrganName(wfprocessfilesview.getOrganName());
			data.setIsallsub(wfprocessfilesview.getIsallsub());
			data.setFormid(wfprocessfilesview.getFormid());
			data.setFormname(wfprocessfilesview.getFormname());
			data.setReservetype(wfprocessfilesview.getReservetype());
			data.setAuthpr(wfprocessfilesview.getAuthpr());
			data.setCreateTime(wfprocessfilesview.getCreateTime());
			data.setSaveimport(wfprocessfilesview.getSaveimport());
			data.setVersionid(wfprocessfilesview.getVersionid());
			data.setIstemplet(wfprocessfilesview.getIstemplet());
			data.setDescription(wfprocessfilesview.getDescription());
			data.setNote(wfprocessfilesview.getNote());
			data.setNote2(wfprocessfilesview.getNote2());
			data.setNote3(wfprocessfilesview.getNote3());
		} catch (Exception e) {
			throw new BaseRuntimeException("由WfProcessFilesView得到WfProcessFiles出错",
					e);
		}
		return data;

	}

	/**
	 * A null process makes the first getter throw NullPointerException, and nothing here catches
	 * it.
	 */
	public static Map getProcessDetailMap(WfProcessFiles process) {
		Map processDetail = new HashMap();
		// Several values go in under two keys each, so a reader can use either name: id and
		// processid for the process id, organName and organizeName, and typeName and
		// processtypename.
		processDetail.put("id", process.getProcessId());
		processDetail.put("processid", process.getProcessId());
		processDetail.put("formid", process.getFormid());
		processDetail.put("formname", process.getFormname());
		processDetail.put("organize", process.getOrganId());
		processDetail.put("organName", process.getOrganName());
		processDetail.put("organizeName", process.getOrganName());
		processDetail.put("reservetype", process.getReservetype());
		// The int flag becomes a string: 0 gives "false", and any other value, for example 1 or 2,
		// gives "true".
		processDetail.put("istemplet", process.getIstemplet() == 0 ? "false" : "true");
		processDetail.put("versionid", process.getVersionid());
		processDetail.put("name", process.getName());
		processDetail.put("description", process.getDescription());
		processDetail.put("author",		process.getAuthpr());
		processDetail.put("create", process.getCreateTime());
		processDetail.put("saveimport", process.getSaveimport());
		processDetail.put("physicalname", process.getTypeId());
		processDetail.put("typeName", process.getTypeName());
		processDetail.put("processtypename", process.getTypeName());
		processDetail.put("isallsub", process.getIsallsub());
		processDetail.put("xpdlcontent", process.getXpdlcontent());
		processDetail.put("xmlcontent", process.getXmlcontent());
		return processDetail;
	}

	/**
	 * @Function 流程的基本属性由 map 转换为视图类数据对象
	 */
	public static WfProcessFilesView getWfProcessFiles(Map processData) {
		// Every value is cast to String, so a map entry of any other type throws
		// ClassCastException, while a missing key simply sets null.
		String processId = (String) processData.get("id");
		WorkflowObjectFactory.getWfProcessFilesService();
		WfProcessFilesView wfprocessfiles = new WfProcessFilesView();
		wfprocessfiles.setProcessId(processId);
		wfprocessfiles.setAuthpr((String) processData.get("author"));
		wfprocessfiles.setCreateTime((String) processData.get("create"));
		wfprocessfiles.setDescription((String) processData.get("description"));
		wfprocessfiles.setFormid((String) processData.get("formid"));
		wfprocessfiles.setFormname((String) processData.get("formname"));
		wfprocessfiles.setIsallsub((String) processData.get("isallsub"));
		String ist = (String) processData.get("istemplet");
		int istt = 0;
		// Only a case-insensitive "true" sets the flag: "TRUE" gives 1, while "yes", "1" or a
		// missing entry give 0. In a round trip through getProcessDetailMap, istemplet 5 becomes
		// "true" and comes back as 1.
		if(ist != null && "true".equalsIgnoreCase(ist)) {
			istt = 1;
		}
		wfprocessfiles.setIstemplet(istt);
		wfprocessfiles.setName((String) processData.get("name"));
		wfprocessfiles.setOrganId((String) processData.get("organize"));
		wfprocessfiles.setOrganName((String) processData.get("organizeName"));
		wfprocessfiles.setReservetype((String) processData.get("reservetype"));
		// saveimport is always set to "0" here, whatever the map holds under that key.
		wfprocessfiles.setSaveimport("0");
		// The type id is read from the processtype key, and the type name from processtypename.
		wfprocessfiles.setTypeId((String) processData.get("processtype"));
		wfprocessfiles.setTypeName((String) processData.get("processtypename"));
		wfprocessfiles.setVersionid((String) processData.get("versionid"));
		wfprocessfiles.setXpdlcontent((String) processData.get("xpdlcontent"));
		wfprocessfiles.setXmlcontent((String) processData.get("xmlcontent"));
		return wfprocessfiles;
	}
}
