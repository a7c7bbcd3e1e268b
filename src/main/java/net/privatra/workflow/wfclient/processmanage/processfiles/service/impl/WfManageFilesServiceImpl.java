/*
 * Implements the managed-files service as a thin layer over IWfManageFilesDao. Each method passes
 * its arguments to the DAO. Reads turn the returned WfManageFiles data objects into views with
 * WfManageFilesViewUtils, and writes convert the view to a data object first. The DAO is normally
 * injected through the setter; if it is still null when Spring calls afterPropertiesSet, it is
 * looked up from ComponentFactory under the name wfManageFilesDao.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.service.impl;

import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.wfclient.processmanage.processfiles.dao.IWfManageFilesDao;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfManageFilesService;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfManageFilesViewUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfManageFilesView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class WfManageFilesServiceImpl implements IWfManageFilesService,InitializingBean{
	
	   static private Log log = LogFactory.getLog(WfManageFilesServiceImpl.class);
	    
	    /**
	     * Every method reads this through getWfManageFilesDao, so it must be set by injection or
	     * by afterPropertiesSet before any call.
	     */
	    private IWfManageFilesDao wfManageFilesDao = null;

	    public int deleteWfManageFiles(String processType,String fileName) {
	        int result = getWfManageFilesDao().deleteWfManageFiles(processType,fileName);
	        return result;
	    }
	    
	    /**
	     * Both arrays go to the DAO unchanged; no length or null check is made here.
	     */
	    public int batchdeleteWfManageFiles(String[] processType,String[] fileName) {
	        int result = getWfManageFilesDao().batchdeleteWfManageFiles(processType,fileName);
	        return result;
	    }    

	    public WfManageFilesView getWfManageFilesView(String processType,String fileName) {
	        WfManageFiles wfManageFiles =  getWfManageFilesDao().getWfManageFiles(processType,fileName);
	        return WfManageFilesViewUtils.getWfManageFilesView(wfManageFiles);
	    }
	    
	    public WfManageFilesView findByCondition(String condition){
	        WfManageFiles ob = getWfManageFilesDao().findByCondition(condition);
	        return WfManageFilesViewUtils.getWfManageFilesView(ob);
	    }

	    public Page getAllWfManageFiles(RowSelection rowSelection, Map oParam) {
	        Page page = getWfManageFilesDao().getAllWfManageFiles(rowSelection, oParam);
	        // The Page from the DAO is reused: its data list is swapped for the converted views
	        // and the same object is returned.
	        page.setDatas(WfManageFilesViewUtils.getWfManageFilesListView(page.getDatas()));
	        return page;
	    }
	    
	    public List getAllWfManageFilesNoPage(Map oParam){
	        List datas = getWfManageFilesDao().getAllWfManageFilesNoPage(oParam);
	        datas = WfManageFilesViewUtils.getWfManageFilesListView(datas);
	        return datas;
	    }

	    /**
	     * Returns the argument itself rather than a record read back from the DAO; update does the
	     * same.
	     */
	    public WfManageFilesView insertWfManageFiles(WfManageFilesView viewWfManageFiles) {
	        WfManageFiles wfManageFiles = WfManageFilesViewUtils.getWfManageFiles(viewWfManageFiles);
	        getWfManageFilesDao().insertWfManageFiles(wfManageFiles);
	        return viewWfManageFiles;
	    }

	    public WfManageFilesView updateWfManageFiles(WfManageFilesView viewWfManageFiles) {
	        WfManageFiles wfManageFiles = WfManageFilesViewUtils.getWfManageFiles(viewWfManageFiles);
	        getWfManageFilesDao().updateWfManageFiles(wfManageFiles);
	        return viewWfManageFiles;
	    }    
	    
	    public IWfManageFilesDao getWfManageFilesDao() {
	        return wfManageFilesDao;
	    }

	    public void setWfManageFilesDao(IWfManageFilesDao dao) {
	    	wfManageFilesDao = dao;
	    }

	    /**
	     * Runs after Spring has applied the properties; a missing DAO is filled from the bean
	     * factory and a warning is logged, so the service still works without the property as long
	     * as that bean exists.
	     */
	    public void afterPropertiesSet() throws Exception {
	        if(getWfManageFilesDao() == null){
	        	wfManageFilesDao = (IWfManageFilesDao)ComponentFactory.getBean("wfManageFilesDao");
	            log.warn("WfManageFilesServiceimp没有配置,属性wfManageFilesDao不能为空,自动" +
	                     "获取Bean工厂中的对象");
	        }
	    }
	    
}
