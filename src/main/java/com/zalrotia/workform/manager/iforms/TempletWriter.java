package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.IOException;

import net.privatra.workflow.api.WfTransaction;

/**
 * Stores templates for forms. Writes take the caller's WfTransaction, while reads take none.
 * Deleting by form ID has two forms, deleteTemplet and deleteModelTemplet, matching readTemplet
 * and readTempletModel. delete(String) removes one template by its ID. insertTemplet is overloaded
 * on List and Map, so an argument typed only as Object or Collection matches neither.
 */
public interface TempletWriter {
	/**
	 * 根据FormId删除对应的模板
	 * @param formId
	 * @param tran
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void deleteTemplet(String formId, WfTransaction tran) throws
			DatabaseAccessException, IOException;
	
	/**
	 * 根据FormId删除对应的模板(model)
	 * @param formId
	 * @param tran
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void deleteModelTemplet(String formId, WfTransaction tran) throws
			DatabaseAccessException, IOException;
	
	/**
	 * 根据模板ID删除模板
	 * @param TempletId
	 * @param tran
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void delete(String TempletId, WfTransaction tran) throws
			DatabaseAccessException, IOException;
	/**
	 * 插入模板数据
	 * @param printTemplets
	 * @param tran
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void insertTemplet(java.util.List printTemplets, WfTransaction tran) throws
			DatabaseAccessException, IOException;
	/**
	 * 插入单个模板数据
	 * @param templets
	 * @param tran
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void insertTemplet(java.util.Map templets, WfTransaction tran) throws
			DatabaseAccessException, IOException;
	/**
	 * 更新单个模板数据
	 * @param templets
	 * @param tran
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void updateTemplet(java.util.Map templets, WfTransaction tran) throws
	DatabaseAccessException, IOException;
	/**
	 * 根据FormId读取这个表单下的所有模板
	 * @param formId
	 * @return
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public java.util.List readTemplet(String formId) throws DatabaseAccessException,IOException;
	
	/**
	 * 根据FormId读取这个表单下的所有模板(model)
	 * @param formId
	 * @return
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public java.util.List readTempletModel(String formId) throws DatabaseAccessException,IOException;
	
	/**
	 * 根据模板id读取模板信息
	 * @param TempletId
	 * @return
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public java.util.Map getTemplet(String TempletId) throws DatabaseAccessException,IOException;
	
	
}
