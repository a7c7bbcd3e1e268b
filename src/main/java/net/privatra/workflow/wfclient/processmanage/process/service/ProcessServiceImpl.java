/*
 * Performs a major-version upgrade of a stored process definition. The new XPDL text is parsed,
 * matched to an existing process manager record for the package, version and process id,
 * validated, and then written to the repository. On success the manager's display name is
 * refreshed and the parsed package is put into the XML interface cache under its package id and
 * version. The package's current-version entry in PackageAdmin is then dropped.
 */
package net.privatra.workflow.wfclient.processmanage.process.service;

import java.util.Iterator;

import net.privatra.workflow.PackageAdmin;
import net.privatra.workflow.WfEngineManager;
import net.privatra.workflow.WfPackageValidator;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.client.wfservice.PackageInvalid;
import net.privatra.workflow.instance.ProcessMgr;
import net.privatra.workflow.instance.dao.IProcessMgrDao;
import net.privatra.workflow.repository.EntityRepository;
import net.privatra.workflow.repository.dao.IEntityRepositoryDao;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.xpdl.XMLInterface;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;
import net.privatra.workflow.xpdl.elements.WorkflowProcesses;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * 流程定义Service实现
 *
 */
public class ProcessServiceImpl implements IProcessService,InitializingBean
{
	private static Log log = LogFactory.getLog(ProcessServiceImpl.class);

	/**
	 * 大版本升级
	 * @param procesDefId
	 * @param xpdlcontent
	 * @param version
	 * @return
	 */
	public boolean updateLoadByVersion(String procesDefId,String xpdlcontent,String version)
	{
		boolean errors = false;
		XMLInterface m_xpdlManager = WfEngineManager.getInstance().getXMLInterface();
		net.privatra.workflow.xpdl.elements.Package pkg = null;
		String pkgId = "";
		try{
            // Parsing comes first because the package id used to build the manager key is read
            // from the parsed document.
            pkg = m_xpdlManager.parseDocument(xpdlcontent, false);
            pkgId = pkg.getId();

            ProcessMgr mgr = null;
    		IProcessMgrDao mgrDao = DaoFactory.getProcessMgrDao();
    		// The key combines package id, version and process definition id; without a matching
    		// record the upgrade stops with a RuntimeException before anything is validated or
    		// written.
    		String mgrname = WfUtilities.createProcessMgrKey(pkgId, version, procesDefId);
    		mgr = mgrDao.getProcessMgr(mgrname);
    		if(mgr==null){
    			throw new RuntimeException("流程版本为找到： mgrname="+mgrname);
    		}

            WfPackageValidator pv = new WfPackageValidator(pkg, m_xpdlManager, true);
            String xpdlValidationErrors = "";
            if (pkg != null && pv.validateAll(true))
            {
            	//begin:修改流程名称
            	String processDisName = mgr.getProcessDisName();
            	WorkflowProcesses wps = (WorkflowProcesses)pkg.get("WorkflowProcesses");
            	for(Iterator it=wps.toCollection().iterator();it.hasNext();){
            		WorkflowProcess wp = (WorkflowProcess)it.next();
            		// Each pass overwrites the name, so the display name ends as the Name of the
            		// last WorkflowProcess in the package; with no processes the manager keeps its
            		// current name.
            		processDisName = (String)wp.get("Name").toValue();
            	}
            	mgr.setProcessDisName(processDisName);
            	//end:修改流程名称

            	//更新数据库
        		IEntityRepositoryDao respo = DaoFactory.getEntityRepositoryDao();
            	EntityRepository er = new EntityRepository();
        		er.setIsHistorical("N");
        		// The repository row stores the XPDL as UTF-8 bytes, is marked non-historical, and
        		// is keyed by package id and version.
        		byte[] content = xpdlcontent.getBytes("UTF-8");
        		er.setXpdlData(content);

        		er.setXpdlId(pkgId);
        		er.setXpdlName(processDisName);
        		er.setXpdlVersion(version);
        		respo.updateRepository(er);
        		mgrDao.updateProcessMgr(mgr);

        		//更新cache
        		String pkgIdAndVersion = pkgId+"_"+version;
            	// The cache key is the package id and version joined by an underscore, e.g.
            	// package P1 at version 2 becomes P1_2.
            	m_xpdlManager.pubCache(pkgIdAndVersion, pkg);
            	PackageAdmin.currentPkgVersion.remove(pkg.get("Id").toString());//清除缓存，下次取最新的版本放入缓存

            	return true;
            }
            else
            {
            	if(pkg != null)
                {
                    // Validation failures become a PackageInvalid carrying the validator's error
                    // text.
                    xpdlValidationErrors = pv.createXPDLValidationErrorsString();
                }
                else
                {
                    xpdlValidationErrors = "Fatal error while opening package from ext. rep.";
                }

                if(pkg == null)
                {
                	errors = true;
                    if(errors)
                    {
                        log.error(xpdlValidationErrors);
                        throw new PackageInvalid(xpdlValidationErrors, "包不存在！");
                    }
                }
                else
                {
                    errors = true;
                    if(errors)
                    {
                        log.error("PackageAdmin -> " + xpdlValidationErrors);
                        throw new PackageInvalid(xpdlValidationErrors, "包错误！");
                    }
                }
            }
		}catch(Exception ex){
			ex.printStackTrace();
			log.error("PackageAdmin -> Package file " + xpdlcontent + " failed to open");
			// Every exception ends up here and is rethrown wrapped in a RuntimeException,
			// including the PackageInvalid thrown above. Callers therefore get either true or an
			// unchecked exception.
			throw new RuntimeException(ex);
		}
		return false;
	}

	public void afterPropertiesSet() throws Exception {
	}
}
