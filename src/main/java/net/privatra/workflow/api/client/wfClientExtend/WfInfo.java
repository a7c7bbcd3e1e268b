/*
 * Builds an XML description of a workflow process for display, plus a history list with one entry
 * per assignment, from the engine's audit records. The instance constructor filters assignment
 * audits into actInfoList, takes the package, definition and version from the first record it
 * keeps, and collects the definition ids of active activities. Then createDocument creates the
 * visual-flow root, and createActivityTag turns each kept record into visual-act and process
 * elements and a history map. The static factories run construction inside a transaction and can
 * create a named subclass, which may override appentActivityInfo to add data to process elements.
 * getFlowInfo, getXpdl and getProcHistoryList read the results.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.commons.util.UtilXml;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfservice.LimitAdministration;
import net.privatra.workflow.api.client.wfservice.PackageAdministration;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.eventaudit.StateEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.AssignmentEndPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.PersistentManagerInterface;
import net.privatra.workflow.api.internal.limitagent.LimitAgentSession;
import net.privatra.workflow.api.internal.working.WfActivityInternal;
import net.privatra.workflow.api.internal.working.WfProcessInternal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WfInfo{
	protected String processId;
	protected String formId;
	/**
	 * Assignment audit records kept by the instance constructor, in the order returned; it stays
	 * empty for the definition-only constructor, so no activity elements are built then.
	 */
	protected List actInfoList=null;
	protected String pagId;
	protected String processDefId;
	protected String pkgVer;
	/**
	 * Built once during construction; root is its visual-flow element, and every visual-act
	 * element is appended to it.
	 */
	private Document flowInfo;
	private Element root;
	protected Set activeAct=null;//当前活动环节的定义ID
	/**
	 * Both constructors connect this as userId, and getXpdl relies on that connection.
	 */
	private PackageAdministration pa;
	/**
	 * State audit records for the process, scanned backwards for arrival and leave times; this
	 * stays null for the definition-only constructor, where no activity is processed.
	 */
	protected List stateList;
	protected String userId;
	/**
	 * One map per kept assignment record, in the same order, filled by createActivityTag.
	 */
	protected List procHistoryList=null;

	/**
	 * Runs the instance constructor in a new transaction and commits on success. A non-blank
	 * subClass is loaded by name and must declare a public constructor taking (WfTransaction,
	 * String, String, String), because getConstructor finds only public ones. Any failure,
	 * including a missing class, is rolled back and rethrown as BaseException, and the transaction
	 * is released in every case.
	 */
	public static WfInfo createInstanse(String processId,String formId,
					String userId,String subClass)
					throws BaseException ,ClassNotFoundException{
		WfTransaction t=null;
		WfInfo newWfInfo=null;
		try {
			t=WfUtilities.createTransaction();
			if(subClass!=null&&!subClass.trim().equals("")){
				Class [] para=new Class[]{WfTransaction.class,String.class,
																					String.class,String.class};
				Object [] realPara=new Object[]{t,processId,formId,userId};
				Class c=Class.forName(subClass);
				Constructor con=c.getConstructor(para);
				newWfInfo=(WfInfo)con.newInstance(realPara);
			}
			else
				newWfInfo=new WfInfo(t,processId,formId,userId);
			WfUtilities.commitTransaction(t);
		} catch (Exception e) {
			WfUtilities.rollbackTransaction(t, new RootException(e));
			throw new BaseException(e);
		}
		finally {
			WfUtilities.releaseTransaction(t);
		}
		return newWfInfo;
	}
	/**
	 * Builds a definition-only view with no process instance; a subclass needs a public (String,
	 * String, String) constructor. The transaction is opened and committed around construction but
	 * is not passed to the constructor.
	 */
	public static WfInfo createInstanseForXpdl(String packageId,String procDefId,
																						 String userId,String subClass)
					throws BaseException {


		WfTransaction t=null;
		WfInfo newWfInfo=null;
		try {
			t=WfUtilities.createTransaction();
			if(subClass!=null&&!subClass.trim().equals("")){
				Class [] para=new Class[]{String.class,
																					String.class,String.class};
				Object [] realPara=new Object[]{packageId,procDefId,userId};
				Class c=Class.forName(subClass);
				Constructor con=c.getConstructor(para);
				newWfInfo=(WfInfo)con.newInstance(realPara);
			}
			else
				newWfInfo=new WfInfo(packageId,procDefId,userId);
			WfUtilities.commitTransaction(t);
		} catch (Exception e) {
			WfUtilities.rollbackTransaction(t, new RootException(e));
			throw new BaseException(e);
		}
		finally {
			WfUtilities.releaseTransaction(t);
		}
		return newWfInfo;



	}

	/**
	 * With pkgVer null, getXpdl uses the one-argument package lookup. With actInfoList empty,
	 * createActivityTag adds nothing, so the document holds only the root, with flow-id set to
	 * procDefId.
	 */
	protected WfInfo(String packageId,String procDefId,
																						 String userId) throws BaseException {
		actInfoList = new ArrayList();
		procHistoryList=new ArrayList();
		activeAct = new HashSet();

		this.userId=userId;
		pagId=packageId;
		processDefId=procDefId;
		pkgVer = null;
		this.pa = LsWf.getInstance().getAdminInterface().getPackageAdministration();
		pa.connect(userId);
		createDocument();
		createActivityTag();


	}

	protected WfInfo(WfTransaction t,String processId, String formId,
			String userId) throws BaseException {
		actInfoList = new ArrayList();
		procHistoryList=new ArrayList();
		activeAct = new HashSet();

		// processId is required; formId and userId are not checked here.
		if (processId == null)
					throw new IllegalArgumentException("参数不足");
			this.processId = processId;
			this.formId = formId;
			this.userId=userId;
			List list = WfUtilities.getAssignmentEventAuditInfo(processId);
			stateList=WfUtilities.getStateEventAuditInfo(processId);
			int len = list.size();
			// A process with no assignment audits at all is rejected before any filtering.
			if(len<1)
				throw new BaseException("没有信息");


			for (int i = 0; i < len; i++) {
				AssignmentEventAuditPersistenceInterface assEvent =
					(AssignmentEventAuditPersistenceInterface) list.get(i);
				// Accepted assignments are kept; unaccepted ones are kept only when the new type
				// is not HUMAN, so an unaccepted HUMAN assignment is dropped. If every record is
				// dropped, construction fails with the same error as an empty list.
				if (assEvent.getIsAccepted()) {
					actInfoList.add(assEvent);
				}
				else{
					if(!"HUMAN".equals(assEvent.getNewType()))
						actInfoList.add(assEvent);
				}
			}
			if(actInfoList.isEmpty())
				throw new BaseException("没有信息");
			// Package id, definition id and definition name all come from the first kept record;
			// the name is used to look up the version that getXpdl requests.
			pagId = ( (AssignmentEventAuditPersistenceInterface) actInfoList.
							 get(0)).
							getPackageId();
			processDefId = ( (AssignmentEventAuditPersistenceInterface) actInfoList.
											get(0)).
											getProcessDefinitionId();

			String pro_man_name = ( (AssignmentEventAuditPersistenceInterface)
															actInfoList.get(0)).getProcessDefinitionName();
			pkgVer = WfUtilities.getProcessMgrVersion(pro_man_name);
			/*
				get active activities
			 */
			try {
				// Collects the definition ids of currently active activities, which
				// createActivityTag marks as employ. Any exception here is swallowed, keeping
				// whatever ids were added before it.
				WfProcessInternal proc=WfUtilities.getProcess(t, processId);
				if (proc != null)
				{
					List actList = proc.getActiveActivities(t);
					if (actList != null)
					{
						Iterator temI = actList.iterator();
						while(temI.hasNext()){
							WfActivityInternal act =
								(WfActivityInternal) temI.next();
							activeAct.add(act.activity_definition_id(t));
						}
					}
				}
			}
			catch (Exception e) {
				// 忽略，活动环节集合保持现状
			}

		// createDocument reads processDefId and formId, and createActivityTag reads activeAct,
		// stateList and actInfoList, so all of these must be set before these calls.
		this.pa = LsWf.getInstance().getAdminInterface().getPackageAdministration();
		pa.connect(userId);
		createDocument();
		createActivityTag();
	}



	/**
	 * Fetches the stored package for pagId, passing pkgVer only when it is non-empty, and decodes
	 * the bytes as UTF-8.
	 */
	public final String getXpdl() throws BaseException {
		byte [] pkgContent;
		if(UtilValidate.isEmpty(pkgVer))
			pkgContent = pa.getPackageContent(pagId);
		else
			pkgContent = pa.getPackageContent(pagId,pkgVer);
		try {
			return new String(pkgContent,"UTF8");
		} catch (UnsupportedEncodingException e) {
			throw new BaseException(e);
		}
	}
	private void createDocument() {
		this.flowInfo = UtilXml.makeEmptyXmlDocument("visual-flow");
		root = flowInfo.getDocumentElement();
		// Each attribute node is added first and then given its value; flow-id and form-id take
		// the fields as they stand when this runs.
		root.setAttributeNode(flowInfo.createAttribute("flow-id"));
		root.setAttribute("flow-id",processDefId);
		root.setAttributeNode(flowInfo.createAttribute("form-id"));
		root.setAttribute("form-id",formId);
	}
	/**
	 * Groups kept records by activity definition id. The first record for an id creates a
	 * visual-act element, and later records only add process children to it. For example, records
	 * for definitions A, B, A give two visual-act elements, with A holding two process children,
	 * plus three history maps.
	 */
	private void createActivityTag()throws BaseException {
		int len = actInfoList.size();
		// Maps each definition id to its visual-act element so that repeat records reuse it.
		Map temActSet = new HashMap();
		Element newActElement=null;

		for(int i=0;i<len;i++){
			AssignmentEventAuditPersistenceInterface assEvent=
				(AssignmentEventAuditPersistenceInterface)actInfoList.get(i);
			String  actId=assEvent.getActivityId();
			String  actDefId=assEvent.getActivityDefinitionId();
			Map mHistory=new HashMap();
			mHistory.put("curActId",actId);
			mHistory.put("curActivity",assEvent.getActivityName());
			mHistory.put("curHandler",assEvent.getNewResourceName());
			String tmp="";
			PersistentManagerInterface pmg=LsWf.getInstance().getPersistentManagerInterface();
			WfTransaction t=null;
			// Each record opens its own short transaction to read the completed assignments of its
			// activity instance. isDeal becomes 是 when any completed assignment's username equals
			// this record's new resource name. On any exception a message is printed and isDeal
			// stays empty.
			try {
				t=WfUtilities.createTransaction();
				List endAss=pmg.getCompleteAssign(t,actId);
				if(endAss!=null){
					Iterator it=endAss.iterator();
					while(it.hasNext()){
						AssignmentEndPersistenceInterface temAss=(AssignmentEndPersistenceInterface)it.next();
						if(assEvent.getNewResourceName().equals(temAss.getResourceUsername()))
							tmp="是";
					}
				}
				WfUtilities.commitTransaction(t);
			}
			catch (Exception e) {
				System.out.println("获取结束委派列表error!!");
			}
			finally {
				WfUtilities.releaseTransaction(t);
			}
			if(!temActSet.containsKey(actDefId)){
				newActElement=flowInfo.createElement("visual-act");
				newActElement.setAttributeNode(flowInfo.createAttribute("id"));
				newActElement.setAttribute("id",assEvent.getActivityDefinitionId());
				temActSet.put(actDefId,newActElement);
				newActElement.setAttributeNode(flowInfo.createAttribute("name"));
				newActElement.setAttribute("name",assEvent.getActivityName());
				newActElement.setAttributeNode(flowInfo.createAttribute(
					"status"));
				// Active definitions get status employ. When a limit session exists, isdelay is
				// yes once the limit time is not after the current time, so a limit equal to the
				// current millisecond gives yes.
				if (activeAct.contains(actDefId)) {
					newActElement.setAttribute("status", "employ");
					mHistory.put("status","正在办理");

					LimitAdministration la=LsWf.getInstance().getAdminInterface().getLimitAdministration();
					la.connect(userId);
					LimitAgentSession las=la.getActivityLimitInfo(actId);
					if(las!=null){
						newActElement.setAttributeNode(flowInfo.createAttribute(
							"isdelay"));
						if(las.getLimitTime()>System.currentTimeMillis()){
							newActElement.setAttribute("isdelay", "no");
							mHistory.put("isdelay","否");
							}
						else{
							newActElement.setAttribute("isdelay", "yes");
							mHistory.put("isdelay","是");
							}
					}
				}
				else{
					newActElement.setAttribute("status", "finish");
					mHistory.put("status","结束办理");
				}
				//get atticity arrive information
				String startTime=null;

				String endTime=null;
				// Scans backwards and overwrites on each match, so the lowest-index match wins: if
				// closed.completed appears at positions 7 and 3 for this activity, endTime comes
				// from position 3. A record whose old state is open.not_running.not_started sets
				// startTime even when its new state is closed.completed.
				for(int si=stateList.size()-1;si>-1;si--){
					StateEventAuditPersistenceInterface state=
						(StateEventAuditPersistenceInterface)stateList.get(si);
					if(assEvent.getActivityId().equals(state.getActivityId())){
						if("open.not_running.not_started".equals(state.getOldState()))
							startTime=state.getUTCTime();
						else if("closed.completed".equals(state.getNewState()))
							endTime=state.getUTCTime();


					}
				}

				// The XML attribute gets the raw time string, while the history map gets it
				// formatted; an empty string means no time was found.
				String sTemp=startTime==null?"":startTime;
				newActElement.setAttributeNode(flowInfo.createAttribute(
					"arrivetime"));
				newActElement.setAttribute("arrivetime",
																	 sTemp );
				mHistory.put("arrivetime",formatDatetime(sTemp,""));
				sTemp=endTime==null?"":endTime;
				newActElement.setAttributeNode(flowInfo.createAttribute(
					"leavetime"));
				newActElement.setAttribute("leavetime",
																	sTemp );
				mHistory.put("leavetime",formatDatetime(sTemp,""));
				Element newElement=flowInfo.createElement("process");
				newElement.setAttributeNode(flowInfo.createAttribute("actid"));
				newElement.setAttribute("actid",assEvent.getActivityDefinitionId());
				newElement.setAttributeNode(flowInfo.createAttribute("handler"));
				newElement.setAttribute("handler",assEvent.getNewResourceName());
				newElement.setAttributeNode(flowInfo.createAttribute("datetime"));
				newElement.setAttribute("datetime",assEvent.getUTCTime());
				newElement.setAttributeNode(flowInfo.createAttribute("isDeal"));
				newElement.setAttribute("isDeal",tmp);
				newActElement.appendChild(newElement);
				// The subclass hook runs only for the first process element of each definition id;
				// repeat records do not call it.
				appentActivityInfo(processId,assEvent.getActivityId(),
													 newElement,flowInfo);
				root.appendChild(newActElement);

			}
			else{
				// For a repeat record the element's attributes stay as the first record set them;
				// only the history map receives this record's status, delay and times.
				newActElement=(Element) temActSet.get(actDefId);

				Element newElement=flowInfo.createElement("process");
				newElement.setAttributeNode(flowInfo.createAttribute("actid"));
				newElement.setAttribute("actid",assEvent.getActivityDefinitionId());
				newElement.setAttributeNode(flowInfo.createAttribute("handler"));
				newElement.setAttribute("handler",assEvent.getNewResourceName());
				newElement.setAttributeNode(flowInfo.createAttribute("datetime"));
				newElement.setAttribute("datetime",assEvent.getUTCTime());


				if (activeAct.contains(actDefId)) {
					mHistory.put("status","正在办理");
					LimitAdministration la=LsWf.getInstance().getAdminInterface().getLimitAdministration();
					la.connect(userId);
					LimitAgentSession las=la.getActivityLimitInfo(actId);
					if(las!=null){
						if(las.getLimitTime()>System.currentTimeMillis())
							mHistory.put("isdelay","否");
						else
							mHistory.put("isdelay","是");
					}
				}
				else
					mHistory.put("status","结束办理");
				String startTime=null;

				String endTime=null;
				for(int si=stateList.size()-1;si>-1;si--){
					StateEventAuditPersistenceInterface state=
						(StateEventAuditPersistenceInterface)stateList.get(si);
					if(assEvent.getActivityId().equals(state.getActivityId())){
						if("open.not_running.not_started".equals(state.getOldState()))
							startTime=state.getUTCTime();
						else if("closed.completed".equals(state.getNewState()))
							endTime=state.getUTCTime();


					}
				}
				String sTemp=startTime==null?"":startTime;
				mHistory.put("arrivetime",formatDatetime(sTemp,""));
				newElement.setAttributeNode(flowInfo.createAttribute("isDeal"));
				newElement.setAttribute("isDeal",tmp);
				sTemp=endTime==null?"":endTime;
				mHistory.put("leavetime",formatDatetime(sTemp,""));
				newActElement.appendChild(newElement);
			}
			// Every kept record adds exactly one map, whichever branch ran.
			procHistoryList.add(mHistory);
		}

	}

  /**
   * Serializes the whole document built during construction; nothing in this class changes the
   * document afterwards.
   */
  public final String getFlowInfo() throws BaseException {
		try {
			return UtilXml.writeXmlDocument (flowInfo);
		}
		catch (IOException e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * Returns the field itself, so callers share the list and any change they make to it.
	 */
	public final List getProcHistoryList(){
		return this.procHistoryList;
	}
	/**
		can be override get activity's information
	 */
	protected void appentActivityInfo(String processId,String activityId,
																		Element newElement,Document doc){}
	/**
	 * Treats sTime as milliseconds since the epoch and formats it in the JVM's default time zone.
	 * A null or empty sTime gives an empty result, and a non-numeric one makes Long.valueOf throw
	 * NumberFormatException. An empty sFormat selects yyyy-MM-dd HH:mm; any other value is used as
	 * the pattern.
	 */
	public final String formatDatetime(String sTime,String sFormat){
		String sTemp="";
		if(sTime==null)
			return sTemp;
		else if("".equals(sTime))
			return sTemp;
		Date d=new Date(Long.valueOf(sTime).longValue());
		SimpleDateFormat df;
		if("".equals(sFormat))
			df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		else
			df=new SimpleDateFormat(sFormat);
		sTemp=df.format(d);
		return sTemp;
	}
}
