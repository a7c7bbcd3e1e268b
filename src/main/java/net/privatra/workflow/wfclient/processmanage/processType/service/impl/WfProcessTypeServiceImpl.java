/*
 * Implements the process-type service by delegating each call to an IWfProcessTypeDao. Results on
 * the read paths are passed through WfProcessTypeViewUtils, so callers get WfProcessTypeView
 * copies. Update copies its argument before the DAO sees it. The DAO comes from the setter, or
 * afterPropertiesSet fetches it from ComponentFactory under the bean name wfProcessTypeDao. Every
 * method dereferences the DAO, so one of these must run before any call.
 */
package net.privatra.workflow.wfclient.processmanage.processType.service.impl;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.wfclient.processmanage.processType.dao.IWfProcessTypeDao;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processType.service.IWfProcessTypeService;
import net.privatra.workflow.wfclient.processmanage.processType.utils.WfProcessTypeViewUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class WfProcessTypeServiceImpl implements IWfProcessTypeService ,InitializingBean {
    
    private static Log log = LogFactory.getLog(WfProcessTypeServiceImpl.class);
    
    public WfProcessTypeServiceImpl() {
    super();
    }
    private IWfProcessTypeDao wfProcessTypeDao = null; 

	public  int deleteWfProcessType(String totypeId){
        int result = getWfProcessTypeDao().deleteWfProcessType(totypeId);
		return result;
	}
	public  int  batchdeleteWfProcessType(String[] totypeId){
        int result = getWfProcessTypeDao().batchdeleteWfProcessType(totypeId);
        return result;
    }
	/**
	 * A missing record is not returned as null, because the view copy throws BaseRuntimeException
	 * when the DAO returns null. findByCondition below behaves the same way.
	 */
	public  WfProcessType getWfProcessTypeView(String totypeId){
		WfProcessType  wfProcessType = getWfProcessTypeDao().getWfProcessType(totypeId);
		return WfProcessTypeViewUtils.getWfProcessTypeView(wfProcessType);
	}
	
	 public WfProcessType findByCondition(String condition) {
	     WfProcessType ob =  getWfProcessTypeDao().findByCondition(condition);
	     return WfProcessTypeViewUtils.getWfProcessTypeView(ob);
	 }
	 
	/**
	 * Replaces the page's data list with view copies. A null list stays null, but a null element
	 * inside it makes the copy throw.
	 */
	public  Page getAllWfProcessType(RowSelection row, Map querymap){
		Page page  = getWfProcessTypeDao().getAllWfProcessType(row, querymap);
		page.setDatas(WfProcessTypeViewUtils.getWfProcessTypeListView(page.getDatas()));
		return page;
	}
	public  List getAllWfProcessTypeNoPage(Map querymap){
		List  datas =  getWfProcessTypeDao().getAllWfProcessTypeNoPage(querymap);
		datas = WfProcessTypeViewUtils.getWfProcessTypeListView(datas);
		return datas ;
	}
	
	/**
	 * Returns the caller's own object and drops whatever the DAO returns, so values set only on
	 * the DAO's returned object do not reach the caller.
	 */
	public WfProcessType insertWfProcessType(WfProcessType wfProcessTypeView){
		getWfProcessTypeDao().insertWfProcessType(wfProcessTypeView);
		return wfProcessTypeView;
	}
	/**
	 * The DAO receives a fresh copy while the caller gets back its own argument. The DAO's boolean
	 * result is ignored, so a failed update is not reported here.
	 */
	public WfProcessType  updateWfProcessType(WfProcessType wfProcessTypeView){
		WfProcessType wfProcessType =  WfProcessTypeViewUtils.getWfProcessType(wfProcessTypeView);
		getWfProcessTypeDao().updateWfProcessType(wfProcessType);
		return wfProcessTypeView;
	}
	
	  public IWfProcessTypeDao getWfProcessTypeDao() {
	        return wfProcessTypeDao;
	    }

	    public void setWfProcessTypeDao(IWfProcessTypeDao dao) {
	    	wfProcessTypeDao = dao;
	    }

	    /**
	     * Spring calls this after properties are set. A DAO injected through the setter wins, and
	     * the factory lookup plus a warning happen only when none was set.
	     */
	    public void afterPropertiesSet() throws Exception {
	        if(getWfProcessTypeDao()==null){
	        	wfProcessTypeDao = (IWfProcessTypeDao)ComponentFactory.getBean("wfProcessTypeDao");
	            log.warn("WfProcessTypeServiceimp没有配置,属性wfProcessTypeDao不能为空,自动获取Bean工厂中的对象");
	        }
	    }

}
