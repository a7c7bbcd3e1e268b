/*
 * Builds the toolbar menu HTML for the current workflow step. The one-argument menuRender first
 * picks a menu title from the configured menus and returns early when the form is locked.
 * Otherwise it evaluates each operation's display condition for the current process and activity
 * through RunScript and records the visible operation ids. The overload then filters menu items by
 * security state and by that id set, turns each item into a button map, stores the list in the
 * caller's context under "buttons" and renders the menu template with FreeMarker.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.wfdefinition.config.MenuReader;
import com.zalrotia.wfdefinition.config.flowactconfig.operation;
import com.zalrotia.wfdefinition.config.menu.jsfun;
import com.zalrotia.wfdefinition.config.menu.menu;
import com.zalrotia.wfdefinition.config.menu.menuItem;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuRender {
	public static final String module = MenuRender.class.getName();
	/**
	 * Context key under which the overload stores the button list for the menu template to
	 * iterate.
	 */
	public static final String MENU_BUTTONS_NAME = "buttons";
	/**
	 * Key of the chosen title inside the returned "menuTitles" map, which NoTemplateFormRenderer
	 * copies to its "title" entry.
	 */
	public static final String MENU_TITLE_NAME = "title";

	/**
	 * 创建工具条菜单
	 * 
	 * @param context
	 * @return
	 */
	public Map menuRender(Map context) {
		Map menuTitles = new HashMap();
		menu[] oMenus = MenuReader.newInstance().getMenus();
		String menuTitle0 = "";
		String menuTitle1 = "";
		Map reMap = new HashMap();
		// menuTitle0 is reassigned only while it still equals "", so an empty title on an earlier
		// menu lets a later one take its place. menuTitle1 takes the last menu whose type is
		// curFlowType. For menus [A title "", B title "X", C type curFlowType title "Y"] the
		// result is "Y"; without C it falls back to "X".
		for (int j = 0; j < oMenus.length; j++) {
			if ("".equals(menuTitle0)) {
				menuTitle0 = UtilFormatOut.checkNull(oMenus[j].getTitle());
			}
			if ("curFlowType".equals(oMenus[j].getType())) {
				menuTitle1 = UtilFormatOut.checkNull(oMenus[j].getTitle());
			}
		}
		if ("".equals(menuTitle1)) {
			menuTitle1 = menuTitle0;
		}
		menuTitles.put(MENU_TITLE_NAME, menuTitle1);
		reMap.put("menuTitles", menuTitles);
		// Defaults to an empty string, so a locked form still returns its title but no buttons.
		reMap.put("menus", "");
		// Precondition: the context must hold a Boolean under isLocked, or the cast and unboxing
		// fail.
		boolean isLocked = ((Boolean) context.get("isLocked")).booleanValue(); // 判断当前表单是否被锁定
		if (isLocked) { // 如果锁定则直接返回空
			return reMap;
		} else { // 如果没有锁定则根据当前环节的操作配置生成菜单
			String activityId = (String) context.get("curActDefId");
			// A whitespace-only activity id is treated the same as an absent one before it is
			// passed to the config reader.
			if (activityId != null && "".equals(activityId.trim())) {
				activityId = null;
			}
			String processId = (String) context.get("curFlowId");
			// The process id is required because the operation configuration is loaded per
			// process.
			if (processId == null) {
				String errMsg = "Error 得不到当前流程ID ";
				throw new RuntimeException(errMsg);
			}
			// 得到这个流程所有的Operation元素集合
			FlowActConfigReader flowConfig = new FlowActConfigReader(processId);
			operation[] operations = flowConfig.getOperations(activityId);
			Map isDisplay = new HashMap();
			if (operations != null) {
				for (int i = 0; i < operations.length; i++) {

					// 得到Operation的显示条件，然后经过Context运行条件表达式，返回的布尔值就得出结果了
					String cond = flowConfig.getOperationCondi(activityId, operations[i].getId());
					if (CommonsDebug.verboseOn()) {
						CommonsDebug.logVerbose("操作显示条件：" + cond, module);
					}
					// An operation with no condition is always shown; otherwise the script must
					// evaluate to a Boolean. Visible ids are stored with the string "true", which
					// the overload compares against.
					if (cond == null || "".equals(cond) || RunScript.runScript(context, cond)) {
						isDisplay.put(UtilFormatOut.checkNull(operations[i].getId()), "true");
					}
				}
			}
			// The template text comes from a fresh MenuReader instance; the context passed on is
			// the caller's map and is modified there.
			String reStr = this.menuRender(isDisplay, oMenus, MenuReader.newInstance().getMenuTempletString(), context);
			reMap.put("menus", reStr);
			return reMap;
		}
	}

	/**
	 * 创建工具条菜单
	 * 
	 * @param isDisplay
	 * @return
	 */
	public String menuRender(Map isDisplay, menu[] oMenus, String templetStr, Map context) {

		// Collects one map per visible button, in menu order and then item order.
		List values = new ArrayList();
		for (int j = 0; j < oMenus.length; j++) {
			for (int i = 0; i < oMenus[j].getmenuItemCount(); i++) {
				menuItem item = oMenus[j].getMenuItem(i);
				boolean isDisPlay = true;
				String securityId = item.getSecurityId();
				// Only items with a non-empty securityId consult the security state. An item
				// without its own security class inherits the class of its enclosing menu.
				if (!"".equals(securityId) && securityId != null) {
					String securityClass = item.getSecurityClass();
					if (UtilValidate.isEmpty(securityClass)) {
						securityClass = oMenus[j].getSecurityClass();
					}
					String state = FormExpandImp.getSecurityState(context, securityId, securityClass);
					// Only the state "hidden" removes the button; any other state keeps it.
					if ("hidden".equals(state)) {// 隐藏状态的按钮不显示
						isDisPlay = false;
					}
				}
				if (isDisPlay) {
					String itemId = item.getId();
					// A button needs both checks: not hidden by security, and its id marked "true"
					// by an operation condition. An item whose id matches no operation never
					// appears.
					if ("true".equals(isDisplay.get(itemId))) {
						buttonRender(values, item);
					}
				}
			}
		}
		context.put(MENU_BUTTONS_NAME, values);
		return this.getTemplateValue(templetStr, context);
	}

	/**
	 * Maps a menu item to the keys the template reads: name is the item id, title is the jsfun
	 * text, onclick is the jsfun function name and text is the item title. An item without a jsfun
	 * throws and aborts the whole menu.
	 */
	private void buttonRender(List values, menuItem item) {
		Map map = new HashMap();
		map.put("name", UtilFormatOut.checkNull(item.getId()));
		jsfun jsFun = item.getJsfun();
		if (jsFun != null) {
			map.put("title", UtilFormatOut.checkNull(UtilFormatOut.checkNull(jsFun.getText())));
			map.put("onclick", UtilFormatOut.checkNull(UtilFormatOut.checkNull(jsFun.getFunName())));
			map.put("text", UtilFormatOut.checkNull(item.getTitle()));
			values.add(map);
		} else {
			String errMsg = "Error 找不到要执行的Function ";
			throw new RuntimeException(errMsg);
		}
	}

	private String getTemplateValue(String templetStr, Map context) {
		try {
			// The template is registered under the decimal hashCode of its own text, so repeated
			// calls with the same text use the same name. Checked failures are rethrown as
			// RuntimeException carrying only the exception's text.
			return UtilFreeMarker.renderTemplate(String.valueOf(templetStr.hashCode()), templetStr, context);
		} catch (MalformedURLException mue) {
			String errMsg = "Error rendering included template : " + mue.toString();
			throw new RuntimeException(errMsg);
		} catch (TemplateException e) {
			String errMsg = "Error rendering included template : " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = "Error rendering included template : " + e.toString();
			throw new RuntimeException(errMsg);
		}
	}
}
