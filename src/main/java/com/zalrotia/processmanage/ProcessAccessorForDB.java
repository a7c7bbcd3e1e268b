/*
 * Keeps the process-management configuration in two database tables through the
 * DatabaseAccessObject. The process-type description and the task-view customization are one row
 * each in WF_MANAGE_CONFIGS, told apart by CONFIG_NAME. Each process file (instance xml or xpdl
 * template) is a row in WF_MANAGE_FILES, keyed by the physical names of the process type and file
 * type. A static block seeds both config rows at class load, so the later get and save methods,
 * which only read or update, can find them. Every method fetches the access object from
 * DatabaseAccessFactory at call time.
 */
package com.zalrotia.processmanage;

import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.processmanage.processconfig.ProcessType;
import com.zalrotia.processmanage.processconfig.XmlType;
import com.zalrotia.processmanage.processconfig.XpdlType;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 从数据库获取流程的配置文件
 */
public class ProcessAccessorForDB implements ProcessAccessor {
	
	/**
	 * Row keys and column names shared by all queries; changing one changes which rows are read or
	 * written, so they must match the data already in the tables.
	 */
	private static final String CONFIG_NAME_PROCESS = "ProcessConfig";
	private static final String CONFIG_NAME_TASK = "TaskCustomizeConfig";
	private static final String ENTITY_CONFIGS = "WF_MANAGE_CONFIGS";
	private static final String ENTITY_FILES = "WF_MANAGE_FILES";
	private static final String COLUMN_CONFIG_NAME = "CONFIG_NAME";
	private static final String COLUMN_CONFIG_CONTENT = "CONFIG_CONTENT";
	private static final String COLUMN_PROCESS_TYPE = "PROCESS_TYPE";
	private static final String COLUMN_FILE_NAME = "FILE_NAME";
	private static final String COLUMN_FILE_CONTENT = "FILE_CONTENT";
	
	/**
	 * Column projections passed to queryDataByAnd. The getters read CONFIG_CONTENT or FILE_CONTENT
	 * from the returned row maps, so those columns must stay in these lists.
	 */
	private static final List ManageConfigColumnList = UtilMisc.toList(
			COLUMN_CONFIG_NAME,COLUMN_CONFIG_CONTENT);
	
	private static final List ManageFilesColumnList = UtilMisc.toList(
			COLUMN_PROCESS_TYPE,COLUMN_FILE_NAME,COLUMN_FILE_CONTENT);
	
	private static List getManageConfigColumnList(){
		return ManageConfigColumnList;
	}
	
	private static List getManageFilesColumnList()
	{
		return ManageFilesColumnList;
	}
	
	
	
	static{
		//初始化流程的配置文件
	    initProcessConfig();
	    
	    //初始化自定义视图配置
	    initTaskCustom();
	}
	
	/**
	 * Turns any failure from the factory into an unchecked RuntimeException, so the static
	 * initializers and the interface methods can call it without their own handling.
	 */
	private static DatabaseAccessObject getDatabaseAccessObject(){
			try {
				return DatabaseAccessFactory.getDatabaseAccessObject();
			} catch (Exception e) {
				throw new RuntimeException("初始化数据库访问对象失败。",e);
			}
	}
	/**
	 * 初始化流程配置文件。
	 */
    private static void initProcessConfig()
    {
    	// Runs from the static block, so a failure here ends class initialization with an
    	// ExceptionInInitializerError and leaves the class unusable in that class loader.
    	try {
						//1.判断库中是否有相关的配置。
						List list = getDatabaseAccessObject().queryDataByAnd(
								ENTITY_CONFIGS, 
								UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_PROCESS), 
								getManageConfigColumnList());
						
						// Only a missing row is seeded, with an empty process-config root that
						// names processconfig.xsd. An existing row is left untouched, so content
						// saved earlier survives a restart.
						if (list.size()<=0){
							getDatabaseAccessObject().insertData(ENTITY_CONFIGS, UtilMisc.toMap(
									COLUMN_CONFIG_NAME,CONFIG_NAME_PROCESS,
									COLUMN_CONFIG_CONTENT,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
											"<process-config xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"../dtd/processconfig.xsd\">\n" +
											"</process-config>"), null);
						}
		
					} catch (Throwable e) {
						throw new RuntimeException("初始化流程管理配置失败。", e);
					}
    }
	    
    private static void initTaskCustom()
    {
    	try {
    				//1、判断库中有没有相关的配置
    				List list = getDatabaseAccessObject().queryDataByAnd(
    						ENTITY_CONFIGS, 
    						UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_TASK), getManageConfigColumnList());
    				
    				// Same seeding rule for the task view: an empty customize root is inserted
    				// only when no TaskCustomizeConfig row is found.
    				if (list.size()<=0)
    				{
    					getDatabaseAccessObject().insertData(ENTITY_CONFIGS,
    							UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_TASK,
    									COLUMN_CONFIG_CONTENT,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
    											"<customize xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"../dtd/taskListCustomize.xsd\">\n" +
    											"</customize>"), null);
    				}
    				
    			} catch (Throwable e) {
    				throw new RuntimeException("初始化自定义任务视图配置失败。",e);
    			}
    }
	
	/**
	 * Removes the row matching both the process type and the xml file name; the other files of
	 * that process type stay.
	 */
	public void deleteProcessXml(ProcessType processType, XmlType xmlType)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().deleteData(
				ENTITY_FILES, 
				UtilMisc.toMap(
						COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
						COLUMN_FILE_NAME,xmlType.getPhysicalname()), null);
	}

	/**
	 * Matches on PROCESS_TYPE alone, so every file row of that type, xml and xpdl alike, goes in
	 * one call.
	 */
	public void deleteProcessTypeFiles(ProcessType processType)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().deleteData(
				ENTITY_FILES, 
				UtilMisc.toMap(
						COLUMN_PROCESS_TYPE,processType.getPhysicalname()), null);
	}

	public void deleteProcessXpdl(ProcessType processType, XpdlType xpdlType)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().deleteData(
				ENTITY_FILES, 
				UtilMisc.toMap(
						COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
						COLUMN_FILE_NAME,xpdlType.getPhysicalname()), null);
	}

	public String getProcessType()throws IOException,DatabaseAccessException {
		List processTypeList = getDatabaseAccessObject().queryDataByAnd(
				ENTITY_CONFIGS, 
				UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_PROCESS), 
				getManageConfigColumnList());
		
		// Takes the first row without a check and relies on initProcessConfig having inserted it.
		// An empty result would make get(0) throw IndexOutOfBoundsException.
		return (String) ((Map)processTypeList.get(0)).get(COLUMN_CONFIG_CONTENT);
	}

	public String getProcessXml(ProcessType processType, XmlType xmlType)throws IOException,DatabaseAccessException {
		List list = getDatabaseAccessObject().queryDataByAnd(
				ENTITY_FILES, 
				UtilMisc.toMap(COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
								COLUMN_FILE_NAME,xmlType.getPhysicalname()), 
								getManageFilesColumnList());
		// A missing row, or a null first entry, yields an empty string instead of null, so a file
		// that was never inserted reads as "".
		if (list.isEmpty() || list.get(0) ==null)
		{
			return "";
		}
		return (String) ((Map)list.get(0)).get(COLUMN_FILE_CONTENT);
	}

	public String getProcessXpdl(ProcessType processType, XpdlType xpdlType)throws IOException,DatabaseAccessException {
		List list = getDatabaseAccessObject().queryDataByAnd(
				ENTITY_FILES, 
				UtilMisc.toMap(COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
								COLUMN_FILE_NAME,xpdlType.getPhysicalname()), 
								getManageFilesColumnList());
		if (list.isEmpty() || list.get(0) == null)
		{
			return "";
		}
		return (String) ((Map)list.get(0)).get(COLUMN_FILE_CONTENT);
	}

	public String getTaskCustomize()throws IOException,DatabaseAccessException {
		List customizeList = getDatabaseAccessObject().queryDataByAnd(
				ENTITY_CONFIGS, 
				UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_TASK), 
				getManageConfigColumnList());
		
		// Like getProcessType, it reads the first matching row and depends on the
		// TaskCustomizeConfig row seeded at class load.
		return (String) ((Map)customizeList.get(0)).get(COLUMN_CONFIG_CONTENT);
	}

	/**
	 * Adds a new row without first looking for one with the same process type and file name.
	 * Changing the content of an existing row goes through updateProcessXml.
	 */
	public void insertProcessXml(ProcessType processType, XmlType xmlType,String processXml)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().insertData(ENTITY_FILES, UtilMisc.toMap(
				COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
				COLUMN_FILE_NAME,xmlType.getPhysicalname(),
				COLUMN_FILE_CONTENT, processXml), null);
	}

	public void insertProcessXpdl(ProcessType processType,XpdlType xpdlType, String processXpdl)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().insertData(ENTITY_FILES, UtilMisc.toMap(
				COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
				COLUMN_FILE_NAME,xpdlType.getPhysicalname(),
				COLUMN_FILE_CONTENT, processXpdl), null);
	}

	/**
	 * Changes CONFIG_CONTENT of the ProcessConfig row in place; no insert is tried, because the
	 * row was seeded at class load.
	 */
	public void saveProcessType(String processTypeXml)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().updateData(ENTITY_CONFIGS, 
				UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_PROCESS), 
				UtilMisc.toMap(COLUMN_CONFIG_CONTENT,processTypeXml), null);

	}

	public void saveTaskCustomize(String taskCustomizeXml)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().updateData(ENTITY_CONFIGS, 
				UtilMisc.toMap(COLUMN_CONFIG_NAME,CONFIG_NAME_TASK), 
				UtilMisc.toMap(COLUMN_CONFIG_CONTENT,taskCustomizeXml), null);

	}

	/**
	 * Changes only FILE_CONTENT of the row keyed by process type and file name; if no such row
	 * exists, nothing here inserts one.
	 */
	public void updateProcessXml(ProcessType processType, XmlType xmlType,String processXml)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().updateData(ENTITY_FILES, UtilMisc.toMap(
				COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
				COLUMN_FILE_NAME,xmlType.getPhysicalname()), UtilMisc.toMap(
						COLUMN_FILE_CONTENT, processXml), null);

	}

	public void updateProcessXpdl(ProcessType processType, XpdlType xpdlType,String processXpdl)throws IOException,DatabaseAccessException {
		getDatabaseAccessObject().updateData(ENTITY_FILES, UtilMisc.toMap(
				COLUMN_PROCESS_TYPE,processType.getPhysicalname(),
				COLUMN_FILE_NAME,xpdlType.getPhysicalname()), UtilMisc.toMap(
						COLUMN_FILE_CONTENT, processXpdl), null);

	}

}
