/*
 * Stores and loads work-form data records and keeps loaded records in a shared cache keyed by form
 * id and data id. A static initializer gets the shared database access object and attachment
 * writer and reads the lock and cache switches once; if that fails, class initialization fails.
 * Inserts write the main entity, each sub-entity that has data, the select, suggest, edit and
 * special-edit tables, and then attachments and text. Updates check the stored lock, delete the
 * rows they are about to rewrite, and then do the same writes. Updates, deletes and unlocks remove
 * the cache entry, while locking for a user writes the lock into the main entity and puts the
 * object back in the cache.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataLockedException;
import com.zalrotia.workform.manager.iforms.FormDataManager;
import com.zalrotia.workform.manager.iforms.SpecialEditData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

public class FormDataManagerImp implements FormDataManager {


	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances. Every key is CACHE_NAME_FROMDATA_PRE + "." + formId + "." + dataId.
	 * Because the prefix already ends in a dot, formId "F1" and dataId "42" give
	 * "WorkForm.FormData..F1.42". Every method that touches the cache must build the key exactly
	 * this way.
	 */
	private static CommUtilCache formdataCache = new CommUtilCache("WorkFormCache.FormData");
	private static final String CACHE_NAME_FROMDATA_PRE="WorkForm.FormData.";
	private static DatabaseAccessObject dao = null;
	private static AdjunctWriter adjunctWriter = null;
	private static boolean useCache=true;
	/**
	 * Both switches are replaced from configuration in the static block. When suppotLock is false,
	 * locking only marks the in-memory object and unlockData does nothing.
	 */
	private static boolean suppotLock=true;
	static {
		try {
			// Every method depends on dao and adjunctWriter. A RuntimeException thrown here makes
			// the JVM raise ExceptionInInitializerError, so the class cannot be used at all.
			dao = DatabaseAccessFactory.getDatabaseAccessObject();
			adjunctWriter = FormDataManagerFactory.getAdjunctWriter();
			formdataCache.setUseSoftReference(true);
			suppotLock =FormConfigReader.newInstance().isSuppotLock();
			useCache = FormConfigReader.newInstance().isUseCache();
		} catch (Exception e) {
			throw new RuntimeException("获取数据库访问对象失败，无法进行表单数据管理工作！", e);
		}
	}
	/**
	 * 插入表单数据
	 * 
	 * @param data 表单数据
	 * @param isSend 是否已发送
	 * @param transaction 事务
	 * @throws DatabaseAccessException
	 */
	public void insertFormData(FormData data, boolean isSend, WfTransaction transaction) throws DatabaseAccessException {
		data.biuldDataId (transaction);
		// Empty lock values store the new record with no lock holder.
		data.setLockData("","");
		WorkForm oForm = data.getForm();
		dao.insertData(oForm.getDefaultEntityName(), data.getMainFormData(), transaction); // 主表单
		for(int i = 0; i < oForm.getsubFieldsEntityCount(); i++)
		{
			String subName = oForm.getSubFieldsEntity(i).getEntityName(); // 子表单
			// A sub-entity whose data is null gets no insert.
			if(data.getSubFormData(subName) !=null){
				dao.insertData(subName, data.getSubFormData(subName), transaction);
			}
		}
		dao.insertData("SELECTDATA", data.getSelectData(), transaction);
		dao.insertData("SUGGESTDATA", data.getSuggestData(), transaction);
		dao.insertData("EDITDATA", data.getEditData(), transaction);
		// Each special-edit row is tagged SENDED "true" or "false" as a string. Updates delete
		// only the rows marked "false", so rows stored as sent survive later updates.
		List special=data.getSpecialData();
		for(int i=0;i<special.size();i++){
			((Map)special.get(i)).put("SENDED",isSend?"true":"false");
		}
		dao.insertData("SPECIALEDITDATA", special, transaction);
		try {
			// This requires data to be a FormDataImp; any other FormData fails with
			// ClassCastException here, after the table rows have been written. Attachment errors
			// are wrapped as DatabaseAccessException.
			adjunctWriter.insertAdjunct(data.getDataId(), ((FormDataImp) data).getAdjunctAndTextDataVariable(), transaction);
		} catch (Exception e) {
			throw new DatabaseAccessException(e);
		}
		((FormDataImp) data).clearAdjunctAndTextData();
	}

	/**
	 * 更新表单数据
	 * 
	 * @param newData 新的表单数据
	 * @param curUserId 当前用户Id
	 * @param isSend 是否已发送
	 * @param transaction 事务
	 * @throws DatabaseAccessException
	 */
	public void updateFormData(FormData newData, String curUserId, boolean isSend, WfTransaction transaction) throws DatabaseAccessException, FormDataLockedException {
		WorkForm oForm = newData.getForm();
		String dataId = newData.getDataId();
		// The old record is loaded only to check its lock. If the query returns an empty list,
		// get(0) throws instead of skipping as deleteFormData does.
		FormData oldData = emptyFormData(oForm);
		Map con = UtilMisc.toMap("DATAID", dataId);
		oldData.setMainFormData((Map) dao.queryData(oForm.getDefaultEntityName(), con).get(0));
		// When isLocked reports true for curUserId, nothing is written and the message names the
		// current lock holder.
		if (oldData.isLocked(curUserId)) {
			throw new FormDataLockedException("数据无法被修改，因为此数据已被“" + oldData.getLockUserName() + "”锁定。");
		}
		// The main row is rewritten below with these empty lock values, so a successful update
		// also releases the lock.
		newData.setLockData("","");
		// This is delete-then-reinsert. Select and edit rows go by DATAID. Sub-entity rows are
		// deleted only when newData carries that sub-entity, so a null sub-entity keeps its stored
		// rows.
		dao.deleteData("SELECTDATA", con, transaction);
		// Stored suggestions that came with the loaded data are written again below, so those rows
		// are removed first; suggestions the data no longer carries stay stored.
		for(int i = 0; i < newData.getSuggestData().size(); i++){
			Object suggestId = ((Map) newData.getSuggestData().get(i)).get("ID");
			if(suggestId != null)
				dao.deleteData("SUGGESTDATA", UtilMisc.toMap("ID", suggestId), transaction);
		}
		dao.deleteData("EDITDATA", con, transaction);
		for(int i = 0; i < oForm.getsubFieldsEntityCount(); i++){
			String subName = oForm.getSubFieldsEntity(i).getEntityName(); // 子表单
			if(newData.getSubFormData(subName) !=null)
				dao.deleteData(subName, con, transaction);
		}
		// SENDED "false" is added to the condition only for this delete, so special-edit rows
		// stored as sent are kept. It is removed again because con is reused below as the key for
		// the main-entity update.
		con.put("SENDED", "false");
		dao.deleteData("SPECIALEDITDATA", con, transaction);
		con.remove("SENDED");
		// For each uncommitted special-edit item, the field's configured show class is created by
		// reflection and records history through dao in the same transaction. Reflection failures
		// become unchecked RuntimeExceptions.
		List special = newData.getUncomiteSpecialData();
		for(int i = 0; i < special.size(); i++){
			Map spe_item = (Map) special.get(i);
			String actDefId = (String) spe_item.get("ACTDEFID");
			String fieldName = (String) spe_item.get("FIELDNAME");
			field oField = oForm.getField(fieldName);
			specialEdit specialField = FormConfigReader.newInstance().getSpecialField(oField.getSpecialEdit().getKey());
			
			SpecialEditData specialData;
			try {
				specialData = (SpecialEditData) ObjectType.getInstance(specialField.getShowClass());
				specialData.setHistoryData(dao, fieldName, actDefId, curUserId, transaction, dataId);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
 
		}	
		 // Stored text is deleted only when the new data carries text. Attachments are not deleted
		 // here; insertAdjunct below adds to them.
		 if(!((FormDataImp)newData).getTextDataVariable().isEmpty()){
			 try {
				adjunctWriter.deleteText(newData.getDataId(),transaction);
			} catch (Exception e) {
				throw new DatabaseAccessException(e);
			}
		 }
		
		// The existing dataId is passed so the rewritten rows keep the record's key.
		newData.biuldDataId (dataId,transaction);
		// The main row is updated in place rather than deleted, which keeps its key. All other
		// tables were cleared above and are re-inserted after this.
		dao.updateData(oForm.getDefaultEntityName(), con, newData.getMainFormData(), transaction); // 主表单
		
		for(int i = 0; i < oForm.getsubFieldsEntityCount(); i++)
		{
			String subName = oForm.getSubFieldsEntity(i).getEntityName(); // 子表单
			if(newData.getSubFormData(subName) !=null){
				dao.insertData(subName, newData.getSubFormData(subName), transaction);
			}
		}
		dao.insertData("SELECTDATA", newData.getSelectData(), transaction);
		dao.insertData("SUGGESTDATA", newData.getSuggestData(), transaction);
		dao.insertData("EDITDATA", newData.getEditData(), transaction);
		special = newData.getSpecialData();
		for(int i=0;i<special.size();i++){
			((Map)special.get(i)).put("SENDED",isSend?"true":"false");
		}
		dao.insertData("SPECIALEDITDATA", special, transaction);
		
		try {
			adjunctWriter.insertAdjunct(newData.getDataId(), ((FormDataImp) newData).getAdjunctAndTextDataVariable(), transaction);
		} catch (Exception e) {
			throw new DatabaseAccessException(e);
		}
		((FormDataImp) newData).clearAdjunctAndTextData();
		
		//如果缓存里面有，则直接清除缓存
		String name =CACHE_NAME_FROMDATA_PRE+"."+newData.getFormId()+"."+newData.getDataId();
		// The cache entry is dropped last so the next getFormData reloads the record. If any
		// earlier step throws, the stale entry stays.
		formdataCache.remove(name);
	}
	
	/**
	 * Same steps as the four-argument updateFormData. The only difference is that the lock check
	 * runs only when isLockUserId is true.
	 */
	public void updateFormData(FormData newData, String curUserId, boolean isSend, WfTransaction transaction,boolean isLockUserId) throws DatabaseAccessException, FormDataLockedException {
		WorkForm oForm = newData.getForm();
		String dataId = newData.getDataId();
		FormData oldData = emptyFormData(oForm);
		Map con = UtilMisc.toMap("DATAID", dataId);
		oldData.setMainFormData((Map) dao.queryData(oForm.getDefaultEntityName(), con).get(0));
		// With isLockUserId false, a record locked by another user is overwritten and its lock
		// cleared.
		if (isLockUserId&&oldData.isLocked(curUserId)) {
			throw new FormDataLockedException("数据无法被修改，因为此数据已被“" + oldData.getLockUserName() + "”锁定。");
		}
		newData.setLockData("","");
		dao.deleteData("SELECTDATA", con, transaction);
		// Stored suggestions that came with the loaded data are written again below, so those rows
		// are removed first; suggestions the data no longer carries stay stored.
		for(int i = 0; i < newData.getSuggestData().size(); i++){
			Object suggestId = ((Map) newData.getSuggestData().get(i)).get("ID");
			if(suggestId != null)
				dao.deleteData("SUGGESTDATA", UtilMisc.toMap("ID", suggestId), transaction);
		}
		dao.deleteData("EDITDATA", con, transaction);
		for(int i = 0; i < oForm.getsubFieldsEntityCount(); i++){
			String subName = oForm.getSubFieldsEntity(i).getEntityName(); // 子表单
			if(newData.getSubFormData(subName) !=null)
				dao.deleteData(subName, con, transaction);
		}
		con.put("SENDED", "false");
		dao.deleteData("SPECIALEDITDATA", con, transaction);
		con.remove("SENDED");
		List special = newData.getUncomiteSpecialData();
		for(int i = 0; i < special.size(); i++){
			Map spe_item = (Map) special.get(i);
			String actDefId = (String) spe_item.get("ACTDEFID");
			String fieldName = (String) spe_item.get("FIELDNAME");
			field oField = oForm.getField(fieldName);
			specialEdit specialField = FormConfigReader.newInstance().getSpecialField(oField.getSpecialEdit().getKey());
			
			SpecialEditData specialData;
			try {
				specialData = (SpecialEditData) ObjectType.getInstance(specialField.getShowClass());
				specialData.setHistoryData(dao, fieldName, actDefId, curUserId, transaction, dataId);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
 
		}	
		 if(!((FormDataImp)newData).getTextDataVariable().isEmpty()){
			 try {
				adjunctWriter.deleteText(newData.getDataId(),transaction);
			} catch (Exception e) {
				throw new DatabaseAccessException(e);
			}
		 }
		
		newData.biuldDataId (dataId,transaction);
		dao.updateData(oForm.getDefaultEntityName(), con, newData.getMainFormData(), transaction); // 主表单
		
		for(int i = 0; i < oForm.getsubFieldsEntityCount(); i++)
		{
			String subName = oForm.getSubFieldsEntity(i).getEntityName(); // 子表单
			if(newData.getSubFormData(subName) !=null){
				dao.insertData(subName, newData.getSubFormData(subName), transaction);
			}
		}
		dao.insertData("SELECTDATA", newData.getSelectData(), transaction);
		dao.insertData("SUGGESTDATA", newData.getSuggestData(), transaction);
		dao.insertData("EDITDATA", newData.getEditData(), transaction);
		special = newData.getSpecialData();
		for(int i=0;i<special.size();i++){
			((Map)special.get(i)).put("SENDED",isSend?"true":"false");
		}
		dao.insertData("SPECIALEDITDATA", special, transaction);
		
		try {
			adjunctWriter.insertAdjunct(newData.getDataId(), ((FormDataImp) newData).getAdjunctAndTextDataVariable(), transaction);
		} catch (Exception e) {
			throw new DatabaseAccessException(e);
		}
		((FormDataImp) newData).clearAdjunctAndTextData();
		
		//如果缓存里面有，则直接清除缓存
		String name =CACHE_NAME_FROMDATA_PRE+"."+newData.getFormId()+"."+newData.getDataId();
		formdataCache.remove(name);
	}
	
	/**
	 * 删除表单数据
	 * 
	 * @param dataId表单实例数据Id
	 * @throws DatabaseAccessException
	 */
	public void deleteFormData(String formId, String dataId, String curUserId, WfTransaction transaction) throws DatabaseAccessException, FormDataLockedException {
		// The form is resolved from formId alone, and the main row is read only to check the lock.
		FormData oldData = emptyFormData(formId);
		Map con = UtilMisc.toMap("DATAID", dataId);
		List dataList = dao.queryData(oldData.getForm().getDefaultEntityName(), con);
		// A missing record is only logged; the method returns normally without an exception.
		if(dataList == null || dataList.isEmpty())
		{
			CommonsDebug.logWarning("没有发现数据:"+dataId,"FormDataManagerImp");
			return;
		}
		oldData.setMainFormData((Map) dataList.get(0));
		if (oldData.isLocked(curUserId)) {
			throw new FormDataLockedException("数据无法被删除，因为此数据已被“" + oldData.getLockUserName() + "”锁定。");
		}
		
		try {
			// Attachments and text go first, then the child tables and sub-entities, and the main
			// entity last. Any failure, including a DatabaseAccessException, is wrapped in a new
			// DatabaseAccessException.
			adjunctWriter.deleteAdjunct(dataId, transaction);
			dao.deleteData("ADJUNCTANDTEXT", con, transaction);
			
			dao.deleteData("EDITDATA", con, transaction);
			dao.deleteData("SELECTDATA", con, transaction);
			dao.deleteData("SPECIALEDITDATA", con, transaction);
			dao.deleteData("SUGGESTDATA", con, transaction);
			WorkForm curForm = FormManagerFactory.getFormManager().getWorkForm(formId);
			for(int i = 0; i < curForm.getsubFieldsEntityCount(); i++){
				dao.deleteData(curForm.getSubFieldsEntity(i).getEntityName(), con, transaction);
			}
			
			dao.deleteData(curForm.getDefaultEntityName(), con, transaction);
		} catch (Exception e) {
			throw new DatabaseAccessException(e);
		}
		
		//如果缓存里面有，则直接清除缓存
		String name =CACHE_NAME_FROMDATA_PRE+"."+formId+"."+dataId;
		formdataCache.remove(name);
	}

	/**
	 * 获取表单数据.
	 * 
	 * @param formId
	 *            表单Id
	 * @param dataId表单数据Id
	 * @return 表单数据
	 * @throws DatabaseAccessException
	 */
	public FormData getFormData(String formId, String dataId) throws DatabaseAccessException {
		FormData data=null;
		if(useCache){
			//缓存处理
			//防止多线程造成缓存读写性能可能下降，先读一次缓存，没有则加锁，再读一次，有则不在查数据库，没有再读数据库
			String name =CACHE_NAME_FROMDATA_PRE+"."+formId+"."+dataId;
			// This is double-checked locking. The first read avoids the lock, and the second read
			// under the class-wide lock stops two threads from loading the same record. That lock
			// is shared by all forms, so cache misses load one at a time. Cached objects are
			// shared between callers, so a change made by one caller is seen by the others.
			data=(FormData)formdataCache.get(name);
			if(data==null){
				synchronized (FormDataManagerImp.class) {
					data=(FormData)formdataCache.get(name);
					if(data==null){
						data=getData(formId,  dataId);
						formdataCache.put(name, data);
					}
				}
			}
		}else{
			data=getData(  formId,   dataId);
		}
		return data;
	}
	
	/**
	 * Loads the main row, every sub-entity and the four shared tables, all by DATAID. Attachments
	 * are read without their contents. An empty result for the main row fails at get(0).
	 */
	private FormData getData(String formId, String dataId) throws DatabaseAccessException {
		WorkForm oForm = null;
		FormData data = null;
		try {
			oForm = FormManagerFactory.getFormManager().getWorkForm(formId);
		} catch (Exception e) {
			throw new DatabaseAccessException(e);
		}

		data = emptyFormData(oForm);
		Map con = UtilMisc.toMap("DATAID", dataId);

		// 主表单
		data.setMainFormData((Map) dao.queryData(oForm.getDefaultEntityName(), con).get(0));
		for(int i = 0; i < oForm.getsubFieldsEntityCount(); i++){
			String subName = oForm.getSubFieldsEntity(i).getEntityName(); // 子表单
			data.setSubFormData(subName, dao.queryData(subName, con));
		}
		data.setSelectData(dao.queryData("SELECTDATA", con));
		data.setSuggestData(dao.queryData("SUGGESTDATA", con));
		data.setEditData(dao.queryData("EDITDATA", con));
		data.setSpecialData(dao.queryData("SPECIALEDITDATA", con));
		try {
			((FormDataImp) data).setAdjunctAndTextDataNoContent(adjunctWriter.readAdjunct(dataId,false));
		} catch (Exception e) {
			throw new DatabaseAccessException(e);
		}
		return data;
	}
	
	/**
	 * 获得一个空的表单数据对象
	 * @return
	 */
	public FormData emptyFormData() {
		// Every emptyFormData variant starts from a new FormDataImp, which the casts elsewhere in
		// this class rely on.
		return FormDataImp.newInstance();
	}
    /**
     * 获得一个空的表单数据对象
     * @param formId
     * @return
     */
	public FormData emptyFormData(String formId) {
		FormData result = emptyFormData();
		result.setForm(formId);
		return result;
	}

	/**
	 * 获得一个空的表单数据对象
	 * @param oForm
	 * @return
	 */
	public FormData emptyFormData(WorkForm oForm) {
		FormData result = emptyFormData();
		result.setForm(oForm);
		return result;
	}

	/**
	 * 根据表单编号及表单数据编号获得表单数据，并为当前用户锁定.
	 * @param formId
	 * @param dataId
	 * @param userId
	 * @param userName
	 * @param transaction
	 * @return
	 * @throws DatabaseAccessException
	 */
	public FormData getFormData(String formId, String dataId, String userId, String userName, WfTransaction transaction) throws DatabaseAccessException {
		FormData data = getFormData(formId, dataId);
		// With the cache on, concurrent lock requests for one record get the same object and are
		// serialized here. With the cache off, each call has its own object, so this lock
		// coordinates nothing.
		synchronized (data) {
		// If isLocked is true for this user, the data is returned without changing the lock.
		if(data.isLocked(userId)){
			return data;
		}
		//不支持锁时只设置锁定信息，不写入数据库
		if(!suppotLock){
			data.setLockData(userId, userName);
			return data;
		}
		
		long now=UtilDateTime.nowTimestamp().getTime();
		
		// The lock is rewritten when the stored holder id or name differs, or when the lock is
		// older than the form's lock-over time. Example: lock time 1000, lock-over time 600000,
		// now 700000 gives 699000 > 600000, so even the same holder's lock is rewritten.
		if (!userId.equals(data.getLockUserId()) || !userName.equals(data.getLockUserName()) 
				|| ((now-data.getLockTime())>data.getForm().getLockOverTime())) {
			data.setLockData(userId, userName);
			dao.updateData(data.getForm().getDefaultEntityName(),UtilMisc.toMap("DATAID", dataId), data.getMainFormData(), transaction);
			//更新缓存中的数据
			if(useCache){
				String name =CACHE_NAME_FROMDATA_PRE+"."+formId+"."+dataId;
				// With the cache on, the object normally came from the cache already; putting it
				// back restores it if it was evicted.
				formdataCache.put(name, data);
			}
		}
		}
		return data;
	}

	public String getGroupId(WfTransaction transaction) throws DatabaseAccessException {
		// Group ids come from the database sequence named "formDataGroupId" within the given
		// transaction.
		return dao.getSequenceId("formDataGroupId",transaction);
	}

	public void unlockData(WfTransaction transaction,FormData newData, String curUserId) throws DatabaseAccessException, FormDataLockedException {
		if(!suppotLock){
			return;
		}
		WorkForm oForm = newData.getForm();
		String dataId = newData.getDataId();
		FormData oldData = emptyFormData(oForm);
		Map con = UtilMisc.toMap("DATAID", dataId);
		// Only the form's entity columns are read for the main row. An empty result fails at
		// get(0).
		oldData.setMainFormData((Map) dao.queryDataByAnd(oForm.getDefaultEntityName(), con,UtilDatabase.getFormEntityColumnList(oForm)).get(0));
		// The unlock is refused when isLocked reports true for curUserId.
		if (oldData.isLocked(curUserId)) {
			throw new FormDataLockedException("数据无法被修改，因为此数据已被“" + oldData.getLockUserName() + "”锁定。");
		}
		oldData.setLockData("","");
		// LOCKTIME is blanked as well, so the stored lock time is cleared along with the holder.
		oldData.getMainFormData().put("LOCKTIME", "");
		dao.updateData(oForm.getDefaultEntityName(), con, oldData.getMainFormData(), transaction); // 主表单
		
		//如果缓存里面有，则直接清除缓存
		String name =CACHE_NAME_FROMDATA_PRE+"."+newData.getFormId()+"."+newData.getDataId();
		formdataCache.remove(name);
	}
	
	/**
	 * 获得表单所有附件信息，带有附件具体内容
	 */
	public List getAdjunctList(String dataId)throws DatabaseAccessException,
		IOException, InstantiationException, IllegalAccessException,
		ClassNotFoundException {
		// Attachment contents are included; text entries are filtered out by the two-argument
		// overload.
		return getAdjunctList( dataId,true);
	}

	/**
	 * 获得附件内容.
	 */
	public Map getAdjunctDetail(String dataId, String adjunctId) throws DatabaseAccessException,
			IOException, InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		// Reads one attachment of the record, including its contents.
		return adjunctWriter.readAdjunct( dataId,  adjunctId);
	}

	/**
	 * 插入新附件.
	 * @param dataId
	 * @param adjuncts
	 * @throws DatabaseAccessException
	 * @throws IOException
	 */
	public void insertAdjunct(String dataId, List adjuncts,WfTransaction transaction) throws DatabaseAccessException, IOException {
		// Each item is tagged TYPENAME "adjunct", which keeps it in getAdjunctList results. The
		// caller's maps are changed in place.
		for(int i = adjuncts.size()-1; i >= 0; i--){
    		Map item = (Map) adjuncts.get(i);
    		  item.put("TYPENAME", "adjunct");
    	}
		adjunctWriter.insertAdjunct(dataId,adjuncts,transaction);
	}

	/**
	 * 获得表单所有附件信息
	 * 
	 * @param dataId
	 *            表单数据Id
	 * @param hasContent
	 *            是否带有附件具体内容
	 * @return 附件数据列表
	 * @throws DatabaseAccessException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	public List getAdjunctList(String dataId, boolean hasContent) throws DatabaseAccessException, IOException,
			InstantiationException, IllegalAccessException, ClassNotFoundException {
		List data;
		data = adjunctWriter.readAdjunct(dataId,hasContent);
		// The loop walks backwards so removing index i does not shift entries not yet visited.
		// Example: [adjunct, text, adjunct] keeps index 2, removes 1, and keeps 0.
		for(int i = data.size()-1; i >= 0; i--){
    		Map item = (Map) data.get(i);
    		if("text".equals(item.get("TYPENAME"))){
    			data.remove(i);
    		}
    	}
		return data;
	}

	/**
	 * Uses the same key format as the other methods, for callers that change a record outside this
	 * class.
	 */
	public void clearCache(String formId, String dataId) {
		String name =CACHE_NAME_FROMDATA_PRE+"."+formId+"."+dataId;
		formdataCache.remove(name);
	}
}
