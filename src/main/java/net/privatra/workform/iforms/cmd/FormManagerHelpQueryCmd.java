/*
 * Lists forms for a help lookup page and pages them in memory. A form is kept only if three checks
 * pass. Its "organize-id" must equal the user's department organ or be in the organ ids
 * ClientUtils.getOrganIdList returns for that organ. Its name must contain the optional search
 * text. Its process type must not be "InfoEx". The request also receives the process type
 * id-to-name map and, when a type is searched, that type's name. The method returns the
 * "query.query" view key.
 */
package net.privatra.workform.iforms.cmd;

import com.zalrotia.processmanage.ProcessManageNew;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.utils.ClientUtils;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormManagerHelpQueryCmd extends QueryCommandSupportWithInit {

	private static final long serialVersionUID = 1L;
	private static Log log = LogFactory.getLog(FormDataQueryCmd.class);

	 public String query(HttpServletRequest req, HttpServletResponse res, QueryHelper queryHelper, Map m) throws Exception {
		
		List returnList =new ArrayList();
		String processtype_search=req.getParameter("processtype_search");
		// A blank type parameter is passed to getFormList as null. A non-blank one is also looked
		// up so its name can be shown as "processtypename_search".
		if(processtype_search!=null&&processtype_search.trim().equals("")){		
			processtype_search=null;
		}else if(processtype_search!=null&&!processtype_search.trim().equals("")){
           ProcessManageNew m1=new ProcessManageNew();
           Map typeMap= m1.getProcessTypeDetail(processtype_search);
           String typeName=(String)typeMap.get("name");
           req.setAttribute("processtypename_search",typeName);
		}
	    String formname_search=req.getParameter("formname_search");
		String deptOrganId=GetBspInfo.getBspInfo().getDepartment().getOrgan().getOrganId();
		List organIdList=new ArrayList();
		// With a blank department organ id, organIdList stays empty, so only forms whose organ
		// equals deptOrganId can pass the filter below.
		if(deptOrganId!=null&&!deptOrganId.trim().equals("")){
		    organIdList=ClientUtils.getOrganIdList(deptOrganId);
		}
		try {
			List formList=FormManagerFactory.getFormManager().getFormList(null,processtype_search);
			for(int i=0;i<formList.size();i++){
				Map f=(Map)formList.get(i);
				String organId=(String)f.get("organize-id");
				if(organId.equals(deptOrganId)||organIdList.contains(organId)){
					//比较名称
					String formname=(String)f.get("name");
					// The name test is a case-sensitive substring match, and a blank or absent
					// search keeps every form. For example, "leave" matches "annual leave" but not
					// "Leave".
					if(formname_search==null||formname_search.trim().equals("")||
					   formname.indexOf(formname_search)!=-1){
						String process_type=(String)f.get("process-type");
						if(process_type==null||!process_type.equals("InfoEx")){
							returnList.add(f);
						}
					}
				}
			}
			
			List list=ProcessTypeUtils.getProcessTypeList();
			//存放流程类型id和名称的Mapping
			Map mm=new HashMap();
			// Maps each process type id to its name, keyed the way the page looks it up through
			// "processtypelist".
			for(int i=0;i<list.size();i++){
				WfProcessType map=(WfProcessType)list.get(i);
				mm.put(map.getTypeId(), map.getName());
			}
			req.setAttribute("processtypelist", mm);
		} catch (Exception e) {
			e.printStackTrace();
			log.debug(e);
			throw new Exception("获取表单列表数据失败!");
		}
		
        RowSelection rowSelection = queryHelper.getRowSelection();
        int maxRows = rowSelection.getMaxRows();
        int firstRows = rowSelection.getFirstRow();
        //总条数
        int count = returnList.size();	//总记录数
        int c=0;
        List pageList=new ArrayList();
        for(int i=0;i< returnList.size();i++){
        	c++;
        	// c is the 1-based position, so rows firstRows+1 through firstRows+maxRows are kept.
        	// With firstRows 20 and maxRows 10, positions 21..30 (indexes 20..29) form the page.
        	if (c >= firstRows+1 && c <= firstRows + maxRows) {
             	Map map=(Map)returnList.get(i);
	        	String  typeId= (String)map.get("process-type");
	        	String  typeName= ProcessTypeUtils.getProcTypeName(typeId);
	        	// Only rows on the current page get "typeid" and "typename", written into the same
	        	// maps that getFormList returned.
	        	map.put("typeid",typeId);
	        	map.put("typename",typeName);
        		pageList.add(map);
        	}
        }
        // count is the size of the whole filtered list, not of the page, so the Page knows the
        // total.
        Page p = new Page(pageList, maxRows, firstRows, count);
        queryHelper.setPage(p);
         
        return "query.query";
    }



}
