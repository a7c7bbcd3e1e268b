/*
 * Before a command runs, puts forms into the request as "FormList". It uses the "organId"
 * parameter, or the current user's department organ when that parameter is blank. It keeps forms
 * whose "organize-id" equals that organ or appears in ClientUtils.getOrganIdList for it. When no
 * organ id is found at all, every form is listed. If instantiation, access or class-not-found
 * exceptions occur, they are printed and the attribute is left unset. After the lookup the method
 * returns null.
 */
package net.privatra.workform.iforms.interceptor;

import com.zalrotia.workform.manager.formimps.FormManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.waf.interceptor.IInterceptor;
import net.privatra.waf.mvc.ServletCommandContext;
import net.privatra.workflow.wfclient.utils.ClientUtils;

/**
 * <p>Title: 表单拦截器</p>
 * <p>Description: 默认获取所有表单:如果指定了组织id，获取机构的所有表单</p>
 */
public class WorkFormInterceptor implements IInterceptor {

    public String intercepter() {
        HttpServletRequest request = ServletCommandContext.getRequest();

        // 获取表单列表
        try {
            List lst = FormManagerFactory.getFormManager().getFormList();

            // A null list from getFormList is treated as no forms.
            if (lst == null) {
                lst = new ArrayList();
            }
            
            String deptOrganId = request.getParameter("organId");
            // The request parameter takes precedence, and the user's department organ is only a
            // fallback.
            if(deptOrganId==null||deptOrganId.trim().equals("")){
    			deptOrganId=GetBspInfo.getBspInfo().getDepartment().getOrgan().getOrganId();
    		}

            // 如果指定了组织id，获取机构的表单
            List returnList = new ArrayList();
            if(deptOrganId!=null&&!deptOrganId.trim().equals("")){
    			List organIdList =ClientUtils.getOrganIdList(deptOrganId);
                for (int i = 0; i < lst.size(); i++) {
 		    	       Map m = (Map) lst.get(i);
                    String organId = (String) m.get("organize-id");
                    
                    // Either an exact organ match or membership in the returned organ id list is
                    // enough.
                    if (organIdList.contains(organId)||deptOrganId.equals(organId)) {   	
                        returnList.add(m);
                    }
                }
            } else {
                // 默认获取所有表单
                returnList.addAll(lst);
            }

            request.setAttribute("FormList", returnList);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
