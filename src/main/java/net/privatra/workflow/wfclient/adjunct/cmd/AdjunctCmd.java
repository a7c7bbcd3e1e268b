/*
 * Handles the attachment actions of a workflow form; each public method takes the request,
 * response and framework helpers and returns a view name for the MultiCommand dispatcher.
 * forinsert and addAdjunct only prepare view or request data for the upload pages. insert turns
 * the uploaded files held by the AdjunctListView on the ViewHelper into column maps and stores
 * them, delete removes the selected attachments, and detail streams one stored attachment to the
 * client. insert and delete share one pattern: create a WfTransaction, write rows and one
 * operation-log entry per file, commit, roll back and rethrow on any exception, and release the
 * transaction in finally.
 */
package net.privatra.workflow.wfclient.adjunct.cmd;

import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.upload.UploadFile;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.wfclient.adjunct.view.AdjunctListView;
import net.privatra.workflow.wfclient.adjunct.view.AdjunctView;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AdjunctCmd extends MultiCommand {

    private static Log log= LogFactory.getLog(AdjunctCmd.class);

    public AdjunctCmd() {
        super();
    }


    /**
     * 功能描述:拼装页面，第一次使用。 <br>
     * @param req
     * @param rep
     * @param errorHandler
     * @param messageHandler
     * @param viewHelper
     * @return
     */
    public String forinsert(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,
            IMessageHandler messageHandler,ViewHelper viewHelper){
        String dataId=req.getParameter("dataId");
        // The same map is bound as the view and exposed as the html.data request attribute, and
        // its empty adjunctList makes the insert page start with no attachment rows.
        Map m= new HashMap();
        m.put("dataId",dataId);
        m.put("adjunctList",new ArrayList());
        viewHelper.setView(m);

        //页面参数
        req.setAttribute("html.data",m);

        return "adjunctView.forinsert";
    }

    /**
     * 功能描述: 跳往添加附件窗口 <br>
     * @param req
     * @param rep
     * @param errorHandler
     * @param messageHandler
     * @param viewHelper
     * @return
     */
    public String addAdjunct(HttpServletRequest req,HttpServletResponse rep,IErrorHandler errorHandler,
            IMessageHandler messageHandler,ViewHelper viewHelper){
        String dataId=req.getParameter("dataId");
        // Only passes dataId through to the add-attachment page; nothing is read or stored here.
        req.setAttribute("dataId",dataId);

        return "adjunctView.addAdjunct";
    }


    /**
     * 功能描述: 查看附件详细信息。<br>
     * @param req
     * @param rep
     * @param errorHandler
     * @param messageHandler
     * @param viewHelper
     * @return
     */
    public String detail(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
            IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {

        //从url中提取流程数据ID

        String dataId = req.getParameter("dataId");
        ServletOutputStream op=null;
        // A missing or blank dataId is rejected before any storage access.
        if (dataId == null || "".equals(dataId.trim())) {
            throw new RuntimeException("没有足够的参数，缺少表单数据ID");
        }

        //从页面中获取附件id
        String[] adjunctId = req.getParameterValues("primaryKey");
        // Only the first primaryKey value is used below; any further values are ignored.
        if (adjunctId == null) {
            throw new RuntimeException("没有足够的参数，缺少附件ID");
        }
        try {
            AdjunctView adjunctView=new AdjunctView();
            // The stored row comes back as a map keyed by the same upper-case column names that
            // insert writes, plus ID and SUBTIME.
            Map adjMap = FormDataManagerFactory.getAdjunctWriter().readAdjunct(dataId, adjunctId[0]);
            adjunctView.setContent((byte[])adjMap.get("CONTENT"));
            adjunctView.setDataId((String)adjMap.get("DATAID"));
            adjunctView.setExtendName((String) adjMap.get("EXTENDNAME"));
            adjunctView.setFileName((String) adjMap.get("FILENAME"));
            adjunctView.setId((String) adjMap.get("ID"));
            // SUBTIME is kept as epoch milliseconds; a null value throws here and surfaces through
            // the generic exception in the catch below.
            Timestamp subTime=(Timestamp) adjMap.get("SUBTIME");
            adjunctView.setSubTime(subTime.getTime());
            adjunctView.setTitle((String) adjMap.get("TITLE"));
            adjunctView.setUserId((String) adjMap.get("USERID"));
            adjunctView.setUserName((String) adjMap.get("USERNAME"));
            adjunctView.setTypeName((String) adjMap.get("TYPENAME"));
            String fileName=adjunctView.getFileName();
            // The file name is encoded to GBK bytes and those bytes are read back as ISO-8859-1,
            // one char per byte, so the header carries the GBK byte sequence unchanged.
            rep.setHeader("content-disposition", "attachment; filename="
                          + new String(fileName.getBytes("GBK"), "ISO8859_1"));
            // The servlet context looks up a MIME type from the file name; when it knows none, a
            // generic binary type is sent instead.
            if (req.getSession().getServletContext().getMimeType(fileName) == null) {
                rep.setContentType("Application/octet-stream;  charset=GBK");
            } else {
                rep.setContentType(req.getSession().getServletContext().getMimeType(fileName));
            }
            // The body is written and flushed here, so the response is already committed when the
            // view name is returned.
            op=rep.getOutputStream();
            byte[] b = adjunctView.getContent();
            op.write(b, 0, b.length);
            op.flush();
            return "adjunctView.detail";
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("获取附件详细信息失败。");
        }
    }

    /**
     * 功能描述: 添加附件<br>
     * @param req
     * @param rep
     * @param errorHandler
     * @param messageHandler
     * @param viewHelper
     * @return
     */
    public String insert(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
            IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
        //取出当前用户所在机构id
        String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        //取出当前用户所在机构名称
        String userName=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName();

        // isEdit, dataId and processId are echoed back as request attributes for the chained
        // success view.
        String isEdit=req.getParameter("isEdit");

        //从url中提取流程数据ID
        String dataId = req.getParameter("dataId");
        String processId = req.getParameter("processId");
        req.setAttribute("dataId", dataId);
        req.setAttribute("isEdit", isEdit);
        //set processId to req
        req.setAttribute("processId",processId);

        // The check runs after the attributes are set, so a blank dataId stops the request before
        // any upload is read or stored.
        if (dataId == null || dataId.trim().equals("")) {
            throw new RuntimeException("非法操作！");
        }

        //从view中取出fileList。
        AdjunctListView viewin = (AdjunctListView) viewHelper.getView();
        // The bound view must be an AdjunctListView filled from the upload form; each element is
        // an AdjunctView wrapping an UploadFile.
        List fileList = viewin.getAdjunctList();
        List adjunctList = new ArrayList();
        // 正则化附件列表。
        for (int i = 0; i < fileList.size(); i++) {
            AdjunctView view = (AdjunctView) fileList.get(i);
            UploadFile file = view.getDocContent();
            view.setContent(file.getFileData());
            // The extension is the text after the last dot and the title the text before it:
            // report.v2.pdf gives extension pdf and title report.v2, while README gives an empty
            // extension and title README.
            String extFileName="";
            if(file.getFileName().lastIndexOf(".")!=-1){
                extFileName=file.getFileName().substring(file.getFileName().lastIndexOf(".") + 1);
            }
            view.setExtendName(extFileName);

            String title=file.getFileName();
            if(file.getFileName().lastIndexOf(".")!=-1){
                title=file.getFileName().substring(0,file.getFileName().lastIndexOf("."));
            }
            view.setTitle(title);
            view.setFileName(file.getFileName());
            // USERID and USERNAME receive the organization id and name read at the top of this
            // method.
            view.setUserId(userId);
            view.setUserName(userName);
            view.setTypeName("adjunct");
            view.setDataId(dataId);

            // Each file becomes one map keyed by column name; ID and SUBTIME are not set here.
            Map adjunctMap = new HashMap();
            adjunctMap.put("DATAID", dataId);
            adjunctMap.put("TITLE", view.getTitle());
            adjunctMap.put("EXTENDNAME", view.getExtendName());
            adjunctMap.put("CONTENT", view.getContent());
            adjunctMap.put("USERID", view.getUserId());
            adjunctMap.put("USERNAME", view.getUserName());
            adjunctMap.put("TYPENAME", "adjunct");
            adjunctMap.put("FILENAME", view.getFileName());
            adjunctList.add(adjunctMap);
        }
        //将附件插入到附件表。
        WfTransaction t=null;
        try {

            // All files go to insertAdjunct in a single call under transaction t and are committed
            // together below.
            t= WfUtilities.createTransaction();
            FormDataManagerFactory.getAdjunctWriter().insertAdjunct(dataId, adjunctList, t);

            //记录操作日志
            for (int i = 0; i < adjunctList.size(); i++) {
                // One log entry per stored file, tagged with the add operation code; the log's
                // dataId field holds processId, and insertOperateLog is not handed t.
                Map map = (Map)adjunctList.get(i);
                 Map logMap = new HashMap();
                 logMap.put("clientIp" , req.getRemoteAddr());
                 logMap.put("activityName" , req.getParameter("activityName"));
                 logMap.put("operateNote" , "增加 [" + map.get("FILENAME") + "]");
                 logMap.put("operateId" , "WORKFLOW0702");
                 logMap.put("typeId" , "WORKFLOW07");
                 logMap.put("dataId" , processId);
                 logMap.put("organId" , userId);
                 WfContainer.getAdjunctOperateLog().insertOperateLog(logMap);
            }

            // Commit happens only after the insert and every log entry have succeeded.
            WfUtilities.commitTransaction(t);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure t is rolled back and the original exception rethrown, so no success
            // message is added; finally releases t on both paths.
            WfUtilities.rollbackTransaction(t,new RootException(e));
            throw e;
        }
        finally{
            WfUtilities.releaseTransaction(t);
        }

        // The confirmation is stored under the adjunct key for the success view chain.
        IMessage message=new Message("insert","附件保存成功!");
        messageHandler.addMessage("adjunct",message);

        return "adjunctViewChain.success";
    }


    /**
     * 功能描述: 删除附件<br>
     * @param req
     * @param rep
     * @param errorHandler
     * @param messageHandler
     * @param viewHelper
     * @return
     */
    public String delete(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
            IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {

        //从url中提取流程数据ID
        String dataId = req.getParameter("dataId");
        String processId = req.getParameter("processId");
        // dataId is required; processId may be absent and is then logged as null.
        if (dataId == null || "".equals(dataId.trim())) {
            throw new RuntimeException("没有足够的参数，缺少表单数据ID");
        }

        //获取当前用户所在机构的id
         String userId=GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();

        //从页面中获取附件id
        String[] adjunctId = req.getParameterValues("primaryKey");
        // At least one primaryKey value is required, and every value is deleted in the loop below.
        if (adjunctId == null || adjunctId.length <= 0) {
            throw new RuntimeException("没有足够的参数，缺少附件ID");
        }

        req.setAttribute("dataId", dataId);

        //set processId to req
        req.setAttribute("processId", processId);
        WfTransaction t=null;
        try {
            t= WfUtilities.createTransaction();
            AdjunctWriter aw = FormDataManagerFactory.getAdjunctWriter();

            //记录操作日志并删除附件
            for (int i = 0; i < adjunctId.length; i++) {
                // Each attachment is read first only to get its FILENAME for the log note; per id
                // the order is read, log, delete, so the name still exists when logged.
                Map adjMap = FormDataManagerFactory.getAdjunctWriter().readAdjunct(dataId, adjunctId[i]);
                String title = (String) adjMap.get("FILENAME");
                 Map logMap = new HashMap();
                 logMap.put("clientIp" , req.getRemoteAddr());
                 logMap.put("activityName" , req.getParameter("activityName"));
                 logMap.put("operateNote" , "删除 [" + title + "]");
                 logMap.put("operateId" , "WORKFLOW0703");
                 logMap.put("typeId" , "WORKFLOW07");
                 logMap.put("dataId" , processId);
                 logMap.put("organId" , userId);
                 WfContainer.getAdjunctOperateLog().insertOperateLog(logMap);
                 aw.deleteAdjunct(dataId, adjunctId[i], t);
            }

            // Commit covers every deletion; any failure rolls back t and rethrows, and finally
            // releases t.
            WfUtilities.commitTransaction(t);
        } catch (Exception e) {
            e.printStackTrace();
            WfUtilities.rollbackTransaction(t,new RootException(e));
            throw e;
        }
        finally{
            WfUtilities.releaseTransaction(t);
        }
        IMessage message=new Message("delete","附件删除成功!");
        messageHandler.addMessage("adjunct",message);

        return "adjunctViewChain.success";
    }

    
}
