/*
 * Loads every process definition through ProcessManageNew and publishes it to the current request
 * as the ProcessList attribute, so pages can use it as a lookup list.
 */
package net.privatra.workflow.wfclient.processmanage.process.interceptor;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.privatra.waf.interceptor.IInterceptor;
import net.privatra.waf.mvc.ServletCommandContext;

/**
 * 展现流程对象过滤器（相当于数据字典）
 */
public class ProcessInterceptor implements IInterceptor
{
	public String intercepter(){
		HttpServletRequest request=ServletCommandContext.getRequest();
		List returnList = new ArrayList();
		try {
			//前台默认展现所有流程
			returnList = ProcessManageNew.getAllProcessList();
			if(returnList==null) returnList = new ArrayList();
		} catch( Exception e) {
			// On failure the list stays empty, so the attribute is still set.
			e.printStackTrace();
		}
		request.setAttribute("ProcessList",returnList);
		return null;
	}
}
