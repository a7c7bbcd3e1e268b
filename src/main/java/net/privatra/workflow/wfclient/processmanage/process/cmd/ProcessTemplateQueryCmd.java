/*
 * Builds one page of workflow templates for a selection dialog. query fetches templates from
 * ProcessManageNew, optionally limited to one process type, and keeps those owned by the chosen
 * organ or by an organ from ClientUtils.getOrganIdList. It pages the result in memory and adds an
 * internal flag, process type and organ name to only the rows on the page. It also puts a map of
 * every process type id to its name on the request.
 */
package net.privatra.workflow.wfclient.processmanage.process.cmd;

import com.zalrotia.processmanage.ProcessManageNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.ext.service.dict.DictService;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.utils.ClientUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessTemplateQueryCmd extends QueryCommandSupportWithInit {
    private static Log log = LogFactory.getLog(ProcessTemplateQueryCmd.class);
    private IStru struDomain = null; // 机构服务类
    private DictService dictService =null;

    public ProcessTemplateQueryCmd() {
    }

    public String query(HttpServletRequest req, HttpServletResponse res,
                        QueryHelper queryHelper, Map params) throws Exception {
        ProcessManageNew pm = new ProcessManageNew();
        List returnList = new ArrayList();
        List organIdList = new ArrayList();
        // 按照机构过滤的返回列表
        List processReturnList = new ArrayList();
        String processtype_search = req.getParameter("processtype_search");

        String deptOrganId = req.getParameter("organId");
        // A missing or blank organId defaults to the current user's department organ, so the
        // unfiltered branch below runs only if that organ id is itself null or empty.
        if (deptOrganId == null || deptOrganId.trim().equals("")) {
            // 默认取当前用户所在部门的机构
            deptOrganId = 
                    GetBspInfo.getBspInfo().getDepartment().getOrgan().getOrganId();
        }
        try {
            if (processtype_search != null && !processtype_search.equals("")) {
                // 获得指定流程类别中的模版
                returnList = pm.getTempletList(processtype_search);
            } else {
                // 获取流程模版列表
                returnList = pm.getTempletList(null);
            }
            // A null result is turned into an empty list, so filtering and paging see zero rows.
            if (returnList == null) {
                returnList = new ArrayList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and replaced by a generic message, so the caller loses the
            // original cause.
            throw new Exception("获取工作流模版列表数据失败!");
        }

        // 机构依照派生关系过滤
        if (deptOrganId != null && !deptOrganId.equals("")) {
            organIdList = ClientUtils.getOrganIdList(deptOrganId);       

        // Walks backwards, so filtered templates come out in the reverse of getTempletList order,
        // while the unfiltered branch keeps the original order.
        for (int i = returnList.size() - 1; i >= 0; --i) {
            Map processDetail = (Map)returnList.get(i);
            String organId = (String)processDetail.get("organize");
           
            if (organIdList.contains(organId) || deptOrganId.equals(organId)) {
            } else {
                continue;
            }
            processReturnList.add(processDetail);
        }
        }
        else processReturnList.addAll(returnList);
        RowSelection rowSelection = queryHelper.getRowSelection();
        int maxRows = rowSelection.getMaxRows();
        int firstRows = rowSelection.getFirstRow();
        int count=processReturnList.size() ;
        List pageList=new ArrayList();
        int c=0;
        for(int i=0;i<processReturnList.size();i++){
            
            c++;
            // c is the 1-based position: firstRow 0 and maxRows 15 keep rows 1 to 15, and count
            // stays the total before paging.
            if(c>=firstRows+1 && c<=firstRows+maxRows){
                // Rows on the page are changed in place, so the template maps gain the isinternal,
                // typeid, typename and organizeName keys. Rows off the page are never looked up.
                Map map = (Map)processReturnList.get(i);
                boolean isInternal = ClientUtils.isInternalProcess((String)map.get("id"));
                map.put("isinternal", isInternal?"是":"否");
                
                String  id=(String)map.get("id");
                Map pt=null;
                pt=ProcessManageNew.getProcessTypeByProcessId(id);
                // A template without a process type gets an empty map, which leaves typeid and
                // typename null instead of failing.
                if(pt==null) pt=new HashMap();
                String typeName=(String)pt.get("name");
                // typeid is filled from the type's physicalname.
                String typeId=(String)pt.get("physicalname");
                
                map.put("typeid", typeId);
                map.put("typename", typeName);
                String  organId=(String)map.get("organize");
               
                // Requires dictService to be set. The organ id is turned into a display name
                // through the V_STRU_ORGAN dictionary.
                String organizeName=getDictService().getValueByKeyAsString("V_STRU_ORGAN",organId);
                map.put("organizeName", organizeName);
                
                pageList.add(map);
            }
        }
        
        Page p=new Page(pageList,maxRows,firstRows,count);
        queryHelper.setPage(p);
        // 查询流程类别，供页面使用

        List list = pm.getProcessTypeList();
        Map mm = new HashMap();

        for (int i = 0; i < list.size(); i++) {
            WfProcessType map = (WfProcessType)list.get(i);
            mm.put(map.getTypeId(), map.getName());
        }
        req.setAttribute("processtypelist", mm);

        return "query.querytemplateradio";
    }


    public IStru getStruDomain() {
        return struDomain;
    }

    public void setStruDomain(IStru struDomain) {
        this.struDomain = struDomain;
    }

    public DictService getDictService() {
        return dictService;
    }

    public void setDictService(DictService dictService) {
        this.dictService = dictService;
    }
}
