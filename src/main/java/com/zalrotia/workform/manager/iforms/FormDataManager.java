package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.database.DatabaseAccessException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

/**
 * Loads, inserts, updates and deletes form data. Serializable, so implementations must keep only
 * serializable fields.
 */
public interface FormDataManager
    extends Serializable
{
	public void clearCache(String formId,String dataId);

	public String getGroupId(WfTransaction tran) throws DatabaseAccessException;

	/**
	 * 返回指定DataID的表单数据，返回的对象中包含所有的数据，意见、特权，历史记录等
	 * @param dataId String
	 * @return FormData
	 */
	public FormData getFormData(String formId, String dataId) throws
			DatabaseAccessException;

	/**
	 * 获得空的FormData对象
	 * @return FormData
	 */
	public FormData emptyFormData(String formId);

	/**
	 * 获得空的FormData对象
	 * @return FormData
	 */
	public FormData emptyFormData(WorkForm form);

	/**
	 * Unlike getFormData(String, String), this runs in the caller's transaction and also takes
	 * userId and userName.
	 */
	public FormData getFormData(String formId, String dataId, String userId,
							String userName, WfTransaction tran) throws
			DatabaseAccessException;

	/**
	 * 返回dataId对应的附件数据，是bytes数组和title的关联<br>
	 * @param dataId String
	 * @return List 包含HashMap对象，HashMap key=title value=byte[]
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public java.util.List getAdjunctList(String dataId) throws
			DatabaseAccessException, IOException, InstantiationException,
			IllegalAccessException, ClassNotFoundException;

	/**
	 * Returns one attachment's Map by adjunct ID rather than a list. It declares the same
	 * reflection exceptions as getAdjunctList, which callers must handle.
	 */
	public Map getAdjunctDetail(String dataId,String adjunctId) throws
			DatabaseAccessException, IOException, InstantiationException,
			IllegalAccessException, ClassNotFoundException;		

	/**
	 * 返回dataId对应的附件数据，是bytes数组和title的关联<br>
	 * @param dataId String
	 * @param detailedLog boolean false 仅读取简要日志 true 从文件读取详细日志
	 * @return List 包含HashMap对象，HashMap key=title value=byte[]
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public java.util.List getAdjunctList(String dataId,boolean detailedLog) throws
			DatabaseAccessException, IOException, InstantiationException,
			IllegalAccessException, ClassNotFoundException;		
	/**
	 * 向workderbase中插入表单数据
	 * @param data FormData
	 * @param isSend boolean 是否已发送
	 */
	public void insertFormData(FormData data,
							   boolean isSend, WfTransaction tran) throws
			DatabaseAccessException;

	/**
	 * 更新对应ID的表单，更新时是将原有信息全部删除，然后向表中重新放入全部表单数据
	 * @param newData FormData
	 * @param curUserId String
	 * @param isSend boolean
	 * @throws DatabaseAccessException
	 * @throws FormDataLockedException
	 */
	public void updateFormData(FormData newData,
							   String curUserId, boolean isSend,
							   WfTransaction tran) throws
			DatabaseAccessException, FormDataLockedException;

	/**
	 * The transaction comes first here, unlike the other methods. It can throw
	 * FormDataLockedException, so releasing may fail on lock state.
	 */
	public void unlockData(WfTransaction tran, FormData newData, String curUserId) throws
			DatabaseAccessException,
			FormDataLockedException;

	/**
	 * 更新对应ID的表单，更新时是将原有信息全部删除，然后向表中重新放入全部表单数据
	 * @param newData FormData
	 * @param curUserId String
	 * @param isSend boolean 是否已发送
	 * @throws DatabaseAccessException
	 * @throws FormDataLockedException
	 */
	public void updateFormData(FormData newData, String curUserId,boolean isSend,
							   WfTransaction tran,boolean isLockUserId) throws DatabaseAccessException,
			FormDataLockedException;

	/**
	 * Declares IOException as well as DatabaseAccessException, unlike insertFormData.
	 */
	public void insertAdjunct(String dataId, java.util.List inputList,
							  WfTransaction tran) throws DatabaseAccessException,
			IOException;

	/**
	 * 删除表单数据，为管理员强制删除表单数据
	 * @param dataId String
	 * @throws DatabaseAccessException
	 */
	public void deleteFormData(String formId,
							   String dataId, String curUserId,
							   WfTransaction tran) throws
						DatabaseAccessException, FormDataLockedException;



}
