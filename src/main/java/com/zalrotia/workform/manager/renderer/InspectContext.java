/*
 * Shared helpers for renderers: they fill in missing context entries, open the HTML form, decide
 * whether sub-tables are writable or shown, and track per-tab security states. inspectContext
 * changes the caller's map so later rendering can read the listed keys without null checks.
 * getAllTabState fills allTabState, which isDisplayTab then reads, so getAllTabState must run
 * first.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.bean.tab;
import com.zalrotia.workform.manager.bean.tabs;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 取出context信息
 */
public class InspectContext {
    //<tab索引, 权限状态> 
    protected Map allTabState;
    
	protected void inspectContext(Map context) {
		// The copy runs before the defaults and always replaces any existing DATAID_field; with no
		// field_DATAID, both keys end up as empty strings.
		context.put("DATAID_field", context.get("field_DATAID"));
		inspect(context, "field_DATAID");
		inspect(context, "DATAID_field");
		inspect(context, "curActDefId");
		inspect(context, "curUserName");
		inspect(context, "curActivityName");
		inspect(context, "curFormId");
		inspect(context, "curFlowId");
		inspect(context, "curFlowName");
		inspect(context, "activityId");
		inspect(context, "processId");
		inspect(context, "curActivityState");
		inspect(context, "curProcessState");
		inspect(context, "lockUserName");
		// Entries that already hold a non-null value are left alone; only absent or null entries
		// get an empty string, false or a new empty list.
		inspectBoo(context, "isLocked");
		inspectList(context, "activityUser");
		inspectList(context, "signFields");
		inspect(context, "documentRight");
		inspect(context, "emendRight");
		inspect(context, "documentContent");
		inspect(context, "docLocalOpen");
		inspect(context, "docLocalSave");
		inspect(context, "docProtectSeal");
		inspect(context, "docSeal");
		inspect(context, "docSign");
		inspect(context, "docSignClear");
		inspect(context, "docTextCopy");
		inspect(context, "docTextPrint");
	}
	
	@SuppressWarnings("unchecked")
	private void inspectBoo(Map context, String key) {
		if (context.get(key) == null) {
			context.put(key, Boolean.FALSE);
		}
	}

	@SuppressWarnings("unchecked")
	private void inspect(Map context, String key) {
		if (context.get(key) == null) {
			context.put(key, "");
		}
	}

	@SuppressWarnings("unchecked")
	private void inspectList(Map context, String key) {
		if (context.get(key) == null) {
			context.put(key, new ArrayList());
		}
	}
	@SuppressWarnings("unchecked")
    protected void renderFormOpen(StringBuffer buffer, WorkForm form) {
		// Example output for a form named f: <form method="POST" enctype="multipart/form-data"
		// target="_self" name="f" style="margin: 0;"> followed by the extension div; the name
		// attribute is left out for an empty name, and the tag is not closed here.
		buffer.append("<form method=\"POST\"");
		String name = UtilFormatOut.checkNull(form.getName());
		buffer.append(" enctype=\"multipart/form-data\"").append(getEnter());
		buffer.append(" target=\"_self\"") .append(getEnter());
		if (!"".equals(name))
			buffer.append(" name=\"").append(name).append("\"");
		buffer.append(" style=\"margin: 0;\">") .append(getEnter());
		//在所有字段之前输出扩展信息。
		buffer.append(
		"<div id=\"EXTENDS_FIELDS_HTML\" style=\"position:absolute;width:40;height:30;overflow:hidden;top:-400;left:-1000\"></div>"
		).append(getEnter());
    }

	/**
	 * Writes the same div as renderFormOpen, for callers that do not open the form here; calling
	 * both would emit the id EXTENDS_FIELDS_HTML twice.
	 */
	protected void renderExtendsFields(StringBuffer buffer) {
		//在所有字段之前输出扩展信息。
		buffer.append(
		"<div id=\"EXTENDS_FIELDS_HTML\" style=\"position:absolute;width:40;height:30;overflow:hidden;top:-400;left:-1000\"></div>"
		).append(getEnter());
	}
	/**
	 * Returns an empty string, so no line breaks are added between the appended pieces; changing
	 * it changes the output of both render methods.
	 */
	private String getEnter() {
		return "";
	}
	@SuppressWarnings("unchecked")
	protected  boolean isWrite(Map context, subFieldsEntity subEntity) {
		//子表根据上下文状态确定是否可写
		String readonly = UtilFormatOut.checkNull(subEntity.getReadonlyWhenValue());
		// With no readonly expression the sub-table is writable; otherwise it is writable only
		// when RunScript.runScript returns false for the context.
		if ("".equals(readonly)) {
			return true;
		} else {
			return !RunScript.runScript(context,  readonly);
		}
	}
	
	/**
	 *  显示或隐藏字段处理
     *  隐藏字段条件判断
	 * @param context
	 * @param subEntity
	 * @return
	 */
	@SuppressWarnings("unchecked")
    protected boolean display(Map context, subFieldsEntity subEntity) {
        String useWhen = UtilFormatOut.checkNull(subEntity.getUseWhenValue());
		// With no use expression the sub-table is shown; otherwise the RunScript.runScript result
		// decides.
		if ("".equals(useWhen)) {
			return true;
		} else {
			return RunScript.runScript(context, useWhen);
		}
    }
    
    /**
     * 构造所有权限状态.
     */
    protected void getAllTabState(Map context, List tabHiddenList, tabs otabs, WorkForm form) {
        // Replaced on every call, so states from an earlier form do not carry over.
        allTabState = new HashMap();
        //tab list
        int len = otabs.gettabCount();
        for (int i = 0; i < len; i ++) {
            tab otab = otabs.getTab(i);
            String securityClass = otab.getSecurityClass();
            String state = FormExpandImp.getSecurityState(context, otab.getSecurityId(), securityClass);
            // With no security result, a tab is hidden only if tabHiddenList holds its index as a
            // String, e.g. "2"; an Integer 2 would not match.
            if (state == null) {
                if (!tabHiddenList.contains(String.valueOf(otab.getIndex()))) {
                    state = FormRenderer.PRINT_STATE_COMMON;
                } else {
                    state = FormRenderer.PRINT_STATE_HIDDEN;
                }
            }
            // Keys come from the tab's own index, not from the loop position.
            allTabState.put(String.valueOf(otab.getIndex()), state);
        }
    }
    
    protected boolean isDisplayTab(int tabIndex) {
        // Only hidden returns false; any other state, or an index with no entry, counts as
        // displayed.
        String state = (String) allTabState.get(String.valueOf(tabIndex));
        if (FormRenderer.PRINT_STATE_HIDDEN.equals(state))
            return false;
        else
            return true;
    }

}
