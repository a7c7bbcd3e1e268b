/*
 * Copies the seven print-template fields between the data object and the view bean, either one
 * record at a time or over whole lists. Both single-record converters wrap any failure during
 * copying in BaseRuntimeException, and the list versions call them element by element.
 */
package net.privatra.workform.printtemplet.utils;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workform.printtemplet.data.Formprinttemplet;
import net.privatra.workform.printtemplet.view.FormprinttempletView;

public class FormprinttempletViewUtils {

	/**
	 * Returns null for a null list, and otherwise a new list of the same size and order. An
	 * element that is not a Formprinttemplet fails the cast with an unwrapped ClassCastException.
	 */
	public static List getFormprinttempletListView(List list) {
		if (list == null) {
			return null;
		}
		List view = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			view.add(getFormprinttempletView((Formprinttemplet) list.get(i)));
		}
		return view;
	}

	/**
	 * Same contract as the list-to-view method, in the other direction.
	 */
	public static List getFormprinttempletList(List list) {
		if (list == null) {
			return null;
		}
		List datas = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			datas.add(getFormprinttemplet((FormprinttempletView) list.get(i)));
		}
		return datas;
	}

	public static FormprinttempletView getFormprinttempletView(Formprinttemplet formprinttemplet) {
		// A missing record is reported here, so a caller that passes a DAO lookup result gets an
		// exception rather than a null view.
		if (formprinttemplet == null) {
			throw new BaseRuntimeException("查询Formprinttemplet 记录为空 出错");
		}
		FormprinttempletView view = new FormprinttempletView();
		try {

			view.setId(formprinttemplet.getId());
			view.setFormid(formprinttemplet.getFormid());
			view.setProcessid(formprinttemplet.getProcessid());
			view.setTempletname(formprinttemplet.getTempletname());
			view.setExtendname(formprinttemplet.getExtendname());
			view.setContent(formprinttemplet.getContent());
			view.setNote(formprinttemplet.getNote());
		}
		catch (Exception e) {
			throw new BaseRuntimeException("由Formprinttemplet得到FormprinttempletView出错", e);
		}
		return view;
	}

	public static Formprinttemplet getFormprinttemplet(FormprinttempletView formprinttempletView) {
		// There is no null check here: a null view raises NullPointerException inside the try,
		// which comes out wrapped in BaseRuntimeException. Because the view's getters replace null
		// with an empty string, a view with no note yields a data object whose note is empty, not
		// null.
		Formprinttemplet data = new Formprinttemplet();
		try {

            data.setId(formprinttempletView.getId());
            data.setFormid(formprinttempletView.getFormid());
            data.setProcessid(formprinttempletView.getProcessid());
            data.setTempletname(formprinttempletView.getTempletname());
            data.setExtendname(formprinttempletView.getExtendname());
            data.setContent(formprinttempletView.getContent());
            data.setNote(formprinttempletView.getNote());
		}
		catch (Exception e) {
			throw new BaseRuntimeException("由FormprinttempletView得到Formprinttemplet出错", e);
		}
		return data;
	}


}
