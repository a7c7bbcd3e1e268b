/*
 * Parses an XPDL workflow package, fetched by flow id and optional version through
 * ProcessManageNew or given as bytes, into the object graph XpdlFactory builds, and answers
 * navigation queries over its first workflow process. The package and the participant, activity
 * and transition arrays built from it are kept in the static xpdlCache, shared by every instance,
 * under keys that start with cacheKey. Lookups by id scan those arrays, and transitions link
 * activities forward and backward by their from and to ids. A constructor sets iPackage and
 * cacheKey before any query; the static methods refresh or evict entries.
 */
package com.zalrotia.wfdefinition.config;

import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.wfdefinition.config.xpdl.Activities;
import com.zalrotia.wfdefinition.config.xpdl.Activity;
import com.zalrotia.wfdefinition.config.xpdl.Condition;
import com.zalrotia.wfdefinition.config.xpdl.ExtendedAttribute;
import com.zalrotia.wfdefinition.config.xpdl.ExtendedAttributes;
import com.zalrotia.wfdefinition.config.xpdl.XpdlFactory;
import com.zalrotia.wfdefinition.config.xpdl.Participant;
import com.zalrotia.wfdefinition.config.xpdl.Participants;
import com.zalrotia.wfdefinition.config.xpdl.Responsibles;
import com.zalrotia.wfdefinition.config.xpdl.Transition;
import com.zalrotia.wfdefinition.config.xpdl.Transitions;
import com.zalrotia.wfdefinition.config.xpdl.WorkflowProcess;
import com.zalrotia.wfdefinition.config.xpdl.WorkflowProcesses;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XpdlReader extends XmlReader {
    // 读取xpdl流程定义：参与者、环节、环节迁移，结果缓存于xpdlCache。
	private static final String module = XpdlReader.class.getName();
	/**
	 * Static, so every instance and the static cache methods share the same entries.
	 */
	public static CommUtilCache xpdlCache = new CommUtilCache(
			"javaapp.XpdlReader.xpdlcache");
	private XpdlFactory iPackageFactory;

	private com.zalrotia.wfdefinition.config.xpdl.Package iPackage;

	/**
	 * Cache keys join "Xpdl", the flow id and, after "#", the version. Flow "f1" with
	 * version "2" gives "Xpdlf1#2", and its activities are stored under "Xpdlf1#2Activity".
	 */
	private String cacheKey = "Xpdl";

	/**
	 * 装载配置模式构造函数
	 */
	public XpdlReader() {
		// This constructor leaves iPackage null, so the query methods need setPackage first or
		// they throw NullPointerException.
		super("Package");

		iPackageFactory = new XpdlFactory();
		iPackageFactory.setPackageName("com.zalrotia.wfdefinition.config.xpdl");
	}

	/**
	 * 
	 * @param sFlowId
	 *            id
	 */
	public XpdlReader(String sFlowId) {
		super("Package");

		iPackageFactory = new XpdlFactory();
		iPackageFactory.setPackageName("com.zalrotia.wfdefinition.config.xpdl");

		// No version part, so this key, such as "Xpdlf1", is separate from the versioned keys
		// built by the two-argument constructor.
		cacheKey = cacheKey + sFlowId;
		iPackage = (com.zalrotia.wfdefinition.config.xpdl.Package) xpdlCache
				.get(cacheKey);

		if (iPackage == null) {
			// The lock is on this instance alone, so it orders nothing between different readers;
			// the repeated cache read only picks up a package stored since the first read.
			synchronized (this) {
				iPackage = (com.zalrotia.wfdefinition.config.xpdl.Package) xpdlCache
						.get(cacheKey);
				if (iPackage == null) {
					 Map mFlowInfo=new HashMap();
					 mFlowInfo=ProcessManageNew.getProcessDetail(sFlowId);
					 
					 // The detail map must hold "xpdlcontent", or toString on the missing value
					 // throws NullPointerException; only a non-null package reaches the cache.
					 iPackage = iPackageFactory.loadDocumentByString(mFlowInfo.get("xpdlcontent").toString());
					if (iPackage == null)
						throw new IllegalStateException("[" + module
								+ "]:解析xpdl失败！id=" + sFlowId);
					xpdlCache.put(cacheKey, iPackage);
				}
			}
		}
	}

	/**
	 * 
	 * @param xmlbyte
	 *            流程定义文件
	 */
	public XpdlReader(byte[] xmlbyte) {
		super("Package");

		iPackageFactory = new XpdlFactory();
		iPackageFactory.setPackageName("com.zalrotia.wfdefinition.config.xpdl");

		// cacheKey is "Xpdl" for the lookup, so a package cached under that bare key is used and xmlbyte
		// is ignored. A package parsed here is never stored, and cacheKey then becomes "Xpdl#" plus the
		// definition text, so arrays from getActivities and the like are kept apart per definition.
		iPackage = (com.zalrotia.wfdefinition.config.xpdl.Package) xpdlCache
				.get(cacheKey);

		if (iPackage == null) {
			String s = null;
			try {
				// UTF-8 is a charset every Java platform must support, so the catch below does not
				// run in practice.
				s = new String(xmlbyte, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			cacheKey = cacheKey + "#" + s;
			iPackage = iPackageFactory.loadDocumentByString(s);
		}
	}

	/**
	 * 
	 * @param sFlowId
	 *            流程id
	 * @param sVersion
	 *            流程版本号
	 */
	public XpdlReader(String sFlowId, String sVersion) {
		super("Package");

		iPackageFactory = new XpdlFactory();
		iPackageFactory.setPackageName("com.zalrotia.wfdefinition.config.xpdl");
		cacheKey = cacheKey + sFlowId + "#" + sVersion;
		iPackage = (com.zalrotia.wfdefinition.config.xpdl.Package) xpdlCache
				.get(cacheKey);

		if (iPackage == null) {
			synchronized (this) {
				iPackage = (com.zalrotia.wfdefinition.config.xpdl.Package) xpdlCache
						.get(cacheKey);
				if (iPackage == null) {

					 Map mFlowInfo=new HashMap();
					 // On a miss the versioned detail is fetched; a failed parse throws with both
					 // id and version and stores nothing.
					 mFlowInfo=ProcessManageNew.getProcessDetail(sFlowId,sVersion);
					 
					 iPackage = iPackageFactory.loadDocumentByString(mFlowInfo.get("xpdlcontent").toString());
					if (iPackage == null)
						throw new IllegalStateException("[" + module
								+ "]:解析xpdl失败！id=" + sFlowId + " version="
								+ sVersion);
					xpdlCache.put(cacheKey, iPackage);
				}
			}
		}
	}

	public XpdlFactory getPackageFactory() {
		return iPackageFactory;
	}

	public void setPackage(com.zalrotia.wfdefinition.config.xpdl.Package thePackage) {
		// Replaces the package but not cacheKey, so arrays already cached under that key are still
		// what getActivities and the like return.
		iPackage = thePackage;
	}

	public com.zalrotia.wfdefinition.config.xpdl.Package getPackage() {
		return iPackage;
	}

	/**
	 * Linear search over all processes; sId must be non-null since equals is called on it, and
	 * null comes back when none matches.
	 */
	public WorkflowProcess getWorkflowProcess(String sId) {
		WorkflowProcesses iWorkflowProcesses = iPackage
				.getWorkflowProcesses();
		for (int i = 0; i < iWorkflowProcesses.getWorkflowProcessCount(); i++) {
			WorkflowProcess iWorkflowProcess = iWorkflowProcesses
					.getWorkflowProcess(i);
			if (sId.equals(iWorkflowProcess.getId())) {
				return iWorkflowProcess;
			}
		}
		return null;
	}
	/**
	 * Always index 0: every array getter, getBeginAct and getResponsibles read this first process,
	 * so other processes are reached only through the id lookup.
	 */
	public WorkflowProcess getWorkflowProcess() {
		WorkflowProcesses iWorkflowProcesses = iPackage
				.getWorkflowProcesses();
		if(iWorkflowProcesses.getWorkflowProcess(0)!=null)
			return iWorkflowProcesses.getWorkflowProcess(0);
	return null;	
	}
	
	public Participant[] getParticipants() {
		// The key is cacheKey plus "Participant", e.g. "Xpdlf1#2Participant"; the same array is
		// handed to every caller, so changing an element changes what all readers of that flow
		// see.
		Participant[] result = (Participant[]) xpdlCache.get(cacheKey.concat("Participant"));
		if (result == null) {
			synchronized (this) {
				result =  (Participant[]) xpdlCache.get(cacheKey.concat("Participant"));
				if (result == null) {
					WorkflowProcess iWorkflowProcess = getWorkflowProcess();
					Participants iParticipants = iWorkflowProcess.getParticipants();
					result = new Participant[iParticipants.getParticipantCount()];
					for (int i = 0; i < iParticipants.getParticipantCount(); i++) {
						result[i] = iParticipants.getParticipant(i);
					}
					// A process with no participants throws IllegalStateException here, because an
					// empty array is never cached.
					if (result != null
							& result.length > 0) {
						xpdlCache.put(cacheKey.concat("Participant"), result);
						return result;
					} else {
						throw new IllegalStateException("[" + module
								+ "]:获取参与者失败！xpdl key is " + cacheKey);
					}
				} else {
					return result;
				}
			}
		} else {
			return result;
		}

	}
	public Participant getParticipant(String sId) {
		Participant[] iParticipants = getParticipants();
		for (int i = 0; i < iParticipants.length; i++) {
			if (sId.equals(iParticipants[i].getId())) {
				return iParticipants[i];
			}
		}
		return null;
	}

	public List getActParticipants(String sActId) {
		List lP = new ArrayList();
		Map mP = new HashMap();
		Activity iActivity = getActivity(sActId);
		// The activity's performer id selects the participant whose extended attributes hold the
		// lists; the activity and the participant must both exist, or this throws
		// NullPointerException.
		Participant iParticipant = getParticipant(iActivity.getPerformer());
		ExtendedAttributes iExtendedAttributes = iParticipant.getExtendedAttributes();
		// Each attribute is a comma list aligned by index: typeName "role,user" with isAppData
		// "false,true" gives two maps, the first with isAppData "false". typeName sets the count,
		// so it must be present and non-empty, and every other list needs at least as many
		// entries.
		List lTypeName = split(getExtValue(iExtendedAttributes, "typeName"),",");
		List lIsAppData = split(getExtValue(iExtendedAttributes, "isAppData"),",");
		List lItemName = split(getExtValue(iExtendedAttributes, "itemName"),",");
		List lItemValue = split(getExtValue(iExtendedAttributes, "itemValue"),",");
		List lSecLevelS = split(getExtValue(iExtendedAttributes, "secLevelS"),",");
		List lSecLevelE = split(getExtValue(iExtendedAttributes, "secLevelE"),",");
		
		for(int i = 0; i<lTypeName.size(); i++){
			mP = new HashMap();
			mP.put("typeName", lTypeName.get(i));
			mP.put("isAppData", lIsAppData.get(i));
			mP.put("itemName", lItemName.get(i));
			mP.put("itemValue", lItemValue.get(i));
			mP.put("secLevelS", lSecLevelS.get(i));
			mP.put("secLevelE", lSecLevelE.get(i));
			
			lP.add(i,mP);
		}
		
		return lP;
	}
	
	public List getStaticParticipants(String sActId) {
		List  lStaticP= new ArrayList();
		Map  mStaticP= new HashMap();

		List lP = getActParticipants(sActId);
		int j = 0;
		for(int i = 0; i<lP.size(); i++){
			mStaticP = (HashMap)lP.get(i);
			// Exact, case-sensitive match; an entry whose isAppData is neither "false" nor "true"
			// appears in neither this list nor the dynamic one.
			if("false".equals(mStaticP.get("isAppData"))){
				lStaticP.add(j++,mStaticP);
			}
		}
		return lStaticP;
	}
	
public List getDynamicParticipants(String sActId) {
		
		List lDynamicP= new ArrayList();
		Map  mDynamicP= new HashMap();

		List lP = getActParticipants(sActId);
		int j = 0;
		for(int i = 0; i<lP.size(); i++){
			mDynamicP = (HashMap)lP.get(i);
			if("true".equals(mDynamicP.get("isAppData"))){
				lDynamicP.add(j++,mDynamicP);
			}
		}
		return lDynamicP;
	}
	
	public Activity[] getActivities() {
		// Built and cached like the participants under the "Activity" suffix; a process with no
		// activities throws instead of caching.
		Activity[] result = (Activity[]) xpdlCache.get(cacheKey.concat("Activity"));
		if (result == null) {
			synchronized (this) {				
				result = (Activity[]) xpdlCache.get(cacheKey.concat("Activity"));
				if (result == null) {
					Activities iActivities = getWorkflowProcess().getActivities();
					result = new Activity[iActivities.getActivityCount()];
					for (int i = 0; i < iActivities.getActivityCount(); i++) {
						result[i] = iActivities.getActivity(i);
					}
					if (result != null
							& result.length > 0) {
						xpdlCache.put(cacheKey.concat("Activity"), result);
						return result;
					} else {
						throw new IllegalStateException("[" + module
								+ "]:获取所有环节失败！xpdl key is " + cacheKey);
					}
				} else {
					return result;
				}
			}
		} else {
			return result;
		}

	}
	public Activity getBeginAct() {
		WorkflowProcess iWorkflowProcess = getWorkflowProcess();
		List lStartOfWorkflow = split(getExtValue(iWorkflowProcess
				.getExtendedAttributes(), "StartOfWorkflow"),";");
		// The attribute is split on ";" and its second token is the start activity id: "a;b;c"
		// gives "b". Fewer than two tokens throw IndexOutOfBoundsException, and a missing
		// attribute leaves lStartOfWorkflow null.
		String sActId = (String)lStartOfWorkflow.get(1);
		return getActivity(sActId);
	}
	
	public Activity[] getTargetAct(String sActId){
		// Null, not an empty array, when no transition leaves sActId; an entry is null when a
		// transition's to id matches no activity.
		Transition[] arrayTrans = getTransByFrom(sActId);
		if (arrayTrans == null)
			return null;
		Activity[] result = new Activity[arrayTrans.length];
		for (int i = 0; i < arrayTrans.length; i++) {
			result[i] = getActivity(arrayTrans[i].getTo());
		}
		return result;
	}

	public Activity[] getSourceAct(String sActId){
		// Mirrors getTargetAct, following transitions that end at sActId back to their from
		// activity.
		Transition[] arrayTrans = getTransByTo(sActId);
		if (arrayTrans == null)
			return null;
		Activity[] result = new Activity[arrayTrans.length];
		for (int i = 0; i < arrayTrans.length; i++) {
			result[i] = getActivity(arrayTrans[i].getFrom());
		}
		return result;
	}
	
	public Activity getActivity(String sActId) {
		// Linear scan of the cached array on each call; null when no id matches.
		Activity[] iActivities = getActivities();
		for (int i = 0; i < iActivities.length; i++) {
			if (sActId.equals(iActivities[i].getId())) {
				return iActivities[i];
			}
		}
		return null;
	}

	public Transition[] getTransitions() {
		// A process without transitions throws IllegalStateException, and so does every navigation
		// method built on this one.
		Transition[] result = (Transition[]) xpdlCache.get(cacheKey.concat("Transition"));
		if (result == null) {
			synchronized (this) {				
				result = (Transition[]) xpdlCache.get(cacheKey.concat("Transition"));
				if (result == null) {
					Transitions iTransitions = getWorkflowProcess().getTransitions();
					result = new Transition[iTransitions.getTransitionCount()];
					for (int i = 0; i < iTransitions.getTransitionCount(); i++) {
						result[i] = iTransitions.getTransition(i);
					}
					if (result != null
							& result.length > 0) {
						xpdlCache.put(cacheKey.concat("Transition"), result);
						return result;
					} else {
						throw new IllegalStateException("[" + module
								+ "]:获取所有迁移失败！xpdl key is " + cacheKey);
					}
				} else {
					return result;
				}
			}
		} else {
			return result;
		}
	}
	
	public Transition getTransition(String sId) {
		Transition[] iTransitions = getTransitions();
		for (int i = 0; i < iTransitions.length; i++) {
			if (sId.equals(iTransitions[i].getId())) {
				return iTransitions[i];
			}
		}
		return null;
	}
	
	public String getTransCondition(String sId) {
		// The transition must exist and carry a Condition, or this throws NullPointerException.
		Condition iCondition = getTransition(sId).getCondition();
		return iCondition.getElementValue();
	}
	
	public Transition[] getTransByFrom(String sActId){
		List lTrans = new ArrayList();
		// Matches keep transition order; null, not an empty array, when nothing matches.
		Transition[] iTransitions = getTransitions();
		for (int i = 0; i < iTransitions.length; i++) {
			if (sActId.equals(iTransitions[i].getFrom())) {
				lTrans.add(iTransitions[i]);
			}
		}
		if(!lTrans.isEmpty()){
			Transition[] result = new Transition[lTrans.size()];
			for (int i = 0; i < lTrans.size(); i++) {
				result[i] = (Transition)lTrans.get(i);
			}
			return result;
		}
		return null;
	}
	
public Transition[] getTransByTo(String sActId){
	List lTrans = new ArrayList();
	Transition[] iTransitions = getTransitions();
	for (int i = 0; i < iTransitions.length; i++) {
		if (sActId.equals(iTransitions[i].getTo())) {
			lTrans.add(iTransitions[i]);
		}
	}
	if(!lTrans.isEmpty()){
		Transition[] result = new Transition[lTrans.size()];
		for (int i = 0; i < lTrans.size(); i++) {
			result[i] = (Transition)lTrans.get(i);
		}
		return result;
	}
	return null;
	}

public List getResponsibles(){
	List lResponsibles = new ArrayList();
	// Read from the first process's redefinable header, keeping the header's order.
	Responsibles iResponsibles = getWorkflowProcess().getRedefinableHeader().getResponsibles();
	for(int i = 0; i<iResponsibles.getResponsibleCount(); i++){
		lResponsibles.add(i,iResponsibles.getResponsible(i));
	}
	return lResponsibles;
}

	
	
	public String getExtValue(ExtendedAttributes iExtendedAttributes, String sName) {
		// The first attribute with a matching name wins; null when none does, which split then
		// turns into a null list.
		for (int i = 0; i < iExtendedAttributes.getExtendedAttributeCount(); i++) {
			ExtendedAttribute iExtendedAttribute = iExtendedAttributes
					.getExtendedAttribute(i);
			if (sName.equals(iExtendedAttribute.getName())) {
				return iExtendedAttribute.getValue();
			}
		}
		return null;
	}

	public static void RefreshCache(Object key, Object value) {
		// The key must be a full cache key such as "Xpdlf1#2" or "Xpdlf1#2Activity"; arrays under
		// other keys stay as they were, so replacing a package alone leaves its derived arrays
		// unchanged.
		xpdlCache.remove(key);
		xpdlCache.put(key, value);
	}

	/**
	 * Removes what is cached for the flow id given: the key "Xpdl" plus the id, as a prefix, so
	 * for "f1" also "Xpdlf1Activity" and the other derived arrays and versions of "f1".
	 */
	public static void RemoveCache(String prefix) {
		// Java picks this overload over RemoveCache(Object) for any String argument, so a full key
		// given as a String is still treated as a flow id: "Xpdlf1" becomes the prefix
		// "XpdlXpdlf1".
		xpdlCache.removeByPrefix("Xpdl" + prefix);
	}

	public static void RemoveCache(Object key) {
		// Reached only with an argument whose static type is not String, since a String selects
		// the prefix overload.
		xpdlCache.remove(key);
	}

	public static void ClearCache() {
		// Drops the entries of every flow, so each reader created afterward fetches and parses its
		// definition again.
		xpdlCache.clear();
	}
}
