/*
 * Static helpers for form-related Swing panels: they build small widgets and box layouts, convert
 * time spans to and from milliseconds, and read select items, agents, tasks and conditions from
 * the system configuration reader on WfD. Form fields are held as maps in a static list set
 * through setFormFieldList, and getFormFields, getFieldById, getSelectFields and the option
 * builders all read that one list, so every caller shares it and it must be set first.
 * getOptionParent and getOptionChild combine configured select items with the fields of matching
 * form modules into key/value option maps. getInsertFieldForParam and insertFieldForParam turn
 * field maps into INOUT formal parameters of the process in the current graph, and addDataType
 * gives each parameter its type.
 */
package com.zalrotia.workflow.client.xml;

import com.zalrotia.commons.util.Base64;
import com.zalrotia.workflow.client.AbstractGraph;
import com.zalrotia.workflow.client.ProcessGraph;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.elements.BasicType;
import com.zalrotia.workflow.client.xml.elements.DataType;
import com.zalrotia.workflow.client.xml.elements.DataTypes;
import com.zalrotia.workflow.client.xml.elements.ExternalReference;
import com.zalrotia.workflow.client.xml.elements.FormalParameter;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.elements.ListType;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJRadioButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import com.zalrotia.wfdefinition.config.wfDSystemConfig.AgentDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.ConditionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SelectItemDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SelectTypeDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TaskDocument;

/**
 * Static helpers shared by all forms. The form field lists are static and must be set before
 * getFormFields, getFormFieldsByVector or getFieldById are called, since those call size() on them
 * directly.
 */
public class FormUtil {
	/**
	 * all fields of form attached to this workflow define
	 */
	private static List formFieldList;

	/**
	 * types of the form fields
	 */
	private static List fieldTypeList;

	/**
	 * Replaces the shared field list for every later caller; the reference itself is stored, so
	 * later changes the caller makes to that list are seen here too.
	 */
	public static void setFormFieldList(List l) {
		formFieldList = l;
	}

	/**
	 * fieldTypeList is only stored here and handed back unchanged by getFieldTypeList.
	 */
	public static void setFieldTypeList(List l) {
		fieldTypeList = l;
	}

	public static WFJRadioButton getImgWFJRadioBtn(String sTitle, String sToolTipText) {
		// The five resource images give the button its normal, pressed, rollover,
		// rollover-selected and selected icons, so the caller supplies only the title and tooltip.
		final WFJRadioButton radio = new WFJRadioButton(sTitle, ResourceManager.getResourceImage("FDBrowse1"), "");
		radio.setToolTipText(sToolTipText);
		radio.setPressedIcon(ResourceManager.getResourceImage("FDBrowse2"));
		radio.setRolloverIcon(ResourceManager.getResourceImage("FDBrowse3"));
		radio.setRolloverSelectedIcon(ResourceManager.getResourceImage("FDBrowse4"));
		radio.setSelectedIcon(ResourceManager.getResourceImage("FDBrowse5"));
		return radio;
	}

	public static WFComboBox getWFComboBox(Map mValue) {
		return new WFComboBox(mValue);
	}

	/**
	 * A null input returns an empty string instead of reaching the encoder.
	 */
	public static String Base64(String s) {
		if (s == null || s == "") {
			return "";
		} else {
			return Base64.base64Encode(s);
		}
	}

	/**
	 * Mirror of Base64: null input gives an empty string and never reaches the decoder.
	 */
	public static String UNBase64(String s) {
		if (s == null || s == "") {
			return "";
		} else {
			return Base64.base64Decode(s);
		}
	}

	/**
	 * Only grid position and span are overwritten, and fill, anchor, insets and weights stay as
	 * the caller left them, so one constraints object can be reused across calls. Example: add(p,
	 * label, gbc, 0, 1, 2, 1) places label at column 0, row 1, two columns wide.
	 */
	public static void add(Container cn, Component c, GridBagConstraints gbc, int x, int y, int w, int h) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = h;
		gbc.gridwidth = w;
		cn.add(c, gbc);
	}

	public static JPanel createHorizontalPanel() {
		JPanel p = new JPanel();
		// Top and left alignment let panels built here line up along their top-left edge when
		// nested inside another BoxLayout.
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setAlignmentY(Container.TOP_ALIGNMENT);
		p.setAlignmentX(Container.LEFT_ALIGNMENT);
		return p;
	}

	public static JPanel createVerticalPanel() {
		JPanel p = new JPanel();
		// Same alignment as createHorizontalPanel, but children are stacked top to bottom.
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setAlignmentY(Container.TOP_ALIGNMENT);
		p.setAlignmentX(Container.LEFT_ALIGNMENT);
		return p;
	}

	/**
	 * 根据相应的时间单位，换算成毫秒数
	 */
	public static String getMillisecond(String time, String timeUnit) {
		// The non-short-circuit & still does not throw on null, because the literal's equals
		// accepts null.
		if ((time != null) & !("".equals(time))) {
			// 未指定时间单位时默认按小时
			if ((timeUnit == null) | "".equals(timeUnit))
				timeUnit = "h";
			long d = 0;
			try{
				d= Long.valueOf(time);
			}catch(Exception e){
				// After the warning, d stays 0, so non-numeric input yields "0".
				WfD.getInstance().showWoringMsg("请输入数字");
			}
			// Only the first character of the unit is tested, case-sensitively: 'M' is a 30-day
			// month and 'm' a minute. Example: time "2" with unit "D" gives 2 * 86400000 =
			// "172800000"; an unmatched first character leaves d unscaled.
			switch (timeUnit.charAt(0)) {
			case 'Y':
				d = d * 365 * 24 * 60 * 60 * 1000;
				break;
			case 'M':
				d = d * 30 * 24 * 60 * 60 * 1000;
				break;
			case 'D':
				d = d * 24 * 60 * 60 * 1000;
				break;
			case 'h':
				d = d * 60 * 60 * 1000;
				break;
			case 'm':
				d = d * 60 * 1000;
				break;
			case 's':
				d = d * 1000;
				break;
			}
			return String.valueOf(d);
		}
		return "";
	}

	/**
	 * @param time
	 *            时间的毫秒数
	 * @return 使用时间
	 */
	public static String getUseTime(String time, String timeUnit) {
		if ((time != null) & !("".equals(time))) {
			// 未指定时间单位时默认按小时
			if ((timeUnit == null) | "".equals(timeUnit))
				timeUnit = "h";
			// Unlike getMillisecond, a non-numeric time is not caught here, so Long.valueOf throws
			// NumberFormatException to the caller.
			long d = Long.valueOf(time);
			// Inverse of getMillisecond using integer division, so any remainder is dropped:
			// "5400000" with unit "h" gives 5400000 / 1000 / 60 / 60 = "1".
			switch (timeUnit.charAt(0)) {
			case 'Y':
				d = d / 1000 / 60 / 60 / 24 / 365;
				break;
			case 'M':
				d = d / 1000 / 60 / 60 / 24 / 30;
				break;
			case 'D':
				d = d / 1000 / 60 / 60 / 24;
				break;
			case 'h':
				d = d / 1000 / 60 / 60;
				break;
			case 'm':
				d = d / 1000 / 60;
				break;
			case 's':
				d = d / 1000;
				break;
			}
			return String.valueOf(d);
		}
		return "";
	}

	/**
	 * 获取到所有该流程定义的表单字段 List
	 */
	public static List getFormFieldList() {
		return formFieldList;
	}

	/**
	 * 获取到所有该流程定义的表单字段类型
	 */
	public static List getFieldTypeList() {
		return fieldTypeList;
	}

	/**
	 * 从设计器属性中的指定的类型转换为形式参数中的指定的类型
	 */
	public static String getParamType(String sType) {
		// Matching is case-insensitive, and any other value, null included, keeps the STRING
		// default; "long" becomes INTEGER while "Double" stays STRING.
		String theType = "STRING";
		if ("String".equalsIgnoreCase(sType))
			theType = "STRING";
		if ("Float".equalsIgnoreCase(sType))
			theType = "FLOAT";
		if ("Long".equalsIgnoreCase(sType))
			theType = "INTEGER";
		if ("date-time".equalsIgnoreCase(sType))
			theType = "DATETIME";
		return theType;
	}

	/**
	 * 获取定义的所有表单字段
	 */
	public static Map getFormFields() {
		// Keys are display names, so two fields with the same displayName collapse into one entry
		// and the later field's id wins.
		Map m = new HashMap();
		Map mf;
		if (formFieldList.size() > 0) {
			for (int i = 0; i < formFieldList.size(); i++) {
				mf = (Map) formFieldList.get(i);
				m.put(mf.get("displayName"), mf.get("id"));
			}
			return m;
		} else
			return m;

	}

	/**
	 * Parallel vectors whose index 0 is the prompt with an empty value, so field i sits at index i
	 * + 1 in both.
	 */
	public static Map getFormFieldsByVector() {
		Map m = new HashMap();
		Vector vecText = new Vector();
		Vector vecValue = new Vector();
		vecText.add("请选择");
		vecValue.add("");
		Map mf;
		if (formFieldList.size() > 0) {
			for (int i = 0; i < formFieldList.size(); i++) {
				mf = (Map) formFieldList.get(i);
				vecText.add(mf.get("displayName"));
				vecValue.add(mf.get("id"));
			}
		}
		// Callers read the parallel vectors under "text" and "value"; with an empty field list
		// each holds only the prompt entry.
		m.put("text", vecText);
		m.put("value", vecValue);
		return m;
	}

	/**
	 * 从定义的所有表单字段中，查找指所定Id一样的字段，并返回Map
	 */
	public static Map getFieldById(String sId) {
		Map mf;
		// Returns the first field whose id equals sId, which must not be null because equals is
		// called on it; an empty list and no match both give null.
		if (formFieldList.size() > 0) {
			for (int i = 0; i < formFieldList.size(); i++) {
				mf = (Map) formFieldList.get(i);
				if (sId.equals(mf.get("id"))) {
					return mf;
				}
			}
			return null;
		} else
			return null;
	}

	/**
	 * A found field must have a non-null displayName.
	 */
	public static String getFieldNameById(String sId) {
		Map f = getFieldById(sId);
		if (f != null)
			return f.get("displayName").toString();
		else
			return null;
	}

	/**
	 * 根据主页面中的弹出选项中填写的业务块的名字和类型，去定义的表单中找到业务块对应的表单字段
	 */
	public static List getSelectFields(String formModule, String selectType) {
		// A null list gives null, and an empty list also gives null, since lf is only created when
		// there is at least one field.
		if (formFieldList == null)
			return null;
		List lf = null;
		if (formFieldList.size() > 0) {
			lf = new ArrayList();
			Map mf;
			int j = 0;
			for (int i = 0; i < formFieldList.size(); i++) {
				mf = (Map) formFieldList.get(i);
				// Every field map needs non-null formModule and selectType values, because
				// toString is called on both.
				String theFormModule = mf.get("formModule").toString();
				String theSelectType = mf.get("selectType").toString();
				// With no selectType a field matches on module alone; otherwise it must also have
				// the requested select type, an empty one or "text". Example: "radio" accepts
				// fields typed "radio", "" or "text", but not "checkbox".
				if (selectType == null) {
					if (theFormModule.equals(formModule)) {
						// j always equals lf.size() here, so matches are appended in field-list
						// order.
						lf.add(j++, mf);
						Utils.getDebug().logInfo("theFormModule=" + theFormModule + "||theSelectType=" + theSelectType);
					}
				} else {
					if (theFormModule.equals(formModule)) {

						if (theSelectType.equals(selectType) || theSelectType.equals("") || theSelectType.equals("text")) {
							lf.add(j++, mf);
							Utils.getDebug().logInfo("theFormModule=" + theFormModule + "||theSelectType=" + theSelectType);
						}
					}
				}
			}
		}
		return lf;
	}

	/**
	 * 取得组织机构选项，以及含有表单字段的业务模块选项
	 */
	public static List getOptionParent() {
		List l = new ArrayList();
		// Organization options come first with a "pop_" key prefix, then "formconfig" modules that
		// own at least one field, keyed "lst_" plus the item key.
		l.addAll(FormUtil.getSysOrganSelect());
		Object[] sf = WfD.getSystemConfigReader().getSelectItems("formconfig");
		if ((sf == null) || (sf.length == 0))
			return l;
		else {
			for (int i = 0; i < sf.length; i++) {
				SelectItemDocument.SelectItem item = (SelectItemDocument.SelectItem) sf[i];
				List fs = FormUtil.getSelectFields(item.getKey(), null);
				// Modules with no matching field, or with a null result from an empty field list,
				// are left out of the options.
				if (fs != null && fs.size() > 0) {
					Utils.getDebug().logInfo("业务模块对应的field的列表=" + fs.size());
					Map m = new HashMap();
					Utils.getDebug().logInfo("获取表单配置中跟业务模块相关的选项：" + item.getKey());
					m.put("key", "lst_".concat(item.getKey()));
					m.put("value", item.getDisplayName());
					l.add(m);
				}
			}
			return l;
		}

	}

	/**
	 * 取得指定选择项的所有子项
	 */
	public static List getOptionChild(String OptionParent, boolean isPop) {
		List lOptionChild = new ArrayList();
		// Each child holds the select type's key/name pair under "Name" and its select URL under
		// "Value"; OptionParent must name an existing select item, since its select types are read
		// directly.
		if (isPop) {
			Map mOptionChild;
			SelectItemDocument.SelectItem si = WfD.getSystemConfigReader().getSelectItem(OptionParent);
			for (int i = 0; i < si.getSelectTypeArray().length; i++) {
				mOptionChild = new HashMap();
				SelectTypeDocument.SelectType st = si.getSelectTypeArray(i);
				Map m = new HashMap();
				m.put("key", st.getKey());// 对应selectItem的selectType的key
				m.put("value", st.getName());// 对应selectItem的selectType的name
				mOptionChild.put("Name", m);
				mOptionChild.put("Value", st.getSelectUrl());// 对应url
				lOptionChild.add(i, mOptionChild);
			}
			return lOptionChild;
		} else {
			Utils.getDebug().logInfo("getOptionChild:" + OptionParent);
			SelectItemDocument.SelectItem sf = WfD.getSystemConfigReader().getSelectItem(OptionParent);
			// Here "Value" is a displayName-to-id map of the module's fields filtered by radio or
			// checkbox; fields typed "" or "text" pass either filter in getSelectFields.
			for (int i = 0; i < sf.getSelectTypeArray().length; i++) {
				Map mOptionChild = new HashMap();
				SelectTypeDocument.SelectType si = sf.getSelectTypeArray(i);
				// The module key is the select item's own key, so every select type of one item
				// searches the same module.
				String fKey = sf.getKey();
				List fs;
				// Any select type other than "radio" is looked up as "checkbox".
				if ("radio".equals(si.getSelectType().toString())) {
					fs = FormUtil.getSelectFields(fKey, "radio");
				} else {
					fs = FormUtil.getSelectFields(fKey, "checkbox");
				}
				Map mf = new HashMap();
				for (int j = 0; fs != null && j < fs.size(); j++) {
					Map f = (Map) fs.get(j);
					mf.put(f.get("displayName"), f.get("id")); // 字段显示名称=字段id
				}
				Map m = new HashMap();
				m.put("key", si.getKey());// 对应selectItem的selectType的key
				m.put("value", si.getName());// 对应selectItem的selectType的name
				mOptionChild.put("Name", m);
				mOptionChild.put("Value", mf);
				lOptionChild.add(i, mOptionChild);
			}
			return lOptionChild;
		}
	}

	/**
	 * 读取系统配置中的组织机构项
	 */
	public static List getSysOrganSelect() {
		List l = new ArrayList();
		// A missing or empty "organization" list gives an empty, non-null list.
		Object[] si = WfD.getSystemConfigReader().getSelectItems("organization");
		if ((si != null) && (si.length != 0)) {
			Utils.getDebug().logInfo("获取跟系统组织机构有关的选项有：" + si.length + "项");
			Map m;
			for (int i = 0; i < si.length; i++) {
				m = new HashMap();
				SelectItemDocument.SelectItem item = (SelectItemDocument.SelectItem) si[i];
				Utils.getDebug().logInfo("获取跟系统组织机构有关的选项si[i].getKey()=：" + item.getKey());
				m.put("key", "pop_".concat(item.getKey())); // 增加了前缀 pop_
				m.put("value", item.getDisplayName());
				l.add(m);
			}
			return l;
		} else
			return l;
	}

	/**
	 * 获取流程历史环节处理人的选择项
	 */
	public static Map getHistoryActParent() {
		Map m = null;
		Object[] si = WfD.getSystemConfigReader().getSelectItems("historyact");
		if ((si != null) && (si.length != 0)) {
			for (int i = 0; i < si.length; i++) {
				m = new HashMap();
				SelectItemDocument.SelectItem s = (SelectItemDocument.SelectItem) si[i];
				// Only the first item whose key starts with "history" is used; key "historyA"
				// becomes "lst_historyactlisthistoryA".
				if (s.getKey().startsWith("history")) {
					m.put("key", "lst_".concat("historyactlist").concat(s.getKey()));
					m.put("value", s.getDisplayName());
					return m;
				}
			}
		}
		// This also fires when items exist but none match, since m is then the empty map left from
		// the last iteration.
		if ((m == null) || (m.size() == 0)) {
			if (m == null)
				m = new HashMap();
			m.put("key", "lst_".concat("historyactlist").concat("historyactselect"));
			m.put("value", "可能的历史环节处理人");
		}
		return m;
	}

	/**
	 * 获取流程中所有的历史环节活动
	 */
	public static List getHistoryActChild() {
		List l = new ArrayList();
		SelectItemDocument.SelectItem si = WfD.getSystemConfigReader().getSelectItem("historyactselect");
		// A missing "historyactselect" item yields the single default entry, while an item with no
		// select types yields an empty list.
		if (si != null) {
			for (int i = 0; i < si.sizeOfSelectTypeArray(); i++) {
				SelectTypeDocument.SelectType st = si.getSelectTypeArray(i);
				Map m = new HashMap();
				m.put("key", st.getKey());
				m.put("value", st.getName());
				l.add(m);
			}
			return l;
		} else {
			Map m = new HashMap();
			m.put("key", "historyactivity");
			m.put("value", "历史环节");
			l.add(m);
			return l;
		}
	}

	/**
	 * 得到系统中所有注册的Agent项，读出其中的Name和AgentClass项，用于界面上的显示和选择用
	 */
	public static Map getLimitAgentClass() {

		Map m = new HashMap();
		AgentDocument.Agent a;
		List lAgent = new ArrayList();
		if (lAgent.size() > 0) {
			for (int i = 0; i < lAgent.size(); i++) {
				a = (AgentDocument.Agent) lAgent.get(i);
				m.put(a.getName(), a.getAgentClass());
			}
		}
		// Agents are keyed by name, so a later agent with the same name overwrites the earlier
		// class; the map always ends with an entry mapping "" to "".
		lAgent = WfD.getSystemConfigReader().getAgentsByType("");
		if (lAgent.size() > 0) {
			for (int i = 0; i < lAgent.size(); i++) {
				a = (AgentDocument.Agent) lAgent.get(i);
				m.put(a.getName(), a.getAgentClass());
			}
		}
		m.put("", "");
		return m;
	}

	/**
	 * 取得系统配置中指定的Agent
	 * 
	 * @return 对应的Agent项
	 */
	public static AgentDocument.Agent getAgentByClass(String sClass) {
		return WfD.getSystemConfigReader().getAgentByClass(sClass);
	}

	/**
	 * 根据AgentClass取得该Agent的名字
	 * 
	 * @param sClass
	 *            AgentClass
	 * @return Agent项的名字
	 */
	public static String getAgentNameByClass(String sClass) {
		// Null or empty gives "" without a lookup; any other class must be registered, as the
		// returned agent is used directly.
		if ((sClass == null) || "".equals(sClass))
			return "";
		else
			return getAgentByClass(sClass).getName();
	}

	/**
	 * 根据Task的Id查找到自动处理人
	 * 
	 * @param sId
	 *            自动处理人的ID
	 * @return 对应的Task项
	 */
	public static TaskDocument.Task getTask(String sId) {
		return WfD.getSystemConfigReader().getTaskById(sId);
	}

	/**
	 * 得到流程系统中注册的所有Task项
	 */
	public static List getAllTask() {
		List l = new ArrayList();
		TaskDocument.Task[] tasks = new TaskDocument.Task[0];

		// Tasks are copied in the order returned for the empty type filter; an empty array gives
		// an empty list.
		tasks = WfD.getSystemConfigReader().getTasksByType("");
		if (tasks.length > 0) {
			for (int j = 0; j < tasks.length; j++) {
				l.add(tasks[j]);
			}
			return l;
		} else
			return l;
	}

	/**
	 * 从系统配置中取得得到流程系统中注册的所有Task项
	 * 
	 * @return 格式为（Name，Id）的Map
	 */
	public static Map getAutoTaskMap() {
		Map m = new HashMap();
		TaskDocument.Task[] tasks = new TaskDocument.Task[0];
		if (tasks.length > 0) {
			for (int i = 0; i < tasks.length; i++) {
				m.put(tasks[i].getName(), tasks[i].getId());
			}
		}
		// Name maps to id, so tasks sharing a name keep only the last id; the "" entry is added
		// afterwards, as in getLimitAgentClass.
		tasks = WfD.getSystemConfigReader().getTasksByType("");
		if (tasks.length > 0) {
			for (int j = 0; j < tasks.length; j++) {
				m.put(tasks[j].getName(), tasks[j].getId());
			}
		}
		m.put("", "");
		return m;
	}

	/**
	 * 在系统配置中取到所有的条件选项
	 */
	public static Map getOperateCondi() {
		Map m = null;
		ConditionDocument.Condition[] condis = WfD.getSystemConfigReader().getConditions();
		// With no conditions this returns null rather than an empty map, so callers must check;
		// each name maps to the condition's string value.
		if (condis.length > 0) {
			m = new HashMap();
			for (int i = 0; i < condis.length; i++) {
				m.put(condis[i].getName(), condis[i].getStringValue());
			}
			return m;
		} else
			return m;
	}

	/**
	 * 得到当前打开的流程（返回到流程定义中的WorkflowProcess）
	 */
	public static WorkflowProcess getCurrentProcess() {
		AbstractGraph graph = WfD.getInstance().getPackageTreePanel().getCurrentGraph();
		// Only a ProcessGraph holds a WorkflowProcess as its property object; any other graph, or
		// none, gives null.
		if ((graph != null) && (graph instanceof ProcessGraph))
			return (WorkflowProcess) graph.getPropertyObject();
		else
			return null;
	}

	/**
	 * 根据表单字段，在当前流程的FormalParameters节点中插入相应的Parameter
	 * 
	 * @param f
	 *            表单字段对应的Map
	 * @return 插入或更新的Parameter，没有当前流程时为null
	 */
	public static FormalParameter getInsertFieldForParam(Map f) {
		FormalParameter ap = null;
		if (f != null) {
			WorkflowProcess myProcess = getCurrentProcess();
			if (myProcess != null) {
				// The FormalParameters node is created and attached on first use, so the new
				// parameter always has a parent stored in the process.
				FormalParameters fps = (FormalParameters) myProcess.get("FormalParameters");
				if (fps == null) {
					fps = new FormalParameters(myProcess, myProcess.getPackage());
					myProcess.set("FormalParameters", fps);
				}
				// An existing parameter with the field's id is updated in place instead of
				// duplicated; f needs non-null "id" and "paramtype" values.
				ap = fps.getFormalParameter(f.get("id").toString());
				if (ap == null) {
					ap = (FormalParameter) fps.generateNewElement();
					fps.add(ap);
				}
				ap.set("Id", f.get("id").toString());
				ap.set("Mode", "INOUT");

				addDataType(ap, f.get("paramtype").toString(), myProcess);
			}
		}
		return ap;
	}

	/**
	 * 根据表单字段,在FormalParameters节点中插入相应的Parameter
	 * 
	 * @param f
	 *            表单字段对应的Map
	 * @return 插入或更新的Parameter，没有当前流程时为null
	 */
	public static FormalParameter getInsertFieldForParam(FormalParameters fps, Map f) {
		FormalParameter ap = null;
		if (f != null) {
			WorkflowProcess myProcess = getCurrentProcess();
			if (myProcess != null) {
				// fps comes from the caller and is not attached to the process here; the current
				// process is still required, both as a guard and for the package its DataType is
				// built in.
				FormalParameter fp = fps.getFormalParameter(f.get("id").toString());
				if (fp == null) {
					fp = (FormalParameter) fps.generateNewElement();
					fps.add(fp);
				}
				fp.set("Id", f.get("id").toString());
				fp.set("Mode", "INOUT");
				addDataType(fp, f.get("paramtype").toString(), myProcess);
				ap = fp;
			}
		}
		return ap;
	}

	/**
	 * 根据表单字段，在当前流程的FormalParameters节点中插入相应的Parameter
	 * 
	 * @param mf
	 *            字段id与参数类型对应的Map
	 * @return 始终为false
	 */
	public static boolean insertFieldForParam(Map mf) {
		boolean b = false;
		WorkflowProcess myProcess = getCurrentProcess();
		if (myProcess != null) {
			// 获得流程的FormalParameters节点
			FormalParameters fps = (FormalParameters) myProcess.get("FormalParameters");
			if (fps == null) {
				fps = new FormalParameters(myProcess, myProcess.getPackage());
				myProcess.set("FormalParameters", fps);
			}
			if ((mf == null) || (mf.size() <= 0))
				return b;
			else {
				// Keys of mf are field ids and values are parameter types; each pair is added or
				// updated the same way as in getInsertFieldForParam.
				Object arr[] = mf.keySet().toArray();
				for (int i = 0; i < arr.length; i++) {
					if (fps == null) {
						fps = new FormalParameters(myProcess, myProcess.getPackage());
						myProcess.set("FormalParameters", fps);
					}
					FormalParameter fp = fps.getFormalParameter(arr[i].toString());
					if (fp == null) {
						fp = (FormalParameter) fps.generateNewElement();
						fps.add(fp);
					}
					fp.set("Id", arr[i].toString());
					fp.set("Mode", "INOUT");
					addDataType(fp, mf.get(arr[i]).toString(), myProcess);
				}
			}
		}
		return b;
	}

	/**
	 * 向FormalParameter中插入DataType
	 */
	public static void addDataType(FormalParameter fp, String paramType, WorkflowProcess myProcess) {
		Utils.getDebug().logInfo("添加形式参数数据类型=" + paramType);
		// An existing DataType is reused, so its type choice is replaced instead of a second type
		// being added.
		DataType iDataType = (DataType) fp.get("DataType");

		if (iDataType == null) {
			iDataType = new DataType(myProcess.getPackage());
		}

		// Assumes element 0 of a DataType is its DataTypes choice.
		DataTypes iDataTypes = (com.zalrotia.workflow.client.xml.elements.DataTypes) iDataType.get(0);
		// A type such as "External_abc" becomes an ExternalReference whose location is the
		// remainder, "abc".
		if (paramType.startsWith("External_")) {
			ExternalReference iExternalReference = new ExternalReference();
			iExternalReference.set("location", paramType.substring("External_".length()));
			iDataTypes.setValue(iExternalReference);
			iDataTypes.getChoices();
		} else if ("List".equals(paramType)) {
			// List类型
			BasicType iBasicType = new BasicType();
			// The ListType wraps a BasicType, and that inner BasicType gets the same "List" value
			// as its Type.
			iBasicType.set("Type", paramType);
			ListType lt = new ListType(iDataTypes, myProcess.getPackage());
			DataTypes lts = (com.zalrotia.workflow.client.xml.elements.DataTypes) lt.get(0);
			lts.setValue(iBasicType);
			lts.getChoices();
			iDataTypes.setValue(lt);
			iDataTypes.getChoices();

		} else {
			// 基本类型
			BasicType iBasicType = new BasicType();
			iBasicType.set("Type", paramType);
			iDataTypes.setValue(iBasicType);
		}
		// Setting it here attaches a newly created DataType, which until now was held only
		// locally.
		fp.set("DataType", iDataType);
	}
}
