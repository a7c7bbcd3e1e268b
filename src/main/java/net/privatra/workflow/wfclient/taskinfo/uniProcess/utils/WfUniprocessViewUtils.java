/*
 * Converts workflow records between the WfUniprocess data form and the WfUniprocessView form, one
 * record or a whole list at a time. The list methods walk the input by index and pass each element
 * to the matching single-record method, so the output keeps the input's order and size. Each
 * single-record method copies the same fifteen fields and wraps any failure during copying in a
 * BaseRuntimeException that carries the cause.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.utils;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.data.WfUniprocess;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.view.WfUniprocessView;

public class WfUniprocessViewUtils {

/**
 * A null list gives null rather than an empty list. A null element makes getWfUniprocessView
 * throw, and an element that is not a WfUniprocess fails the cast.
 */
public static List getWfUniprocessListView(List wfuniprocesslist) {

	if (wfuniprocesslist == null) {
		return null;
	}

	List view = new ArrayList(wfuniprocesslist.size());

	for (int i = 0; i < wfuniprocesslist.size(); i++) {
		view.add(getWfUniprocessView((WfUniprocess) wfuniprocesslist.get(i)));
	}

	return view;
}
	/**
	 * This reverses getWfUniprocessListView. A null element fails on its first getter inside
	 * getWfUniprocess, and that failure comes back as a BaseRuntimeException.
	 */
	public static List getWfUniprocessList(List wfuniprocesslist) {

	if (wfuniprocesslist == null) {
		return null;
	}

	List wfuniprocesss = new ArrayList(wfuniprocesslist.size());

	for (int i = 0; i < wfuniprocesslist.size(); i++) {
		wfuniprocesss.add(getWfUniprocess((WfUniprocessView) wfuniprocesslist.get(i)));
	}

	return wfuniprocesss;
}
	public static WfUniprocessView getWfUniprocessView(WfUniprocess wfuniprocess) {

	WfUniprocessView view = null;

	// The null check runs before the view is created, so no half-built view is ever returned.
	if (wfuniprocess == null) {
		throw new BaseRuntimeException("查询WfUniprocess 记录为空 出错");
	}

	view = new WfUniprocessView();

	try {

		view.setId(wfuniprocess.getId());
		view.setProcessid(wfuniprocess.getProcessid());
		view.setProcessname(wfuniprocess.getProcessname());
		view.setSubject(wfuniprocess.getSubject());
		view.setFormid(wfuniprocess.getFormid());
		view.setDataid(wfuniprocess.getDataid());
		view.setOpinion(wfuniprocess.getOpinion());
		view.setOldopinion(wfuniprocess.getOldopinion());
		view.setUserid(wfuniprocess.getUserid());
		view.setUsername(wfuniprocess.getUsername());
		view.setOlduserid(wfuniprocess.getOlduserid());
		view.setOldusername(wfuniprocess.getOldusername());
		view.setOpndate(wfuniprocess.getOpndate());
		view.setFwdate(wfuniprocess.getFwdate());
		view.setStatus(wfuniprocess.getStatus());
		
	} catch (Exception e) {
		throw new BaseRuntimeException("由WfUniprocess得到WfUniprocessView出错", e);
	}

	return view;
}
	/**
	 * The view getters turn null into an empty string and a null status into "0". A round trip
	 * from WfUniprocess through the view therefore replaces null fields with those defaults.
	 */
	public static WfUniprocess getWfUniprocess(WfUniprocessView view){

	WfUniprocess wfuniprocess= new WfUniprocess();
	try {
		
		wfuniprocess.setId(view.getId());
		wfuniprocess.setProcessid(view.getProcessid());
		wfuniprocess.setProcessname(view.getProcessname());
		wfuniprocess.setSubject(view.getSubject());
		wfuniprocess.setFormid(view.getFormid());
		wfuniprocess.setDataid(view.getDataid());
		wfuniprocess.setOpinion(view.getOpinion());
		wfuniprocess.setOldopinion(view.getOldopinion());
		wfuniprocess.setUserid(view.getUserid());
		wfuniprocess.setUsername(view.getUsername());
		wfuniprocess.setOlduserid(view.getOlduserid());
		wfuniprocess.setOldusername(view.getOldusername());
		wfuniprocess.setOpndate(view.getOpndate());
		wfuniprocess.setFwdate(view.getFwdate());
		wfuniprocess.setStatus(view.getStatus());
	} catch (Exception e) {
		throw new BaseRuntimeException("由WfUniprocessView得到WfUniprocess出错", e);
	}

	return wfuniprocess;

}
}
