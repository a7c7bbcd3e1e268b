/*
 * Compares the form data recorded at two activities of one process instance field by field, and
 * looks up one activity's details. Activities are read either as ended-activity records or as live
 * activities, depending on the isEnd flag set when the object was created. Instances come only
 * from newInstance, which fixes the process instance id, user id and isEnd flag. versionComparison
 * and getActivtyInfo each build an EngineAdminModel for that user and resolve activity ids within
 * the stored process instance. versionComparison returns one map per form field, holding the
 * field, both displayed values and a "true"/"false" difference flag.
 */
package net.privatra.workflow.api.client.wfAdmin;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.EditDataBean;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.UtilFormData;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataManager;
import com.zalrotia.workform.manager.iforms.SpecialEditData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfActivityEnd;
import net.privatra.workflow.api.client.wfservice.NotConnected;

/**
 * 表单数据查询管理类
 */
public class DataAdmin {
	/**
	 * Used as the log category for every CommonsDebug call in this class.
	 */
	private static final String module = DataAdmin.class.getName();
	/**
	 * Keys of each per-field map returned by versionComparison: the field object, the two
	 * displayed values and the difference flag as the string "true" or "false".
	 */
	public static final String KEY_FIELD = "field";
	public static final String KEY_DATA1 = "data1";
	public static final String KEY_DATA2 = "data2";
	public static final String KEY_DIFFERENT = "different";
	/** 流程实例id */
	private String procInstanceId = null;
	/** 当前用户id */
	private String userId = null;
	/**
	 * When true, activities are looked up as WfActivityEnd records without a transaction; when
	 * false, they are looked up as WfActivity, whose form and data ids are read through the
	 * caller's transaction.
	 */
	private boolean isEnd = false;

	/**
	 * The only way to create an instance, since the constructor is private; all three values are
	 * needed by the methods below.
	 */
	public static DataAdmin newInstance(String procInstanceId, String curUserId,
			boolean isEnd) {
		DataAdmin result = new DataAdmin();
		result.setProcInstanceId(procInstanceId);
		result.setUserId(curUserId);
		result.setEnd(isEnd);
		return result;
	}

	private DataAdmin() {
	}

	/**
	 * 版本比较，通过对两个环节的表单数据进行比较，得到比较后的结果数据
	 * 
	 * @param activityId1
	 *            环节1
	 * @param activityId2
	 *            环节2
	 * @throws DatabaseAccessException
	 * @throws DifferentFormException
	 */
	public List versionComparison(WfTransaction t, String activityId1,
			String activityId2, String defaultSeprator)
			throws DatabaseAccessException, DifferentFormException,
			BaseException, NotConnected {
		EngineAdminModel model = new EngineAdminModel(getUserId());
		CommonsDebug.logInfo("流程实例ID：：："
				+ getProcInstanceId(), module);
		CommonsDebug.logInfo("环节ID1：：：" + activityId1, module);
		CommonsDebug.logInfo("环节ID2：：：" + activityId2, module);
		String formId1 = null;
		String formId2 = null;
		String dataId1 = null;
		String dataId2 = null;
		if (isEnd()) {
			WfActivityEnd act1 = model.getWfActivityEnd(getProcInstanceId(),
					activityId1);
			WfActivityEnd act2 = model.getWfActivityEnd(getProcInstanceId(),
					activityId2);
			formId1 = act1.getFormId();
			formId2 = act2.getFormId();
			dataId1 = act1.getSourceReferenceId();
			dataId2 = act2.getSourceReferenceId();
		} else {
			WfActivity act1 = model.getWfActivity(getProcInstanceId(),
					activityId1);
			WfActivity act2 = model.getWfActivity(getProcInstanceId(),
					activityId2);
			formId1 = act1.getFormId(t);
			formId2 = act2.getFormId(t);
			dataId1 = act1.getSourceReferenceId(t);
			dataId2 = act2.getSourceReferenceId(t);
		}
		// A null form id on either side is treated like a mismatch, so an activity with no form
		// also raises DifferentFormException.
		if (formId1 == null || formId2 == null || !formId1.equals(formId2)) {
			throw new DifferentFormException("比较的两个环节所使用的表单不一致，无法进行比较！");
		}
		FormDataManager manager = null;
		try {
			// Any Throwable from the factory, errors included, is wrapped in a BaseException.
			manager = FormDataManagerFactory.getFormDataManager();
		} catch (Throwable e) {
			throw new BaseException("获取表单数据管理对象失败。", e);
		}
		FormData data1 = manager.getFormData(formId1, dataId1);
		FormData data2 = manager.getFormData(formId2, dataId2);
		// The field list comes only from the first record's form; the check above guarantees that
		// both records use the same form id.
		WorkForm wf = data1.getForm();
		List result = new ArrayList();
		int fieldCount = wf.getfieldCount();
		for (int i = 0; i < fieldCount; i++) {
			field f = wf.getField(i);
			Map tmp = new HashMap();
			tmp.put(KEY_FIELD, f);
			// The difference flag is computed on the select beans, while the displayed HTML is
			// built from getSelectData.
			if ("select-field".equals(f.getFieldType())) {
				// 人工选择控件
				List sel1 = data1.getSelectDataBean(f.getColumnName());
				List sel2 = data2.getSelectDataBean(f.getColumnName());
				String different = "true";
				// Order is ignored: [A,B] against [B,A] has equal sizes and containsAll is true,
				// so the flag is "false"; [A] against [A,B] fails the size test and stays "true".
				if (sel1.size() == sel2.size()) {
					if (sel1.containsAll(sel2)) {
						different = "false";
					}
				}
				tmp.put(KEY_DIFFERENT, different);
				tmp.put(KEY_DATA1, UtilFormData.selectDataToHtml(f, data1
						.getSelectData(f.getColumnName()), defaultSeprator));
				tmp.put(KEY_DATA2, UtilFormData.selectDataToHtml(f, data2
						.getSelectData(f.getColumnName()), defaultSeprator));
			} // 特殊选择控件与特殊审批控件
			else if ("special-edit".equals(f.getFieldType())) {
				List spec1 = data1.getSpecialDataBean(f.getColumnName());
				List spec2 = data2.getSpecialDataBean(f.getColumnName());
				String different = "true";
				if (spec1.size() == spec2.size() && spec1.containsAll(spec2)) {
					different = "false";
				}
				tmp.put(KEY_DIFFERENT, different);
				// The special-field configuration is looked up by the field's key on every pass of
				// the loop.
				specialEdit special = FormConfigReader.newInstance()
						.getSpecialField(f.getSpecialEdit().getKey());
				SpecialEditData showSpecial = special.getSpecialEditData();
				tmp.put(KEY_DATA1, showSpecial.getShowHtml(data1
						.getSpecialData(f.getColumnName()), special));
				tmp.put(KEY_DATA2, showSpecial.getShowHtml(data2
						.getSpecialData(f.getColumnName()), special));
				// 以下代码对所有配置了签名模板的特殊控件起作用，用模板包装显示内容
				String signTemplate = special
						.getInitParameterValue("SignTemplate");
				// A missing or blank template leaves the plain HTML in place.
				if (signTemplate != null && !"".equals(signTemplate.trim())) {
					Map context = new HashMap();
					context.put("disid", "data1_" + f.getColumnName());
					context.put("disstr", tmp.get(KEY_DATA1));
					// If template processing fails, the warning is logged and the unwrapped HTML
					// already stored under data1 is kept.
					try {
						tmp.put(KEY_DATA1, UtilFreeMarker.processTemplate(
								signTemplate, context));
					} catch (Throwable e1) {
						CommonsDebug.logWarning(e1, module);
					}
					// The same context map is reused; both keys are overwritten, so nothing from
					// the data1 pass leaks into data2.
					context.put("disid", "data2_" + f.getColumnName());
					context.put("disstr", tmp.get(KEY_DATA2));
					try {
						tmp.put(KEY_DATA2, UtilFreeMarker.processTemplate(
								signTemplate, context));
					} catch (Throwable e1) {
						CommonsDebug.logWarning(e1, module);
					}
				}
			} else if ("edit-field".equals(f.getFieldType())) {
				// 编辑框
				EditDataBean ed1 = data1.getEditDataBean(f.getColumnName());
				EditDataBean ed2 = data2.getEditDataBean(f.getColumnName());
				// Equality here depends on EditDataBean.equals, and the map stores only the beans'
				// content.
				if (equalsObj(ed1, ed2)) {
					tmp.put(KEY_DIFFERENT, "false");
				} else {
					tmp.put(KEY_DIFFERENT, "true");
				}
				tmp.put(KEY_DATA1, ed1.getContent());
				tmp.put(KEY_DATA2, ed2.getContent());
			} else {
				// All other field types are compared on the raw values in the main form data map,
				// keyed by column name; two missing values count as equal.
				Object obj1 = data1.getMainFormData().get(f.getColumnName());
				Object obj2 = data2.getMainFormData().get(f.getColumnName());
				if (equalsObj(obj1, obj2)) {
					tmp.put(KEY_DIFFERENT, "false");
				} else {
					tmp.put(KEY_DIFFERENT, "true");
				}
				tmp.put(KEY_DATA1, obj1);
				tmp.put(KEY_DATA2, obj2);
			}
			result.add(tmp);
		}
		return result;
	}

	/**
	 * 获取当前环节的相关信息
	 * 
	 * @param actId
	 *            环节ID
	 * @throws BaseException
	 * @throws NotConnected
	 */
	public Map getActivtyInfo(String actId) throws BaseException, NotConnected {
		// Returns the model's map form of the activity, choosing the ended or live variant by
		// isEnd, as versionComparison does.
		EngineAdminModel model = new EngineAdminModel(getUserId());
		if (isEnd()) {
			WfActivityEnd act = model.getWfActivityEnd(getProcInstanceId(),
					actId);
			return model.toWfActivityEndMap(act);
		} else {
			WfActivity act = model.getWfActivity(getProcInstanceId(), actId);
			return model.toWfActivityMap(act);
		}
	}

	/**
	 * Null-tolerant equality: two nulls are equal, one null is unequal, otherwise obj1.equals
	 * decides.
	 */
	private boolean equalsObj(Object obj1, Object obj2) {
		if (obj1 == null && obj2 == null) {
			return true;
		}
		if (obj1 == null || obj2 == null) {
			return false;
		}
		if (obj1.equals(obj2)) {
			return true;
		}
		return false;
	}

	public String getProcInstanceId() {
		return procInstanceId;
	}

	public void setProcInstanceId(String string) {
		procInstanceId = string;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String string) {
		userId = string;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean b) {
		isEnd = b;
	}

}
