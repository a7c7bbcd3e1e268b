/*
 * Loads an XML event configuration and, per workflow event kind, hands out the event objects that
 * apply to a given flow type. The constructor reads seven sections (send, workflow-end, app-data,
 * log, workflow-create, activity-create, activity-end). Each one's action children are turned into
 * Action entries, and each entry instantiates its class once at load time. Each getter filters one
 * section's entries through Action.isMatcher and returns the matching event objects in document
 * order.
 */
package net.privatra.workflow;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * <p>
 * Title: WfEventConfig.java （实体工作流配置文件）
 * </p>
 * <p>
 * Description: 类型都由字符类型决定，正则表达式使用java规范，使用表达式时type要设置为regex，默认type值为string
 * </p>
 */
public final class WfEventConfig {
	public static final String module = WfEventConfig.class.getName();

	private List sendList;

	private List wfEndList;

	private List appDataList;

	private List logList;

	private List wfCreate;

	private List wfActCreate;

	private List wfActEnd;

	/**
	 * XML read or parse failures surface as unchecked RuntimeException, so a bad file stops
	 * construction outright.
	 */
	public WfEventConfig(URL configPath) {
		try {
			Document doc = UtilXml.readXmlDocument(configPath, true);
			Element root = doc.getDocumentElement();
			sendList = convertObj(UtilXml.firstChildElement(root, "send"));
			wfEndList = convertObj(UtilXml
					.firstChildElement(root, "workflow-end"));
			appDataList = convertObj(UtilXml
					.firstChildElement(root, "app-data"));
			logList = convertObj(UtilXml.firstChildElement(root, "log"));
			wfCreate = convertObj(UtilXml.firstChildElement(root,
					"workflow-create"));
			wfActCreate = convertObj(UtilXml.firstChildElement(root,
					"activity-create"));
			wfActEnd = convertObj(UtilXml
					.firstChildElement(root, "activity-end"));
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each getter builds a new list on every call, and the same shared event instances appear in
	 * each result.
	 */
	public List getWfActEnd(String flowType) {
		List result = new ArrayList();
		int len = this.wfActEnd.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.wfActEnd.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	public List getWfActCreate(String flowType) {
		List result = new ArrayList();
		int len = this.wfActCreate.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.wfActCreate.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	public List getWfCreate(String flowType) {
		List result = new ArrayList();
		int len = this.wfCreate.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.wfCreate.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	private List convertObj(Element element) {
		// Sections with no action children yield an empty list, so the getters for them return
		// empty results.
		List actList = UtilXml.childElementList(element, "action");
		List result = new ArrayList();
		if (actList == null || actList.isEmpty()) {
			return result;
		}
		for (Iterator temI = actList.iterator(); temI.hasNext();) {
			result.add(new Action((Element) temI.next()));
		}

		return result;
	}

	public List getSendAction(String flowType) {
		List result = new ArrayList();
		int len = this.sendList.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.sendList.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	public List getWfEndAction(String flowType) {
		List result = new ArrayList();
		int len = this.wfEndList.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.wfEndList.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	public List getAppDataAction(String flowType) {
		List result = new ArrayList();
		int len = this.appDataList.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.appDataList.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	public List getLogAction(String flowType) {
		List result = new ArrayList();
		int len = this.logList.size();
		for (int i = 0; i < len; i++) {
			Action temAct = (Action) this.logList.get(i);
			if (temAct.isMatcher(flowType)) {
				result.add(temAct.getEvent());
			}
		}
		return result;
	}

	private static class Action {
		/**
		 * Created once per action element and shared by every caller that matches it; null when
		 * the class is missing or could not be instantiated.
		 */
		private Object act;

		private boolean isRegex = false;

		private String condition;

		private Pattern p;

		private boolean noClass = false;

		public Action(Element action) {
			String className = action.getAttribute("class");
			try {
				// Without a class attribute the action is still kept in its section but can never
				// match.
				if (UtilValidate.isEmpty(className)) {
					noClass = true;
					act = null;
					CommonsDebug.logWarning("event no class",
							WfEventConfig.module);
				} else {
					act = ObjectType.getInstance(className);
				}
				// Only the first child element of the action is read as its condition; with none,
				// type and value are both empty, so the action matches every flow type.
				Element con = UtilXml.firstChildElement(action);
				String type = con == null ? "" : con.getAttribute("type");
				isRegex = "regex".equals(type);
				condition = con == null ? "" : con.getAttribute("value");
				if (isRegex) {
					// An invalid pattern throws PatternSyntaxException, which is not caught here
					// and propagates out of the WfEventConfig constructor.
					p = Pattern.compile(condition);
				}
			} catch (ClassNotFoundException e) {
				// Instantiation failures skip the condition parsing above, leaving condition null,
				// but noClass makes isMatcher return false before it is read.
				noClass = true;
				act = null;
				CommonsDebug.logError(e.toString(), WfEventConfig.module);
			} catch (InstantiationException e) {
				noClass = true;
				act = null;
				CommonsDebug.logError(e.toString(), WfEventConfig.module);
			} catch (IllegalAccessException e) {
				noClass = true;
				act = null;
				CommonsDebug.logError(e.toString(), WfEventConfig.module);
			}
		}

		public boolean isMatcher(String flowType) {
			if (noClass)
				return false;
			if (isRegex) {
				if (flowType == null) {
					// Regex actions reject a null flow type with an exception, while plain-string
					// actions just report no match.
					throw new RuntimeException("类型为空");
				}
				Matcher m = p.matcher(flowType);
				// find() matches anywhere in the string, so pattern "leave" matches flow type
				// "annualleave"; anchors are needed for a whole-string match.
				return m.find();
			}
			// An empty plain condition matches every flow type, including null.
			if (condition == null || "".equals(condition)) {
				return true;
			}
			if (flowType == null) {
				return false;
			}
			// A plain condition must equal the flow type exactly, case included.
			return condition.equals(flowType);
		}

		public Object getEvent() {
			return act;
		}
	}
}
