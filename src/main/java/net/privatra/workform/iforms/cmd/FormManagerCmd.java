/*
 * Serves the pages that manage work-form definitions: editor configuration XML, the create and
 * edit pages, and the create, update, delete, search-form render and table-creation actions. Each
 * handler reads request parameters, calls the FormManager obtained from FormManagerFactory or
 * FormConfigReader, stores results as request attributes and returns the name of the view to show.
 * forinsert and forupdate save a token that insert and update check and reset, so the same page
 * cannot be submitted twice. Edit, update, delete and table creation first pass the form's
 * organize-id and the current access root id to ClientUtils.canEdit. update needs
 * transactionTemplate to have been set beforehand.
 */
package net.privatra.workform.iforms.cmd;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.FormRendererFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import net.privatra.bsp.organization.domain.IOrgan;
import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessage;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.Message;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processfiles.utils.WfProcessFilesViewUtils;
import net.privatra.workflow.wfclient.processmanage.processfiles.view.WfProcessFilesView;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Every handler takes the same five parameters and returns a view name string; most failures are
 * rethrown as RuntimeException, and the batch handlers report per-item outcomes through
 * messageHandler.
 */
public class FormManagerCmd extends MultiCommand {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all handlers, which log caught exceptions at info level before rethrowing or
	 * reporting them.
	 */
	private static Log log = LogFactory.getLog(FormManagerCmd.class);
	
	/**
	 * Only update uses this; it stays null until setTransactionTemplate is called, so update
	 * cannot run before injection.
	 */
	private TransactionTemplate transactionTemplate;
	/**
	 * Fetches the reserve-keys XML for the processtype parameter, which is passed on unchecked
	 * even when it is absent.
	 */
	public String getReserveKeysXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		String type = req.getParameter("processtype");
		// The empty default never reaches the request on failure, because the IOException escapes
		// wrapped before the attribute is set.
		String configXml = "";
		try {
			configXml = FormConfigReader.newInstance().getReserveKeysXml(type);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// All six configuration getters write this same attribute and return the same view, so one
		// view renders whichever XML was requested.
		req.setAttribute("WorkForm.FormConfigXml", configXml);
		return "formmanagerView.FormConfigXml";
	}
	/**
	 * Same pattern as getReserveKeysXml but with no process type; the configuration does not
	 * depend on the request.
	 */
	public String getEditFieldsXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		String configXml = "";
		try {
			configXml = FormConfigReader.newInstance().getEditFieldsXml();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		req.setAttribute("WorkForm.FormConfigXml", configXml);
		return "formmanagerView.FormConfigXml";
	}
	public String getSelectFieldsXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		String configXml = "";
		try {
			configXml = FormConfigReader.newInstance().getSelectFieldsXml();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		req.setAttribute("WorkForm.FormConfigXml", configXml);
		return "formmanagerView.FormConfigXml";
	}
	/**
	 * Unlike the three getters above, no checked exception is caught here, so any failure from the
	 * reader propagates as it is.
	 */
	public String getVerifysXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("WorkForm.FormConfigXml", FormConfigReader.newInstance().getVerifysXml());
		return "formmanagerView.FormConfigXml";
	}
	public String getSpecialEditsXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("WorkForm.FormConfigXml", FormConfigReader.newInstance().getSpecialEditsXml());
		return "formmanagerView.FormConfigXml";
	}
	public String getDynamicDefaultsXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("WorkForm.FormConfigXml", FormConfigReader.newInstance().getDynamicDefaultsXml());
		return "formmanagerView.FormConfigXml";
	}
	public String getFixedFieldsXml(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("WorkForm.FormConfigXml", FormConfigReader.newInstance().getFixedFieldsXml());
		return "formmanagerView.FormConfigXml";
	}
	/**
	 * Prepares the create page; a non-blank processtype parameter is required.
	 */
	public String forinsert(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		
		String processtype = req.getParameter("processtype");
		String useNew = req.getParameter("useNew");
		// The value is trimmed first, so a parameter made only of spaces is rejected just like a
		// missing one.
		if(processtype!=null&&!processtype.trim().equals("")){
			try{
				// The config URLs depend on both the process type and the context path, so the
				// page can load its editor configuration for that type.
				String configUrls = FormConfigReader.newInstance().getConfigUrls(processtype, req.getContextPath());
				req.setAttribute("WorkForm.FormConfigUrls", configUrls);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}else {
			// A blank or missing type aborts the request with a message asking the user to choose
			// a type.
			throw new RuntimeException("请选择类型！");
		}
		// Builds a map from type id to type name for the page's type list; if two types share an
		// id, the later name wins.
		List<WfProcessType> list=ProcessTypeUtils.getProcessTypeList();
		Map mm = new HashMap();
		for(int i=0;i<list.size();i++){
			WfProcessType m = list.get(i);
			mm.put(m.getTypeId(), m.getName());
		}
		req.setAttribute("processtypelist", mm);
		
		// An empty map is set as the view model; the page's data travels in request attributes
		// instead.
		Map m = new HashMap();
		viewHelper.setView(m);
		
		// The access root id is a structure id: its Stru gives the organ id, and that organ's name
		// is looked up, so the page can show the root organisation as its default.
		String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
		IStru struDomain = DaoFactory.getStruDomain();
		Stru stru = (Stru)struDomain.get(accessRootId);
		String organId = stru.getOrganId();
		
		IOrgan organDomain = DaoFactory.getOrganDomain();
		String organName = organDomain.getNameById(organId);
		req.setAttribute("rootOrganId", organId);
		req.setAttribute("rootOrganName", organName);
		req.setAttribute("rootStruId", accessRootId);
		
		//保存Token，用来控制重复提交的数据
		this.saveToken(req);
		// Only the exact string "true" selects the new editor view; any other value, including
		// null, gets the traditional one.
		if("true".equals(useNew))
			return "formmanagerView.forinsert";
		else
			return "formmanagerView.forinsert_traditional";
	}
	/**
	 * Shows one form definition; only the first primaryKey value is used, even if several are
	 * sent.
	 */
	public String detail(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		String[] formId = req.getParameterValues("primaryKey");
		String form_version =null;
		try {
			FormManager fm = FormManagerFactory.getFormManager();
			// getForm returns the form's stored fields as a map; null or an empty map both mean
			// the form is not found.
			Map wf = fm.getForm(formId[0]);
			if(wf == null || wf.isEmpty()){
				throw new RuntimeException("表单不存在！");
			}else{
				WorkForm form = fm.getWorkForm(formId[0]);
				form_version = form.getFormVersion();
				String formXml = fm.getWorkFormXml(formId[0]);
				// process-type and formXml are added to the same map, so the view reads everything
				// from the single FormDetail attribute.
				wf.put("process-type", form.getProcessType());
			
				wf.put("formXml", formXml);
			
				req.setAttribute("FormDetail", wf);
				req.setAttribute("WorkForm.FormConfigUrls",
						FormConfigReader.newInstance().getConfigUrls(form.getProcessType(), req.getContextPath()));
			}
		} catch (Exception e) {
			// Every failure, including the not-found case above, is printed, logged and rewrapped,
			// so the not-found message reaches the caller as the cause of the outer exception.
			e.printStackTrace();
			log.info(e);
			throw new RuntimeException(e);
		}
		// The exact version string picks the view: a form with that version gets the new detail
		// page, any other value gets the traditional one.
		if("workform_version_3.2.1".equals(form_version))
			return "formmanagerView.detail";
		else 
			return "formmanagerView.detail_traditional";
	}
	/**
	 * Loads a form for editing like detail, but checks edit permission before reading the form's
	 * XML.
	 */
	public String forupdate(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		String[] formId = req.getParameterValues("primaryKey");
		String form_version = null;
		try {
			FormManager fm = FormManagerFactory.getFormManager();
			Map wf = fm.getForm(formId[0]);
			if(wf == null || wf.isEmpty()){
				throw new RuntimeException("表单不存在！");
			}
			String organize = (String)wf.get("organize-id");
			String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
			// A denial is thrown inside the try, so it too is logged and rewrapped by the catch
			// below.
			boolean canEdit = ClientUtils.canEdit(organize, accessRootId);
			if(canEdit){
				WorkForm form = fm.getWorkForm(formId[0]);
				form_version = form.getFormVersion();
				String formXml = fm.getWorkFormXml(formId[0]);
				wf.put("process-type", form.getProcessType());
			
				wf.put("formXml", formXml);
			
				req.setAttribute("FormDetail", wf);
				req.setAttribute("WorkForm.FormConfigUrls",
						FormConfigReader.newInstance().getConfigUrls(form.getProcessType(), req.getContextPath()));
			}else{
				throw new RuntimeException("没有修改该表单定义的权限！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.info(e);
			throw new RuntimeException(e);
		}
		// The token is saved only after the form has loaded, so the edit page carries the token
		// that update will check.
		this.saveToken(req);
		if("workform_version_3.2.1".equals(form_version))
			return "formmanagerView.forupdate";
		else 
			return "formmanagerView.forupdate_traditional";
	}
	/**
	 * Creates a new form definition from the create page's submitted data.
	 */
	public String insert(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		// A request whose token does not match, such as a second submit of the same page, returns
		// the success chain without creating anything.
		if(!isTokenValid(req)){
			IMessage message = new Message("insert","表单保存成功!");
			messageHandler.addMessage("workform", message);
			return "formmanagerViewChain.success";
		}
		//token在表单被插入、修改、删除的时候被销毁
		resetToken(req);
		// The form fields come from the prefixed request data, while processtype is read as a
		// plain parameter.
		Map formData = ClientUtils.getRequestDataWithPrefix(req,"Ins_");
        String formXml = (String)formData.get("formXml");
        String template = (String)formData.get("template");
		String htmlcode = (String)formData.get("html-code");
		String organizeid = (String)formData.get("organize-id");
		String organizename = (String)formData.get("organize-name");
		String processType = req.getParameter("processtype");
        

		try {
			FormManager fm = FormManagerFactory.getFormManager();
			
			fm.createForm(formXml, template,htmlcode,organizeid,organizename,processType);
	        
		} catch (InstantiationException e) {
			e.printStackTrace();
			log.info(e);
			throw new RuntimeException("获取表单管理对象失败！",e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			log.info(e);
			throw new RuntimeException("获取表单管理对象失败！",e);
		} catch (ClassNotFoundException e) {
			log.info(e);
			e.printStackTrace();
			throw new RuntimeException("没有找到表单管理类！",e);
		} catch (DatabaseAccessException e) {
			log.info(e);
			e.printStackTrace();
			throw new RuntimeException("数据库访问失败！",e);
		} catch(Exception e){
			log.info(e);
			e.printStackTrace();
			throw new RuntimeException("表单XML解析失败！",e);
		}
		IMessage message = new Message("insert","表单保存成功!");
		messageHandler.addMessage("workform", message);
        return "formmanagerViewChain.success";
	}
	/**
	 * Updates an existing form; checks the token first, like insert.
	 */
	public String update(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		if(!isTokenValid(req)){
			IMessage message = new Message("insert","表单保存成功!");
			messageHandler.addMessage("workform", message);
			return "formmanagerViewChain.success";
		}
		//token在表单被插入、修改、删除的时候被销毁
		resetToken(req);
		
		// These values are final because the anonymous transaction callback below captures them.
		final String formId = req.getParameter("form-id");
		Map formData = ClientUtils.getRequestDataWithPrefix(req,"Ins_");
		final String formXml = (String)formData.get("formXml");
		final String template = (String)formData.get("template");
		final String htmlcode = (String)formData.get("html-code");
		final String organizeid = (String)formData.get("organize-id");
		final String organizename = (String)formData.get("organize-name");
		final String processType = req.getParameter("processtype");
		final String isCreateTable = req.getParameter("isCreateTable");
		// The access root is read here, on the request thread, before the callback runs.
		final String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();

		TransactionTemplate temp = this.getTransactionTemplate();
		// The existence check, the permission check and the update run in one transaction; any
		// RuntimeException thrown inside makes TransactionTemplate roll it back.
		temp.execute(new TransactionCallbackWithoutResult(){
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				try {
					FormManager fm = FormManagerFactory.getFormManager();
					Map wf = fm.getForm(formId);
					if(wf == null || wf.isEmpty()){
						throw new RuntimeException("表单不存在！");
					}
					if(!ClientUtils.canEdit((String)wf.get("organize-id"), accessRootId)){
						throw new RuntimeException("没有修改该表单定义的权限！");
					}
					
					// The table flag is true only when isCreateTable is present and not "0" after
					// trimming: "1" gives true, " 0 " gives false and null gives false.
					fm.updateForm(formId, formXml, template,htmlcode,organizeid,organizename,processType,isCreateTable!=null&&(!isCreateTable.trim().equals("0")));
				} catch (Exception e) {
					log.info(e);
					e.printStackTrace();
					throw new RuntimeException("修改失败：",e);
				}
			}
		});
		// This message is added only when execute returns normally, meaning the update committed.
		IMessage message = new Message("update","表单修改成功!");
		messageHandler.addMessage("workform", message);
		return "formmanagerViewChain.success";
	}
	/**
	 * Deletes the listed forms one at a time, recording a separate message for each one under key
	 * "workform" plus its index.
	 */
	public String delete(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper) throws Exception{
		String[] formIds = req.getParameterValues("primaryKey");
		String formNames = req.getParameter("formNames");
		String[] formNameArr = null;
		// With no names given, the ids double as display names; otherwise names are split on "σ"
		// and must match the ids in count. For example, ids [f1,f2] with "AσB" gives [A,B], and
		// "A" alone throws. A trailing separator adds no extra name, because split drops trailing
		// empty strings.
		if(formNames==null||formNames.equals("")){
			formNameArr = formIds;
		}else{
			formNameArr = formNames.split("σ");
			if(formNameArr.length!=formIds.length){
				throw new RuntimeException("传入的表单id个数与表单名称个数不一致，[id count="+formIds.length+",[name count="+formNameArr.length+"]");
			}
		}
		FormManager fm = FormManagerFactory.getFormManager();
		String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
		// All process definitions are loaded once; a null result becomes an empty list, so no form
		// then counts as in use.
		List plist=ProcessManageNew.getAllProcessList();
		if(plist==null){
			plist=new ArrayList();
		}			
		for(int j=0;j<formIds.length;j++){		
			// A null map means the form is gone; it is reported as already deleted rather than
			// treated as an error.
			Map fmap=fm.getForm(formIds[j]);
			if(fmap!=null){
				boolean inUse = false;
				for(int i=0;i< plist.size();i++){
					// Each process is converted to its detail map, and its formid is compared with
					// this form's id; the whole list is rescanned for each form.
					Map m = WfProcessFilesViewUtils.getProcessDetailMap((WfProcessFilesView) plist.get(i));
					String formId =(String)m.get("formid");
					if(formIds[j].equals(formId)){
						inUse = true;
						break;
					}	
				}
				// A form used by any process is skipped, and so is one the user may not edit; each
				// case adds its own message and the loop moves on.
				if(inUse){
					IMessage message = new Message("delete","表单["+formNameArr[j]+"]已经被使用，不能删除！");
					messageHandler.addMessage("workform"+j, message);
					continue;
				}
				String organize = (String)fmap.get("organize-id");
				boolean canEdit = ClientUtils.canEdit(organize, accessRootId);
				if(!canEdit){
					IMessage message = new Message("delete","表单["+formNameArr[j]+"]删除失败：没有权限!");
					messageHandler.addMessage("workform"+j, message);
					continue;
				}
				// Deleting one id at a time means a failure here is reported for that form alone
				// and the remaining forms are still processed.
				try {
					String[] forms = new String[]{formIds[j]};
					fm.deleteForm(forms);
					IMessage message = new Message("delete","表单["+formNameArr[j]+"]删除成功!");
					messageHandler.addMessage("workform"+j, message);
				} catch (Exception e) {
					log.info(e);
					e.printStackTrace();
					IMessage message = new Message("delete","表单["+formNameArr[j]+"]删除失败!");
					messageHandler.addMessage("workform"+j, message);
				}
			}else{
				IMessage message = new Message("delete","表单["+formNameArr[j]+"]已经被删除！");
				messageHandler.addMessage("workform"+j, message);
			}
		}
		return "formmanagerViewChain.success";
	}
	
	/**
	 * Renders the search form for formId with the renderer that the factory picks for that id, and
	 * stores the result for the query display view.
	 */
	public String render(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		try {
			String formId = req.getParameter("formId");
			req.setAttribute("FormData.QueryForm", 
				FormRendererFactory.getFormRender(formId).renderSearchForm(formId));
			return "formmanagerView.formquerydisplay";
		} catch (Exception e) {
			log.info(e);
			throw new RuntimeException(e);
		}
	}
	/**
	 * Creates database tables for the listed forms, using display names the same way delete does.
	 */
	public String createTables(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		String[] formIds = req.getParameterValues("primaryKey");
		//传入的表单名字被用来做 返回提示信息的一部分；
		String formNames = req.getParameter("formNames");
		String[] formNameArr = null;
		if(formNames==null||formNames.equals("")){
			formNameArr = formIds;
		}else{
			formNameArr = formNames.split("σ");
			if(formNameArr.length!=formIds.length){
				throw new RuntimeException("传入的表单id个数与表单名称个数不一致，[id count="+formIds.length+",[name count="+formNameArr.length+"]");
			}
		}
		// If the manager cannot be obtained, the whole batch is aborted before any form is
		// touched.
		FormManager fm;
		try {
			fm = FormManagerFactory.getFormManager();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException("InstantiationException", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException("IllegalAccessException", e);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("ClassNotFoundException", e);
		}
		String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
		String formId = null;
		String formXml = null;
		String htmlCode = null;
		String organizeId = null;
		String organizeName = null;
		String processtype = null;
		FormData formData = null;
		for(int i=0;i<formIds.length;i++){
			//过滤权限
			Map formMap = fm.getForm(formIds[i]);
			if(formMap==null){
				IMessage message = new Message("创建表单失败","没有获取到表单["+formNameArr[i]+"]的相关信息!");
				messageHandler.addMessage("workform"+i, message);
				continue;
			}
			String organize = (String)formMap.get("organize-id");
			boolean canEdit = ClientUtils.canEdit(organize, accessRootId);
			if(!canEdit){
				IMessage message = new Message("创建表单","创建表单["+formNameArr[i]+"]失败：没有权限!");
				messageHandler.addMessage("workform"+i, message);
				continue;
			}
			formId = (String)formMap.get("form-id");
			//获取FormData
			try {
				// An empty FormData for the form supplies the form structure; its string form is
				// wrapped in a forms root element to build the XML passed to table creation.
				formData = FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new RuntimeException("InstantiationException", e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new RuntimeException("IllegalAccessException", e);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new RuntimeException("ClassNotFoundExceptions", e);
			}
			// The id used for creation is the requested id, whatever form-id value the stored map
			// held.
			formId = formIds[i];
			formXml = "<forms>"+formData.getForm().toString()+"</forms>";
			htmlCode = (String)formMap.get("html-code");
			organizeId = (String)formMap.get("organize-id");
			organizeName = (String)formMap.get("organize-name");
			processtype = (String)formMap.get("process-type");
			try {
				// The stored html-code, organisation and process type are passed along with the
				// rebuilt XML.
				fm.createFormTableDirectlyInDatabase(formId, formXml, htmlCode, organizeId, organizeName, processtype,true);
				IMessage message = new Message("创建表单","创建表单["+formNameArr[i]+"]成功");
				messageHandler.addMessage("workform"+i, message);
			} catch (DOMException e) {
				log.info(e);
				e.printStackTrace();
				throw new RuntimeException("DOMException", e);
			} catch (SAXException e) {
				log.info(e);
				e.printStackTrace();
				throw new RuntimeException("SAXException", e);
			} catch (ParserConfigurationException e) {
				log.info(e);
				e.printStackTrace();
				throw new RuntimeException("ParserConfigurationException", e);
			} catch (IOException e) {
				log.info(e);
				e.printStackTrace();
				throw new RuntimeException("IOException", e);
			} catch (DatabaseAccessException e) {
				log.info(e);
				e.printStackTrace();
				throw new RuntimeException("DatabaseAccessException", e);
			} catch (Exception e){
				throw new RuntimeException("创建表单["+formNameArr[i]+"]失败，此表单已经存在！",e);
			}
		}
		return "formmanagerViewChain.success";
	}
	/**
	 * Gives the type-selection page the raw list of process types, unlike forinsert, which builds
	 * an id-to-name map.
	 */
	public String getProcessTypeForCreate(HttpServletRequest req,
			HttpServletResponse rep,
			IErrorHandler errorHandler,
			IMessageHandler messageHandler,
			ViewHelper viewHelper){
		req.setAttribute("processtypelist",ProcessTypeUtils.getProcessTypeList());
		Map m = new HashMap();
		viewHelper.setView(m);
		return "formmanagerView.processtypeforcreate";
	}
	public TransactionTemplate getTransactionTemplate() {
		return transactionTemplate;
	}
	/**
	 * Injection point for the template that update requires.
	 */
	public void setTransactionTemplate(TransactionTemplate transactionTemplate) {
		this.transactionTemplate = transactionTemplate;
	}
}
