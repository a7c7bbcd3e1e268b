/*
 * Renders a work form to HTML without a per-form page template. renderForm(Map) and
 * renderPrintForm validate the context, load the WorkForm by curFormId and call the four-argument
 * renderForm. That method runs renderTabs, which builds nested tab, field and sub-entity maps into
 * the context under "noTemplateFieldData". renderFormClose then renders the cached no-template and
 * hidden templates against that context, and the result is wrapped, together with menu HTML and
 * titles, by the cached style template. The instance keeps menuTitles between calls; renderMenu
 * sets it, and the four-argument renderForm calls renderMenu before it reads the titles.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.bean.tab;
import com.zalrotia.workform.manager.bean.tabs;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.field.fieldtype.Field;
import com.zalrotia.workform.manager.renderer.field.subfieldtype.SubField;
import com.sun.image.codec.jpeg.TruncatedFileException;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 不使用模板生成Page Content的绘制工作表单的实现类
 */
public class NoTemplateFormRenderer extends InspectContext implements FormRenderer {
	public static final String module = TemplateFormRenderer.class.getName();
	/**
	 * Replaced wholesale by renderMenu. On a fresh instance that never rendered a menu, such as a
	 * print render, it stays empty and the page title becomes "".
	 */
	private Map menuTitles;
	/** 实体对应field */
	protected Map fields = LoadFileCache.getFields();

	public NoTemplateFormRenderer() {
		this.menuTitles = new HashMap();
	}

	/**
	 * Order matters: renderTabs must put noTemplateFieldData into the context before
	 * renderFormClose renders the template that reads it. Both the opening markup and the closing
	 * template output end up in buf, which becomes "text" for the style template.
	 */
	public void renderForm(StringBuffer buffer, Map context, WorkForm form, boolean renderMenu) {
		StringBuffer buf = new StringBuffer();

		renderFormOpen(buf, form);

		renderTabs(context, form);

		renderFormClose(buf, context);
		
		// The outer template gets a copy, so the keys added below do not land in the caller's
		// context. renderMenu still receives the original map, which MenuRender extends with
		// "buttons".
		Map topContext = new HashMap();
		topContext.putAll(context);
		if (renderMenu) {
			topContext.put("menu", renderMenu(context));
		}
		// Index 0 maps to "title" and any further index i maps to "title_i". For example, three
		// stored titles yield title, title_1 and title_2.
		if (this.menuTitles.size() != 0) {
			for (int i = 0; i < this.menuTitles.size(); i++) {
				if (i == 0) {
					topContext.put("title", this.menuTitles.get("title"));
				} else {
					topContext.put("title_" + i, this.menuTitles.get("title_" + i));
				}
			}
		} else {
			topContext.put("title", "");
		}
		topContext.put("text", buf);
		topContext.put("isLocked", context.get("isLocked"));
		topContext.put("lockUserName", context.get("lockUserName"));
		// The style template is the outermost layer and wraps the form body held in "text".
		String templateStyleStr = LoadFileCache.getStyleTemplate();
		String reHtml = "";
		try {
			reHtml = UtilFreeMarker.renderTemplate(String.valueOf(templateStyleStr.hashCode()), templateStyleStr, topContext);
		} catch (MalformedURLException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (TruncatedFileException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (TemplateException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		}
		buffer.append(reHtml);
	}

	private void renderTabs(Map context, WorkForm form) {
		List tabHiddenList = (List) context.get("tabList");
		tabs otabs = form.getTabs();
		getAllTabState(context, tabHiddenList, otabs, form);
		List tabList = new ArrayList();
		StringBuffer buff = new StringBuffer();

		Field mostlyField = new Field(context, buff);
		SubField subField = new SubField(context, buff);

		for (int i = 0; i < otabs.gettabCount(); i++) {
			tab otab = otabs.getTab(i);
			// The state comes from allTabState, which is keyed by the tab index as a string and
			// filled by getAllTabState just above.
			String tabState = (String) allTabState.get(String.valueOf(otab.getIndex()));
			if (this.isDisplayTab(otab.getIndex())) {
				String title = UtilFormatOut.checkNull(otab.getTitle());
				Map tabMap = new HashMap();
				// A form with a single tab gets a blank tab caption.
				if (otabs.gettabCount() == 1) {
					tabMap.put("title", "");
				} else {
					tabMap.put("title", title);
				}
				List mostyList = new ArrayList();
				// Fields are visited from last to first, so mostlyData lists a tab's fields in
				// reverse declaration order. A field belongs to a tab when its tabIndex string
				// equals the tab's index.
				for (int j = form.getfieldCount() - 1; j >= 0; j--) {
					field ofield = form.getField(j);
					String tabIndex = UtilFormatOut.checkNull(ofield.getTabIndex());
					if (tabIndex.equals(String.valueOf(otab.getIndex()))) {
						// The field renderer writes its HTML into the context, which is read back
						// under the column name plus "_field" (see getTemletFieldName).
						mostlyField.renderer(ofield, tabState, fields, form);
						Map fieldMap = new HashMap();
						String reBuf = (String) context.get(getTemletFieldName(ofield));
						if ("hidden".equals(ofield.getFieldType())) {// 如果 属性为隐藏控件，则去掉前面title
							fieldMap.put("title", "");
						} else {
							fieldMap.put("title", UtilFormatOut.checkNull(ofield.getColumnTitle()));
						}
						fieldMap.put("text", reBuf);
						// Fields that rendered to null or "" are dropped from the tab's list.
						if (reBuf != null && !"".equals(reBuf)) {
							mostyList.add(fieldMap);
						}
					}
				}
				tabMap.put("mostlyData", mostyList);
				List subEntitys = new ArrayList();
				// issub is TRUE whenever the form has any sub-entity, even if none of them belongs
				// to this tab.
				if (form.getsubFieldsEntityCount() > 0) {
					tabMap.put("issub", Boolean.TRUE);
					for (int j = 0; j < form.getsubFieldsEntityCount(); j++) {
						subFieldsEntity subEn = form.getSubFieldsEntity(j);
						boolean isWrite = this.isWrite(context, subEn);
						boolean isDisplay = this.display(context, subEn);
						if(isDisplay==true){//只读或可编辑子表才参与显示
							Map subMap = new HashMap();
							String subTableName = subEn.getEntityName();
							// Rows come from the context under "subEntity_" plus the entity name;
							// a missing list means zero rows.
							List subDataList = (List) context.get("subEntity_" + subTableName);
							if (subDataList == null) {
								subDataList = new ArrayList();
							}
							List subDatas = new ArrayList();						
							// Each row is rendered into its own fresh map, passing the row data
							// and the column position kkk. The cells are then gathered by bare
							// column name in field order, so subDatas is a list of rows, each a
							// list of cell HTML.
							for (int kk = 0; kk < subDataList.size(); kk++) {
								Map formContext=new HashMap();
								for (int kkk = 0; kkk < subEn.getfieldCount(); kkk++) {
									 field ofield = subEn.getField(kkk);
									 subField.renderer(ofield, formContext, fields, (Map)subDataList.get(kk),subTableName,isWrite,isDisplay,kkk, form);
								}
								List oneSubData = new ArrayList();
								for (int k = 0; k < subEn.getfieldCount(); k++) {
									field ofield = subEn.getField(k);
									oneSubData.add(formContext.get(this.getTemletSubFieldName(ofield)));
								}
								subDatas.add(oneSubData);
							}
							List subFieldList = new ArrayList();
							// A sub-entity is attached only to the tab whose index equals its own
							// tabIndex.
							if (subEn.getTabIndex() == otab.getIndex()) {
								subMap.put("title", UtilFormatOut.checkNull(subEn.getTitle()));
								for (int k = 0; k < subEn.getfieldCount(); k++) {
									field ofield = subEn.getField(k);
									Map formContext=new HashMap();
									// Rendering with no row data and position -1 produces each
									// column's header cell; empty results are left out of
									// subentity.
									subField.renderer(ofield, formContext, fields, null,subTableName,isWrite,isDisplay,-1, form);
									Map subFieldMap = new HashMap();
									String reBuf = (String) formContext.get(this.getTemletSubFieldName(ofield));
									if ("hidden".equals(ofield.getFieldType())) {
										subFieldMap.put("title", "");
									} else {
										subFieldMap.put("title", UtilFormatOut.checkNull(ofield.getColumnTitle()));
									}
									subFieldMap.put("text", reBuf);
									if (reBuf != null && !"".equals(reBuf)) {
										subFieldList.add(subFieldMap);
									}
								}
								// state tells the template whether the sub-table is writable.
								if (isWrite) {
									subMap.put("state", Boolean.TRUE);
								} else {
									subMap.put("state", Boolean.FALSE);
								}
								subMap.put("subName", subEn.getSubName());
								subMap.put("subentity", subFieldList);
								subMap.put("value", subDatas);
								subEntitys.add(subMap);
							}						
						}
					}
				} else {
					tabMap.put("issub", Boolean.FALSE);
				}
				tabMap.put("subentitys", subEntitys);
				tabList.add(tabMap);
			}
		}
		// Read by the no-template template during renderFormClose.
		context.put("noTemplateFieldData", tabList);
	}

	/**
	 * 绘制一张WorkForm表单
	 * 
	 * @param context
	 *            绘制工作表单所用到的数据环境容器
	 * @return String 绘制后的表单代码
	 */
	public String renderForm(Map context) {
		// Validates the context via the inherited inspectContext before any rendering.
		this.inspectContext(context);
		if (CommonsDebug.verboseOn()) {
			CommonsDebug.logVerbose("********Context数据开始********", module);
			CommonsDebug.logVerbose(context, module);
			CommonsDebug.logVerbose("********Context数据结束********", module);
		}
		long startLong = this.startRun("*创建表单代码(无模板)*");
		StringBuffer buf = new StringBuffer();
		String formId = (String) context.get("curFormId");
		// A null or empty curFormId stops rendering, since the form definition is looked up by
		// this id.
		if (formId == null || "".equals(formId)) {
			String errMsg = "Error 没有获得表单FormId ";
			throw new RuntimeException(errMsg);
		}
		// The three reflective failures of the factory are each rethrown as RuntimeException with
		// only their text.
		try {
			FormManager formMan = FormManagerFactory.getFormManager();
			WorkForm form = formMan.getWorkForm(formId);
			// The three-argument overload renders the menu as well.
			this.renderForm(buf, context, form);
		} catch (InstantiationException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IllegalAccessException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (ClassNotFoundException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		}
		this.countTime(startLong, "*创建表单代码*");
		return buf.toString();
	}

	/**
	 * 使用MenuRender按模板生成工具条菜单，并记录菜单标题
	 * 
	 * @param context
	 * @return
	 */
	public String renderMenu(Map context) {
		Map reMap = new MenuRender().menuRender(context);
		// Keeps the titles so that renderForm can copy them into the outer template after the menu
		// is built.
		this.menuTitles = (Map) reMap.get("menuTitles");
		return (String) reMap.get("menus");
	}

	public String renderSearchForm(String formId) {
		return new SearchRenderer().renderSearchForm(formId);
	}

	private void renderFormClose(StringBuffer buffer, Map context) {
		// The two cached templates are concatenated and rendered as one template, registered under
		// the hash of the combined text.
		String xml = LoadFileCache.getNoTemplateTemplate() + LoadFileCache.getHiddenTemplate();
		String reHtml = new String();
		try {
			reHtml = UtilFreeMarker.renderTemplate(String.valueOf(xml.hashCode()), xml, context);
		} catch (MalformedURLException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (TruncatedFileException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (TemplateException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		}
		buffer.append(reHtml);
	}

	/**
	 * Returns elapsed seconds and logs them only when info logging is on; otherwise it returns 0,
	 * matching startRun, which also returns 0. Example: a start of 1000 ms and a current time of
	 * 3500 ms give 2.5.
	 */
	private float countTime(long startTime, String str) {
		if (CommonsDebug.infoOn()) {
			long time = new java.util.Date().getTime(); // new Date().getTime()返回从
			// 1970-01-01 00:00到存在现在的毫秒数
			CommonsDebug.logInfo(str + " 结束时间：[" + new java.sql.Timestamp(time) + "]", module);
			float miao = Float.parseFloat(String.valueOf(time - startTime)) / 1000;
			CommonsDebug.logInfo(str + "执行时间：" + miao + "秒", module);
			return miao;
		}
		return 0F;
	}

	private long startRun(String str) {
		if (CommonsDebug.infoOn()) {
			long time = new java.util.Date().getTime(); // new Date().getTime()返回从1970-01-01
			// 00:00到存在现在的毫秒数
			CommonsDebug.logInfo(str + " 开始时间：[" + new java.sql.Timestamp(time) + "]", module);
			return time;
		}
		return 0L;
	}

	/**
	 * The field HTML key is the column name plus "_field"; for example, column "amount" gives
	 * "amount_field". Sub-entity cells use the bare column name instead.
	 */
	protected String getTemletFieldName(field ofield) {		
		String fieldName=UtilFormatOut.checkNull(ofield.getColumnName());
		return fieldName+"_field";
	}

	protected String getTemletSubFieldName(field ofield) {
		return UtilFormatOut.checkNull(ofield.getColumnName());	
	}

	@Override
	public void renderSubEntity(SubField subObj, Map context,
			subFieldsEntity sub, String tabState, WorkForm form) {
	}

	/**
	 * Both renderExtendForm variants throw unconditionally.
	 */
	public void renderExtendForm(StringBuffer buffer, Map context, WorkForm form) {
		throw new UnsupportedOperationException("不支持的表单类型！");
	}

	public String renderExtendForm(Map context) {
		throw new UnsupportedOperationException("不支持的表单类型！");
	}

	/**
	 * Follows the same flow as renderForm(Map) but passes renderMenu false, so no menu is built
	 * and titles come only from whatever menuTitles the instance already holds.
	 */
	public String renderPrintForm(Map context) {
		this.inspectContext(context);
		if (CommonsDebug.verboseOn()) {
			CommonsDebug.logVerbose("********Context数据开始********", module);
			CommonsDebug.logVerbose(context, module);
			CommonsDebug.logVerbose("********Context数据结束********", module);
		}
		long startLong = this.startRun("*创建表单代码(无模板)*");
		StringBuffer buf = new StringBuffer();
		String formId = (String) context.get("curFormId");
		if (formId == null || "".equals(formId)) {
			String errMsg = "Error 没有获得表单FormId ";
			throw new RuntimeException(errMsg);
		}
		try {
			FormManager formMan = FormManagerFactory.getFormManager();
			WorkForm form = formMan.getWorkForm(formId);
			this.renderForm(buf, context, form, false);
		} catch (InstantiationException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IllegalAccessException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (ClassNotFoundException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		}
		this.countTime(startLong, "*创建表单代码*");
		return buf.toString();
	}

	/**
	 * The default variant always includes the toolbar menu.
	 */
	public void renderForm(StringBuffer buffer, Map context, WorkForm form) {
		this.renderForm(buffer, context, form, true);
	}
}
