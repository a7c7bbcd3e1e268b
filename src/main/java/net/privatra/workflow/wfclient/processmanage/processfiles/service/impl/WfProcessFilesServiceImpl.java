/*
 * Stores process definitions through IWfProcessFilesDao and keeps their XPDL and XML text as rows
 * in WF_MANAGE_FILES, where PROCESS_TYPE holds the process id and the file name is the tag "xpdl"
 * or "xml". Insert writes the process and then one row per non-empty text. Update rewrites the
 * process, deletes every file row of that id and inserts the rows again, and single delete removes
 * both. getProcessDetail reads the process view, copies the stored texts back into it and turns it
 * into a map. The process DAO is injected or looked up once in afterPropertiesSet, while the
 * managed-files DAO is fetched from ComponentFactory on each call that needs it.
 */
package net.privatra.workflow.wfclient.processmanage.processfiles.service.impl;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.wfclient.processmanage.processfiles.dao.IWfManageFilesDao;
import net.privatra.workflow.wfclient.processmanage.processfiles.dao.IWfProcessFilesDao;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfManageFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.data.WfProcessFiles;
import net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfProcessFilesViewUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ld.dao.QuickDao;
import org.springframework.beans.factory.InitializingBean;

public class WfProcessFilesServiceImpl implements IWfProcessFilesService,InitializingBean{
	
	   static private Log log = LogFactory.getLog(WfProcessFilesServiceImpl.class);
	    
	    /**
	     * Null until the setter or afterPropertiesSet fills it; every method goes through
	     * getWfProcessFilesDao.
	     */
	    private IWfProcessFilesDao wfProcessFilesDao = null;

	    // 转义SQL字符串字面量中的单引号
	    private static String escapeSql(String value){
	        // Doubling each quote keeps the value inside the quoted literal it is concatenated
	        // into, so a'b becomes a''b; a null stays null, and Java string concatenation then
	        // writes it as the text null.
	        return value == null ? null : value.replace("'", "''");
	    }

	    /**
	     * Deletes the process through the DAO, then every WF_MANAGE_FILES row whose PROCESS_TYPE
	     * equals the id, and returns the sum of both counts: one process row plus its xpdl and xml
	     * rows gives 3.
	     */
	    public int deleteWfProcessFiles(String processId) {
	        int result = getWfProcessFilesDao().deleteWfProcessFiles(processId);
	        int r2 = QuickDao.excuteUpdateSql(null, "DELETE FROM WF_MANAGE_FILES WHERE PROCESS_TYPE='"+escapeSql(processId)+"'");
	        return result+r2;
	    }
	    
	    public int batchdeleteWfProcessFiles(String[] processId) {
	        // Only the process DAO is called here; WF_MANAGE_FILES rows for these ids are not
	        // touched by this method.
	        int result = getWfProcessFilesDao().batchdeleteWfProcessFiles(processId);
	        return result;
	    }    

	    public WfProcessFilesView getWfProcessFilesView(String processId) {
	        WfProcessFiles wfProcessFiles =  getWfProcessFilesDao().getWfProcessFiles(processId);
	        return WfProcessFilesViewUtils.getWfProcessFilesView(wfProcessFiles);
	    }
	    
	   
	    /**
	     * Returns null when loading the view throws a RuntimeException, after logging it with the
	     * id.
	     */
	    public Map getProcessDetail(String processId){
	        WfProcessFilesView process=null;
	        try{
	            process = getWfProcessFilesView(processId);
	        }catch (RuntimeException e) {
	            e.printStackTrace();
		          log.warn("未找到对应的流程定义： processId="+processId,e);
                return null;
	        }
	        
	        IWfManageFilesDao wfManageFilesDao =
	            (IWfManageFilesDao)ComponentFactory.getBean("wfManageFilesDao");
	            
	        // Loads all file rows of this process through the managed-files DAO by a condition on
	        // PROCESS_TYPE, with the id quoted by escapeSql.
	        List l = wfManageFilesDao.queryListByCondition(" AND PROCESS_TYPE='"+escapeSql(processId)+"'");
	        for(int i=0;i<l.size();i++){
	            WfManageFiles f = (WfManageFiles)(l.get(i));
	                
	            String s = f.getFileContentString();
	            String type = f.getFileName();
	            // The file name acts as the type tag: only "xpdl" and "xml" rows are copied into
	            // the view, other names are skipped, and if two rows share a tag the later one in
	            // the list wins.
	            if("xpdl".equals(type)){
	                process.setXpdlcontent(s);
	            }
	            if("xml".equals(type)){
	                process.setXmlcontent(s);
	            }
	            
	        }
	        
	        Map processDetail = WfProcessFilesViewUtils.getProcessDetailMap(process);
	        
	        return processDetail;
	    }
	   
	   
	    public WfProcessFilesView findByCondition(String condition){
	        WfProcessFiles ob = getWfProcessFilesDao().findByCondition(condition);
	        return WfProcessFilesViewUtils.getWfProcessFilesView(ob);
	    }

	    public Page getAllWfProcessFiles(RowSelection rowSelection, Map oParam) {
	        Page page = getWfProcessFilesDao().getAllWfProcessFiles(rowSelection, oParam);
	        page.setDatas(WfProcessFilesViewUtils.getWfProcessFilesListView(page.getDatas()));
	        return page;
	    }
	    
	    public List getAllWfProcessFilesNoPage(Map oParam){
	        List datas = getWfProcessFilesDao().getAllWfProcessFilesNoPage(oParam);
	        datas = WfProcessFilesViewUtils.getWfProcessFilesListView(datas);
	        return datas;
	    }

	    public WfProcessFilesView insertWfProcessFiles(WfProcessFilesView viewWfProcessFiles) {
	        // The process row is written before its file rows, which carry the same process id in
	        // PROCESS_TYPE.
	        WfProcessFiles wfProcessFiles = WfProcessFilesViewUtils.getWfProcessFiles(viewWfProcessFiles);
	        getWfProcessFilesDao().insertWfProcessFiles(wfProcessFiles);
	        
	        IWfManageFilesDao wfManageFilesDao =
	            (IWfManageFilesDao)ComponentFactory.getBean("wfManageFilesDao");
	            
	        String xpdl = viewWfProcessFiles.getXpdlcontent();
	        // Only an empty string skips the row. The text is stored as its UTF-8 bytes, an
	        // encoding every Java platform must support, so the catch is not expected to run.
	        if(!"".equals(xpdl)){
	            WfManageFiles wfmanagefiles = new WfManageFiles();
	            wfmanagefiles.setProcessType(viewWfProcessFiles.getProcessId());
	            wfmanagefiles.setFileName("xpdl");
	            try {
                    wfmanagefiles.setFilebyte(xpdl.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wfManageFilesDao.insertWfManageFiles(wfmanagefiles);
	        }
	        
	        String xml = viewWfProcessFiles.getXmlcontent();
            if(!"".equals(xml)){
                WfManageFiles wfmanagefiles = new WfManageFiles();
                wfmanagefiles.setProcessType(viewWfProcessFiles.getProcessId());
                wfmanagefiles.setFileName("xml");
                try {
                    wfmanagefiles.setFilebyte(xml.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wfManageFilesDao.insertWfManageFiles(wfmanagefiles);
            }
            
	        return viewWfProcessFiles;
	    }

	    public WfProcessFilesView updateWfProcessFiles(WfProcessFilesView viewWfProcessFiles) {
	        // The view itself is passed to the DAO's update, without the conversion used by
	        // insert.
	        getWfProcessFilesDao().updateWfProcessFiles(viewWfProcessFiles);
	        
	        String s = viewWfProcessFiles.getProcessId();
	        // Removing all file rows first means the update replaces them: a text sent as an empty
	        // string ends up with no row, and a non-empty one gets a fresh row.
	        QuickDao.excuteUpdateSql(null, "DELETE FROM WF_MANAGE_FILES WHERE PROCESS_TYPE='"+escapeSql(s)+"'");
	        
	        String xpdl = viewWfProcessFiles.getXpdlcontent();
            
            IWfManageFilesDao wfManageFilesDao =
                (IWfManageFilesDao)ComponentFactory.getBean("wfManageFilesDao");
                
            if(!"".equals(xpdl)){
                WfManageFiles wfmanagefiles = new WfManageFiles();
                wfmanagefiles.setProcessType(viewWfProcessFiles.getProcessId());
                wfmanagefiles.setFileName("xpdl");
                try {
                    wfmanagefiles.setFilebyte(xpdl.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wfManageFilesDao.insertWfManageFiles(wfmanagefiles);
            }
            
            
            String xml = viewWfProcessFiles.getXmlcontent();
            if(!"".equals(xml)){
                WfManageFiles wfmanagefiles = new WfManageFiles();
                wfmanagefiles.setProcessType(viewWfProcessFiles.getProcessId());
                wfmanagefiles.setFileName("xml");
                try {
                    wfmanagefiles.setFilebyte(xml.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wfManageFilesDao.insertWfManageFiles(wfmanagefiles);
            }
	        
	        
	        return viewWfProcessFiles;
	    }    
	    
	    public IWfProcessFilesDao getWfProcessFilesDao() {
	        return wfProcessFilesDao;
	    }

	    public void setWfProcessFilesDao(IWfProcessFilesDao dao) {
	    	wfProcessFilesDao = dao;
	    }

	    /**
	     * Same fallback as the managed-files service: a missing process DAO is taken from
	     * ComponentFactory as wfProcessFilesDao, with a warning.
	     */
	    public void afterPropertiesSet() throws Exception {
	        if(getWfProcessFilesDao() == null){
	        	wfProcessFilesDao = (IWfProcessFilesDao)ComponentFactory.getBean("wfProcessFilesDao");
	            log.warn("WfProcessFilesServiceimp没有配置,属性wfProcessFilesDao不能为空,自动" +
	                     "获取Bean工厂中的对象");
	        }
	    }
	    
}
