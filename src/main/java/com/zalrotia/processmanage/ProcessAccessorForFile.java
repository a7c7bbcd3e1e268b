/*
 * Keeps the process-management configuration as files beside the class-path resources. The static
 * block locates config/processconfig.xml and config/taskListCustomize.xml, and creates empty ones
 * next to the dtd folder when they are absent. It also derives a processes/ folder from the
 * location of the process config. Each process type then gets its own subfolder under that root,
 * holding one file per xml or xpdl type, named by their physical names. Every method reads these
 * static paths, which are set once at class load and shared by all instances.
 */
package com.zalrotia.processmanage;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilFile;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.processmanage.processconfig.ProcessConfigFactory;
import com.zalrotia.processmanage.processconfig.ProcessType;
import com.zalrotia.processmanage.processconfig.XmlType;
import com.zalrotia.processmanage.processconfig.XpdlType;
import com.zalrotia.tasklistcustomize.taskconfig.CustomizeFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 从文件中获取流程配置
 */
public class ProcessAccessorForFile implements ProcessAccessor{
	
	/**
	 * Class-path locations looked up through UtilURL; the xsd paths are used only to decide where
	 * to create an xml file that is missing.
	 */
	private static final String XML_PROCESS_CONFIG = "config/processconfig.xml" ;
	private static final String XML_PROCESS_CONFIG_XSD = "dtd/processconfig.xsd";
	private static final String XML_TASK_CONFIG = "config/taskListCustomize.xml" ;
	private static final String XML_TASK_CONFIG_XSD = "dtd/taskListCustomize.xsd" ;
	
	/**
	 * Set once by the static initializers. PROCESS_MANAGE_ROOT_PATH ends with a slash, so callers
	 * append the physical name directly.
	 */
	private static String PROCESS_MANAGE_ROOT_PATH = null;
	private static String xmlFileName = null;
	private static String taskConfigFileName = null;
	
	static{
		// The process config is resolved before the task config. Each throws RuntimeException when
		// its xsd cannot be found, which makes class loading fail.
		initProcessConfig();
		initTaskConfig();
	}
	
	private static void initTaskConfig(){
		URL xmlUrl = UtilURL.fromResource(XML_TASK_CONFIG) ;
		if(xmlUrl == null){
			URL xsdUrl = UtilURL.fromResource(XML_TASK_CONFIG_XSD);
			if(xsdUrl == null){
				throw new RuntimeException("对不起，没有找到任务视图配置的xsd文件，任务视图管理无法运行！") ;
			}
			// Two trailing segments are cut from the decoded path to reach the class-path root.
			// For example, /app/classes/dtd/taskListCustomize.xsd becomes /app/classes/dtd, then
			// /app/classes, and finally /app/classes/config/taskListCustomize.xml.
			String filename = xsdUrl.getPath();
			filename = StringUtil.URLDecoding(filename);
			filename = filename.substring(0, filename.lastIndexOf('/')) ;
			filename = filename.substring(0, filename.lastIndexOf('/')) ;
			filename = filename + "/" + XML_TASK_CONFIG;
			
			//创建默认的文件
			CustomizeFactory factory = new CustomizeFactory();
			// The schema location is relative to the new file in config/, so ../dtd resolves to
			// the folder where the xsd was found.
			factory.setXSDFileName("../dtd/taskListCustomize.xsd");
			factory.setEncoding("UTF8");
			factory.setEncodingTag("UTF-8");
			factory.createRoot("customize");
			factory.save(filename);
			
			taskConfigFileName = filename;
			
		}else{
			// An existing file is used where it was found, and its content is neither checked nor
			// rewritten.
			taskConfigFileName = StringUtil.URLDecoding(xmlUrl.getPath());
		}
	}
	
	private static void initProcessConfig() {
		URL xmlUrl = UtilURL.fromResource(XML_PROCESS_CONFIG) ;
		String xmlFile = null;
		if(xmlUrl == null){
			// 如果xml文件不存在，则创建
			URL xsdUrl = UtilURL.fromResource(XML_PROCESS_CONFIG_XSD);
			if(xsdUrl == null){
				throw new RuntimeException("对不起，没有找到流程管理的xsd文件，流程管理无法运行！") ;
			}
			String filename = xsdUrl.getPath();
			filename = StringUtil.URLDecoding(filename);
			filename = filename.substring(0, filename.lastIndexOf('/')) ;
			filename = filename.substring(0, filename.lastIndexOf('/')) ;
			
			filename = filename + "/" + XML_PROCESS_CONFIG;
			//创建默认的文件
			ProcessConfigFactory factory = new ProcessConfigFactory();
			factory.setXSDFileName("../dtd/processconfig.xsd");
			factory.setEncoding("UTF8");
			factory.setEncodingTag("UTF-8");
			factory.createRoot("process-config");
			// Writes an empty process-config root, so getProcessType has a file to read on first
			// use.
			factory.save(filename);
			
			xmlFile = filename;
		}else{
			xmlFile = StringUtil.URLDecoding(xmlUrl.getPath());
		}
		// xmlFileName keeps the full path for getProcessType and saveProcessType; xmlFile is then
		// cut back to derive the process root.
		xmlFileName = xmlFile;
		// Goes two segments up from the xml file. For example,
		// /app/classes/config/processconfig.xml gives /app/classes and the root
		// /app/classes/processes/.
		xmlFile = xmlFile.substring(0, xmlFile.lastIndexOf("/")) ;
		xmlFile = xmlFile.substring(0, xmlFile.lastIndexOf("/")) ;
		PROCESS_MANAGE_ROOT_PATH = xmlFile.concat("/processes/");
		File file = new File(PROCESS_MANAGE_ROOT_PATH);
		// Creates the processes folder when the path is missing or is not a directory, so the
		// per-type subfolders have a parent.
		if (!file.exists()|| (!file.isDirectory()))
		{
			file.mkdirs();
		}
	}
	
	/**
	 * Creates the root plus the physical name on demand, along with any missing parents. The write
	 * methods and deleteProcessTypeFiles call it before touching that folder.
	 */
	private void checkProcessTypePath(ProcessType processType)
	{
		File path = new File(new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
							.append(processType.getPhysicalname()).toString());
		if (!path.exists())
		{
			path.mkdirs();
		}
	}
	
	public void deleteProcessXml(ProcessType processType, XmlType xmlType)throws IOException,DatabaseAccessException {
		UtilFile.delFile(new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
								.append(processType.getPhysicalname())
								.append("/")
								.append(xmlType.getPhysicalname()).toString());
	}

	public void deleteProcessTypeFiles(ProcessType processType)throws IOException,DatabaseAccessException {
		// Creating the folder first means delDirectory is given a directory that exists, even for
		// a process type that never had files.
		checkProcessTypePath(processType);
		
		UtilFile.delDirectory(new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
										.append(processType.getPhysicalname()).toString());
	}

	public void deleteProcessXpdl(ProcessType processType,XpdlType xpdlType)throws IOException,DatabaseAccessException {
		UtilFile.delFile(new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
		.append(processType.getPhysicalname())
		.append("/")
		.append(xpdlType.getPhysicalname()).toString());
	}

	public String getProcessType()throws IOException,DatabaseAccessException {
		try {
			return UtilFile.readFile(xmlFileName);
		} catch (Exception e) {
			// Any failure from readFile is rethrown as an IOException carrying only its message,
			// so the original exception type and stack are not kept.
			throw new IOException(e.getMessage());
		}
	}

	public String getProcessXml(ProcessType processType, XmlType xmlType)throws IOException,DatabaseAccessException {
		try {
			return UtilFile.readFile(new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
							.append(processType.getPhysicalname())
							.append("/")
							.append(xmlType.getPhysicalname()).toString());
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public String getProcessXpdl(ProcessType processType, XpdlType xpdlType)throws IOException,DatabaseAccessException {
		try {
			return UtilFile.readFile(new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
							.append(processType.getPhysicalname())
							.append("/")
							.append(xpdlType.getPhysicalname()).toString());
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	public String getTaskCustomize()throws IOException,DatabaseAccessException {
		try {
			return UtilFile.readFile(taskConfigFileName);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Insert and update take the same steps in this class: make sure the type folder exists, then
	 * write the whole string with saveToFile, so the two behave alike.
	 */
	public void insertProcessXml(ProcessType processType, XmlType xmlType,String processXml)throws IOException,DatabaseAccessException {
		checkProcessTypePath(processType);
		UtilFile.saveToFile(processXml,
				new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
				.append(processType.getPhysicalname())
				.append("/")
				.append(xmlType.getPhysicalname()).toString());
	}

	public void insertProcessXpdl(ProcessType processType, XpdlType xpdlType,String processXpdl)throws IOException,DatabaseAccessException {
		checkProcessTypePath(processType);
		UtilFile.saveToFile(processXpdl,
				new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
				.append(processType.getPhysicalname())
				.append("/")
				.append(xpdlType.getPhysicalname()).toString());
	}

	/**
	 * Writes to the path settled at class load, which is either the resource that was found or the
	 * default that was created.
	 */
	public void saveProcessType(String processTypeXml)throws IOException,DatabaseAccessException {
		UtilFile.saveToFile(processTypeXml, xmlFileName);
	}

	public void saveTaskCustomize(String taskCustomizeXml)throws IOException,DatabaseAccessException {
		UtilFile.saveToFile(taskCustomizeXml, taskConfigFileName);
	}

	public void updateProcessXml(ProcessType processType, XmlType xmlType,String processXml)throws IOException,DatabaseAccessException {
		checkProcessTypePath(processType);
		UtilFile.saveToFile(processXml,
				new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
				.append(processType.getPhysicalname())
				.append("/")
				.append(xmlType.getPhysicalname()).toString());
	}

	public void updateProcessXpdl(ProcessType processType, XpdlType xpdlType,String processXpdl)throws IOException,DatabaseAccessException {
		checkProcessTypePath(processType);
		UtilFile.saveToFile(processXpdl,
				new StringBuilder(PROCESS_MANAGE_ROOT_PATH)
				.append(processType.getPhysicalname())
				.append("/")
				.append(xpdlType.getPhysicalname()).toString());
	}

}
