/*
 * Static lookups that hand out workflow DAOs, domain objects and infrastructure beans by name from
 * ComponentFactory, casting each to the interface its caller expects. Every method makes a fresh
 * getBean call with a fixed bean id, except the transaction manager, whose bean name is read from
 * a WfContainer property at call time. The class holds no state. A bean whose type does not match
 * the cast fails with ClassCastException only when its getter runs, not at startup.
 */
package net.privatra.workflow.utils;

import net.privatra.bsp.base.id.dao.jdbc.IncrementDao;
import net.privatra.bsp.calendar.domain.IWorkday;
import net.privatra.bsp.organization.domain.IOrgan;
import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.permit.pap.domain.IUsers;
import net.privatra.waf.ComponentFactory;
import net.privatra.waf.ext.service.cache.CacheService;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.workflow.audit.dao.IAccreditEventAuditDao;
import net.privatra.workflow.audit.dao.IActicityEventAuditDao;
import net.privatra.workflow.audit.dao.IAssignmentEventAuditDao;
import net.privatra.workflow.audit.dao.ICreateProcessEventAuditDao;
import net.privatra.workflow.audit.dao.IDataEventAuditDao;
import net.privatra.workflow.audit.dao.IEventAuditDao;
import net.privatra.workflow.audit.dao.IResponsibleAuditDao;
import net.privatra.workflow.audit.dao.IStateEventAuditDao;
import net.privatra.workflow.instance.dao.IActivityDao;
import net.privatra.workflow.instance.dao.IActivityEndDao;
import net.privatra.workflow.instance.dao.IActivityVariableDao;
import net.privatra.workflow.instance.dao.IAndJoinEntryDao;
import net.privatra.workflow.instance.dao.IAssignmentDao;
import net.privatra.workflow.instance.dao.IAssignmentEndDao;
import net.privatra.workflow.instance.dao.IDeadlineDao;
import net.privatra.workflow.instance.dao.IEndTaskInfoDao;
import net.privatra.workflow.instance.dao.IProcessDao;
import net.privatra.workflow.instance.dao.IProcessEndDao;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.instance.dao.IProcessVariableDao;
import net.privatra.workflow.instance.dao.IResActTaskInfoDao;
import net.privatra.workflow.instance.dao.IResourceDao;
import net.privatra.workflow.instance.dao.ITaskInfoDao;
import net.privatra.workflow.mapping.dao.IEntityApplicationMapDao;
import net.privatra.workflow.mapping.dao.IEntityParticipantMapDao;
import net.privatra.workflow.repository.dao.IEntityRepositoryDao;
import net.privatra.workflow.requester.dao.IRequesterDao;
import net.privatra.workflow.wfclient.data.IDataRefDao;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.wfclient.taskinfo.accredit.service.IWfTaskaccreditService;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;
import net.privatra.workform.database.domain.IDatabaseAccessObjectDomain;
import net.privatra.workform.database.weblogic.oracle.domain.IDatabaseAccessObjectDomain_weblogic_oracle;

import org.springframework.transaction.PlatformTransactionManager;

/**
 * Every getter is static, so callers need no instance. Each string literal must match a bean id in
 * the component configuration exactly, including case.
 */
public class DaoFactory {
	/**
	 * The activity, assignment and process DAOs each have a separate End DAO fetched from its own
	 * bean id, so callers choose between the two explicitly.
	 */
	public static IActivityDao getActivityDao() {
		return (IActivityDao) ComponentFactory.getBean("activityDao");
	}

	public static IActivityEndDao getActivityEndDao() {
		return (IActivityEndDao) ComponentFactory.getBean("activityEndDao");
	}

	public static IActivityVariableDao getActivityVariableDao() {
		return (IActivityVariableDao) ComponentFactory
				.getBean("activityVariableDao");
	}

	public static IDatabaseAccessObjectDomain getDAODomain() {
		return (IDatabaseAccessObjectDomain) ComponentFactory
				.getBean("databaseAccessObjectDomain");
	}

	/**
	 * Fetches the same databaseAccessObjectDomain bean as getDAODomain, cast to
	 * IDatabaseAccessObjectDomain_weblogic_oracle. The cast succeeds only if that single bean
	 * implements both interfaces.
	 */
	public static IDatabaseAccessObjectDomain_weblogic_oracle getWeblogic_oracle_Domain() {
		return (IDatabaseAccessObjectDomain_weblogic_oracle) ComponentFactory
				.getBean("databaseAccessObjectDomain");
	}

	public static IAndJoinEntryDao getAndJoinEntryDao() {
		return (IAndJoinEntryDao) ComponentFactory.getBean("andJoinEntryDao");
	}

	public static IAssignmentDao getAssignmentDao() {
		return (IAssignmentDao) ComponentFactory.getBean("assignmentDao");
	}

	public static IAssignmentEndDao getAssignmentEndDao() {
		return (IAssignmentEndDao) ComponentFactory.getBean("assignmentEndDao");
	}

	public static IUsers getUserDomain() {
		return (IUsers) ComponentFactory.getBean("userDomain");
	}

	public static IWorkday getWorkdayDomain() {
		return (IWorkday) ComponentFactory.getBean("workdayDomain");
	}

	public static IStru getStruDomain() {
		return (IStru) ComponentFactory.getBean("struDomain");
	}

	/**
	 * GenericUserGroupMgr uses this bean for its organ, role and sub-organ queries.
	 */
	public static IWfOrgan getWfOrganDao() {
		return (IWfOrgan) ComponentFactory.getBean("wfOrganDao");
	}

	public static IDeadlineDao getDeadlineDao() {
		return (IDeadlineDao) ComponentFactory.getBean("deadlineDao");
	}

	public static IEntityApplicationMapDao getEntityApplicationMapDao() {
		return (IEntityApplicationMapDao) ComponentFactory
				.getBean("entityApplicationMapDao");
	}

	public static IEventAuditDao getEventAuditDao() {
		return (IEventAuditDao) ComponentFactory.getBean("eventAuditDao");
	}

	public static ICreateProcessEventAuditDao getCreateProcessEventAuditDao() {
		return (ICreateProcessEventAuditDao) ComponentFactory
				.getBean("createProcessEventAuditDao");
	}

	public static IDataEventAuditDao getDataEventAuditDao() {
		return (IDataEventAuditDao) ComponentFactory
				.getBean("dataEventAuditDao");
	}

	public static IStateEventAuditDao getStateEventAuditDao() {
		return (IStateEventAuditDao) ComponentFactory
				.getBean("stateEventAuditDao");
	}

	public static IAssignmentEventAuditDao getAssignmentEventAuditDao() {
		return (IAssignmentEventAuditDao) ComponentFactory
				.getBean("assignmentEventAuditDao");
	}

	/**
	 * The bean id activityEventAuditDao is spelled differently from the interface name
	 * IActicityEventAuditDao, so search the configuration by the id.
	 */
	public static IActicityEventAuditDao getActivityEventAuditDao() {
		return (IActicityEventAuditDao) ComponentFactory
				.getBean("activityEventAuditDao");
	}

	public static IAccreditEventAuditDao getAccreditEventAuditDao() {
		return (IAccreditEventAuditDao) ComponentFactory
				.getBean("accreditEventAuditDao");
	}

	public static IResponsibleAuditDao getResponsibleAuditDao() {
		return (IResponsibleAuditDao) ComponentFactory
				.getBean("responsibleAuditDao");
	}

	public static IEntityParticipantMapDao getEntityParticipantMapDao() {
		return (IEntityParticipantMapDao) ComponentFactory
				.getBean("entityParticipantMapDao");
	}

	public static IEntityRepositoryDao getEntityRepositoryDao() {
		return (IEntityRepositoryDao) ComponentFactory
				.getBean("entityRepositoryDao");
	}
	
	public static PlatformTransactionManager getPlatformTransactionManager() { // 获取事务管理器
		// The property is read on every call, so the bean that acts as transaction manager is
		// chosen by configuration rather than fixed in this class.
		String managerName = WfContainer.getProperty("net.privatra.workflow.transaction.WfTransactionFactory.PlatformTransactionManager.bean");
		return (PlatformTransactionManager) ComponentFactory.getBean(managerName);
	}
	
	public static DictService getDictService() {
		// Unlike the other ids here, this id starts with a capital letter. GenericUserGroupMgr
		// reaches the dictionary through this getter.
		return (DictService) ComponentFactory.getBean("DictService");
	}
	
	public static IProcessDao getProcessDao() {
		return (IProcessDao) ComponentFactory.getBean("processDao");
	}
	
	public static IProcessEndDao getProcessEndDao() {
		return (IProcessEndDao) ComponentFactory.getBean("processEndDao");
	}
	
	public static ITaskInfoDao getTaskInfoDao(){
		return (ITaskInfoDao) ComponentFactory.getBean("taskInfoDao");
	}
	public static IProcessMgrDao getProcessMgrDao(){
		return (IProcessMgrDao) ComponentFactory.getBean("processMgrDao");
	}
	public static IProcessVariableDao getProcessVariableDao(){
		return (IProcessVariableDao) ComponentFactory.getBean("processVariableDao");
	}
	
	public static IRequesterDao getRequesterDao(){
		return (IRequesterDao) ComponentFactory.getBean("requesterDao");
	}
	
	public static IResourceDao getResourceDao(){
		// The bean id is wfresourceDao, not resourceDao, so it does not follow the interface name.
		return (IResourceDao) ComponentFactory.getBean("wfresourceDao");
	}
	
	public static IOrgan getOrganDomain() {
		return (IOrgan) ComponentFactory.getBean("organDomain");
	}
	
	public static IEndTaskInfoDao getEndTaskInfoDao() {
		return (IEndTaskInfoDao) ComponentFactory.getBean("endTaskInfoDao");
	}
	
	public static IResActTaskInfoDao getActTaskInfoDao() {
		// The method name drops the Res prefix that both IResActTaskInfoDao and the bean id
		// resActTaskInfoDao carry.
		return (IResActTaskInfoDao) ComponentFactory.getBean("resActTaskInfoDao");
	}
	
	
	public static CacheService getCacheService() {
		return  (CacheService) ComponentFactory.getBean("cacheService");
	}
	
	public static IncrementDao getWorkFormTableSeqIncrementDao() {
		// This getter and getWorkFormNextSeqIncrementDao return the same IncrementDao type from
		// different beans, wfWorkformId and wfMaxId. Swapping them would compile but draw ids from
		// the other sequence.
		return (IncrementDao) ComponentFactory.getBean("wfWorkformId");
	}

	public static IncrementDao getWorkFormNextSeqIncrementDao() {
		return (IncrementDao) ComponentFactory.getBean("wfMaxId");
	}
	    
	public static IDataRefDao getDataRefDao(){
		// Like wfOrganDao and wfTaskaccreditService, this id carries a wf prefix that the
		// interface name lacks, and the configuration must use it exactly.
		return (IDataRefDao) ComponentFactory.getBean("wfDataRefDao");
	}
	
	public static IWfTaskaccreditService getTaskaccreditService(){
		return (IWfTaskaccreditService) ComponentFactory.getBean("wfTaskaccreditService");
	}
}
