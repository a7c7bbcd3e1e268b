/*
 * Static facade over the workflow process-file and process-type services. Each write hands data to
 * the service and then clears cached entries by key prefix; each read checks processManageCache
 * first and queries the service only on a miss. Keys starting with "process." hold process lists
 * and details, and "processtype.list" holds the type list. removeCacheByPrefix also clears the
 * inherited configuration cache, and process writes also evict the per-process entries in
 * XpdlReader and FlowActConfigReader. updateProcess serializes on the inherited locker and fills
 * blank fields from the stored record.
 */
package com.zalrotia.processmanage;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.wfdefinition.config.XpdlReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.wfclient.processmanage.WorkflowObjectFactory;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processType.service.IWfProcessTypeService;
import net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfProcessFilesViewUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;

/**
 * <p>
 * Title: 流程管理类
 * </p>
 * <p>
 * Description: 对外提供查询流程、流程类型相关信息的API
 * </p>
 * 
 * 
 */
public class ProcessManageNew extends ProcessConfigReader {

	/**
	 * Used as the source tag for CommonsDebug warnings.
	 */
	public static final String module = ProcessManageNew.class.getName();

	// 初始化定义缓存对象
	 static CommUtilCache processManageCache = new
	 CommUtilCache("workflow.processmanage");

	/**
	 * 移除指定前缀的缓存对象,通常在执行添加或删除操作后需要进行该操作 如果前缀为空串 表明清除所有的缓存内容
	 * 
	 * @param prefix
	 *            String 缓存对象名称前缀
	 */
	public static void removeCacheByPrefix(String prefix) {
		// The config cache is dropped on every prefix removal, so any process or type change also
		// forces ProcessConfig and its factory to be rebuilt.
		ProcessConfigReader.removeProcessConfigCache();
		processManageCache.removeByPrefix(prefix);
	}

	/**
	 * 添加新的流程
	 * 
	 * @param processData
	 *            流程数据参数 <br>
	 *            processtype 流程类型 <br>
	 *            id 流程ID <br>
	 *            organize 所属组织ID <br>
	 *            formid 表单ID <br>
	 *            formname 表单名称 <br>
	 *            reservetype 预留字段 <br>
	 *            istemplet 是否为模板 ('true','false') <br>
	 *            versionid 版本号ID <br>
	 *            name 流程名称 <br>
	 *            description 描述 <br>
	 *            author 流程作者 <br>
	 *            create 创建日期 <br>
	 *            xpdlcontent XPDL内容 <br>
	 *            xmlcontent XML内容 <br>
	 * @return 成功返回true
	 */
	public static boolean addProcess(Map processData) {
		// The id is reused after the insert to evict the per-process XPDL and activity config
		// caches.
		String processId = (String) processData.get("id");

		IWfProcessFilesService service = WorkflowObjectFactory
				.getWfProcessFilesService();
		WfProcessFilesView wfprocessfiles = new WfProcessFilesView();

		wfprocessfiles.setProcessId(processId);
		wfprocessfiles.setAuthpr((String) processData.get("author"));
		wfprocessfiles.setCreateTime((String) processData.get("create"));
		wfprocessfiles.setDescription((String) processData.get("description"));
		wfprocessfiles.setFormid((String) processData.get("formid"));
		wfprocessfiles.setFormname((String) processData.get("formname"));
		String issub  = (String) processData.get("isallsub");
		// isallsub defaults to "1" when missing or empty; any other value is stored as given.
		if(issub==null||"".equals(issub)){
			issub="1";
		}
		wfprocessfiles.setIsallsub(issub);
		// istemplet
		String ist = (String) processData.get("istemplet");
		int istt = 0;
		// Only a case-insensitive "true" marks a template: "TRUE" gives 1, while "yes" or null
		// gives 0.
		if(ist!=null&&"true".equalsIgnoreCase(ist)){
			istt = 1;
		}
		wfprocessfiles.setIstemplet(istt);
		wfprocessfiles.setName((String) processData.get("name"));
		wfprocessfiles.setOrganId((String) processData.get("organize"));
		wfprocessfiles.setOrganName((String) processData.get("organizeName"));
		wfprocessfiles.setReservetype((String) processData
				.get("reservetype"));
		// New records are always stored with saveimport "0".
		wfprocessfiles.setSaveimport("0");
		wfprocessfiles.setTypeId((String) processData.get("processtype"));
		wfprocessfiles.setTypeName((String) processData.get("processtypename"));
		wfprocessfiles.setVersionid((String) processData.get("versionid"));
		wfprocessfiles.setXpdlcontent((String) processData
				.get("xpdlcontent"));
		wfprocessfiles.setXmlcontent((String) processData.get("xmlcontent"));

		service.insertWfProcessFiles(wfprocessfiles);

		// 清除缓存中的数据
		removeCacheByPrefix("process.");
		// Clearing the "process." prefix covers the full list, the per-type lists and both
		// detail-key families; the two reader caches are keyed by process id and are evicted
		// separately.
		XpdlReader.RemoveCache(processId);
		FlowActConfigReader.RemoveCache(processId);
		return true;
	}

	/**
	 * 添加新的流程类型
	 * 
	 * @param ptData
	 *            流程类型数据
	 * @return 成功返回true
	 */
	public static boolean addProcessType(WfProcessType ptData) {
		IWfProcessTypeService service = WorkflowObjectFactory
				.getWfProcessTypeService();

		service.insertWfProcessType(ptData);
		// Only the type list key is cleared; entries under "process." stay cached.
		removeCacheByPrefix("processtype.list");
		return true;
	}

	/**
	 * 添加新的流程类型
	 * 
	 * @param procTypeMap
	 *            流程类型数据参数 <br>
	 *            physicalname 流程类型物理名 <br>
	 *            name 流程类型名称 <br>
	 *            order 排序号 <br>
	 *            description 描述 <br>
	 *            organize 组织标识 <br>
	 *            organName 组织名称
	 * @return 成功返回true
	 */
	public static boolean addProcessType(Map procTypeMap) {
		WfProcessType ptData = new WfProcessType();
		ptData.setTypeId((String) procTypeMap.get("physicalname"));
		ptData.setName((String) procTypeMap.get("name"));
		int sortnum = 0;
		String order = (String) procTypeMap.get("order");
		// order is optional, and a missing or empty value gives sort number 0. A non-numeric
		// string makes parseInt throw NumberFormatException.
		if(order != null && !"".equals(order)){
			sortnum = Integer.parseInt(order);
		}
		ptData.setSortnum(sortnum);
		ptData.setOrganId((String) procTypeMap.get("name"));
		ptData.setDescription((String) procTypeMap.get("description"));
		ptData.setIsallsub("1");
		String orgId = (String) procTypeMap.get("organize");
		String organName = (String) procTypeMap.get("organName");
		ptData.setOrganId(orgId);
		ptData.setOrganName(organName);
		
		// Delegates to the view-based overload, so the insert and the cache clearing happen in one
		// place.
		return addProcessType(ptData);
	}

	/**
	 * 删除流程
	 * 
	 * @param processId
	 *            流程ID
	 * @return 成功返回true，流程不存在时返回false
	 */
	public static boolean deleteProcess(String processId) {
		// Existence is checked through getProcessDetail, which may answer from the cache rather
		// than the service.
		if (!isProcessIdExist(processId)) {
			CommonsDebug.logWarning("对不起，你要删除的流程:" + processId + "并不存在！",
					module);
			return false;
		}

		IWfProcessFilesService service = WorkflowObjectFactory
				.getWfProcessFilesService();

		service.deleteWfProcessFiles(processId);

		// 清除缓存中的数据
		removeCacheByPrefix("process.");
		XpdlReader.RemoveCache(processId);
		FlowActConfigReader.RemoveCache(processId);
		return true;
	}

	/**
	 * 删除流程类型
	 * 
	 * @param typeId
	 *            流程类型的物理名
	 * @return 服务层返回的删除结果
	 */
	public int deleteProcessType(String typeId) {

		IWfProcessTypeService service = WorkflowObjectFactory
				.getWfProcessTypeService();

		// The service's count is returned unchanged, and the type list is cleared whatever the
		// count is, even 0.
		int i = service.deleteWfProcessType(typeId);

		// 清除缓存内容
		removeCacheByPrefix("processtype.list");
		return i;
	}

	/**
	 * 获取系统中存在的所有流程
	 * 
	 * @return 流程列表
	 */
	public static List<WfProcessFilesView> getAllProcessList() {

		// Cached under a "process." key, so every process add, update or delete clears it.
		List processList = (List) processManageCache.get("process.list.allnewprocess");
		if (processList == null) {
			processList = getAllProcessListNoCache();
			processManageCache.put("process.list.allnewprocess", processList);
		}

		return processList;
	}

	private static List getAllProcessListNoCache() {
		IWfProcessFilesService service = WorkflowObjectFactory
				.getWfProcessFilesService();

		// Passes an empty criteria map, unlike the filtered queries below that put String arrays
		// under column-style keys.
		return service.getAllWfProcessFilesNoPage(new HashMap());

	}

	/**
	 * 获取流程详细信息
	 * 
	 * @param processId
	 *            流程ID
	 * @return 流程详细信息，包括流程名称、创建时间等
	 */
	public static Map getProcessDetail(String processId) {
		 Map processDetail = null;
		 // Latest-version details are keyed as "process.detail.newversion" plus the id; for
		 // example, id P01 gives "process.detail.newversionP01".
		 processDetail = (Map)processManageCache.get("process.detail.newversion"+processId);
		if (processDetail == null) {
			IWfProcessFilesService service = WorkflowObjectFactory
					.getWfProcessFilesService();

			processDetail = service.getProcessDetail(processId);
			// A missing process is not cached, so repeated lookups for an unknown id reach the
			// service each time.
			if(processDetail==null)
				return null;
			processManageCache.put("process.detail.newversion"+processId,processDetail);
		}
		return processDetail;

	}

	/**
	 * 获取流程详细信息
	 * 
	 * @param processId
	 *            流程ID
	 * @param versionId
	 *            版本ID
	 * 
	 * @return 流程详细信息，包括流程名称、根据表单ID等
	 */
	public static Map getProcessDetail(String processId, String versionId) {
		// Id and version are joined with "#", e.g. "P01" and "2" give
		// "process.detail.specialversionP01#2".
		Map processDetail = (Map)processManageCache.get("process.detail.specialversion"+processId+"#"+versionId);
		if(processDetail == null){
			IWfProcessFilesService service = WorkflowObjectFactory
					.getWfProcessFilesService();
			Map map = new HashMap();
			// Criteria values are String arrays keyed by column name.
			map.put("PROCESS_ID", new String[]{processId});
			map.put("VERSIONID", new String[]{versionId});
			List l = service.getAllWfProcessFilesNoPage(map);

			// An empty result returns null and caches nothing; otherwise only the first matching
			// row is used.
			if(l.isEmpty()){
				return null;
			}

			WfProcessFilesView p = (WfProcessFilesView) l.get(0);
			// The view is turned into a detail map before caching, so the cache holds maps rather
			// than views.
			processDetail = WfProcessFilesViewUtils.getProcessDetailMap(p);

			processManageCache.put("process.detail.specialversion"+processId+"#"+versionId,processDetail);
		}


		return processDetail;

	}

	/**
	 * 获取指定流程类型下的流程列表(最新版本流程)
	 * 
	 * @param ptName
	 *            流程类型
	 * @return 获取到的流程列表，如果没有相应流程，则返回空
	 */
	public static List getProcessList(String ptName) {
		List processTypeList = null;
		// Per-type lists use the key "process.list." plus the type name, so they share the
		// "process." prefix with the full list and are cleared by the same writes.
		processTypeList = (List) processManageCache.get("process.list."
				+ ptName);

		if (processTypeList == null) {
			// getProcessListNoCache always builds a new list, so a type with no processes yields
			// an empty list that is then cached.
			processTypeList = getProcessListNoCache(ptName);
			if (processTypeList == null) {
				CommonsDebug.logWarning("没有找到指定流程类型下的流程（最新版本）列表",
						module);
				return null;
			}
			processManageCache.put("process.list." + ptName, processTypeList);
		}

		return processTypeList;
	}

	/**
	 * Converts each view into a map with the keys addProcess reads, plus saveimport and type.
	 * istemplet becomes "false" for 0 and "true" for any other number; for example, 1 gives
	 * "true".
	 */
	private static List getProcessListNoCache(String ptName) {
		IWfProcessFilesService service = WorkflowObjectFactory
				.getWfProcessFilesService();
		Map sear = new HashMap();
		sear.put("TYPE_ID", new String[] { ptName });
		List lst = service.getAllWfProcessFilesNoPage(sear);
		List newLst = new ArrayList();
		for(int i=0;i<lst.size();i++){
			WfProcessFilesView ps = (WfProcessFilesView) lst.get(i);
			Map map = new HashMap();
			map.put("id",ps.getProcessId());
			map.put("formid",ps.getFormid());
			map.put("formname",ps.getFormname());
			map.put("organize",ps.getOrganId());
			map.put("reservetype",ps.getReservetype());
			map.put("istemplet",(ps.getIstemplet()==0)?"false":"true");
			map.put("versionid",ps.getVersionid());
			map.put("name",ps.getName());
			map.put("description",ps.getDescription());
			map.put("author",ps.getAuthpr());
			map.put("create",ps.getCreateTime());
			map.put("saveimport",ps.getSaveimport());
			// type is the requested name, not a value read from the row.
			map.put("type",ptName);
			newLst.add(map);
		}
		return newLst;
	}

	/**
	 * 通过流程Id获得流程的类型
	 * 
	 * @param processId
	 *            流程Id
	 * @return 流程类型
	 */
	public static Map getProcessTypeByProcessId(String processId) {
		// Returns the detail map itself once it exists and has a non-empty physicalname; if either
		// check fails, it throws RuntimeException.
		Map pro = getProcessDetail(processId);
		if (pro == null) {
			throw new RuntimeException("为找到该流程ID所对应的流程： processId="
					+ processId);
		}
		String physicalname = (String) pro.get("physicalname");
		if (physicalname == null || "".equals(physicalname)) {
			throw new RuntimeException("为找到该流程定义ID所定义的流程类型： processId="
					+ processId );
		}
		return pro;
	}

	/**
	 * 获取流程类型详细信息
	 * 
	 * @param typeId
	 *            流程类型名称(相对物理名)
	 * @return 流程类型详细信息，未找到时返回null
	 */
	public static Map getProcessTypeDetail(String typeId) {
		Map map = new HashMap();
		WfProcessType pt = null;
		IWfProcessTypeService service = WorkflowObjectFactory
				.getWfProcessTypeService();
		try {
			// A RuntimeException from the service is logged and turned into a null result.
			pt = service.getWfProcessTypeView(typeId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			CommonsDebug.logWarning("对不起，没有找到指定名称的流程类型！",
					module);
			return null;
		}
		map.put("name", pt.getName());
		map.put("physicalname", pt.getTypeId());
		map.put("description", pt.getDescription());
		// The sort number is stored as an Integer, whereas addProcessType(Map) reads order as a
		// String.
		map.put("order", new Integer(pt.getSortnum()));
		map.put("organize", pt.getOrganId());
		map.put("organName", pt.getOrganName());
		return map;
	}

	/**
	 * 获取系统中所有的流程类型列表
	 * 
	 * @return 流程类型列表
	 */

	public static List<WfProcessType> getProcessTypeList() {
		List processTypeList = null;
		processTypeList = (List) processManageCache.get("processtype.list");
		// An empty cached list counts as a miss, and an empty service result is not cached, so
		// lookups keep querying the service until types exist.
		if (processTypeList == null || processTypeList.isEmpty()) {
			IWfProcessTypeService service = WorkflowObjectFactory
			.getWfProcessTypeService();

			processTypeList = service.getAllWfProcessTypeNoPage(new HashMap());
			if (processTypeList == null || processTypeList.isEmpty()) {
				System.out.println("流程类型还没有定义!");
			} else {
				processManageCache.put("processtype.list",processTypeList);
			}
		}
		// Callers get a read-only view, so the cached list cannot be changed through the returned
		// list.
		return Collections.unmodifiableList(processTypeList);
	}

	/**
	 * 判断系统中是否已有相应的流程
	 * 
	 * @param processType
	 *            流程类型名称(相对物理名)
	 * @return 该类型下已有流程时为true，否则为false
	 */
	public boolean hasProcess(String processType) {
		// Relies on the cached per-type list, where null and empty both mean no process.
		List l = getProcessList(processType);
		if (l == null || l.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * 判断该流程ID是否已存在
	 * 
	 * @param processId
	 *            流程ID
	 * @return true表示流程ID已经存在，否则不存在
	 */
	public static boolean isProcessIdExist(String processId) {
		Map m = getProcessDetail(processId);
		// An empty detail map counts as not existing.
		if (m != null && !m.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 判断新输入的版本号是否大于现有版本号
	 * 
	 * @param processId
	 *            流程ID
	 * @param versionId
	 *            版本号
	 * @return 版本号不大于现有版本号时返回false；否则返回true
	 */
	public static boolean isVersionValid(String processId, String versionId) {
		Map p = getProcessDetail(processId);
		String oldVersionId = (String) p.get("versionid");
		// Versions compare as floats. For example, "1.10" parses as 1.1, is not greater than
		// "1.1", and is rejected. A non-numeric version throws NumberFormatException.
		if (new Float(versionId).floatValue() <= new Float(oldVersionId)
				.floatValue()) {
			System.out.println("对不起，你输入的版本号无效！新增的版本号必须大于先前存在的版本号");
			return false;
		}

		return true;
	}

	/**
	 * 更新已经存在的流程的相关信息
	 * 
	 * @param processData
	 *            流程数据参数 <br>
	 *            processtype 流程类型 <br>
	 *            id 流程ID <br>
	 *            organize 所属组织ID(仅限于包含节点流程) <br>
	 *            formid 表单ID <br>
	 *            formname 表单名称 <br>
	 *            reservetype 预留字段 <br>
	 *            istemplet 是否为模板 <br>
	 *            versionid 版本号ID <br>
	 *            name 流程名称 <br>
	 *            description 描述 <br>
	 *            author 流程作者 <br>
	 *            create 创建日期 <br>
	 *            xpdlcontent XPDL内容 <br>
	 *            xmlcontent XML内容
	 * @return 更新成功返回true，不成功则返回false(比如要更新的流程ID并不存在)
	 */
	public static boolean updateProcess(Map processData) {
		// Synchronized on the inherited locker, so concurrent updates through this method run one
		// at a time.
		synchronized (locker) {
			try {

				String processId = (String) processData.get("id");
				Map old = getProcessDetail(processId);
				// The old values come from getProcessDetail and may be the cached map.
				if (old == null || old.isEmpty()) {
					System.out.println("对不起，你要修改的流程:" + processId
							+ "并不存在！");
					return false;
				}

				// Each field missing or empty in the input is filled from the stored record, so
				// callers may send only changed fields. processData itself is modified, and
				// xpdlcontent, xmlcontent and processtype are not back-filled.
				if(processData.get("organize")==null || processData.get("organize").equals("")){
					processData.put("organize", old.get("organize"));
				}
				if(processData.get("formid")==null || processData.get("formid").equals("")){
					processData.put("formid", old.get("formid"));
				}
				if(processData.get("formname")==null || processData.get("formname").equals("")){
					processData.put("formname", old.get("formname"));
				}
				if(processData.get("versionid")==null || processData.get("versionid").equals("")){
					processData.put("versionid", old.get("versionid"));
				}
				if(processData.get("reservetype")==null || processData.get("reservetype").equals("")){
					processData.put("reservetype", old.get("reservetype"));
				}
				if(processData.get("istemplet")==null || processData.get("istemplet").equals("")){
					processData.put("istemplet", old.get("istemplet"));
				}
				if(processData.get("name")==null || processData.get("name").equals("")){
					processData.put("name", old.get("name"));
				}
				if(processData.get("description")==null || processData.get("description").equals("")){
					processData.put("description", old.get("description"));
				}
				if(processData.get("author")==null || processData.get("author").equals("")){
					processData.put("author", old.get("author"));
				}
				if(processData.get("create")==null || processData.get("create").equals("")){
					processData.put("create", old.get("create"));
				}
				if(processData.get("saveimport")==null || processData.get("saveimport").equals("")){
					processData.put("saveimport", old.get("saveimport"));
				}

				IWfProcessFilesService service = WorkflowObjectFactory
						.getWfProcessFilesService();
				// The merged map is converted to a view and written in a single update.
				WfProcessFilesView process = WfProcessFilesViewUtils.getWfProcessFiles(processData);
				service.updateWfProcessFiles(process);

				// 清除缓存中的数据
				removeCacheByPrefix("process.");
				XpdlReader.RemoveCache(processId);
				FlowActConfigReader.RemoveCache(processId);
				return true;

			} catch (Throwable e) {
				// On any failure the process caches are cleared before rethrowing, so later reads
				// go back to the service.
				removeCacheByPrefix("process.");
				throw new RuntimeException("获取事务处理器失败。", e);
			}
		}
	}

	/**
	 * 更新已经存在的流程的相关信息(新增一个新的版本，新版本与前版本保持一致，只是版本号和内容信息不同)
	 * 
	 * @param processData
	 *            流程数据参数 <br>
	 *            processtype 流程类型 <br>
	 *            id 流程ID <br>
	 *            organize 所属组织ID(仅限于包含节点流程) <br>
	 *            formid 表单ID <br>
	 *            formname 表单名称 <br>
	 *            reservetype 预留字段 <br>
	 *            istemplet 是否为模板 <br>
	 *            versionid 版本号ID <br>
	 *            name 流程名称 <br>
	 *            description 描述 <br>
	 *            author 流程作者 <br>
	 *            create 创建日期 <br>
	 *            xpdlcontent XPDL内容 <br>
	 *            xmlcontent XML内容
	 * @return 更新成功返回true，不成功则返回false(比如要更新的流程ID并不存在或者版本号无效)
	 */
	public static boolean updateProcessNewVersion(Map processData) {
		try {
			String processId = (String) processData.get("id");
			String newVersionId = (String) processData.get("versionid");

			// Checks existence first, then that the new version is higher, before handing the
			// write to updateProcess.
			if (isProcessIdExist(processId) == false) {
				System.out.println("对不起，你要修改的流程:"
						+ (String) processData.get("id") + "并不存在！");
				return false;
			}

			if (isVersionValid(processId, newVersionId) == false) {
				System.out
						.println("对不起，流程:" + (String) processData.get("id")
								+ "的版本号:" + newVersionId + "无效！");
				return false;
			}

			// updateProcess clears the same caches itself; the clearing below repeats it after the
			// call returns.
			updateProcess(processData);

			// 清除缓存中的数据
			removeCacheByPrefix("process.");
			XpdlReader.RemoveCache(processId);
			FlowActConfigReader.RemoveCache(processId);
			return true;

		} catch (Throwable e) {
			removeCacheByPrefix("process.");
			throw new RuntimeException("获取事务处理器失败。", e);
		}
	}

	/**
	 * 更新流程类型的详细信息
	 * 
	 * @param ptData
	 *            流程类型数据
	 */
	public static void updateProcessTypeDetail(WfProcessType ptData) {

		IWfProcessTypeService service = WorkflowObjectFactory
				.getWfProcessTypeService();

		service.updateWfProcessType(ptData);
		// Only the type list key is cleared; cached process details are left as they are.
		removeCacheByPrefix("processtype.list");

	}

	/**
	 * 获取指定表单ID下的所有流程文件
	 * 
	 * @param formId
	 *            表单ID
	 * @return 流程文件列表
	 */
	public static List<WfProcessFilesView> getProcDefByFormId(String formId) {
		IWfProcessFilesService service = WorkflowObjectFactory
				.getWfProcessFilesService();

		Map map = new HashMap();
		// Not cached, so each call queries the service by form id.
		map.put("FORMID", new String[] { formId });

		return service.getAllWfProcessFilesNoPage(map);
	}

	/**
	 * 获取指定流程类型下的流程模板列表
	 * 
	 * @param ptName
	 *            流程类型，为null时取所有流程
	 * @return 获取到的模板列表，如果没有相应流程，则返回空列表
	 */
	public static List getTempletList(String ptName) {
		List processTypeList = null;
		// A null ptName selects every process; otherwise only that type's list is used.
		if (ptName == null) {
			processTypeList = getAllProcessList();
		} else {
			processTypeList = getProcessList(ptName);
		}
		List templetTypeList = new ArrayList();
		// Never returns null: a missing list yields an empty list.
		if (processTypeList == null) {
			CommonsDebug.logWarning("该流程版本下没有模板文件!");
			return templetTypeList;
		}
		for (int i = 0; i < processTypeList.size(); i++) {
			// getAllProcessList gives views, getProcessList maps
			Object o = processTypeList.get(i);
			// Each element is turned into a map before the istemplet test, since the two sources
			// hold different element types.
			Map m = o instanceof Map ? (Map) o : WfProcessFilesViewUtils.getProcessDetailMap((WfProcessFilesView) o);
			// Only the exact string "true" passes; maps from getProcessListNoCache always hold
			// "true" or "false".
			if (m.containsKey("istemplet")
					&& "true".equals((String) m.get("istemplet"))) {
				templetTypeList.add(m);
			}
		}

		return templetTypeList;
	}
}
