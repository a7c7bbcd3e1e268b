/*
 * Builds the paged form list for the management query page. A form is kept when its owning organ
 * is the organ of the user's access root or of a structure under it. If a structure is chosen
 * through "struid_search", the form's organ must also be that structure's organ or one under it.
 * The same name-substring and non-"InfoEx" tests then apply. The result is paged in memory, each
 * page row gets "typeid" and "typename", and the "query.query" view key is returned.
 */
package net.privatra.workform.iforms.cmd;

import com.zalrotia.workform.manager.formimps.FormManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.utils.ProcessTypeUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormManagerQueryCmd extends QueryCommandSupportWithInit {

	private static Log log = LogFactory.getLog(FormManagerQueryCmd.class);

	 public String query(HttpServletRequest req, HttpServletResponse res, QueryHelper queryHelper, Map m) throws Exception {
		
		List returnList =new ArrayList();
		String processtype_search=req.getParameter("processtype_search");
		// A blank type parameter is sent to getFormList as null.
		if(processtype_search!=null&&processtype_search.trim().equals("")){		
			processtype_search=null;
		}
	    String formname_search=req.getParameter("formname_search");
	    
 		// The access root's structure and its underlings define which organs the user may see. The
 		// root's own organ is compared on its own through rootOrganId.
 		String accessRootId = GetBspInfo.getBspInfo().getAccessRootId();
 		IStru struDomain = DaoFactory.getStruDomain();
 		String rootOrganId = struDomain.get(accessRootId).getOrganId();
 		List struList = struDomain.getUnderling(accessRootId,true);
 		String searchStruId=req.getParameter("struid_search");
 		String searchOrganId="";
 		List searchStruList=new ArrayList();
 		// With no structure chosen, searchOrganId stays "" and searchStruList stays empty; both
 		// are read only when searchStruId is non-blank.
 		if(searchStruId!=null&&!searchStruId.trim().equals("")){
 			searchStruList=struDomain.getUnderling(searchStruId,true);
 			searchOrganId=struDomain.get(searchStruId).getOrganId();
 		}
		try {
			List formList=FormManagerFactory.getFormManager().getFormList(null,processtype_search);
			for(int i=0;i<formList.size();i++){
				Map f=(Map)formList.get(i);
				String organId=(String)f.get("organize-id");
 				boolean canEdit = false; 
 				// canEdit becomes true when the form's organ is the root organ or matches the
 				// organ of any structure in struList. The scan stops at the first match.
 				if(!rootOrganId.equals(organId)){
 					for(int j=0;j<struList.size();j++){
 						Stru stru = (Stru)struList.get(j);
 						if(stru.getOrganId().equals(organId)){
 							canEdit = true;
 							break;
 						}
 					}
 				}else{
 					canEdit = true;
 				}
 				if(canEdit){
 					// When a structure filter is set, canEdit is reset and recomputed against the
 					// chosen structure, so a form must pass both the access check and the search
 					// check. A form that fails goes to the next iteration.
 					if(searchStruId!=null&&!searchStruId.trim().equals("")){
 						canEdit = false;
 						if(!searchOrganId.equals(organId)){
	 						for(int j=0;j<searchStruList.size();j++){
	 							Stru stru = (Stru)searchStruList.get(j);
	 							if(stru.getOrganId().equals(organId)){
	 								canEdit = true;
	 								break;
	 							}
	 						}
 						}else{
 							canEdit = true;
 						}
 						if(!canEdit){
 							continue;
 						}
 					}
					String formname=(String)f.get("name");
					// Case-sensitive substring match, and a blank or absent search text keeps
					// every form.
					if(formname_search==null||formname_search.trim().equals("")||
					   formname.indexOf(formname_search)!=-1){
						String processType=(String)f.get("process-type");
						if(processType==null||!processType.equals("InfoEx")){
 							returnList.add(f);
 						}
 					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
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
        	// Positions are 1-based. With firstRows 0 and maxRows 15, positions 1..15 (indexes
        	// 0..14) make the first page.
        	if (c >= firstRows+1 && c <= firstRows + maxRows) {
             	Map map=(Map)returnList.get(i);
	        	String  typeId= (String)map.get("process-type");
	        	String  typeName= ProcessTypeUtils.getProcTypeName(typeId);
	        	// The type id and its looked-up name are added only to rows of the current page,
	        	// in the maps returned by getFormList.
	        	map.put("typeid",typeId);
	        	map.put("typename",typeName);
        		pageList.add(map);
        	}
        }
        // count is the full filtered size, letting the Page report totals beyond this page.
        Page p = new Page(pageList, maxRows, firstRows, count);
        queryHelper.setPage(p);
         
        return "query.query";
    }



}
