/*
 * Reads a workflow definition's per-activity configuration and serves it to form rendering as
 * arrays, lists and maps. Each id-based constructor turns a flow id, optionally with a version,
 * into a parsed actConfig. On a cache miss it loads the config through ProcessManageNew and the
 * actConfigFactory, and every later query reads that actConfig. The static xmlCache is shared by
 * all instances and holds the parsed config plus derived results, under keys made of the flow key
 * and a suffix. Operation arrays merge configured operations with menu items from MenuReader, and
 * getEnvironmentVars gathers several lists into one cached map that setEnvironmentVars copies into
 * a caller's context.
 */
package com.zalrotia.wfdefinition.config;

import com.zalrotia.commons.util.Base64;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.wfdefinition.config.flowactconfig.ExtendedAttribute;
import com.zalrotia.wfdefinition.config.flowactconfig.ExtendedAttributes;
import com.zalrotia.wfdefinition.config.flowactconfig.actConfig;
import com.zalrotia.wfdefinition.config.flowactconfig.actConfigFactory;
import com.zalrotia.wfdefinition.config.flowactconfig.activity;
import com.zalrotia.wfdefinition.config.flowactconfig.addiOperation;
import com.zalrotia.wfdefinition.config.flowactconfig.addiOperations;
import com.zalrotia.wfdefinition.config.flowactconfig.endFormtabs;
import com.zalrotia.wfdefinition.config.flowactconfig.endOperations;
import com.zalrotia.wfdefinition.config.flowactconfig.field;
import com.zalrotia.wfdefinition.config.flowactconfig.formtab;
import com.zalrotia.wfdefinition.config.flowactconfig.item;
import com.zalrotia.wfdefinition.config.flowactconfig.operation;
import com.zalrotia.wfdefinition.config.flowactconfig.operations;
import com.zalrotia.wfdefinition.config.flowactconfig.taskHeader;
import com.zalrotia.wfdefinition.config.flowactconfig.textLimit;
import com.zalrotia.wfdefinition.config.menu.menuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.util.StringUtils;

public class FlowActConfigReader extends XmlReader {
	/**
	 * Class name placed in the bracketed prefix of the IllegalStateException messages thrown when
	 * parsing or reading activities fails.
	 */
	private static final String module = FlowActConfigReader.class.getName();
	/**
	 * Static, so every reader shares one cache; keys begin with the flow key (flow id, or
	 * id#version), and derived entries append a suffix such as activity, act_<actId> or
	 * Environment<actId>.
	 */
	public static CommUtilCache xmlCache = new CommUtilCache("javaapp.FlowActConfigReader.xmlcache");
	private actConfigFactory iActConfigFactory = new actConfigFactory();
	/**
	 * Parsed configuration that every query reads; the id-based constructors set it from the cache
	 * or from a fresh parse.
	 */
	private actConfig iActConfig;
	
	/**
	 * Flow id, or id and version joined with #, used as the prefix of every cache key this
	 * instance reads or writes.
	 */
	private String cacheKey;

	/**
	 * Sets only the factory package; cacheKey and iActConfig stay null because no flow is loaded.
	 */
	public FlowActConfigReader() {
		super("actConfig");
		this.iActConfigFactory.setPackageName("com.zalrotia.wfdefinition.config.flowactconfig");
	}

	
	/**
	 * Looks up the parsed config by flow id alone; on a miss it checks the cache again inside the
	 * lock, then loads the process detail and parses it.
	 */
	public FlowActConfigReader(String sFlowId) {
		super("actConfig");
		this.iActConfigFactory.setPackageName("com.zalrotia.wfdefinition.config.flowactconfig");
		this.cacheKey = sFlowId;
		this.iActConfig = ((actConfig) xmlCache.get(this.cacheKey));

		if (this.iActConfig == null) {
			synchronized (this) {
				this.iActConfig = ((actConfig) xmlCache.get(this.cacheKey));
				
				if (this.iActConfig == null) {
					Map mFlowInfo = new HashMap();
					mFlowInfo = ProcessManageNew.getProcessDetail(sFlowId);
					if (mFlowInfo == null)
					throw new RuntimeException("mFlowInfo is null!");
					String xmlcontent = (String) mFlowInfo.get("xmlcontent");
					// When xmlcontent is null or empty, the xpdlcontent entry is parsed instead.
					if (StringUtils.isEmpty(xmlcontent)) {
					xmlcontent = (String) mFlowInfo.get("xpdlcontent");
					}
					this.iActConfig = this.iActConfigFactory.loadDocumentByString(xmlcontent);
					if (this.iActConfig == null) {
					// A null parse result is an error and nothing is cached, so the next reader
					// for this id tries the load again.
					throw new IllegalStateException(new StringBuilder().append("[").append(module).append("]:解析xml失败！id=").append(sFlowId).toString());
					}
					// Only a successfully parsed config is stored, keyed by the bare flow id.
					xmlCache.put(this.cacheKey, this.iActConfig);
					}
					}
					}
					}
	
	

	/**
	 * The key is the id and version joined with "#", for example "F1" and "3" give "F1#3".
	 * There is no xpdlcontent fallback here: a missing xmlcontent throws NullPointerException from
	 * toString().
	 */
	public FlowActConfigReader(String sFlowId, String sVersion) {
		super("actConfig");
		this.iActConfigFactory.setPackageName("com.zalrotia.wfdefinition.config.flowactconfig");

		this.cacheKey = new StringBuilder().append(sFlowId).append("#").append(sVersion).toString();
		this.iActConfig = ((actConfig) xmlCache.get(this.cacheKey));

		if (this.iActConfig == null) {
			synchronized (this) {
				this.iActConfig = ((actConfig) xmlCache.get(this.cacheKey));
				
				if (this.iActConfig == null) {
					Map mFlowInfo=new HashMap();
					mFlowInfo=ProcessManageNew.getProcessDetail(sFlowId, sVersion);
					
					if(mFlowInfo==null) throw new RuntimeException("mFlowInfo is null!");
					this.iActConfig = this.iActConfigFactory.loadDocumentByString(mFlowInfo.get("xmlcontent").toString());
					if (this.iActConfig == null){
						throw new IllegalStateException(new StringBuilder().append("[").append(module)
								.append("]:解析xml失败！id=").append(sFlowId).toString());
					}
					// Versioned configs are stored under id#version, separate from the unversioned
					// entry for the same id.
					xmlCache.put(this.cacheKey, this.iActConfig);
				}
			}
		}

	}
	

	
	
	public actConfig getActConfig() {
		return this.iActConfig;
	}

	/**
	 * Copies the activities into an array cached under the flow key plus activity, e.g.
	 * F1#3activity; after the first call the cached array is returned.
	 */
	public activity[] getActivities() {
		activity[] result = (activity[]) xmlCache.get(this.cacheKey.concat("activity"));

		if (result == null) {
			synchronized (this) {
				result = (activity[]) xmlCache.get(this.cacheKey.concat("activity"));

				if (result == null) {
					result = new activity[this.iActConfig.getactivityCount()];
					for (int i = 0; i < this.iActConfig.getactivityCount(); ++i) {
						result[i] = this.iActConfig.getActivity(i);
					}
					// A config with no activities throws IllegalStateException instead of caching
					// an empty array, so callers such as getAdjunctRight() can index element 0.
					if (result.length > 0) {
						xmlCache.put(this.cacheKey.concat("activity"), result);
					} else {
						throw new IllegalStateException(
								new StringBuilder().append("[").append(module).append("]:获取所有环节相关配置信息失败！xml key is ")
										.append(this.cacheKey.concat("activity")).toString());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Linear scan by id; returns the first match, or null when no activity has that id.
	 */
	public activity getActivity(String sId) {
		activity result = null;
		activity[] actsArr = getActivities();
		for (int i = 0; i < actsArr.length; ++i) {
			if (sId.equals(actsArr[i].getId())) {
				result = actsArr[i];
				break;
			}
		}
		return result;
	}

	//获取每一个环节配置的icon
	public operation[] getOperations(String sActId) {
		// A null or empty activity id means the end step, so the end operations are returned
		// instead.
		if ((sActId == null) || ("".equals(sActId))) {
			return getEndOperations();
		}
		activity iActivity = getActivity(sActId);
		operations iOperations = iActivity.getOperations();
		// An activity without an operations element yields null, not an empty array, and no menu
		// items are merged.
		if (iOperations == null) {
			return null;
		}
//		算出总共配置了多少icon
		operation[] result = new operation[iOperations.getoperationCount()];
		boolean has = false;
		//取出所有的configs
		menuItem[] mi = MenuReader.newInstance().getFixItemMenuItems();
		List list = new ArrayList();
		//创建一个业务流程前端针对环节单位配置的icon的容器
		menuItem m;
		// A fixed menu item is appended unless its id matches a configured operation or its
		// readonlyShow is "true"; e.g. configured save and send, with menu items save, print and
		// back (readonlyShow true), give save, send, print.
		for(int i = 0;i<mi.length;i++ ){
//			判断是否存在某一个
			has = false;
			 m = mi[i];
            for (int j = 0; j < iOperations.getoperationCount(); j++) {
                result[j] = iOperations.getOperation(j);
                if (m.getId().equals(result[j].getId())) {
                    has = true;
                }
            }
            
            if (!has && !m.getReadonlyShow().equals("true")) {
                list.add(createOperation(m));
            }
		};
		//已有的配置icon总数目
		
			int k = iOperations.getoperationCount();
			
			
			// Configured operations keep their order and come first; added menu operations follow
			// in menu order.
			operation[] ops = new operation[iOperations.getoperationCount()+list.size()];
				
			for (int i = 0; i < k; i++) {
				ops[i] = iOperations.getOperation(i);
			}
			for(int i = 0 ;i<list.size();i++){
				ops[k++]=(operation)list.get(i);
			}
		
		return ops;
	}

	/**
	 * Builds an operation from a menu item using a new factory loaded with an empty act-config
	 * document, leaving iActConfigFactory and the cached config untouched; only the id and title
	 * are copied.
	 */
	private operation createOperation(menuItem s) {
		actConfigFactory act = new actConfigFactory();

		act.setPackageName("com.zalrotia.wfdefinition.config.flowactconfig");
		StringBuffer sb = new StringBuffer("<act-config></act-config>");
		act.loadDocumentByString(sb.toString());
		operation op = act.createoperation("operation");
		op.setId(s.getId());
		op.setTitle(s.getTitle());
		return op;
	}
	
	/**
	 * Same end-step rule as getOperations; otherwise returns the configured operation with the
	 * given id, without the menu items that getOperations adds.
	 */
	public operation getOperation(String sActId, String sId) {
		if ((sActId == null) || (sActId.equals(""))) {
			return getEndOperation(sId);
		}
		activity iActivity = getActivity(sActId);
		operations iOperations = iActivity.getOperations();
		if (iOperations == null) {
			return null;
		}
		for (int i = 0; i < iOperations.getoperationCount(); ++i) {
			operation iOperation = iOperations.getOperation(i);
			if (sId.equals(iOperation.getId())) {
				return iOperation;
			}
		}
		return null;
	}

	/**
	 * Takes only the first condition's condistr and Base64-decodes it; when the operation or a
	 * condition is missing, null is what gets decoded.
	 */
	public String getOperationCondi(String sActId, String sId) {
		String sCondi = null;
		operation iOperation = getOperation(sActId, sId);
		if ((iOperation != null) && (iOperation.getconditionCount() > 0)) {
			sCondi = iOperation.getCondition(0).getCondistr();
		}
		
		return Base64.base64Decode(sCondi);
	}

	/**
	 * Decodes each additional operation's condition and splits it at the first =, so a decoded
	 * a=b=c gives key a and value b=c; a later duplicate key overwrites an earlier one.
	 */
	public Map getAddiOperations(String sActId) {
		Map m = new HashMap();
		activity iActivity = getActivity(sActId);
		addiOperations iAddiOperations = iActivity.getAddiOperations();
		if (iAddiOperations != null) {
			for (int i = 0; i < iAddiOperations.getaddiOperationCount(); ++i) {
				addiOperation iaddiOperation = iAddiOperations.getAddiOperation(i);

				String sCondition = Base64.base64Decode(iaddiOperation.getCondition());
				// A decoded condition with no = gives p of -1, and substring(0, -1) throws
				// StringIndexOutOfBoundsException.
				int p = sCondition.indexOf("=");
				m.put(sCondition.substring(0, p), sCondition.substring(p + 1));
			}
			return m;
		}
		return m;
	}

	/**
	 * Same decoding as getAddiOperations, but keeps each whole decoded string in configuration
	 * order.
	 */
	public List getAddiOperationsList(String sActId) {
		List l = new ArrayList();
		activity iActivity = getActivity(sActId);
		addiOperations iAddiOperations = iActivity.getAddiOperations();
		if (iAddiOperations != null) {
			for (int i = 0; i < iAddiOperations.getaddiOperationCount(); ++i) {
				addiOperation iaddiOperation = iAddiOperations.getAddiOperation(i);

				String sCondition = Base64.base64Decode(iaddiOperation.getCondition());
				l.add(i, sCondition);
			}
			return l;
		}
		return l;
	}

	/**
	 * Returns the first task header whose classify equals sClassify, or null; a null sClassify
	 * throws NullPointerException.
	 */
	public taskHeader getTaskHeader(String sClassify) {
		taskHeader iTaskHeader = null;
		for (int i = 0; i < this.iActConfig.gettaskHeaderCount(); ++i) {
			iTaskHeader = this.iActConfig.getTaskHeader(i);
			if (sClassify.equals(iTaskHeader.getClassify())) {
				return iTaskHeader;
			}
		}
		return null;
	}

	/**
	 * The result is the configured end operations followed by every fixed and end menu item, with
	 * no id matching, unlike getOperations.
	 */
	public operation[] getEndOperations() {
//		取得所有的end
		endOperations iOperations = this.iActConfig.getEndOperations();
		//取得前端
		menuItem[] mi = MenuReader.newInstance().getFixItemAndEndMenuItems();

		
		// Without an endOperations element the result is built from the menu items alone, and is
		// null when the menu reader returns null.
		if (iOperations == null) {
			operation[] oper;
			oper = null;
			if (mi != null) {
				oper = new operation[MenuReader.newInstance().getFixItemAndEndMenuItems().length];

				for (int i = 0; i < oper.length; i++) {
					oper[i] = this.createOperation(mi[i]);
				}
				return oper;
			}
			return oper;

		}

		List list = new ArrayList();
		menuItem m;
		// A null menu array counts as zero items, so the configured end operations are returned
		// alone.
		int l = (mi == null) ? 0 : mi.length;
		for (int i = 0; i < l; i++) {
			m = mi[i];
		
				list.add(this.createOperation(m));
			
		}

		int k = iOperations.getoperationCount();

		operation[] result = new operation[iOperations.getoperationCount()+list.size()];

		for (int i = 0; i < k; i++) {
			result[i] = iOperations.getOperation(i);
		}
		for(int i = 0 ;i<list.size();i++){
			result[k++]=(operation)list.get(i);
		}
		return result;
	}

	/**
	 * Looks only at configured end operations; the menu-derived ones from getEndOperations are not
	 * found here.
	 */
	public operation getEndOperation(String sId) {
		endOperations iOperations = this.iActConfig.getEndOperations();
		if (iOperations == null) {
			return null;
		}
		for (int i = 0; i < iOperations.getoperationCount(); ++i) {
			operation iOperation = iOperations.getOperation(i);
			if (sId.equals(iOperation.getId())) {
				return iOperation;
			}
		}
		return null;
	}

	/**
	 * An unknown classify gives an empty array, never null.
	 */
	public item[] getItems(String sClassify) {
		taskHeader iTaskHeader = getTaskHeader(sClassify);
		item[] result = new item[0];
		if (iTaskHeader != null) {
			result = new item[iTaskHeader.getitemCount()];
			for (int i = 0; i < iTaskHeader.getitemCount(); ++i) {
				result[i] = iTaskHeader.getItem(i);
			}
			return result;
		}
		return result;
	}

	/**
	 * When the activity has form tabs, fields come from every tab in tab order and the activity's
	 * own field elements are ignored; with no tabs, the activity-level fields are used.
	 */
	public List getActFields(String sActId) {
		// The key is the flow key plus act_ and the activity id, e.g. F1#3act_A2.
		List lfs = (List) xmlCache.get(this.cacheKey.concat(new StringBuilder().append("act_").append(sActId).toString()));
		if (lfs == null) {
			synchronized (this) {
				lfs = (List) xmlCache.get(this.cacheKey.concat(new StringBuilder().append("act_").append(sActId).toString()));
				if (lfs == null) {
					lfs = new ArrayList();
					// For an unknown activity id getActivity returns null, and the next line
					// throws NullPointerException.
					activity iActivity = getActivity(sActId);

					int tabcount = iActivity.getformtabCount();
					if (tabcount > 0) {
						for (int i = 0; i < tabcount; ++i) {
							formtab ft = iActivity.getFormtab(i);
							for (int j = 0; j < ft.getfieldCount(); ++j) {
								lfs.add(ft.getField(j));
							}
						}
					} else {
						for (int i = 0; i < iActivity.getfieldCount(); ++i) {
							lfs.add(iActivity.getField(i));
						}
					}

				}

			}

		}

		return lfs;
	}

	/**
	 * Collects ids of fields whose ishandsign is exactly TRUE; the comparison is case-sensitive.
	 */
	public List getHandSignFieldList(String sActId) {
		List lHandSignField = new ArrayList();

		List lfs = getActFields(sActId);
		if (lfs != null) {
			for (int i = 0; i < lfs.size(); ++i) {
				field f = (field) lfs.get(i);
				if ("TRUE".equals(f.getIshandsign())) {
					lHandSignField.add(f.getId());
				}
			}
			return lHandSignField;
		}

		return lHandSignField;
	}

	/**
	 * Keeps fields whose permission is exactly HIDE.
	 */
	public List getHiddenFieldList(String sActId) {
		List lHiddenField = new ArrayList();

		List lfs = getActFields(sActId);
		if (lfs != null) {
			for (int i = 0; i < lfs.size(); ++i) {
				field f = (field) lfs.get(i);
				if ("HIDE".equals(f.getPermission())) {
					lHiddenField.add(f.getId());
				}
			}

			return lHiddenField;
		}

		return lHiddenField;
	}

	/**
	 * Keeps fields whose permission is exactly READONLY; since a field has one permission value,
	 * this list and the HIDE list never overlap.
	 */
	public List getReadOnlyFieldList(String sActId) {
		List lReadOnlyField = new ArrayList();
		List lfs = getActFields(sActId);
		if (lfs != null) {
			for (int i = 0; i < lfs.size(); ++i) {
				field f = (field) lfs.get(i);
				if ("READONLY".equals(f.getPermission())) {
					lReadOnlyField.add(f.getId());
				}

			}

			return lReadOnlyField;
		}

		return lReadOnlyField;
	}

	public List getIsDefaultList(String sActId) {
		List defaultList = new ArrayList();
		List lfs = getActFields(sActId);
		if (lfs != null) {
			for (int i = 0; i < lfs.size(); ++i) {
				field f = (field) lfs.get(i);
				// The checks reduce to keeping only fields whose isDefault is exactly TRUE, since
				// empty and null values fail the last test anyway.
				if (("".equals(f.getIsDefault())) || (f.getIsDefault() == null) || (!("TRUE".equals(f.getIsDefault()))))
					continue;
				defaultList.add(f.getId());
			}

			return defaultList;
		}

		return defaultList;
	}

	/**
	 * Lists only configured operation ids, without the menu items that getOperations merges in; an
	 * activity with no operations element gives an empty list.
	 */
	public List getActionList(String sActId) {
		List lAction = new ArrayList();
		activity iActivity = getActivity(sActId);
		operations iOperations = iActivity.getOperations();
		if (iOperations != null) {
			for (int i = 0; i < iOperations.getoperationCount(); ++i) {
				lAction.add(iOperations.getOperation(i).getId());
			}
			return lAction;
		}
		return lAction;
	}

	/**
	 * A field is required when isnull is exactly FALSE; any other value, including null, leaves it
	 * optional.
	 */
	public List getNotNullList(String sActId) {
		List lNotNull = new ArrayList();
		List lfs = getActFields(sActId);
		if (lfs != null) {
			for (int i = 0; i < lfs.size(); ++i) {
				field f = (field) lfs.get(i);
				if (("FALSE".equals(f.getIsnull()))) {
					lNotNull.add(f.getId());
				}

			}

			return lNotNull;
		}

		return lNotNull;
	}

	/**
	 * Same selection as getNotNullList, but ids and names are concatenated with no separator, e.g.
	 * ids a and b give Id "ab"; the map values are StringBuffers, not Strings.
	 */
	public Map getNotNullString(String sActId) {
		Map mNotNull = new HashMap();
		StringBuffer sbNotNullName = new StringBuffer("");
		StringBuffer sbNotNullId = new StringBuffer("");
		List lfs = getActFields(sActId);
		if (lfs != null) {
			for (int i = 0; i < lfs.size(); ++i) {
				field f = (field) lfs.get(i);
				if ("FALSE".equals(f.getIsnull())) {
					sbNotNullId.append(f.getId());
					sbNotNullName.append(f.getName());
				}

			}

		}

		mNotNull.put("Id", sbNotNullId);
		mNotNull.put("Name", sbNotNullName);
		return mNotNull;
	}

	/**
	 * Returns an empty string, never null, when the activity has no textLimit or its docRight is
	 * unset.
	 */
	public String getDocRight(String sActId) {
		String docRight = "";
		activity iActivity = getActivity(sActId);
		textLimit tl = iActivity.getTextLimit();
		if (tl != null) {
			docRight = tl.getDocRight();
		}
		if (docRight == null) {
			docRight = "";
		}

		return docRight;
	}

	/**
	 * Same empty-string rule as getDocRight, applied to emendRight.
	 */
	public String getEmendRight(String sActId) {
		String emendRight = "";
		activity iActivity = getActivity(sActId);
		textLimit tl = iActivity.getTextLimit();
		if (tl != null) {
			emendRight = tl.getEmendRight();
		}
		if (emendRight == null) {
			emendRight = "";
		}
		return emendRight;
	}

	/**
	 * Maps each extended attribute name of the activity's textLimit to its value; a repeated name
	 * keeps the last value.
	 */
	public Map getAdjunctRight(String sActId) {
		Map m = new HashMap();
		activity iActivity = getActivity(sActId);
		textLimit tl = iActivity.getTextLimit();
		if (tl != null) {
			ExtendedAttributes iExtendedAttributes = tl.getExtendedAttributes();
			if (iExtendedAttributes != null) {
				for (int i = 0; i < iExtendedAttributes.getExtendedAttributeCount(); ++i) {
					ExtendedAttribute iExtendedAttribute = iExtendedAttributes.getExtendedAttribute(i);
					m.put(iExtendedAttribute.getName(), iExtendedAttribute.getValue());
				}
				return m;
			}
		}
		return m;
	}

	/**
	 * Uses only the first activity's attribute names, each with an empty-string value, so callers
	 * get the keys without any right granted; getActivities either guarantees element 0 exists or
	 * throws.
	 */
	public Map getAdjunctRight() {
		Map m = new HashMap();
		activity[] result = getActivities();
		
			textLimit tl = result[0].getTextLimit();
			if (tl != null) {
				ExtendedAttributes iExtendedAttributes = tl.getExtendedAttributes();
				if (iExtendedAttributes != null) {
					for (int i = 0; i < iExtendedAttributes
							.getExtendedAttributeCount(); ++i) {
						ExtendedAttribute iExtendedAttribute = iExtendedAttributes
								.getExtendedAttribute(i);
						m.put(iExtendedAttribute.getName(), "");
					}
					return m;
				}
			

		}
		return m;
	}

	/**
	 * Collects ids of the activity's form tabs whose isvisible is false, compared ignoring case;
	 * tabs with any other value, or none, are left out.
	 */
	public List getTabList(String sActId) {
		List l = new ArrayList();
		activity iActivity = getActivity(sActId);
		for (int i = 0; i < iActivity.getformtabCount(); ++i) {
			formtab tab = iActivity.getFormtab(i);
			if ("false".equalsIgnoreCase(tab.getIsvisible())){
				l.add(tab.getId());
			}
		}

		return l;
	}

	/**
	 * Scans the end form tabs, skipping null entries, and keeps every field not marked HIDE,
	 * including fields with no permission.
	 */
	public List getNoHiddenEndFieldList() {
		List fl = new ArrayList();
		
		endFormtabs iEndFormtabs = this.iActConfig.getEndFormtabs();
		if (iEndFormtabs != null) {
			for (int i = 0; i < iEndFormtabs.getformtabCount(); ++i) {
				formtab iFormtab = iEndFormtabs.getFormtab(i);
				if (iFormtab != null) {
					for (int j = 0; j < iFormtab.getfieldCount(); ++j) {
						field f = iFormtab.getField(j);
						if (!("HIDE".equals(f.getPermission())))
							fl.add(f.getId());
					}
				}
			}

			return fl;
		}

		return fl;
	}

	/**
	 * Complement of getNoHiddenEndFieldList over the same end form tabs.
	 */
	public List getHiddenEndFieldList() {
		List fl = new ArrayList();
		endFormtabs iEndFormtabs = this.iActConfig.getEndFormtabs();
	
		if (iEndFormtabs != null) {
			for (int i = 0; i < iEndFormtabs.getformtabCount(); ++i) {
				formtab iFormtab = iEndFormtabs.getFormtab(i);
				if (iFormtab != null) {
					for (int j = 0; j < iFormtab.getfieldCount(); ++j) {
						field f = iFormtab.getField(j);
						if ("HIDE".equals(f.getPermission())) {
							fl.add(f.getId());

							
						}

					}

				}

			}
			
			return fl;
		}

		return fl;
	}

	/**
	 * Keeps only end fields whose isDefault is exactly TRUE.
	 */
	public List getDefaultEndFieldList() {
		List fl = new ArrayList();
		endFormtabs iEndFormtabs = this.iActConfig.getEndFormtabs();

		if (iEndFormtabs != null) {
			for (int i = 0; i < iEndFormtabs.getformtabCount(); ++i) {
				formtab iFormtab = iEndFormtabs.getFormtab(i);
				if (iFormtab != null) {
					for (int j = 0; j < iFormtab.getfieldCount(); ++j) {
						field f = iFormtab.getField(j);
						if ("TRUE".equals(f.getIsDefault()))
							fl.add(f.getId());
					}
				}
			}
			return fl;
		}

		return fl;
	}

	/**
	 * End-step counterpart of getTabList: ids of end form tabs whose isvisible is false, ignoring
	 * case.
	 */
	public List getEndDispTableList() {
		List endTab = new ArrayList();
		endFormtabs iEndFormtabs = this.iActConfig.getEndFormtabs();
		if (iEndFormtabs != null) {
			for (int i = 0; i < iEndFormtabs.getformtabCount(); ++i) {
				formtab iFormtab = iEndFormtabs.getFormtab(i);
				if("false".equalsIgnoreCase(iFormtab.getIsvisible()))
					endTab.add(iFormtab.getId());
			}
			return endTab;
		}
		return endTab;
	}

	/**
	 * Builds the per-activity environment once and caches it under the flow key plus Environment
	 * and the activity id, e.g. F1#3EnvironmentA2.
	 */
	public final Map getEnvironmentVars(String sActId) {
		Map<String, Object> mEv = null;
		String temKey = cacheKey.concat(new StringBuilder().append("Environment").append(sActId).toString());
		mEv = (Map<String, Object>)xmlCache.get(temKey);
		
		if(mEv == null){
			synchronized(this){
				mEv = (Map<String, Object>)xmlCache.get(temKey);
				if(mEv == null){
					mEv = new HashMap<String, Object>();
					//配置文件中不显示的域名
					mEv.put("hiddenFieldList",getHiddenFieldList(sActId));
					//配置文件中只读的域名
					mEv.put("readOnlyFieldList",getReadOnlyFieldList(sActId));
					//配置文件中环节显示的icon
					mEv.put("actionList", getActionList(sActId));
					//不为空的域名
					mEv.put("notNullList", getNotNullList(sActId));
					//需要手写的域名
					mEv.put("signFields",getHandSignFieldList(sActId));
					// Adjunct right names are merged last at the top level, so an attribute with
					// the same name as one of the keys above replaces that list.
					mEv.put("tabList", getTabList(sActId));
					
					mEv.putAll(getAdjunctRight(sActId));
					
					xmlCache.put(temKey,mEv);
					
					
				}
			}
		}
			
		return mEv;
	}
	
	/**
	 * Fills the same keys as getEnvironmentVars with empty lists and adds the first activity's
	 * adjunct right names with empty values; throws IllegalStateException when the config has no
	 * activities.
	 */
	public void setEmptyEnvironmentVars(Map context) {
		context.put("hiddenFieldList", new ArrayList(0));
		context.put("readOnlyFieldList", new ArrayList(0));
		context.put("actionList", new ArrayList(0));
		context.put("notNullList", new ArrayList(0));
		context.put("signFields",new ArrayList(0));
		context.put("tabList", new ArrayList(0));
		context.putAll(getAdjunctRight());
	}
	
	/**
	 * putAll copies the entries, but the lists placed in context are the same objects held in the
	 * cached map, so changing them changes what later callers receive.
	 */
	public void setEnvironmentVars(String sActId, Map context){
			Map mEv=getEnvironmentVars(sActId);			
			context.putAll(mEv);
			
	}
	
	
	/**
	 * Replaces any entry under key with value.
	 */
	public static void RefreshCache(Object key,Object value){
		xmlCache.remove(key);
		xmlCache.put(key,value);
	}
	
	/**
	 * Every derived key starts with its flow key, so passing a flow key such as F1#3 matches the
	 * config and its activity, act_ and Environment entries.
	 */
	public static void RemoveCache(String prefix){
		xmlCache.removeByPrefix(prefix);
	}
	
	public static void RemoveCache(Object key){
		xmlCache.remove(key);
	}
	
	/**
	 * Empties the shared cache for all flows; the next constructor call for a flow reloads and
	 * parses it again.
	 */
	public static void ClearCache(){
		xmlCache.clear();
	}
	
}
