package com.zalrotia.processmanage;

import com.zalrotia.processmanage.processconfig.ProcessType;
import com.zalrotia.processmanage.processconfig.XmlType;
import com.zalrotia.processmanage.processconfig.XpdlType;
import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.IOException;

/**
 * Storage for process-management documents: one process-type configuration, one task-view
 * customization, and per-process-type xml and xpdl files. Each per-type file is keyed by the
 * physical names of its ProcessType and XmlType or XpdlType. ProcessAccessorForDB keeps them in
 * tables, and ProcessAccessorForFile keeps them on disk. Callers get an implementation from
 * ProcessAccessorFactory.
 */
public interface ProcessAccessor {
	
	/**
	 * 删除流程文件(xml)
	 * @param processType
	 * @param xmlType
	 */
	public void deleteProcessXml(ProcessType processType,XmlType xmlType)throws IOException,DatabaseAccessException;
	
	/**
	 * 删除流程类型下的所有文件（流程实例文件描述xml、流程模板xpdl）
	 * @param processType
	 */
	public void deleteProcessTypeFiles(ProcessType processType)throws IOException,DatabaseAccessException;
	
	/**
	 * 删除流程模板（xpdl）
	 * @param processType
	 * @param xpdlType
	 */
	public void deleteProcessXpdl(ProcessType processType,XpdlType xpdlType)throws IOException,DatabaseAccessException;
		
	/**
	 * 获取流程配置实例描述文件（xml）
	 * @return
	 */
	public String getProcessType()throws IOException,DatabaseAccessException;
	
	/**
	 * 获取流程实例配置文件（xml）
	 * @param processType 流程类型
	 * @param xmlType  文件类型
	 * @return
	 */
	public String getProcessXml(ProcessType processType,XmlType xmlType)throws IOException,DatabaseAccessException;
	
	/**
	 * 获取流程模板文件（xpdl）
	 * @param processType 流程类型
	 * @param xpdlType 文件类型
	 * @return
	 */
	public String getProcessXpdl(ProcessType processType,XpdlType xpdlType)throws IOException,DatabaseAccessException;
	
	/**
	 * 获取自定义视图配置
	 * @return
	 */
	public String getTaskCustomize()throws IOException,DatabaseAccessException;
	
	/**
	 * 插入流程实例配置文件（xml）
	 * @param processType
	 * @param xmlType
	 */
	public void insertProcessXml(ProcessType processType,XmlType xmlType,String processXml)throws IOException,DatabaseAccessException;
	
	/**
	 * 插入流程模板文件（xpdl）
	 * @param processType
	 * @param xpdlType
	 * @param processXpdl
	 */
	public void insertProcessXpdl(ProcessType processType,XpdlType xpdlType,String processXpdl)throws IOException,DatabaseAccessException;
	
	/**
	 * 保存流程配置实例描述文件（xml）
	 * @param processTypeXml
	 */
	public void saveProcessType(String processTypeXml)throws IOException,DatabaseAccessException;
	
	/**
	 * 保存自定义视图配置
	 * @param taskCustomizeXml
	 */
	public void saveTaskCustomize(String taskCustomizeXml)throws IOException,DatabaseAccessException;
	
	/**
	 * 更新流程实例文件（xml）
	 * @param processType
	 * @param xmlType
	 * @param processXml
	 */
	public void updateProcessXml(ProcessType processType,XmlType xmlType,String processXml)throws IOException,DatabaseAccessException;
	
	/**
	 * 更新流程模板（xpdl）
	 * @param processType
	 * @param xpdlType
	 * @param processXpdl
	 */
	public void updateProcessXpdl(ProcessType processType,XpdlType xpdlType,String processXpdl)throws IOException,DatabaseAccessException;

}
