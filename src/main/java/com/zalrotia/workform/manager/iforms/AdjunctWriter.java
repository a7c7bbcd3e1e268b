package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * Stores attachment and opinion entries for a form. Write methods take the caller's WfTransaction
 * so they run inside it, while the read methods take none.
 */
public interface AdjunctWriter
{
	/**
	 * 删除原有的所有附件信息
	 * @param formId String
	 * @param tran WfTransaction
	 */
	public void deleteAdjunct(String formId, WfTransaction tran) throws
			DatabaseAccessException, IOException;

	/**
	 * 删除原有的意见信息
	 * @param formId String
	 * @param tran WfTransaction
	 */
	public void deleteText(String formId, WfTransaction tran) throws
			DatabaseAccessException, IOException;

	/**
	 * 删除原有的所有附件和意见信息
	 * @param formId String
	 * @param dataId String
	 * @param tran WfTransaction
	 */
	public void deleteAdjunct(String formId, String dataId, WfTransaction tran) throws
			DatabaseAccessException, IOException;

	/**
	 * 向指定的formId表单写入附件和意见信息
	 * @param formId String
	 * @param attachList List
	 * @param tran WfTransaction
	 */
	public void insertAdjunct(String formId, List attachList, WfTransaction tran) throws
			DatabaseAccessException, IOException;

	/**
	 * 读取指定ID的表单的附件和意见信息
	 * @param formId String
	 * @return List
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public List readAdjunct(String formId) throws DatabaseAccessException,IOException;
	
	/**
	 * 读取指定ID的表单的附件和意见信息
	 * @param formId String
	 * @param detailedLog boolean false 读取简要日志  true 读取详细日志
	 * @return List
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public List readAdjunct(String formId,boolean detailedLog) throws DatabaseAccessException,IOException;
	
	/**
	 * Keyed by a data ID plus one adjunct ID, and returns a single Map instead of a List. A
	 * null second argument resolves to this overload, since null cannot be a boolean.
	 */
	public Map readAdjunct(String dataId, String adjunctId) throws DatabaseAccessException, IOException;
}
