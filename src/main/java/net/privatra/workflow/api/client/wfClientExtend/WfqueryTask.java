/*
 * Builds filtered task lists and task counts for one workflow user, each inside a workflow
 * transaction. The public queryTaskAll and queryTask entry points open a transaction, delegate to
 * an overload that takes the transaction, then commit, or roll back on RootException, and always
 * release it. That overload picks a loader by the task kind string ("daiBan", "yiBan", "wanCheng",
 * "zaiBan"). Each loader fetches the user's raw task records from the workflow resource, drops
 * those that fail the form or reserve-field conditions, and converts the rest to row maps through
 * WFClientUtils. The count methods fetch the same kinds of records and return only how many there
 * are.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.query.FormDataQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.ResActTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfResourceInternal;

import org.xml.sax.SAXException;

public class WfqueryTask {
	
	/**
	 * Used as the log source name when queryTask finds no matching form records.
	 */
	public static final String module=WfqueryTask.class.getName();
	
	/**
	 * Every query and count resolves the workflow resource from this id, so it must be set before
	 * any call.
	 */
	private String userId;
	
	private String userName;
	
	public WfqueryTask(String userId, String userName) {
		
		// A null id is rejected here so that later resource lookups never see it; userName is
		// stored without any check.
		if(userId==null)
			throw new IllegalArgumentException("缺少userid");
		
		this.userId = userId;
		
		this.userName = userName;
	}
	
	
	/**
	 * 查询我的工作任务，可按选择字段和保留字段筛选
	 * @param selData 选择字段的值   key 为字段名称  value 为字段命中条件  所有条件取交集
	 * @param reserve 保留字段的值   所有条件取交集
	 * @param taskKind 数据类型   daiBan wanCheng yiBan zaiBan 分别表示待办 完成 已办 在办
	 * @return
	 * @throws BaseException
	 */
	public List queryTaskAll(Map selData , Map reserve,
			String processType , String processReserveType , String taskKind , Date start , Date end , String resourceReqId ,int form_flag 
			) throws BaseException {
		// The transaction is created here and owned by this method; the overload it calls never
		// commits or releases it.
		WfTransaction t = null;
		List list = null;
		try {
			t = WfUtilities.createTransaction();
			list =  queryTaskAll(t , selData , reserve, processType,  processReserveType,  taskKind ,  start , end ,  resourceReqId ,form_flag );
			// The commit runs only after the whole list has been built, so a RootException raised
			// while loading rolls back the transaction and is rethrown as a BaseException.
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			// Release runs on success and on failure, including when rollback itself was reached
			// through the catch.
			WfUtilities.releaseTransaction(t);
		}
		
		return list;
	}
	
	public List queryTaskAll(Map selData ,
			String processType , String processReserveType , String taskKind , Date start , Date end , String resourceReqId ,int form_flag  ) throws BaseException {
		WfTransaction t = null;
		List list = null;
		try {
			t = WfUtilities.createTransaction();
			// Passing null as the reserve map means only the selection-field conditions filter the
			// rows.
			list = queryTaskAll(t , selData ,null,
					 processType, processReserveType, taskKind , start , end, resourceReqId , form_flag);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		
		return list;
	}
	
	/**
	 * The caller owns t and must commit and release it. taskKind is compared against literals with
	 * equals, so a null or unknown kind falls through to the BaseException.
	 */
	public List queryTaskAll(WfTransaction t ,Map selData , Map reserve 
			,String processType , String processReserveType , String taskKind ,Date start , Date end , String resourceReqId , int form_flag ) throws BaseException {
		if("daiBan".equals(taskKind)){
			return  getDaiBan(selData,reserve,t,processType, processReserveType,start , end, resourceReqId , form_flag);
		}else if("yiBan".equals(taskKind)){
			return  getYiBan(selData,reserve,t,processType, processReserveType,start , end, resourceReqId , form_flag);
		}else if("wanCheng".equals(taskKind)){
			return  getEndTask(selData,reserve,t,processType, processReserveType,start , end, resourceReqId , form_flag);
		}else if("zaiBan".equals(taskKind)){
			return  getZaiBan(selData,reserve,t,processType, processReserveType,start , end, resourceReqId , form_flag);
		}else {
			throw new BaseException("不支持的类型");
		}
		
	}
	
	private List getEndTask(Map selData , Map reserve,WfTransaction t, String processType ,String processReserveType,  Date start , Date end , String resourceReqId ,int form_flag )throws BaseException{
		List taskList = new ArrayList();
		// Finished-process records for this user, already narrowed by process type, reserve type,
		// date range, requester id and form flag on the resource side.
		List objs = WfUtilities.getResource(t,userId).getFinashProcess(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			EndTaskInfoInterface ti = (EndTaskInfoInterface)objs.get(i);
			// The form data is loaded only when at least one condition map is non-empty; with both
			// maps null or empty, every fetched record becomes a row.
			if(((selData!=null && !selData.isEmpty()) || (reserve!=null && !reserve.isEmpty()))){// 做筛选
				boolean resultSel = true;	
				FormData data = WFClientUtils.getFormData(ti.getFormId(),ti.getSourceReferenceId()); 
				// A record whose form data cannot be found is dropped, but only while filtering;
				// unfiltered queries keep it.
				if( data==null){
					continue;
				}
				if(selData!=null && !selData.isEmpty()){// 有非内容的查询条件
					Iterator ctx = selData.entrySet().iterator();
					// All selection conditions must hold. For example, with {dept=A, level=2}, a
					// form matching dept but not level stops at the second entry and the record is
					// skipped.
					while (ctx.hasNext()) { // 找到其中一个不满足那么就不符合查询条件
						Map.Entry me = (Map.Entry) ctx.next();
						String nm = (String) me.getKey();		
						try {
							resultSel = data.hasSelectData(nm , (String)me.getValue());
						} catch (SAXException e) {
							throw new BaseException(e);
						} catch (ParserConfigurationException e) {
							throw new BaseException(e);
						} catch (IOException e) {
							throw new BaseException(e);
						}
						if(!resultSel){
							break;
						}
					}
					if(!resultSel){ // 不符合查询条件
						continue;
					}
				}
				
				// Reset so that a record with selection conditions but no reserve conditions is
				// kept.
				resultSel = true;	// 设置符合
				if(reserve!=null && !reserve.isEmpty()){
					Iterator ctx = reserve.entrySet().iterator();
					while (ctx.hasNext()) {
						Map.Entry me = (Map.Entry) ctx.next();						
						// Each reserve entry maps a field name to the requested value, tested
						// under the type rule in matchesReserve; the first failure ends the loop.
						resultSel = matchesReserve(data , (String) me.getKey(),(String) me.getValue());
						if(!resultSel){
							break;
						}						
					}

					if(!resultSel){// 不符合查询条件
						continue;
					}
			    }	
			}
			
			// Only records that passed both condition sets reach this conversion.
			Map mapRow = WFClientUtils.EndTaskInfoToMap(ti);
			taskList.add(mapRow);
		}
		return taskList;		
	}
	
	private List getYiBan(Map selData , Map reserve,WfTransaction t, String processType ,String processReserveType, Date start , Date end , String resourceReqId , int form_flag)throws BaseException{
		List taskList = new ArrayList();;
		// Same filter as getEndTask, but over the activity records returned by getUseActivitys,
		// converted with ResTaskInfoToMap.
		List objs = WfUtilities.getResource(t,userId).getUseActivitys(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			ResActTaskInfoInterface ti = (ResActTaskInfoInterface)objs.get(i);
			if(((selData!=null && !selData.isEmpty()) || (reserve!=null && !reserve.isEmpty()))){// 做筛选
				boolean resultSel = true;	
				// Form data is looked up by the record's form id and source reference id, the same
				// pair used for every kind of task.
				FormData data = WFClientUtils.getFormData(ti.getFormId(),ti.getSourceReferenceId()); 
				if( data==null){
					continue;
				}
				if(selData!=null && !selData.isEmpty()){// 有非内容的查询条件
					Iterator ctx = selData.entrySet().iterator();
					while (ctx.hasNext()) { // 找到其中一个不满足那么就不符合查询条件
						Map.Entry me = (Map.Entry) ctx.next();
						String nm = (String) me.getKey();		
						try {
							resultSel = data.hasSelectData(nm , (String)me.getValue());
						} catch (SAXException e) {
							throw new BaseException(e);
						} catch (ParserConfigurationException e) {
							throw new BaseException(e);
						} catch (IOException e) {
							throw new BaseException(e);
						}
						if(!resultSel){
							break;
						}
					}
					if(!resultSel){ // 不符合查询条件
						continue;
					}
				}
				
				resultSel = true;	// 设置符合
				if(reserve!=null && !reserve.isEmpty()){
					Iterator ctx = reserve.entrySet().iterator();
					while (ctx.hasNext()) {
						Map.Entry me = (Map.Entry) ctx.next();						
						resultSel = matchesReserve(data , (String) me.getKey(),(String) me.getValue());
						if(!resultSel){
							break;
						}						
					}

					if(!resultSel){// 不符合查询条件
						continue;
					}
			    }	
			}
			
			// The conversion differs from the finished-task loader because these records are
			// ResActTaskInfoInterface.
			Map mapRow = WFClientUtils.ResTaskInfoToMap(ti);
			taskList.add(mapRow);
		}
		return taskList;
	}	

	/**
	 * 待办（未读）  获取全部的  然后把符合条件的数据筛选出来
	 * @param selData
	 * @param reserve
	 * @param t
	 * @param processType
	 * @param processReserveType
	 * @param start
	 * @param end
	 * @param resourceReqId
	 * @param form_flag
	 * @return
	 * @throws BaseException
	 */
	private List getDaiBan(Map selData , Map reserve,WfTransaction t, String processType ,String processReserveType,  Date start , Date end , String resourceReqId , int form_flag )throws BaseException{
		List taskList = new ArrayList();;
		// Assignment records; getZaiBan fetches the same set and splits it by read mark.
		List objs = WfUtilities.getResource(t,userId).getAssignments(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			TaskInfoInterface ti = (TaskInfoInterface)objs.get(i);
			if(((selData!=null && !selData.isEmpty()) || (reserve!=null && !reserve.isEmpty()))){// 做筛选
				boolean resultSel = true;	
				// Missing form data drops the record only when conditions are present, as in the
				// other loaders.
				FormData data = WFClientUtils.getFormData(ti.getFormId(),ti.getSourceReferenceId()); 
				if( data==null){
					continue;
				}
				if(selData!=null && !selData.isEmpty()){// 有非内容的查询条件
					Iterator ctx = selData.entrySet().iterator();
					while (ctx.hasNext()) { // 找到其中一个不满足那么就不符合查询条件
						Map.Entry me = (Map.Entry) ctx.next();
						String nm = (String) me.getKey();		
						try {
							resultSel = data.hasSelectData(nm , (String)me.getValue());
						} catch (SAXException e) {
							throw new BaseException(e);
						} catch (ParserConfigurationException e) {
							throw new BaseException(e);
						} catch (IOException e) {
							throw new BaseException(e);
						}
						if(!resultSel){
							break;
						}
					}
					if(!resultSel){ // 不符合查询条件
						continue;
					}
				}
				
				resultSel = true;	// 设置符合
				if(reserve!=null && !reserve.isEmpty()){
					Iterator ctx = reserve.entrySet().iterator();
					while (ctx.hasNext()) {
						Map.Entry me = (Map.Entry) ctx.next();						
						resultSel = matchesReserve(data , (String) me.getKey(),(String) me.getValue());
						if(!resultSel){
							break;
						}						
					}

					if(!resultSel){// 不符合查询条件
						continue;
					}
			    }	
			}
			
			Map mapRow = WFClientUtils.TaskInfoToMap(ti);
			// After filtering, only rows whose sysReadMark is the string "0" are kept; a row with
			// any other value, or none, is left out.
			if("0".equals(mapRow.get("sysReadMark"))){ 
				taskList.add(mapRow);
			}
		}
		return taskList;
	}
	
	private List getZaiBan(Map selData , Map reserve,WfTransaction t, String processType ,String processReserveType,  Date start , Date end , String resourceReqId , int form_flag )throws BaseException{
		List taskList = new ArrayList();;
		// Identical fetch and filter to getDaiBan. The two kinds differ only in the sysReadMark
		// value they keep, so a row with neither "0" nor "1" shows up in neither list.
		List objs = WfUtilities.getResource(t,userId).getAssignments(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			TaskInfoInterface ti = (TaskInfoInterface)objs.get(i);
			if(((selData!=null && !selData.isEmpty()) || (reserve!=null && !reserve.isEmpty()))){// 做筛选
				boolean resultSel = true;	
				FormData data = WFClientUtils.getFormData(ti.getFormId(),ti.getSourceReferenceId()); 
				if( data==null){
					continue;
				}
				if(selData!=null && !selData.isEmpty()){// 有非内容的查询条件
					Iterator ctx = selData.entrySet().iterator();
					while (ctx.hasNext()) { // 找到其中一个不满足那么就不符合查询条件
						Map.Entry me = (Map.Entry) ctx.next();
						String nm = (String) me.getKey();		
						try {
							// Parser and IO failures while reading the form's selection data abort
							// the whole query as a BaseException rather than skipping the record.
							resultSel = data.hasSelectData(nm , (String)me.getValue());
						} catch (SAXException e) {
							throw new BaseException(e);
						} catch (ParserConfigurationException e) {
							throw new BaseException(e);
						} catch (IOException e) {
							throw new BaseException(e);
						}
						if(!resultSel){
							break;
						}
					}
					if(!resultSel){ // 不符合查询条件
						continue;
					}
				}
				
				resultSel = true;	// 设置符合
				if(reserve!=null && !reserve.isEmpty()){
					Iterator ctx = reserve.entrySet().iterator();
					while (ctx.hasNext()) {
						Map.Entry me = (Map.Entry) ctx.next();						
						resultSel = matchesReserve(data , (String) me.getKey(),(String) me.getValue());
						if(!resultSel){
							break;
						}						
					}

					if(!resultSel){// 不符合查询条件
						continue;
					}
			    }	
			}
			
			Map mapRow = WFClientUtils.TaskInfoToMap(ti);
			// Only rows marked "1" are kept here.
			if("1".equals(mapRow.get("sysReadMark"))){ 
				taskList.add(mapRow);
			}
		}
		return taskList;
		}
	
	/**
	 * 判断保留字段内容是否满足需求 
	 * @param data
	 * @param reserveKey
	 * @param reserveValue
	 * @return
	 */
	private boolean matchesReserve(FormData data,String reserveKey,String reserveValue ){
		  // Returns true when the form's reserve field reserveKey satisfies reserveValue under the
		  // rule for its stored type.
		  Map reserve = data.getReserveData(reserveKey);
		  // A form that has no reserve entry under this key fails the condition outright.
		  if(reserve==null){
			  return false;
		  }
		  // The stored "type" entry picks the match rule. A "SpecialDataBean" entry throws
		  // UnsupportedOperationException, and any other type, including a missing one, throws
		  // IllegalStateException, which ends the whole query.
		  String dataType = (String) reserve.get("type");
		  if("String".equals(dataType)){// String类型的保留字段信息	
			   
			  // The match succeeds when the stored value appears inside the requested value. For
			  // example, stored "abc" with requested "xabcy" gives index 1, so the result is true;
			  // requested "ab" gives -1, so it is false.
			  if((reserveValue.indexOf((String) reserve.get("value"))==-1)){//匹配保留数据项
				  return false;
			  }else{
				  return true; 
			  }
		  }else if("SelectFieldDataBean".equals(dataType)){
			  // The requested value is wrapped in a bean so that it can be compared with the
			  // stored list elements.
			  SelectFieldDataBean selObj = new SelectFieldDataBean(reserveValue);
			  List selField = (List) reserve.get("value");
			  // An absent or empty stored list never matches.
			  if(selField ==null || selField.isEmpty()){
				  return false; 
			  }
			 
			  // The match relies on List.contains and therefore on SelectFieldDataBean's equals.
			  return selField.contains(selObj); 
				 
		  }
		  else if("SpecialDataBean".equals(dataType)){
			  // 无法处理 
			  throw new  UnsupportedOperationException("没处理");
		  }else{
			  throw new IllegalStateException("非法类型");
		  }
		  
	  }
	
	
	/**
	 * Same transaction pattern as queryTaskAll, but the condition is a FormData query instead of
	 * field maps.
	 */
	public List queryTask(FormData appCon,String processType , String processReserveType , String taskKind ,Date start , Date end , String resourceReqId 
			,int form_flag ) throws BaseException {
		WfTransaction t = null;
		List list = null;
		try {
			t = WfUtilities.createTransaction();
			list = queryTask(t , appCon,processType , processReserveType , taskKind , start , end,resourceReqId, form_flag);
			WfUtilities.commitTransaction(t);
		} catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new BaseException(e);
		} finally {
			WfUtilities.releaseTransaction(t);
		}
		
		return list;
	}
	
	/**
	 * appCon selects matching form records first; each loader then keeps only tasks whose source
	 * reference id is among them and whose form id equals appCon's form id.
	 */
	public List queryTask(WfTransaction t , FormData  appCon , 
			String processType , String processReserveType ,String taskKind ,Date start , Date end , String resourceReqId  
			,int form_flag ) throws BaseException {
		String formId = "";
		List taskList = new ArrayList();
		Collection appData = null;
		try {
			if(appCon!=null){
          // The result is later tested with contains against each task's source reference id.
          appData = FormDataQuery.newInstance()	.query(appCon);
				// 数据查询可能为空
	            if(appData!=null && appData.isEmpty() ){
	        	 // An empty result returns an empty list at once without touching the workflow
	        	 // resource. A null result falls through, and the loaders then treat a null
	        	 // appData as no restriction on source reference ids.
	        	 CommonsDebug.logInfo("没有符合条件的记录",module);
		         return taskList; 
	            }
	            // Set only when appCon is given. Otherwise formId keeps its initial value, and the
	            // loaders' form id equality test runs against that value.
	            formId=appCon.getFormId();
	          
			}
		} catch (DatabaseAccessException e) {
			throw new BaseException(e);
		}
		
		// Dispatch mirrors queryTaskAll, with an unknown or null kind rejected the same way.
		if("daiBan".equals(taskKind)){
			return  getDaiBan(appData,t,processType, processReserveType,start , end, resourceReqId , form_flag,formId);
		}else if("yiBan".equals(taskKind)){
			return  getYiBan(appData,t,processType, processReserveType,start , end, resourceReqId , form_flag,formId);
		}else if("wanCheng".equals(taskKind)){
			return  getEndTask(appData,t,processType, processReserveType,start , end, resourceReqId , form_flag,formId);
		}else if("zaiBan".equals(taskKind)){
			return  getZaiBan(appData,t,processType, processReserveType,start , end, resourceReqId , form_flag,formId);
			
		}else {
			throw new BaseException("不支持的类型");
		}
		
	}
	
	private List getDaiBan(Collection appData , WfTransaction t, String processType ,String processReserveType,  Date start , Date end , String resourceReqId , int form_flag ,String  formId )throws BaseException{
		List taskList = new ArrayList();;
		List objs = WfUtilities.getResource(t,userId).getAssignments(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			TaskInfoInterface ti = (TaskInfoInterface)objs.get(i);
			// A task must pass both tests: its source reference id is in appData (or appData is
			// null), and its form id equals formId.
			String formId2=ti.getFormId();
			//符合查询条件，并且formid一致
			if((appData==null||appData.contains(ti.getSourceReferenceId()))&&formId.equals(formId2)){
				Map mapRow = WFClientUtils.TaskInfoToMap(ti);
				// Reserve-field data is merged into the row only when a process type was given; an
				// empty string counts as not given.
				if(processType!=null && !"".equals(processType)){
				    WFClientUtils.getReserveData(ti.getFormId(),ti.getSourceReferenceId(),ti.getProcessType(),mapRow);
				}
				// Unlike the map-based getDaiBan, this loader adds the row without testing
				// sysReadMark.
				taskList.add(mapRow);
			}
		}
		return taskList;
	}
	
	private List getZaiBan(Collection appData , WfTransaction t, String processType ,String processReserveType,  Date start , Date end , String resourceReqId , int form_flag  ,String  formId )throws BaseException{
		List taskList = new ArrayList();;
		List objs = WfUtilities.getResource(t,userId).getAssignments(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			TaskInfoInterface ti = (TaskInfoInterface)objs.get(i);
			String formId2=ti.getFormId();
			//符合查询条件，并且formid一致
			if((appData==null||appData.contains(ti.getSourceReferenceId()))&&formId.equals(formId2)){
				// Same selection as getDaiBan in this group, followed by the read-mark check
				// below.
				Map mapRow = WFClientUtils.TaskInfoToMap(ti);
				if(processType!=null && !"".equals(processType)){
				    WFClientUtils.getReserveData(ti.getFormId(),ti.getSourceReferenceId(),ti.getProcessType(),mapRow);
				}
				// Only rows marked "1" are returned, as in the map-based getZaiBan.
				if("1".equals(mapRow.get("sysReadMark"))){
					 taskList.add(mapRow);
				}
			}
		}
		return taskList;
	}
	
	private List getYiBan(Collection appData , WfTransaction t, String processType ,String processReserveType, Date start , Date end , String resourceReqId , int form_flag ,String  formId)throws BaseException{
		List taskList = new ArrayList();;
		List objs = WfUtilities.getResource(t,userId).getUseActivitys(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			ResActTaskInfoInterface ti = (ResActTaskInfoInterface)objs.get(i);
			String formId2=ti.getFormId();
			// Selection on source reference id and form id as above, applied to the activity
			// records from getUseActivitys.
			if((appData==null||appData.contains(ti.getSourceReferenceId()))&&formId.equals(formId2)){
				Map mapRow = WFClientUtils.ResTaskInfoToMap(ti);
				if(processType!=null && !"".equals(processType)){
				// The row is produced by ResTaskInfoToMap, and reserve data is merged into it
				// under the same process-type condition.
				WFClientUtils.getReserveData(ti.getFormId(),ti.getSourceReferenceId(),ti.getProcessType(),mapRow);
				}
				taskList.add(mapRow);
			}
		}
		return taskList;
	}	
	
	private List getEndTask(Collection appData , WfTransaction t, String processType ,String processReserveType,  Date start , Date end , String resourceReqId , int form_flag ,String  formId)throws BaseException{
		List taskList = new ArrayList();
		List objs = WfUtilities.getResource(t,userId).getFinashProcess(t,processType , processReserveType  , start,end,resourceReqId,form_flag);
		for(int i=0; i<objs.size(); i++){
			EndTaskInfoInterface ti = (EndTaskInfoInterface)objs.get(i);
			String formId2=ti.getFormId();
			//符合查询条件，并且formid一致
			if((appData==null||appData.contains(ti.getSourceReferenceId()))&&formId.equals(formId2)){
				Map mapRow = WFClientUtils.EndTaskInfoToMap(ti);
				if(processType!=null && !"".equals(processType)){
			    // Finished tasks use getFinashReserverData rather than getReserveData to merge
			    // reserve fields into the row.
			    WFClientUtils.getFinashReserverData(ti.getFormId(),ti.getSourceReferenceId(),ti.getProcessType(),mapRow);
				}
				taskList.add(mapRow);
			}
		}
		return taskList;		
	}
	/**
	 * 查询待办的数量，不查询内容，也不查询保留字段。
	 * @param procDefIds 流程定义编号
	 * @param readmark 阅读标记，为空时不按阅读标记筛选
	 * @return 返回待办的数量。
	 * @throws BaseException
	 */
	public int countDaiBan(String[] procDefIds,String readmark) throws BaseException{
		
		WfTransaction t = null;
		List returnList = new ArrayList();
		try{
			t = WfUtilities.createTransaction();
			// Assignments are fetched for all the given process definition ids in a single call; a
			// null result below counts as zero.
			List list = WfUtilities.getResource(t,userId).getAssignments(t,null,null,procDefIds);
			if(list==null){
				list = new ArrayList();
			}
			// A null, empty or whitespace-only readmark counts every assignment; otherwise only
			// tasks whose read mark, rendered with String.valueOf, equals readmark exactly. For
			// example, "1" matches a mark rendered as "1" but not " 1".
			if(readmark!= null && !readmark.trim().equals("")){
				for(int i=0;i<list.size();i++){
					TaskInfoInterface ti=(TaskInfoInterface)list.get(i);
					String rm=String.valueOf(ti.getReadMark());
					if(readmark.equals(rm))
						returnList.add(ti);
				}
			}else{returnList=list;}
			// Only the size of the list is used, yet the transaction is still committed, or rolled
			// back on RootException.
			WfUtilities.commitTransaction(t);
		}catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new  BaseException(e);
		}finally{
			WfUtilities.releaseTransaction(t);
		}
		// The count is taken after release; returnList is either the filtered copy or the fetched
		// list itself.
		return returnList.size();
	}
	
	/**
	 * 查询已办的数量，不查询内容，也不查询保留字段。
	 * @param procDefIds 流程定义编号，为null时查询全部
	 * @return 返回已办的数量。
	 * @throws BaseException
	 */
	public int countYiBan(String[] procDefIds) throws BaseException{
		
		WfTransaction t = null;
		List returnList = new ArrayList();
		try{
			t = WfUtilities.createTransaction();
			List list = new ArrayList();
			WfResourceInternal ri=WfUtilities.getResource(t,userId);
			// Each id is queried separately and the results are concatenated without removing
			// duplicates, so a record returned for two ids is counted twice. An empty array makes
			// no calls and counts zero.
			if(procDefIds!=null){
				for(int i=0;i<procDefIds.length;i++){
					List temp=ri.getUseActivitys(t,null,null,procDefIds[i]);
	             	// A null or empty result for one id is skipped, so it neither fails nor adds
	             	// to the count.
	             	if(temp!=null&&!temp.isEmpty()){//数据为空不处理
	             		list.addAll(temp);			
	             	}
				}
			}else{
				// A null id array makes a single call with a null id.
				list=ri.getUseActivitys(t,null,null,null);
			}
			
			// Guards the null-array path, where the single call's result is used directly.
			if(list==null){
				list = new ArrayList();
			}
			returnList=list;
			WfUtilities.commitTransaction(t);
		}catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new  BaseException(e);
		}finally{
			WfUtilities.releaseTransaction(t);
		}
		// The returned value is the number of activity records gathered across all calls.
		return returnList.size();
	}
	
	/**
	 * 查询完成的数量，不查询内容，也不查询保留字段。
	 * @param procDefIds 流程定义编号，为null时查询全部
	 * @return 返回完成的数量。
	 * @throws BaseException
	 */
	public int countFinish(String[] procDefIds) throws BaseException{
		
		WfTransaction t = null;
		List returnList = new ArrayList();
		try{
			t = WfUtilities.createTransaction();
			List list = new ArrayList();
			WfResourceInternal ri=WfUtilities.getResource(t,userId);
			if(procDefIds!=null){
				for(int i=0;i<procDefIds.length;i++){
					// Same per-id loop as countYiBan, but over finished-process tasks from
					// getFinishedProceesTask, with the same duplicate and empty-result handling.
					List temp=ri.getFinishedProceesTask(t,null,null,procDefIds[i]);
	             	if(temp!=null&&!temp.isEmpty()){//数据为空不处理
	             		list.addAll(temp);			
	             	}
				}
			}else{
				// As in countYiBan, a null id array makes a single call with a null id.
				list=ri.getFinishedProceesTask(t,null,null,null);
			}
			
			if(list==null){
				list = new ArrayList();
			}
			returnList=list;
			WfUtilities.commitTransaction(t);
		}catch (RootException e) {
			WfUtilities.rollbackTransaction(t, e);
			throw new  BaseException(e);
		}finally{
			WfUtilities.releaseTransaction(t);
		}
		// A null result from the resource counts as zero through the guard above.
		return returnList.size();
	}
}
