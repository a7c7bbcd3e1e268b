/*
 * Handles page actions for report definitions. It prepares a query form, runs a report query and
 * hands the rows to the report renderer, and inserts, updates, shows and deletes definitions
 * through the injected IWfReportdefineService. query turns request parameters into condition
 * arrays, calls the service, and reshapes the returned rows into maps keyed "REPORT_COLn" inside a
 * ReportData. insert also needs wfReportService to reload the owning report view, but
 * afterPropertiesSet checks only the definition service.
 */
package com.lc.dcwork.wfrpt.cmd;

import com.lc.dcwork.wfrpt.service.IWfReportService;
import com.lc.dcwork.wfrpt.service.IWfReportdefineService;
import com.lc.dcwork.wfrpt.view.FormBean;
import com.lc.dcwork.wfrpt.view.WfReportdefineView;
import com.lc.rpt.base.report.ReportData;
import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WfReportdefineCmd extends MultiCommand {

	private static Log log = LogFactory.getLog(WfReportdefineCmd.class);

	private IWfReportdefineService wfReportdefineService = null;
	
	/**
	 * Used only by insert, and not checked in afterPropertiesSet.
	 */
	private IWfReportService wfReportService;
	
	public WfReportdefineCmd() {
	}
	
	/**
	 * 前台页面调用:准备查询表单
	 */
	public String forquery(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		try {
			String reportid = req.getParameter("reportId");
			String name = req.getParameter("name");
			
		    // The service result is stored under "FormData.QueryForm". reportId and name are
		    // echoed back so the query form can resubmit them to query.
		    req.setAttribute("FormData.QueryForm", this.getWfReportdefineService().forquery(reportid));
			
			req.setAttribute("reportId", reportid);
			req.setAttribute("name", name);
			
			return "wfreportdefineView.forquery";
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}

	}
	
	/**
	 * 前台页面调用:按查询条件取报表数据并进入打印页面
	 */
	public String query(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		String name = req.getParameter("name");
		
		String reportid = req.getParameter("reportId");
		
		List sList = new ArrayList();
		
		Enumeration enume = req.getParameterNames();
		
		// 每个条件为 {表前缀, 字段名, 比较符, 值}
		while(enume.hasMoreElements()) {
			String pname = enume.nextElement().toString();
			// Only parameters whose name contains "_" and whose value is non-blank become
			// conditions, so reportId and name are skipped.
			if(pname.indexOf("_") != -1 
					&& req.getParameter(pname) != null
					&& !req.getParameter(pname).trim().equals("")) {
				String[] sel =  new String[4];
				
				sel[0] = "";
				// For Select_ parameters, the raw value is parsed by SelectFieldDataBean and its
				// key value is used as the comparison value.
				if(pname.startsWith("Select_")) {
					SelectFieldDataBean sfb = new SelectFieldDataBean(req.getParameter(pname));
					sel[3] = sfb.getKeyValue();
				} else {
					sel[3] = req.getParameter(pname);
				}
				
				// Worked example: "Text_T1_AMOUNT_start" drops everything up to the first "_",
				// giving "T1_AMOUNT_start". The "_start" suffix sets ">=" and leaves "T1_AMOUNT".
				// The first "_" then splits this into prefix "T1" and field "AMOUNT".
				pname = pname.substring(pname.indexOf("_")+1);
				
				// An index suffix is cut off, so "NAME[0]" becomes "NAME".
				if(pname.indexOf("[")!=-1) {
					pname = pname.substring(0,pname.indexOf("["));
				}
				
				sel[2] = "=";
				if(pname.endsWith("_start")) {
					pname = pname.substring(0,pname.indexOf("_start"));
					sel[2] = ">=";
				}
				// Both suffix checks run in sequence, and each cuts at the first occurrence of its
				// suffix in the remaining name.
				if(pname.endsWith("_end")) {
					pname = pname.substring(0,pname.indexOf("_end"));
					sel[2] = "<=";
				}
				
				// Only the first "_" separates the prefix, so "T1_FIRST_NAME" gives prefix "T1"
				// and field "FIRST_NAME". A name with no "_" keeps the prefix "".
				if(pname.indexOf("_") !=-1) {
					sel[0] = pname.substring(0,pname.indexOf("_"));
					pname = pname.substring(pname.indexOf("_")+1);
				}
				sel[1] = pname;
				sList.add(sel);
			}
		}

		// Element 0 holds the rows as a List of String[]. Element 1 is a List stored under the
		// MERGE-prefixed attribute.
		Object[] o = (Object[])this.getWfReportdefineService().query(reportid,sList);
		List list = (List)o[0];
		List collist = new ArrayList();
		// Column definitions come from the width of the first row. For 3 values this gives
		// {"REPORT_COL0","D0"} through {"REPORT_COL2","D2"}.
		if(list.size()>0) {
			String[] data = (String[])list.get(0);
			for(int i=0; i<data.length; i++) {
				String[] dynacol = { "REPORT_COL"+i, "D"+i };
				collist.add(dynacol);
			}
		}
		
		List dl = new ArrayList();
		
		// Each row becomes a map from "REPORT_COLj" to its value, using that row's own length.
		for(int i=0; i<list.size(); i++) {
			Map map = new HashMap();
			String[] data = (String[])list.get(i);
			for(int j=0; j<data.length; j++) {
				map.put("REPORT_COL"+j, data[j]);
			}
			dl.add(map);
		}
		
		Map head = new HashMap();
		head.put("Title", name);
		// With no rows, one placeholder column is added, the head title becomes a no-data notice,
		// and the element-1 list is cleared so nothing is merged.
		if(collist.size()==0) {
			collist.add(new String[]{ "REPORT_COL0", "D0" });
			head.put("Title", "无符合查询条件的数据！");
			((List)o[1]).clear();
		}
		ReportData reportData = new ReportData(head, dl, new HashMap(), collist);

		// The Title attribute keeps the requested name even when the head title was replaced by
		// the no-data notice.
		req.setAttribute("Title", name);
		req.setAttribute("com.lc.rpt.base.report.reportdata", reportData);
		// Every query is rendered under the same fixed report id.
		req.setAttribute("com.lc.rpt.base.report.reportid", "WF001001");
		req.setAttribute("MERGE"+"com.lc.rpt.base.report.reportdata", o[1]);
		return "wfreportdefineView.query";
	}
	
	/**
	 * 前台页面调用:测试
	 */
	public String fortest(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		WfReportdefineView view = this.getWfReportdefineService().getWfReportdefineView("0000000006");
		FormBean fb = (FormBean)view.getForm().get(0);
		 
		return "";
	}

	/**
	 * 前台页面调用:插入时,准备view
	 */
	public String forinsert(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		WfReportdefineView vi = new WfReportdefineView();
		viewHelper.setView(vi);
		return "wfreportdefineView.forinsert";
	}

	/**
	 * 前台页面调用:修改时,准备view
	 */
	public String forupdate(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		// Only the first primaryKey value is used, and at least one must be sent or indexing
		// throws.
		String[] upReportid = req.getParameterValues("primaryKey");
		String reportid = upReportid[0];
		viewHelper.setView(this.getWfReportdefineService().getWfReportdefineView(reportid));
		return "wfreportdefineView.forupdate";
	}
	
    /**
     * 前台页面调用:查询单个信息
     */
    public String detail(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper){
        // Only the first reportId value is used. The loaded view is exposed both as the "viewin"
        // request attribute and through the ViewHelper.
        String[] upReportid = req.getParameterValues("reportId");
        String reportid = upReportid[0];
        WfReportdefineView viewin = this.getWfReportdefineService().getWfReportdefineView(reportid);
        req.setAttribute("viewin",viewin);
        viewHelper.setView(viewin);
        return "wfreportdefineView.detail";
    }

	/**
	 * 前台页面调用:插入信息
	 */
	public String insert(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		WfReportdefineView viewin = (WfReportdefineView)viewHelper.getView();
		this.getWfReportdefineService().insertWfReportdefine(viewin);
		// After saving, the page shows the owning report, looked up through wfReportService by the
		// definition's reportid.
		viewHelper.setView(this.getWfReportService().getWfReportView(viewin.getReportid()));
		
		return "wfreportdefineView.success";
	}
	
	/**
	 * 前台页面调用:插入信息
	 */
	public String insertContinue(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		WfReportdefineView viewin = (WfReportdefineView)viewHelper.getView();
		// The saved definition is not shown; a blank view is prepared for the next entry.
		this.getWfReportdefineService().insertWfReportdefine(viewin);
		WfReportdefineView vi = new WfReportdefineView();
		viewHelper.setView(vi);
		return "wfreportdefineView.forinsert";
	}

	/**
	 * 前台页面调用:修改信息
	 */
	public String update(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		viewHelper.setView(this.getWfReportdefineService().updateWfReportdefine((WfReportdefineView)viewHelper.getView()));
		return "wfreportdefineView.detail";
	}

	/**
	 * 前台页面调用:删除信息
	 */
	public String delete(HttpServletRequest req, HttpServletResponse rep,
		      IErrorHandler errorHandler, IMessageHandler messageHandler,
	          ViewHelper viewHelper) {
		String[] delId = req.getParameterValues("primaryKey");
		// A null key array skips the loop, and the chain view name is returned either way.
		for(int i=0;delId!=null&&i<delId.length;i++){            
	       String reportid = delId[i];
	       this.getWfReportdefineService().deleteWfReportdefine(reportid);
		}
		return "wfreportdefineViewChain.success";
	}

	/**
	 * @see net.privatra.waf.mvc.MultiCommand#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Only the definition service is required here, even though insert also calls
		// wfReportService.
		super.afterPropertiesSet();
	    if (this.getWfReportdefineService() == null) {
	      throw new RuntimeException("WfReportdefineViewCommand配置错误,属性WfReportdefineService不能为空");
	    }
	}

	public IWfReportdefineService getWfReportdefineService() {
		return wfReportdefineService;
	}

	public void setWfReportdefineService(IWfReportdefineService service) {
		wfReportdefineService = service;
	}

	/**
	 * @param wfReportService The wfReportService to set.
	 */
	public void setWfReportService(IWfReportService wfReportService) {
		this.wfReportService = wfReportService;
	}

	public IWfReportService getWfReportService() {
		return wfReportService;
	}

}
