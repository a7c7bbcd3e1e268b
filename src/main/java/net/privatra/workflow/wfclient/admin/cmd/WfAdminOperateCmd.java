/*
 * Web actions for the workflow engine's cache administration page: they show the engine's cache
 * sizes, clear one cache, or set a cache's size. Each action builds an EngineAdminModel from the
 * organ id that getCurrentUserId returns. The request parameter type picks the cache, and
 * resource, process and processMgr map to the keys the model takes. After a change the actions
 * re-read every size, put that map in the view and return the cache page name, while
 * forSetCacheSize puts one current size and the type into request attributes for the edit form.
 */
package net.privatra.workflow.wfclient.admin.cmd;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.api.client.wfAdmin.EngineAdminModel;
import net.privatra.workflow.api.client.wfbase.BaseException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工作流引擎管理器操作Action
 */
public class WfAdminOperateCmd extends MultiCommand {

    private static Log log = LogFactory.getLog(WfAdminOperateCmd.class);

    /**
     * 缓存管理
     */
    public String cacheAdmin(HttpServletRequest req,
            HttpServletResponse rep,
            IErrorHandler errorHandler,
            IMessageHandler messageHandler,
            ViewHelper viewHelper) {
        String userId = getCurrentUserId();
        EngineAdminModel eam = new EngineAdminModel(userId);

        try {
            // Any failure while reading the sizes, checked or unchecked, is rethrown as a
            // RuntimeException that keeps the cause.
            Map m = eam.getCacheSize();
            viewHelper.setView(m);
        } catch (Exception e) {
            throw new RuntimeException("取缓存信息出错!",e);
        }
        return "WfAdminView.cacheAdmin"; //缓存管理视图
    }
    /**
     * 清除缓存
     */
    public String clearCache(HttpServletRequest req,
            HttpServletResponse rep,
            IErrorHandler errorHandler,
            IMessageHandler messageHandler,
            ViewHelper viewHelper) {
        String type = req.getParameter("type");
        String userId = getCurrentUserId();
        EngineAdminModel eam = new EngineAdminModel(userId);

        try {
            // Each type is tested on its own, so a type that matches none of the three clears
            // nothing, yet the sizes are still re-read and the success message is still added.
            if (type.equals("resource"))
                eam.clearCache("resourceCacheSize");
            if (type.equals("process"))
                eam.clearCache("processCacheSize");
            if (type.equals("processMgr"))
                eam.clearCache("processMgrCacheSize");
             // The sizes are re-read after the clear so the page shows the values that follow it.
             Map m = eam.getCacheSize();
             viewHelper.setView(m);
        } catch (Exception e) {
             throw new RuntimeException("清除缓存信息出错!",e);
        }
        messageHandler.addMessage("cacheManage",new Message("cacheManage","清除缓存成功!"));
        return "WfAdminView.cacheAdmin"; //缓存管理视图
    }
    public String setCacheSize(HttpServletRequest req,
            HttpServletResponse rep,
            IErrorHandler errorHandler,
            IMessageHandler messageHandler,
            ViewHelper viewHelper) {

        String type = req.getParameter("type");
        // An absent or empty type or size is refused before any model is built.
        if (type==null||"".equals(type)) {
            throw new RuntimeException("缓存类型为空,无法设置缓存!");
        }
        String size = req.getParameter("size");
        if (size==null||"".equals(size)) {
             throw new RuntimeException("缓存大小为空,无法设置缓存!");
        }
        String userId = getCurrentUserId();
        EngineAdminModel eam = new EngineAdminModel(userId);

        try {
            // A size that is not an integer makes Integer.valueOf throw inside the try, so it
            // surfaces as the set-size error with the NumberFormatException as its cause; an
            // unknown type sets nothing but still reports success.
            if (type.equals("resource"))
                eam.setCacheSize("resourceCacheSize", Integer.valueOf(size));
            if (type.equals("process"))
                eam.setCacheSize("processCacheSize", Integer.valueOf(size));
            if (type.equals("processMgr"))
                eam.setCacheSize("processMgrCacheSize", Integer.valueOf(size));
             Map m = eam.getCacheSize();
             viewHelper.setView(m);
        } catch (Exception e) {
            throw new RuntimeException("设置缓存大小出错!",e);
        }
        messageHandler.addMessage("cacheManage",new Message("cacheManage","设置缓存成功!"));
        return "WfAdminView.cacheAdmin"; //缓存管理视图
    }
    public String forSetCacheSize(HttpServletRequest req,
            HttpServletResponse rep,
            IErrorHandler errorHandler,
            IMessageHandler messageHandler,
            ViewHelper viewHelper) {
        String userId = getCurrentUserId();
        EngineAdminModel eam = new EngineAdminModel(userId);
        String type = req.getParameter("type");
        // Stays empty when type matches none of the three cases.
        String size = "";
        try {
           Map m = eam.getCacheSize();
           // Here the sizes map is read with resCacheSize, procCacheSize and procMgrCacheSize, not
           // the keys passed to clearCache and setCacheSize, and each value is cast to String.
           if (type.equals("resource"))
               size = (String)m.get("resCacheSize");
           if (type.equals("process"))
               size = (String)m.get("procCacheSize");
           if (type.equals("processMgr"))
               size = (String)m.get("procMgrCacheSize");
        } catch (BaseException e) {
            // Only BaseException is wrapped here; other runtime exceptions pass up unchanged.
            throw new RuntimeException("取缓存信息出错!",e);
        }
        req.setAttribute("size",size);
        req.setAttribute("type",type);
        return "WfAdminView.setCacheSize";
    }

    /**
     * Returns the organ id of the employee in the current platform context, and every action
     * passes it to EngineAdminModel.
     */
    private String getCurrentUserId() {
        return GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
    }
}
