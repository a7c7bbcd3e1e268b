/*
 * Handles the general-process to-do actions: showing an item for handling, saving an opinion,
 * forwarding it to new users and deleting items. Persistence and forwarding go through the
 * injected IWfUniprocessService, and afterPropertiesSet requires that service to be set. Actions
 * that return to the handling page call getFormHtmlStr, which renders the business form for the
 * current user and splits its button bar out. The form HTML and two flags are then stored in the
 * request attributes formHtmlStr, hasText and hasAdjunct. save and forward work on the
 * WfUniprocessView held by the ViewHelper, which forDeal fills from the service.
 */
package net.privatra.workflow.wfclient.taskinfo.uniProcess.cmd;

import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.service.IWfUniprocessService;
import net.privatra.workflow.wfclient.taskinfo.uniProcess.view.WfUniprocessView;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.TaskInfoUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通用流程的cmd类。继承MultiCommand。
 *
 */
public class WfUniprocessCmd extends MultiCommand {
	
    private static Log log = LogFactory.getLog(WfUniprocessCmd.class);
    
    
    
    /**
     * Injected through the setter and null until then.
     */
    private IWfUniprocessService wfUniprocessService =null;
    
    /**
	 * 获得业务表单界面
	 * @param processId
	 * @return
	 */
	private String[] getFormHtmlStr(String processId){
		if(UtilValidate.isEmpty(processId)) {
			throw new RuntimeException("processId不能为空！");
		}
		// The form is rendered for the logged-in employee taken from the BSP context.
		String userId =GetBspInfo.getBspInfo().getEmployee().getOrganId();
		String userName =GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganName();
		StringBuffer sb =new StringBuffer();
		String s =TaskInfoUtils.getFormShowHtml(processId,userId,userName) ;
		// Cuts the first <div class="btnareaCss">…</div> block out of the form HTML, and btnEnd+6
		// skips the six characters of "</div>". E.g. "a<div class=\"btnareaCss\">b</div>c" yields
		// result[0] "ac" and btnStr "<div class=\"btnareaCss\">b".
		int btnStart =s.indexOf("<div class=\"btnareaCss\">");
		int btnEnd =s.indexOf("</div>",btnStart);
		sb.append(s.substring(0,btnStart));
		sb.append(s.substring(btnEnd+6));
		// result holds the form HTML without its buttons, then "true" or "false" for a text
		// button, then "true" or "false" for an attachment button.
		String [] result =new String[3];
		result[0]=sb.toString();
		String btnStr =s.substring(btnStart,btnEnd) ;
		// btnStr begins with the div tag, so any match lies past index 0 and "> 0" acts as a
		// contains test.
		if((btnStr.indexOf("showText(this)") > 0) || (btnStr.indexOf("showReadText(this)") > 0))
		{
			result[1]="true";
		}
		else
		{
			result[1]="false";
		}
		if((btnStr.indexOf("adjunctManage('1')") > 0) || (btnStr.indexOf("adjunctManage('0')") > 0))
		{
			result[2]="true";
		}
		else
		{
			result[2]="false";
		}
		return result;
	}
    
    
	
    /**
	 * 待阅：
	 * 参数：id 待办文号，processId
	 * 返回跳转页面：	'wfuniprocessView.fordeal'
	 */
    public String forDeal(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
    	// id selects the record that the service loads into the view, and processId selects the
    	// form to render.
    	String id = req.getParameter("id");
    	
    	String processId = req.getParameter("processId");
    	
    	//查询业务表单数据，装入request中
    	String[] result =getFormHtmlStr(processId);
    	req.setAttribute("formHtmlStr", result[0]);
    	req.setAttribute("hasText", result[1]);
    	req.setAttribute("hasAdjunct", result[2]);
    	
    	viewHelper.setView(this.getWfUniprocessService().getWfUniprocessView(id));
       	return "wfuniprocessView.fordeal";
    }
    /**
	 * 直接保存待办意见：
	 * 参数：无
	 * 返回跳转页面：	'wfuniprocessView.fordeal'
	 */
    public String save(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper) {
    	
    	// Saves the view bound from the submitted page and then shows the updated view that the
    	// service returns.
    	WfUniprocessView view =(WfUniprocessView) viewHelper.getView();
    	viewHelper.setView(this.getWfUniprocessService().updateWfUniprocess(view));
    	//查询业务表单数据，装入request中
    	String[] result =getFormHtmlStr(view.getProcessid());
    	req.setAttribute("formHtmlStr", result[0]);
    	req.setAttribute("hasText", result[1]);
    	req.setAttribute("hasAdjunct", result[2]);
    	
    	messageHandler.addMessage("uniprocess", new Message("savedate","保存意见成功！"));
        return "wfuniprocessView.fordeal";
    }
    
    /**
	 * 转发：
	 * 参数：无，应用model
	 * 返回跳转页面：	'wfuniprocessView.fwsuccess' 或 'wfuniprocessView.fordeal'
	 */
    public String forward(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
    	
    	//用户选择信息
    	String newUserIds =req.getParameter("newUserIds");
    	String newUserNames =req.getParameter("newUserNames");
    	String fromProcess =req.getParameter("fromProcess");
    	String withOpn = req.getParameter("withOpn");
    	// A missing withOpn defaults to "3" and is passed to the service in the map.
    	if(UtilValidate.isEmpty(withOpn)) {
    		withOpn = "3";
    	}
    	
    	
    	if(UtilValidate.isEmpty(newUserIds)|| UtilValidate.isEmpty(newUserNames))
    	{
    		throw  new RuntimeException("通用流程，转发时没有指定新用户！");
    	}
    	WfUniprocessView viewin = (WfUniprocessView)viewHelper.getView();
    	
    	
    	// Status is set to "1" before the service call on both branches.
    	viewin.setStatus("1");//修改状态
    	
    	
    	//业务逻辑
    	Map map =new HashMap();
    	map.put("newUserIds", newUserIds);
    	map.put("newUserNames", newUserNames);
    	map.put("withOpn", withOpn);
    	// When fromProcess is "true", the view is filled with the current user, a subject taken
    	// from the form's SUBJECT field (empty when absent) and the current time, then forwarded
    	// with flag 2, and the success page is shown. Otherwise it is forwarded with flag 1 and
    	// the handling page is rebuilt.
    	if("true".equals(fromProcess))
    	{
        	
        	String userId =GetBspInfo.getBspInfo().getEmployee().getOrganId();
        	String userName =GetBspInfo.getBspInfo().getEmployee().getOrganAlias();
        	String formId =viewin.getFormid();
        	String dataId =viewin.getDataid();
        	// The assert runs only when assertions are enabled with -ea; otherwise empty ids go
        	// straight to getFormData.
        	assert( !UtilValidate.isEmpty(formId) && !UtilValidate.isEmpty(dataId)):"formID："+ formId +",dataId:"+dataId;
        	FormData fd =null;
        	try {
				// Each checked exception from loading the form data is wrapped in a
				// RuntimeException that keeps the cause.
				fd =FormDataManagerFactory.getFormDataManager().getFormData(formId,dataId);
			} catch (DatabaseAccessException e) {
				e.printStackTrace();
				throw new RuntimeException("通用流程，获取表单数据时访问数据库错误！",e);
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new RuntimeException("通用流程，获取表单数据时错误！",e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new RuntimeException("通用流程，获取表单数据时错误！",e);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException("通用流程，获取表单数据时错误！",e);
			}
			String subject =ClientUtils.getReserveDataAsString(fd, "SUBJECT");
			if(subject==null)
			{
				subject="";
			}
			viewin.setOldopinion("");
			viewin.setUserid(userId);
			viewin.setUsername(userName);
			viewin.setSubject(subject);
			// The timestamp is formatted to whole seconds on a 24-hour clock.
			viewin.setOpndate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			
    		this.getWfUniprocessService().forward(viewin,map,2);
    		
        	messageHandler.addMessage("uniprocess", new Message("forward","转发成功！"));
            return "wfuniprocessView.fwsuccess";
    	}
    	else
    	{
    		
            this.getWfUniprocessService().forward(viewin,map,1);
        	// The forwarded view is put back so the rebuilt page shows it.
        	viewHelper.setView(viewin);
        	//查询业务表单数据，装入request中
        	String[] result =getFormHtmlStr(viewin.getProcessid());
        	req.setAttribute("formHtmlStr", result[0]);
        	req.setAttribute("hasText", result[1]);
        	req.setAttribute("hasAdjunct", result[2]);
        	
        	messageHandler.addMessage("uniprocess", new Message("forward","转发成功！"));
            return "wfuniprocessView.fordeal";
    	}
    }
    
    /**
	 * 直接删除：
	 * 参数：无，应用主键id
	 * 返回跳转页面：	'wfuniprocessViewChain.success'
	 */
    public String  delete(HttpServletRequest req, HttpServletResponse rep,IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper ){
    	
    	/*应用model*/
    	String[] delPK =req.getParameterValues("primaryKey");
    	
    	/*业务层*/
    	for(int i=0;delPK!=null&&i<delPK.length;i++)
    	{
        	// Each id is deleted on its own. The loop guard also covers a missing primaryKey
        	// parameter (a null array), in which case nothing is deleted.
        	String id = delPK[i];
        	this.getWfUniprocessService().deleteWfUniprocess(id);
        	
    	}

    	/*view层，跳转*/
    	return "wfuniprocessViewChain.success";
    }
    
   
    
    
    /**
     * Initialization fails when no service has been injected, so a misconfigured bean is caught
     * when it is set up rather than on its first request.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        if (this.getWfUniprocessService() == null) {
            throw new RuntimeException("WfUniprocessCmd配置错误,属性WfUniprocessService不能为空");
        }
        
    }

	public IWfUniprocessService getWfUniprocessService() {
		return wfUniprocessService;
	}

	public void setWfUniprocessService(IWfUniprocessService service) {
		this.wfUniprocessService = service;
	}
    
    

}
