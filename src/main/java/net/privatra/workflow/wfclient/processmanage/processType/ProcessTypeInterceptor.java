/*
 * Publishes the full process-type list from ProcessManageNew to the current request as
 * ProcessTypeList for use as a lookup list; a null result becomes an empty list, while any
 * exception from the lookup propagates to the caller.
 */
package net.privatra.workflow.wfclient.processmanage.processType;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.privatra.waf.interceptor.IInterceptor;
import net.privatra.waf.mvc.ServletCommandContext;

/**
 * 展现流程类型过滤器（相当于数据字典）
 */
public class ProcessTypeInterceptor implements IInterceptor
{
	public String intercepter(){
		HttpServletRequest request=ServletCommandContext.getRequest();
		List returnList = new ArrayList();
		//前台默认展现所有流程类型
		returnList = ProcessManageNew.getProcessTypeList();
		if(returnList==null) returnList = new ArrayList();
		request.setAttribute("ProcessTypeList",returnList);
		return null;
	}
}
