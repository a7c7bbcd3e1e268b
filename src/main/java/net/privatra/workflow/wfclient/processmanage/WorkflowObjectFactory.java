/*
 * Looks up workflow client services by bean name through ComponentFactory and casts them to their
 * service interfaces. Each call does a fresh lookup, so whatever scope the container gives the
 * bean applies.
 */
package net.privatra.workflow.wfclient.processmanage;

import net.privatra.waf.ComponentFactory;
import net.privatra.workflow.wfclient.processmanage.process.service.IProcessService;
import net.privatra.workflow.wfclient.processmanage.processType.service.IWfProcessTypeService;
import net.privatra.workflow.wfclient.processmanage.processfiles.service.IWfProcessFilesService;

public class WorkflowObjectFactory {
    /**
     * 获得IWfProcessTypeService服务容器实例
     * @return IWfProcessTypeService
     */
    public static IWfProcessTypeService getWfProcessTypeService(){
        // If the bean registered under this name does not implement the interface, the cast throws
        // ClassCastException.
        return (IWfProcessTypeService)ComponentFactory.getBean("wfProcessTypeService");
    }
    /**
     * 获得WfProcessFilesService服务容器实例
     * @return WfProcessFilesService
     */
    public static IWfProcessFilesService getWfProcessFilesService(){
        return (IWfProcessFilesService)ComponentFactory.getBean("wfProcessFilesService");
    }
    /**
     * 获得ProcessService服务容器实例
     * @return IProcessService
     */
    public static IProcessService getProcessService(){
        return (IProcessService)ComponentFactory.getBean("processService");
    }
}
