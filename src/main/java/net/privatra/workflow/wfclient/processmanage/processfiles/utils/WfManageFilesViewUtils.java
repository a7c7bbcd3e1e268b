/*
 * Converts between the WfManageFiles data object and its WfManageFilesView form, either one record
 * at a time or across a whole list. The list methods loop over their input and pass each element
 * to the single-record converters, so their error behaviour is the one those converters have. Both
 * directions copy the same four properties, including fileContent and its byte form filebyte, so a
 * round trip keeps both.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.utils;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfManageFilesView;

public class WfManageFilesViewUtils {

  /**
   * A null list returns null and an empty list returns an empty list. A null element makes
   * getWfManageFilesView throw, and an element of another type throws ClassCastException.
   */
  public static List getWfManageFilesListView(List list) {
    if (list == null) {
      return null;
    }
    List views = new ArrayList(list.size());
    for (int i = 0; i < list. size(); i ++) {
      views.add(getWfManageFilesView((WfManageFiles)list.get(i)));
    }
    return views;
  }

  public static List getWfManageFilesList(List list) {
		if (list == null) {
			return null;
		}
		List datas = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			datas.add(getWfManageFiles((WfManageFilesView) list.get(i)));
		}
		return datas;
	}

  public static WfManageFilesView getWfManageFilesView(WfManageFiles wfmanagefiles) {
    if (wfmanagefiles == null) {
      throw new BaseRuntimeException("查询WfManageFiles 记录为空 出错");
    }
    WfManageFilesView view = new WfManageFilesView();
    try {
       view.setProcessType(wfmanagefiles.getProcessType());
       view.setFileName(wfmanagefiles.getFileName());
       view.setFileContent(wfmanagefiles.getFileContent());
       // the content as the DAO reads and writes it
       view.setFilebyte(wfmanagefiles.getFilebyte());
    }catch (Exception e) {
      throw new BaseRuntimeException("由WfManageFiles得到WfManageFilesView出错", e);
    }
    return view;
  }

  /**
   * A null view is not checked first: the first getter call throws inside the try and comes out
   * wrapped in BaseRuntimeException.
   */
  public static WfManageFiles getWfManageFiles(WfManageFilesView wfmanagefilesview) {
		WfManageFiles data = new WfManageFiles();
		try {
			data.setProcessType(wfmanagefilesview.getProcessType());
			data.setFileName(wfmanagefilesview.getFileName());
			data.setFileContent(wfmanagefilesview.getFileContent());
			data.setFilebyte(wfmanagefilesview.getFilebyte());
		} catch (Exception e) {
			throw new BaseRuntimeException("由WfManageFilesView得到WfManageFiles出错", e);
		}
		return data;
    
  }
}
