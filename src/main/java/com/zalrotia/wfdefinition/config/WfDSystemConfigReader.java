/*
 * Loads the workflow system configuration XML into an XmlBeans SystemConfigDocument and answers
 * lookups over its sections: agents under limit, auto-tasks, system conditions, adjunct-right
 * tabs, participant select items and select types, transition events and enumerates. The
 * no-argument constructor parses config/WfDSystemConfig.xml once and shares the parsed document
 * through a named cache. newInstance keeps one shared reader in a static field, while the string
 * constructor parses caller-supplied XML and touches neither. Every lookup reads the iSystemConfig
 * root, which setSystemConfig can replace. Most lookups scan one element array in document order
 * and match id, name, key or flow type with String.equals, so an element whose attribute is absent
 * never matches.
 */
package com.zalrotia.wfdefinition.config;

import com.zalrotia.commons.util.Log;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.commons.util.defImpl.UtilDebugImpl;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xmlbeans.XmlException;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.AdjunctRightDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.AgentDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.AutoTaskDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.ConditionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.EnumItemDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.EnumerateDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.EnumeratesDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.EventDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.LimitDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.ParticipantOptionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SelectItemDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SelectTypeDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SystemConditionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.SystemConfigDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TabDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TaskDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TransEventDocument;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 实现WfDSystemConfig.xml的读取 单态模式
 */
public class WfDSystemConfigReader {
	
	/**
	 * Shared by all instances. Because the parsed document is stored here under cacheKey, every
	 * default-constructed reader reuses one parse instead of reading the resource again.
	 */
	public static CommUtilCache xmlCache = new CommUtilCache("javaapp.WfDSystemConfigReader.systemconfigcache");
	
	/**
	 * Key of the parsed SystemConfigDocument inside xmlCache.
	 */
	private String cacheKey = "systemconfig";
	
    /**
     * String values for the use-mode attribute of select-item. getSelectItems(String) compares
     * use-mode by its string form, so these are the strings a caller would pass there.
     */
    public static final String  selectItem_useMode_organization ="organization";
    public static final String  selectItem_useMode_historyact= "historyact";
    public static final String  selectItem_useMode_formconfig="formconfig";
    /**
     * String values for the select-type attribute of select-type elements.
     */
    public static final String  selectType_selectType_checkbox="checkbox";
    public static final String selectType_selectType_radio = "radio";
    public static final String selectType_selectType_text = "text";
	/**
	 * Volatile so that the unlocked first check in newInstance sees a fully built reader. Each run
	 * of the no-argument constructor also overwrites it.
	 */
	private static volatile WfDSystemConfigReader systemReader = null;
	/**
	 * Whole parsed document; getSystemConfigString serializes this one, not iSystemConfig.
	 */
	private SystemConfigDocument iSystemConfigDocument;
	/**
	 * Root element that every lookup reads. It starts as the document's root but can be replaced
	 * by setSystemConfig.
	 */
	private SystemConfigDocument.SystemConfig iSystemConfig;

	private final String module = WfDSystemConfigReader.class.getName();

	/**
	 * Classpath resource path that UtilURL.fromResource resolves.
	 */
	public static final String XML_SYSTEM_CONFIG = "config/WfDSystemConfig.xml";
	
	/**
	 * 构造器
	 */
	public WfDSystemConfigReader() {
		// Checked first without the lock and again under the class lock, the same lock newInstance
		// uses, so concurrent constructors parse the file only once.
		iSystemConfigDocument = (SystemConfigDocument) xmlCache.get(cacheKey);
		if(iSystemConfigDocument == null){
			synchronized(WfDSystemConfigReader.class){
				iSystemConfigDocument = (SystemConfigDocument) xmlCache.get(cacheKey);
				if(iSystemConfigDocument == null){
					URL url = UtilURL.fromResource(XML_SYSTEM_CONFIG);
					iSystemConfigDocument = SystemConfigDocument.Factory.newInstance();

					try {
						iSystemConfigDocument = SystemConfigDocument.Factory.parse(url);
					} 
					catch (XmlException e) {
						// Parse failures become unchecked exceptions with the cause kept. The
						// cache put below is reached only on success, so a later construction
						// tries to parse again.
						throw new RuntimeException("XmlException", e);
					} 
					catch (IOException e) {
						throw new RuntimeException("IOException", e);
					}

					// From here on, other readers get this same document object from the cache
					// instead of parsing.
					xmlCache.put(cacheKey, iSystemConfigDocument);
				}
			}
		}
		
		this.iSystemConfig = iSystemConfigDocument.getSystemConfig();
		// Every default construction republishes itself, so newInstance afterwards returns the
		// most recently constructed reader.
		systemReader = this;
	}
	
	/**
	 * 构造器 
	 * @param sXml 以字符串形式传入xml
	 */
	public WfDSystemConfigReader(String sXml) {
		this.iSystemConfigDocument = SystemConfigDocument.Factory.newInstance();
		try {
			// Parsed straight from the given text. Neither xmlCache nor systemReader is touched,
			// so this reader stays separate from the shared one.
			this.iSystemConfigDocument = SystemConfigDocument.Factory.parse(sXml);
		} 
		catch (XmlException e) {
			// Only the message text of the XmlException is kept; the exception itself is not
			// attached as a cause.
			throw new RuntimeException("XmlException" + e.getMessage());
		}

		this.iSystemConfig = iSystemConfigDocument.getSystemConfig();
	}
	
	/**
	 * 得到本对象实例
	 * @return　返回单态实例
	 */
	public static WfDSystemConfigReader newInstance() {
		// Double-checked locking: the lock is taken only while no shared reader exists yet.
		if (systemReader == null) {
			synchronized (WfDSystemConfigReader.class) {
				if (systemReader == null) {
					systemReader = new WfDSystemConfigReader();
				}
			}
		}

		return systemReader;
	}
	
	/**
	 * 设置所使用的SystemConfig
	 * 
	 * @param theSystemConfig
	 */
	public void setSystemConfig(SystemConfigDocument.SystemConfig theSystemConfig) {
		// Only the root used by lookups is replaced; getSystemConfigString still serializes the
		// document loaded by the constructor.
		this.iSystemConfig = theSystemConfig;
	}

	/**
	 * 返回SystemConfig
	 * 
	 * @return theSystemConfig
	 */
	public SystemConfigDocument.SystemConfig getSystemConfig() {
		return iSystemConfig;
	}

	/**
	 * 返回xml字符串
	 * 
	 * @return
	 */
	public String getSystemConfigString() {
		return iSystemConfigDocument.xmlText();
	}

	/**
	 * 得到根节点SystemConfig
	 * 
	 * @return
	 */
	public SystemConfigDocument.SystemConfig getRoot() {
		return  iSystemConfig;
	}

	/**
	 * 返回配置文件中的Agent对象<BR>
	 * <FONT color="#ff0000">注意：如果未找到对应的Agent对象，返回的是一个长度为0的List对象</FONT>
	 * 
	 * @param sType
	 *            流程的类型
	 * @return 流程类型为sType的Agent对象列表
	 */
	public List getAgentsByType(String sType) {
		// Never returns null. The result is an empty list when limit is missing or has no agents,
		// otherwise the matches in document order. Example: agents with flow types a, b, a and
		// sType a give the first and third.
		if (sType == null) {
			throw new RuntimeException("参数出错 : sType为空");
		}

		List lAgent = new ArrayList();
		LimitDocument.Limit iLimit = iSystemConfig.getLimit();
		if (iLimit != null) {
			AgentDocument.Agent[] AgentArray = iLimit.getAgentArray();
			if (AgentArray.length == 0) {
				Log.logInfo("没有发现Agent对象存在!");
				return lAgent;
			}
			for (int i = 0; i < AgentArray.length; i++) {
				// Reading by index returns the same element as AgentArray[i].
				AgentDocument.Agent a = iLimit.getAgentArray(i);
				if (sType.equals(a.getFlowType())) {
					lAgent.add(a);
				}
			}
			return lAgent;
		}
		return lAgent;
	}

	/**
	 * 返回配置文件中的Agent对象<BR>
	 * 根据Agent的ID值返回对应的Agent对象
	 * 
	 * @param sId
	 *            Agent的ID值
	 * @return
	 */
	public AgentDocument.Agent getAgentById(String sId) {
		// Returns the first agent whose id equals sId. It returns null when limit is missing, has
		// no agents, or nothing matches.
		if (sId == null) {
			throw new RuntimeException("参数出错 : sId为空");
		}
		LimitDocument.Limit iLimit = iSystemConfig.getLimit();
		if (iLimit != null) {
			AgentDocument.Agent[] AgentArray = iLimit.getAgentArray();
			if (AgentArray.length == 0) {
				 Log.logInfo("没有发现Agent对象存在!");
				return null;
			}
			for (int i = 0; i < AgentArray.length; i++) {
				AgentDocument.Agent a = iLimit.getAgentArray(i);
				if (sId.equals(a.getId())) {
					return a;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Same search as getAgentById but matched on the agent class attribute, and with no log line
	 * when the agent list is empty.
	 */
	public AgentDocument.Agent getAgentByClass(String cls)
	{
		if (cls == null) {
			throw new RuntimeException("参数出错 : cls为空");
		}
		LimitDocument.Limit iLimit = iSystemConfig.getLimit();
		if (iLimit != null) {
			AgentDocument.Agent[] AgentArray = iLimit.getAgentArray();
			for (int i = 0; i < AgentArray.length; i++) {
				AgentDocument.Agent a = iLimit.getAgentArray(i);
				if (cls.equals(a.getAgentClass())) {
					return a;
				}
			}
			return null;
		}
		return null;
		
	}
	
	
	/**
	 * 返回配置文件中的Task对象
	 * 
	 * @return Task对象数组
	 */
	public TaskDocument.Task[] getTasks() {
		// Returns null when auto-task is missing. Otherwise it returns a fresh array of the same
		// length holding the same Task objects.
		AutoTaskDocument.AutoTask iAutoTask = iSystemConfig.getAutoTask();
		if (iAutoTask == null) {
			System.err.println("没有找到AutoTask对象");
			return null;
		}
		TaskDocument.Task[] TaskArray = iAutoTask.getTaskArray();

		TaskDocument.Task[] result = new TaskDocument.Task[TaskArray.length];
		for (int i = 0; i < TaskArray.length; i++) {
			result[i] = TaskArray[i];
		}
		return result;
	}

	/**
	 * 取得对应流程类型是sType的auto-task定义
	 * 
	 * @param sType
	 *            流程类型
	 * @return
	 */
	public TaskDocument.Task[] getTasksByType(String sType) {
		// Returns null when auto-task is missing, and an empty array when no task has this flow
		// type. Matches are kept in document order.
		if (sType == null) {
			throw new RuntimeException("参数出错 : sType为空");
		}
		AutoTaskDocument.AutoTask iAutoTask = iSystemConfig.getAutoTask();
		if (iAutoTask == null) {
			Log.logInfo("没有找到AutoTask对象");
			return null;
		}
		TaskDocument.Task[] TaskArray = iAutoTask.getTaskArray();

		List lTask = new ArrayList();
		TaskDocument.Task t;
		for (int i = 0; i < TaskArray.length; i++) {
			t = TaskArray[i];
			if (sType.equals(t.getFlowType())) {
				lTask.add(t);
			}
		}
		
		// The raw List is copied into a typed array one element at a time, with a cast for each.
		TaskDocument.Task[] result = new TaskDocument.Task[lTask.size()];
		for (int j = 0; j < lTask.size(); j++) {
			result[j] = (TaskDocument.Task)lTask.get(j);
		}
		return result;
	}

	/**
	 * 取得配置文件的定义值
	 * 
	 * @param sId
	 *            Task的ID值
	 * @return 一个Task对象
	 */
	public TaskDocument.Task getTaskById(String sId) {
		// Returns the first task whose id equals sId, or null when auto-task is missing or no id
		// matches.
		if (sId == null) {
			throw new RuntimeException("参数出错 : sId为空");
		}
		AutoTaskDocument.AutoTask iAutoTask = iSystemConfig.getAutoTask();
		if (iAutoTask == null) {
			Log.logInfo("没有找到AutoTask对象");
			return null;
		}
		TaskDocument.Task result;
		TaskDocument.Task[] TaskArray = iAutoTask.getTaskArray();
		for (int i = 0; i < TaskArray.length; i++) {
			result = TaskArray[i];
			if (sId.equals(result.getId())) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 返回<auto-task>对象
	 * 
	 * @param sName
	 *            auto-task的name值
	 * @return TaskDocument.Task对象
	 */
	public TaskDocument.Task getTaskByName(String sName) {
		if (sName == null) {
			throw new RuntimeException("参数出错 : sName为空");
		}

		TaskDocument.Task result;
		// Returns the first task whose name equals sName, or null when none does.
		TaskDocument.Task[] TaskArray = iSystemConfig.getAutoTask().getTaskArray();
		for (int i = 0; i < TaskArray.length; i++) {
			result = TaskArray[i];
			if (sName.equals(result.getName())) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 返回所有系统内置条件<BR>
	 * <FONT color="#FF0000">注意：如果配置文件中的<system-condition>标签不存在，则返回null</FONT>
	 * 
	 * @return 条件数组
	 */
	public ConditionDocument.Condition[] getConditions() {
		// Returns null when system-condition is missing, otherwise a same-length copy of its
		// conditions.
		SystemConditionDocument.SystemCondition iSystemCondition = iSystemConfig.getSystemCondition();
		if (iSystemCondition == null) {
			Log.logInfo("没有发现SystemCondition对象存在");
			return null;
		}
		ConditionDocument.Condition[] ConditionArray = iSystemCondition.getConditionArray();

		ConditionDocument.Condition[] result = new ConditionDocument.Condition[ConditionArray.length];
		for (int i = 0; i < ConditionArray.length; i++) {
			result[i] = ConditionArray[i];
		}
		return result;
	}

	/**
	 * 取得配置文件定义的<condition>标签
	 * 
	 * @param sId
	 *            Condition标签的ID值
	 * @return <condition>标签的值
	 */
	public ConditionDocument.Condition getCondiById(String sId) {
		if (sId == null) {
			throw new RuntimeException("参数出错 : sId为空");
		}
		// Returns the first condition whose id equals sId, or null.
		ConditionDocument.Condition[] ConditionArray = iSystemConfig.getSystemCondition().getConditionArray();
		ConditionDocument.Condition result;
		for (int i = 0; i < ConditionArray.length; i++) {
			result = ConditionArray[i];
			if (sId.equals(result.getId())) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 取得配置文件定义的<condition>标签
	 * 
	 * @param sName
	 *            Condition标签的name值
	 * @return <condition>标签的值
	 */
	public ConditionDocument.Condition getCondiByName(String sName) {
		if (sName == null) {
			throw new RuntimeException("参数出错 : sName为空");
		}
		// Returns the first condition whose name equals sName, or null.
		ConditionDocument.Condition[] ConditionArray = iSystemConfig.getSystemCondition().getConditionArray();
		ConditionDocument.Condition result;
		for (int i = 0; i < ConditionArray.length; i++) {
			result = ConditionArray[i];
			if (sName.equals(result.getName())) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 取得附件标签定义中流程类型为type或为空的标签对象<br>
	 * <FONT color="#FF0000">当配置文件中没有找到符合条件的对象时,返回一个<BR>
	 * 长度为0的List；若没有定义任何标签，则返回null&nbsp;</FONT>
	 * 
	 * @param type
	 *            流程类型
	 * @return 标签对象列表
	 */
	public List getTabByFlowType(String type) {
		// Three outcomes: null when adjunct-right exists but holds no tab; an empty list when
		// adjunct-right is missing or no tab qualifies; otherwise the qualifying tabs in document
		// order.
		if (type == null)
			throw new RuntimeException("参数出错 : type为空");

		List tabs = new ArrayList();
		
		AdjunctRightDocument.AdjunctRight ar = iSystemConfig.getAdjunctRight();
		
		if (ar != null) {
			TabDocument.Tab[] TabArray = ar.getTabArray();
			
			if (TabArray.length == 0) {
				Log.logInfo("没有发现Tab对象存在");
				return null;
			}
			
			for (int i = 0; i < TabArray.length; i++) {
				TabDocument.Tab t = TabArray[i];
				
				// A tab qualifies when its flow type equals type or is the empty string, so common
				// tabs are added for every flow type. Example: for type leave, tabs with flow
				// types leave, "" and trip give the first two. The non-short-circuit | evaluates
				// both equals calls, and neither has side effects.
				if ((type.equals(t.getFlowType()) | "".equals(t.getFlowType())) ) {
					tabs.add(t);
				}
			}
			
			return tabs;
		}
		
		return tabs;
	}

	/**
	 * 读取指定配置文件，并以xml字符串形式返回其内容。
	 * 
	 * @param sFilename
	 *            如：config/config.xml
	 * @return sFilename配置文件内容的xml字符串，文件不存在时返回null
	 */
	public String getConfigStringByFile(String sFilename) {
		// Returns null when the resource cannot be found on the classpath.
		URL xmlUrl = UtilURL.fromResource(sFilename);
		if ((xmlUrl == null) || (xmlUrl.equals(""))) {
			Log.logInfo("没有找到需要载入的文件：" + sFilename);
			return null;
		} else {

			try {
				// The file is read into a DOM Document and written back out as a string. SAX,
				// parser-configuration and IO failures are each logged with the file name and
				// rethrown unchecked.
				Document doc = UtilXml.readXmlDocument(xmlUrl);
				return UtilXml.writeXmlDocument(doc);
			} catch (SAXException e) {
				Log.logInfo("xml读取 错误:" + sFilename);

				throw new RuntimeException(e);
			} catch (ParserConfigurationException e) {
				Log.logInfo("xml读取 错误:" + sFilename);

				throw new RuntimeException(e);
			} catch (IOException e) {
				Log.logInfo("xml读取 错误:" + sFilename);

				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 返回配置文件中<select-item>标签对象的数组
	 * 
	 * @return <select-item>标签数组
	 */
	public SelectItemDocument.SelectItem[] getSelectItems() {
		// Returns null when participant-option is missing, otherwise a same-length copy of its
		// select-items.
		ParticipantOptionDocument.ParticipantOption po = iSystemConfig.getParticipantOption();
		if (po == null) {
			Log.logInfo("没有发现ParticipantOption对象存在");

			return null;
		}
		SelectItemDocument.SelectItem[] SelectItemArray = po.getSelectItemArray();

		SelectItemDocument.SelectItem[] result = new SelectItemDocument.SelectItem[SelectItemArray.length];
		for (int i = 0; i < SelectItemArray.length; i++) {
			result[i] = SelectItemArray[i];
		}
		return result;
	}

	/**
	 * 返回配置文件中定义的<select-item>标签的值
	 * 
	 * @param sKey
	 *            指定的key的值
	 * @return key值为sKey的<select-item>标签的值
	 */
	public SelectItemDocument.SelectItem getSelectItem(String sKey) {
		if (sKey == null) {
			throw new RuntimeException("参数出错 : sKey为空");
		}
		ParticipantOptionDocument.ParticipantOption po = iSystemConfig.getParticipantOption();
		// getSelectItems only supplies the length; the elements themselves are read from po by
		// index, in the same order. The first select-item whose key equals sKey is returned.
		SelectItemDocument.SelectItem[] SelectItemArray = getSelectItems();

		for (int i = 0; i < SelectItemArray.length; i++) {
			SelectItemDocument.SelectItem iSelectItem = po.getSelectItemArray(i);
			if (sKey.equals(iSelectItem.getKey())) {
				return iSelectItem;
			}
		}
		return null;
	}

	/**
	 * 获取SelectItem配置信息
	 * @param sKey
	 * @param isRadio
	 * @return
	 */
	public String getSelectItemUrl(String sKey, boolean isRadio){
		// Returns the empty string when no select-item has this key. Otherwise it returns the
		// radio-url when isRadio is true and the checkbox-url when it is false.
		String url = "";
		
		SelectItemDocument.SelectItem si = this.getSelectItem(sKey);
		if(si != null){
			if(isRadio){
				url = si.getRadioUrl();
			}else{
				url = si.getCheckboxUrl();
			}
		}else{
			Log.logInfo("没有获取到key="+sKey+"的业务模块配置信息！");
		}
		
		return url;
	}

	/** 
	 * 取得指定SelectItem标签下的所有SelectType定义
	 * 
	 * @param sItemKey
	 * @return <select-type>标签数组
	 */
	public SelectTypeDocument.SelectType[] getSelectTypes(String sItemKey) {
		if (sItemKey == null) {
			throw new RuntimeException("参数出错 : sItemKey为空");
		}
		// Returns null when no select-item matches. An empty select-type list is logged as an
		// error but still returned, as an empty array.
		SelectItemDocument.SelectItem iSelectItem = getSelectItem(sItemKey);
		if (iSelectItem == null) {
			new UtilDebugImpl().logError("没有找到对应sItemKey=[" + sItemKey + "]的SelectItem对象");
			return null;
		}
		SelectTypeDocument.SelectType[] SelectTypeArray = iSelectItem
				.getSelectTypeArray();
		if (SelectTypeArray.length == 0) {
			new UtilDebugImpl().logError("没有找到对应select-item key=["
					+ sItemKey + "]的select-type数组");
		}

		SelectTypeDocument.SelectType[] result = new SelectTypeDocument.SelectType[SelectTypeArray.length];
		for (int i = 0; i < SelectTypeArray.length; i++) {
			result[i] = SelectTypeArray[i];
		}
		return result;
	}

	/**
	 * The same sKey is used twice: first to find the select-item, then to find a select-type
	 * inside it. A result comes back only when the item and one of its types share that key;
	 * otherwise null.
	 */
	public SelectTypeDocument.SelectType getSelectType(String sKey) {
		if (sKey == null) {
			throw new RuntimeException("参数出错 : sKey为空");
		}

		SelectItemDocument.SelectItem iSelectItem = getSelectItem(sKey);
		if (iSelectItem == null) {
			new UtilDebugImpl().logError("没有找到对应key=["
					+ sKey + "]的SelectItem对象");
			return null;
		}
		SelectTypeDocument.SelectType[] SelectTypeArray = iSelectItem
				.getSelectTypeArray();
		for (int i = 0; i < SelectTypeArray.length; i++) {
			SelectTypeDocument.SelectType iSelectType = SelectTypeArray[i];
			if (sKey.equals(iSelectType.getKey())) {
				return iSelectType;
			}
		}
		return null;
	}
	
    /**
     * 
     * @param usemode select-item配置中use-mode属性值
     * @return
     */
    public Object[] getSelectItems(String usemode){
    	// Returns null when participant-option is missing. Otherwise it returns an Object array of
    	// the select-items whose use-mode, as a string, equals usemode, in document order.
    	// Example: usemode historyact keeps only the items whose use-mode is historyact.
    	ParticipantOptionDocument.ParticipantOption po = iSystemConfig.getParticipantOption();
    	if (po == null) {
			Log.logInfo("没有发现ParticipantOption对象存在");
    		return null;
    	}
		SelectItemDocument.SelectItem[] SelectItemArray=
		po.getSelectItemArray();
		List result = new ArrayList();
        int j=0;
		for(int i=0;i<SelectItemArray.length;i++){
            if(usemode.equals(SelectItemArray[i].getUseMode().toString())){
                // j always equals result.size(), so inserting at index j appends.
                result.add(j++,SelectItemArray[i]);
            }
		}
		return result.toArray();		
    }	

	/**
	 * 返回配置文件中<event/>列表定义
	 * 
	 * @return <event/>列表定义
	 */
	public EventDocument.Event[] getEvents() {
		// Returns null both when trans-event is missing and when it holds no event;
		// getEvents(String) returns an empty list in those cases instead.
		TransEventDocument.TransEvent te = iSystemConfig.getTransEvent();

		if (te == null) {
			Log.logInfo("没有找到TransEvent对象");
			return null;
		}

		EventDocument.Event[] EventArrays = te.getEventArray();
		if (EventArrays.length == 0) {
			Log.logInfo("没有找到对应的event对象");
			return null;
		}

		EventDocument.Event[] result = new EventDocument.Event[EventArrays.length];
		for (int i = 0; i < EventArrays.length; i++) {
			result[i] = EventArrays[i];
		}
		return result;
	}

	/**
	 * 获取某个<event/>的定义
	 * 
	 * @param id
	 *            事件的ID值
	 * @return <event/>的定义
	 */
	public EventDocument.Event getEvent(String id) {
		if (id == null)
			throw new RuntimeException("参数出错，id为空");

		EventDocument.Event event = null;

		// Any null from getEvents, meaning no trans-event or no events, is passed straight back.
		EventDocument.Event[] eventArray = this.getEvents();
		if (eventArray == null)
			return null;
		// The loop does not stop at a match, so when several events share an id the last one in
		// document order is returned.
		for (int i = 0; i < eventArray.length; i++) {
			if (id.equals(eventArray[i].getId()))
				event = eventArray[i];
		}

		return event;
	}

	/**
	 * 获取某个流程类型的<event/>列表定义
	 * 
	 * @param flowtype
	 *            流程类型名称
	 * @return <event/>列表定义
	 */
	public List getEvents(String flowtype) {
		// Never returns null: the result is an empty list when trans-event is missing, empty, or
		// has no event of this flow type.
		if (flowtype == null)
			throw new RuntimeException("参数出错：flowtype为空");

		ArrayList events = new ArrayList();

		TransEventDocument.TransEvent te = iSystemConfig.getTransEvent();

		if (te != null) {
			EventDocument.Event[] eventArray = te.getEventArray();

			if (eventArray.length == 0) {
				Log.logInfo("没有找到event对象");
				return events;
			}

			EventDocument.Event e;

			for (int i = 0; i < eventArray.length; i++) {
				e = eventArray[i];

				if (flowtype.equals(e.getFlowType())) {
					events.add(e);
				}
			}

			return events;
		}
		return events;
	}

	/**
	 * Returns the first enumerate whose id equals sKey, and null when the enumerate list is empty
	 * or nothing matches.
	 */
	public EnumerateDocument.Enumerate getEnumerate(String sKey){
		
		if(sKey == null){
			throw new RuntimeException("参数错误:skey为空");
		}else{
			EnumeratesDocument.Enumerates iEnumerates = this.iSystemConfig.getEnumerates();
			EnumerateDocument.Enumerate[] iEnumerate = iEnumerates.getEnumerateArray();
			if(iEnumerate.length == 0){
				Log.logInfo("没有找到enumerate对象");
				return null;
			}else{
				for(int i = 0;i < iEnumerate.length;i ++){
					if(sKey.equals(iEnumerate[i].getId())){
						return iEnumerate[i];
					}
				}
				return null;
			}
		}
	}
	
	/**
	 * Throws when getEnumerate finds nothing, and a null key also fails inside getEnumerate.
	 * Otherwise it returns a same-length copy of the enum items, which is empty when there are
	 * none.
	 */
	public EnumItemDocument.EnumItem[] getEnumItems(String sKey){
		EnumerateDocument.Enumerate iEnumerate = this.getEnumerate(sKey);
		
		if(iEnumerate == null){
			throw new RuntimeException("没有与key值对应的对象");
		}else{
			EnumItemDocument.EnumItem[] iEnumItemArray = iEnumerate.getEnumItemArray();
			if(iEnumItemArray.length == 0){
				Log.logInfo("没有找到对应的EnumItem对象");	
			}
			
			EnumItemDocument.EnumItem[] enumItems = new EnumItemDocument.EnumItem[iEnumItemArray.length];
			for (int i = 0; i < iEnumItemArray.length; i++) {
				enumItems[i] = iEnumItemArray[i];
			}
			return enumItems;
		}
	}
	
	/**
	 * Returns null for every key.
	 */
	public EnumItemDocument.EnumItem getEnumItem(String sKey){
		return null;
	}
}
