/*
 * Serves a client with workflow configuration: each public handler reads one piece of data (system
 * or menu configuration, a stored process definition, a work form's XML, actor fields, or XPDL and
 * flow information for a process). It writes that data as a single Java-serialized object to the
 * response body and returns the view name "urlconfigView.blank". The body is written through
 * ObjectOutputStream, so the client must read it with ObjectInputStream rather than as plain text.
 * No state is shared between calls except the static logger and debug helper.
 */
package net.privatra.workflow.wfclient.wfdefinition.cmd;

import com.zalrotia.commons.util.defImpl.UtilDebugImpl;
import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.wfdefinition.config.MenuReader;
import com.zalrotia.wfdefinition.config.WfDSystemConfigReader;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.selectField;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;

import java.io.ObjectOutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.api.client.wfClientExtend.WFDefinition;
import net.privatra.workflow.api.client.wfClientExtend.WfInfo;
import net.privatra.workflow.wfclient.start.WfContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description:
 * 获取工作流配置信息Action封装：为Flash读取各种配置信息提供支持 </p>
 */
public class UrlConfigCmd extends MultiCommand {
  /**
   * logging类实例变量
   */
  private static Log log = LogFactory.getLog(UrlConfigCmd.class);
  /**
   * 调试插件
   */
  private static UtilDebugImpl debug = new UtilDebugImpl();

  /**
   * 系统配置信息得读取
   *
   * @param req
   *            ServletRequest
   * @param rep
   *            ServletResponse
   * @param errorHandler
   *            ErrorHandler
   * @param messageHandler
   *            MessageHandler
   * @param viewHelper
   *            ViewHelper
   * @return String
   * @throws Exception
   */
  public String urlGetSystemConfig(HttpServletRequest req,
                                   HttpServletResponse rep, IErrorHandler errorHandler,
                                   IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    try {
      // The configuration is read before the response stream is opened, so a read failure leaves
      // the response body untouched.
      String systemConfig = WfDSystemConfigReader.newInstance().getSystemConfigString();
      rep.setContentType("application/octest-stream");
      // Constructing ObjectOutputStream writes the serialization header to the response at once,
      // before any object is written.
      ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
      log.info("urlGetSystemConfig..getSystemConfigString=" + systemConfig);
      oos.writeObject(systemConfig);
      // Closing the stream flushes it and closes the servlet output stream, so the view name
      // returned next can add nothing to the body.
      oos.close();
      return "urlconfigView.blank";
    } catch (Exception e) {
      // Any failure, including an I/O error while writing, is rethrown with the original exception
      // kept as its cause.
      throw new Exception("urlGetSystemConfigCmd() failed！", e);
    }
  }

  /**
   * 菜单配置信息得读取
   *
   * @param req
   *            ServletRequest
   * @param rep
   *            ServletResponse
   * @param errorHandler
   *            ErrorHandler
   * @param messageHandler
   *            MessageHandler
   * @param viewHelper
   *            ViewHelper
   * @return String
   * @throws Exception
   */
  public String urlGetMenuConfig(HttpServletRequest req,
                                 HttpServletResponse rep, IErrorHandler errorHandler,
                                 IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    // A new MenuReader is created per request, and getMenuConfigString is called twice: once for
    // the log line, which runs outside the try block, and once for the write.
    MenuReader menuReader = new MenuReader();
    log.info("urlGetMenuConfig:" + menuReader.getMenuConfigString());
    try {
      rep.setContentType("application/octest-stream");
      ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
      oos.writeObject(menuReader.getMenuConfigString());
      oos.close();
      return "urlconfigView.blank";
    } catch (Exception e) {
      throw new Exception("urlGetMuenConfig() failed！");
    }
  }

  /**
   * 读取系统可提供的流程可配置信息
   *
   * @param req
   *            ServletRequest
   * @param rep
   *            ServletResponse
   * @param errorHandler
   *            ErrorHandler
   * @param messageHandler
   *            MessageHandler
   * @param viewHelper
   *            ViewHelper
   * @return String
   * @throws Exception
   */
  public String urlGetProcess(HttpServletRequest req,
                              HttpServletResponse rep, IErrorHandler errorHandler,
                              IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    // The type parameter chooses which stored content of the process is sent.
    String processId = req.getParameter("id");
    String filetype = req.getParameter("type");
    // Only a missing id stops here; an empty id still goes on to the lookup, and the message goes
    // to standard output, not to the client.
    if (processId == null) {
      System.out.println("对不起，请选择您要修改的流程！");
      return "urlconfigView.blank";
    }
    rep.setContentType("application/octest-stream");
    ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
    // Type "xpdl" sends the xpdlcontent entry and "xml" sends the xmlcontent entry; any other or
    // missing type writes only the stream header before the close.
    if ("xpdl".equals(filetype)) {
      // getProcessDetail is called with the process id, and the chosen map entry is cast to
      // String, so a non-String value fails here with ClassCastException.
      oos.
          writeObject((String) ProcessManageNew.getProcessDetail(processId).get("xpdlcontent"));
    } else if ("xml".equals(filetype)) {
      oos.
          writeObject((String) ProcessManageNew.getProcessDetail(processId).get("xmlcontent"));
    }
    oos.close();
    return "urlconfigView.blank";
  }

  /**
   * 读取系统可提供的表单可配置信息
   *
   * @param req
   *            ServletRequest
   * @param rep
   *            ServletResponse
   * @param errorHandler
   *            ErrorHandler
   * @param messageHandler
   *            MessageHandler
   * @param viewHelper
   *            ViewHelper
   * @return String
   * @throws Exception
   */
  public String getWorkform(HttpServletRequest req,
                            HttpServletResponse rep, IErrorHandler errorHandler,
                            IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    String formId = req.getParameter("formId");
    try {
      // The form manager comes from a factory that can throw reflection exceptions, which the
      // catch blocks below map to RuntimeException.
      String xml = FormManagerFactory.getFormManager().getWorkFormXml(formId);
      rep.setContentType("application/octest-stream");
      ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
      oos.writeObject(xml);
      oos.close();
      return "urlconfigView.blank";
    } catch (InstantiationException e) {
      e.printStackTrace();
      throw new RuntimeException("获取表单管理对象失败！");
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new RuntimeException("获取表单管理对象失败！");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new RuntimeException("没有找到表单管理类！");
    }
  }

  /**
   * 读取系统设置的可选人员信息
   *
   * @param req
   *            ServletRequest
   * @param rep
   *            ServletResponse
   * @param errorHandler
   *            ErrorHandler
   * @param messageHandler
   *            MessageHandler
   * @param viewHelper
   *            ViewHelper
   * @return String
   * @throws Exception
   */
  public String getActorFields(HttpServletRequest req,
                               HttpServletResponse rep, IErrorHandler errorHandler,
                               IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    selectField[] fields = FormConfigReader.newInstance().getActorFields();
    // Each field's toString is appended inside one config element, so an empty array yields
    // "<config></config>".
    StringBuffer xml = new StringBuffer("<config>");
    for (int i = 0; i < fields.length; i++) {
      xml.append(fields[i].toString());
    }
    xml.append("</config>");
    rep.setContentType("application/octest-stream");
    ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
    oos.writeObject(xml.toString());
    oos.close();
    return "urlconfigView.blank";
  }

  /**
   * 从流程运行引擎中获取当前流程版本的xpdl信息
   *
   * @param req
   * @param rep
   * @param errorHandler
   * @param messageHandler
   * @param viewHelper
   * @return
   * @throws java.lang.Exception
   */
  public String urlGetXPDL(HttpServletRequest req,
                           HttpServletResponse rep, IErrorHandler errorHandler,
                           IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    // The value called userId is the organ id of the current employee's organ, taken from
    // GetBspInfo, and is passed on as the user argument.
    String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
    String processId = req.getParameter("processId");
    String formId = req.getParameter("curFormId");
    String curFlowId = req.getParameter("curFlowId");
    // The request is refused only when both processId and curFlowId are null or blank after
    // trimming; either one alone is enough to continue.
    if ((processId == null || "".equals(processId.trim())) &&
        (curFlowId == null || "".equals(curFlowId.trim()))
        ) {
      System.out.println("对不起，请选择流程！");
      return "urlconfigView.blank";
    }

    // 工作流信息包封装：包括流程实例、流程定义、当前表单等各种交互信息
    try {
      WfInfo wfInfo = null;
      // A process id takes precedence over a definition id; unlike the guard above, this test does
      // not trim, so a processId made of spaces still takes this branch.
      if (processId != null && !"".equals(processId)) {
        wfInfo = WfInfo.createInstanse(processId, formId, userId,
                                       WfContainer.getWfInfo());
      } else {
        // Without a process id, the definition looked up by curFlowId supplies pkgId, and the
        // WfInfo is built from the package and definition instead.
        Map procDef = (new WFDefinition()).getProcDef(curFlowId);
        String pkgId = (String) procDef.get("pkgId");
        wfInfo = WfInfo.createInstanseForXpdl(pkgId, curFlowId, userId,
                                              WfContainer.getWfInfo());
      }

      rep.setContentType("application/octest-stream");
      ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
      // Only the XPDL of the assembled WfInfo is sent; urlGetVisualFlow builds the same WfInfo but
      // sends getFlowInfo instead.
      oos.writeObject(wfInfo.getXpdl());
      oos.close();
      return "urlconfigView.blank";
    } catch (Exception e) {
      // The cause is logged only at debug level, and the exception thrown next carries just a
      // fixed message.
      log.debug("UrlConfigCmd.urlGetXPDL()" + "获取流程xpdl信息失败！", e);
      throw new Exception("urlGetXPDLCmd() failed！");
    }
  }

  /**
   * 在vision组件中获取可视化流程信息
   *
   * @param req
   * @param rep
   * @param errorHandler
   * @param messageHandler
   * @param viewHelper
   * @return
   * @throws java.lang.Exception
   */
  public String urlGetVisualFlow(HttpServletRequest req,
                                 HttpServletResponse rep, IErrorHandler errorHandler,
                                 IMessageHandler messageHandler, ViewHelper viewHelper) throws Exception {
    String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
    String processId = req.getParameter("processId");
    String formId = req.getParameter("curFormId");
    String curFlowId = req.getParameter("curFlowId");
    // The same guard as in urlGetXPDL applies: both ids must be blank for the request to be
    // refused.
    if ((processId == null || "".equals(processId.trim()))&&
        (curFlowId == null || "".equals(curFlowId.trim()))) {
      System.out.println("流程实例ID或流程定义ID为空,无法显示的流程图！");
      return "urlconfigView.blank";
    }

    // 工作流信息包封装：包括流程实例、流程定义、当前表单等各种交互信息
    try {
      WfInfo wfInfo=null;
      // Branch selection matches urlGetXPDL, so a processId of spaces still creates the instance
      // from that value.
      if (processId != null && !"".equals(processId)) {
        wfInfo = WfInfo.createInstanse(processId, formId, userId,
                                       WfContainer.getWfInfo());
      } else {
        Map procDef = (new WFDefinition()).getProcDef(curFlowId);
        String pkgId = (String) procDef.get("pkgId");
        wfInfo = WfInfo.createInstanseForXpdl(pkgId, curFlowId, userId,
                                              WfContainer.getWfInfo());
      }
      rep.setContentType("application/octest-stream");
      ObjectOutputStream oos = new ObjectOutputStream(rep.getOutputStream());
      // Flow information is written with writeObject, so whatever getFlowInfo returns must be
      // serializable or the write throws NotSerializableException.
      oos.writeObject(wfInfo.getFlowInfo());
      oos.close();
      return "urlconfigView.blank";
    } catch (Exception e) {
      log.debug("UrlConfigCmd.urlGetVisualFlow()," + "获取流转状态信息异常！", e);
      // The cause is kept here, so the logged and rethrown exceptions both carry the original
      // failure.
      throw new Exception("urlGetVisualFlowCmd() failed！", e);
    }
  }

}
