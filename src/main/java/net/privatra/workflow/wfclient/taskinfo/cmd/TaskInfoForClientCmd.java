/*
 * Builds an XML summary of the logged-in organ's task list for a client and writes it straight to
 * the response. taskInfoList reads processType, formId and procDefId from the request and queries
 * WFTask with read mark "0". It emits a thingNum count, then one numbered thingN element per task,
 * each holding nameN and urlN.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFTask;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.wfclient.utils.ClientUtils;

public class TaskInfoForClientCmd extends MultiCommand {
    public String taskInfoList(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler,
        IMessageHandler messageHandler, ViewHelper viewHelper) {
        ClientUtils.bindEmployee();
        // Starts as an empty list, so a failed query still yields a document with thingNum 0.
        List taskList = new ArrayList();
        // The organ id of the bound employee is what gets passed to the query as the user id.
        String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        String processType = req.getParameter("processType");
        String formId = req.getParameter("formId");
        String procDefId = req.getParameter("procDefId");
        String readMark = "0";
        try {
            taskList = WFTask.newInstance().queryTaskList(processType, formId, procDefId, userId, readMark);
        }
        catch (BaseException e) {
            e.printStackTrace();
            // On query failure the status is set to 500, but the XML is still built and written
            // from the empty list.
            rep.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("\n");
        xml.append("<root>");
        xml.append("\n\t");
        xml.append("<Undo>");
        xml.append("\n\t\t");
        xml.append("<thingNum>");
        xml.append(taskList.size());
        xml.append("</thingNum>");
        for (int i = 0; i < taskList.size(); i++) {
            Map taskInfo = (Map) taskList.get(i);
            String subject = (String) taskInfo.get("SUBJECT");
            // A missing or empty SUBJECT falls back to name plus create time, e.g. sysProcessName
            // "Leave" and sysActCreateTime t give "Leave(t)". A missing name concatenates as
            // "null".
            if (subject == null || subject.equals("")) {
                subject = taskInfo.get("sysProcessName") + "(" + (String) taskInfo.get("sysActCreateTime") + ")";
            }
            // escape XML special characters in the subject text
            subject = subject.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            // The URL's separators are written pre-escaped as &amp; because the string is placed
            // as XML text.
            String url = "taskinfo.cmd?method=fordeal&amp;activityId=" + (String) taskInfo.get("sysActivityId")
                + "&amp;processId=" + (String) taskInfo.get("sysProcessId");
            xml.append("\n\t\t");
            // Element names carry the 1-based index: the third task becomes thing3, name3 and
            // url3, so clients rely on thingNum for the count.
            xml.append("<thing" + (i + 1) + ">");
            xml.append("\n\t\t\t");
            xml.append("<name" + (i + 1) + ">");
            xml.append(subject);
            xml.append("</name" + (i + 1) + ">");
            xml.append("\n\t\t\t");
            xml.append("<url" + (i + 1) + ">");
            xml.append(url);
            xml.append("</url" + (i + 1) + ">");
            xml.append("\n\t\t");
            xml.append("</thing" + (i + 1) + ">");
        }
        xml.append("\n\t");
        xml.append("</Undo>");
        xml.append("\n");
        xml.append("</root>");
        try {
            rep.setContentType("text/html;charset=UTF-8");
            PrintWriter out = rep.getWriter();
            out.print(xml.toString());
            out.flush();
            out.close();
        }
        catch (Exception e) {
            // Write errors are only printed; the forward name below is still returned after the
            // writer has been closed.
            e.printStackTrace();
        }
        return "taskInfoForClientForword.taskListXML";
    }
    
}
