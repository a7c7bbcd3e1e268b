/*
 * Multi-action command for the print templates of a form. It prepares insert and update screens,
 * shows details, and inserts, updates and deletes through an injected IFormprinttempletService.
 * Each action sets the view on the ViewHelper, may add a message under "workformPrinttemplet", and
 * returns the key of the next page. afterPropertiesSet refuses to start without the service, so
 * every action can call getFormprinttempletService directly.
 */
package net.privatra.workform.printtemplet.cmd;

import com.zalrotia.workform.manager.formimps.PrintTempletData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workform.printtemplet.service.IFormprinttempletService;
import net.privatra.workform.printtemplet.view.FormprinttempletView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormprinttempletCmd extends MultiCommand {

   private static Log log = LogFactory.getLog(FormprinttempletCmd.class);

   /**
    * Set through setFormprinttempletService. afterPropertiesSet throws when it is still null.
    */
   private IFormprinttempletService formprinttempletService = null;

   /**
    * Starts a new template bound to the "formId" and "processType" parameters. It also lists the
    * form's print fields for the page.
    */
   public String forinsert(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
	    String formId=req.getParameter("formId");
	    String processId=req.getParameter("processType");
		FormprinttempletView vi = new FormprinttempletView();
		vi.setFormid(formId);
		vi.setProcessid(processId);
		
		viewHelper.setView(vi);
		
		// 记录域相关信息
	    List printFieldList=PrintTempletData.getPrintField(formId);
	    // A null field list from PrintTempletData counts as no fields, giving an empty
	    // "printField".
	    if(printFieldList==null){
	    	printFieldList=new ArrayList();
	    }
	    StringBuffer fieldString=new StringBuffer();
	    // Titles of non-hidden fields are joined, each followed by ";". For example, Name (text),
	    // Code (hidden) and Date (text) give "Name;Date;".
	    for(int i=0;i<printFieldList.size();i++){
	    	Map fieldMap=(Map)printFieldList.get(i);	    	
	    	String fieldTitle=(String)fieldMap.get("title");	    	
	    	String fieldType=(String)fieldMap.get("type");
	    	  if(!fieldType.equals("hidden")){
 	    		  fieldString.append(fieldTitle);
 	    		  fieldString.append(";");
 	    	  }
	    }	    	    
	    req.setAttribute("printField",fieldString.toString());
		return "formprinttempletView.forinsert";
	}
	

	/**
	 * Loads the template for the first "primaryKey" value. It builds the same "printField" string
	 * from the form id stored in that template, not from a request parameter.
	 */
	public String forupdate(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
		String[] upId = req.getParameterValues("primaryKey");// 将要被更新的记录的主键
		String id = upId[0];// 主键
		FormprinttempletView templetView=getFormprinttempletService().getFormprinttempletView(id);
	
		viewHelper.setView(templetView);
				
		// 记录域相关信息
		List printFieldList=PrintTempletData.getPrintField(templetView.getFormid());
	    if(printFieldList==null){
	    	printFieldList=new ArrayList();
	    }
	    StringBuffer fieldString=new StringBuffer();
	    for(int i=0;i<printFieldList.size();i++){
	    	Map fieldMap=(Map)printFieldList.get(i);	    	
	    	String fieldTitle=(String)fieldMap.get("title");	    	
	    	String fieldType=(String)fieldMap.get("type");
	    	    if(!fieldType.equals("hidden")){
	    		    fieldString.append(fieldTitle);
	    		    fieldString.append(";");
	    	    }
	    }	    	    
	    req.setAttribute("printField",fieldString.toString());
	    return "formprinttempletView.forupdate";
	}


	/**
	 * Shows the template for the first "primaryKey" value on the detail page.
	 */
	public String detail(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
   	    
		String[] upId = req.getParameterValues("primaryKey");
		String id = upId[0];// 主键
		viewHelper.setView(getFormprinttempletService().getFormprinttempletView(id));
		
		return "formprinttempletView.detail";
	}

    /**
     * Passes only the template content, as the "content" attribute, to the hidden-operation view.
     */
    public String detailHidden(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){   	    
		String[] upId = req.getParameterValues("primaryKey");
		String id = upId[0];// 主键
		req.setAttribute("content",getFormprinttempletService().getFormprinttempletView(id).getContent());		
		return "formprinttempletView.hiddenOperation";
	}


	/**
	 * Saves the view bound from the request and shows the service's returned view on the detail
	 * page.
	 */
	public String insert(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
		FormprinttempletView viewin = (FormprinttempletView) viewHelper.getView();
		viewHelper.setView(getFormprinttempletService().insertFormprinttemplet(viewin));
		IMessage message = new Message("insert", "打印模板保存成功!");
		messageHandler.addMessage("workformPrinttemplet", message);// 添加消息
		return "formprinttempletView.detail";
	}
	

	/**
	 * Saves the template, then hands back a blank view so another template can be entered. The
	 * stored result is not shown.
	 */
	public String insertContinue(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
		FormprinttempletView viewin = (FormprinttempletView) viewHelper.getView();
		getFormprinttempletService().insertFormprinttemplet(viewin);
		FormprinttempletView vi = new FormprinttempletView();
		// the next one for the same form
		vi.setFormid(viewin.getFormid());
		vi.setProcessid(viewin.getProcessid());
		viewHelper.setView(vi);
		IMessage message = new Message("insertContinue", "打印模板保存成功!");
		messageHandler.addMessage("workformPrinttemplet", message);// 添加消息
		return "formprinttempletView.forinsert";
	}

	/**
	 * Saves changes from the bound view and shows the service's returned view.
	 */
	public String update(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
		viewHelper.setView(getFormprinttempletService().updateFormprinttemplet((FormprinttempletView) viewHelper.getView()));
		IMessage message = new Message("update", "打印模板修改成功!");
		messageHandler.addMessage("workformPrinttemplet", message);// 添加消息
		return "formprinttempletView.detail";
	}


	/**
	 * Deletes the template for each "primaryKey" value. With no such parameter nothing is deleted,
	 * but the success message is still added.
	 */
	public String delete(HttpServletRequest req, HttpServletResponse rep, IErrorHandler errorHandler, IMessageHandler messageHandler, ViewHelper viewHelper){
		String[] delId = req.getParameterValues("primaryKey");
		for (int i = 0; delId != null && i < delId.length; i++) {
			String id = delId[i];
			getFormprinttempletService().deleteFormprinttemplet(id);
		}
		IMessage message = new Message("delete", "打印模板删除成功!");
		messageHandler.addMessage("workformPrinttemplet", message);
		return "formprinttempletViewChain.success";
	}

	/**
	 * Runs the parent's checks first, then requires the service to be configured.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		if (getFormprinttempletService() == null)
			throw new RuntimeException("FormprinttempletViewCommand配置错误,属性FormprinttempletService不能为空");
	}

	public IFormprinttempletService getFormprinttempletService() {
		return formprinttempletService;
	}

	public void setFormprinttempletService(IFormprinttempletService service) {
		formprinttempletService = service;
	}

}
