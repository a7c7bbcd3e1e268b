/*
 * Static helpers for the workflow client. They copy prefixed parameters out of a servlet or
 * multi-form request into a map, and test process types and definitions against comma-separated
 * lists held by WfContainer. They also gather related organ ids through the IWfOrgan DAO, flatten
 * form reserve data to comma-separated strings, and format how long a work item has waited.
 * Finally, they maintain the PROC_DEF data-ref rows that link a process definition to organs. The
 * class keeps no state beyond its constants; everything goes through WfContainer, DaoFactory or
 * the request passed in.
 */
package net.privatra.workflow.wfclient.utils;

import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;
import com.zalrotia.workform.manager.formimps.SpecialDataBean;
import com.zalrotia.workform.manager.formimps.UtilMRequest;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import net.privatra.bsp.organization.domain.IStru;
import net.privatra.bsp.organization.domain.support.Stru;
import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.api.client.wfClientExtend.WFClientUtils;
import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.data.IDataRefDao;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;

public class ClientUtils {
    /** 矩阵中的分隔符 */
    public static final String MatrixCol = "σ";

    /** 矩阵中的分隔符 */
    public static final String MatrixRow = "τ";

    public static final String syn = "syn";

    /** 工作流群件公用前缀(sessiom/request参数) */
    public static final String DCWORK_COMMON_PREFIX = "DCWORK_";

    /** 工作流群件公用前缀(流程级变量) */
    public static final String DCWORK_PROCESS_VARIABLE_COMMON_PREFIX = "DCWORK_PROCESS_";

    /** 工作流群件公用前缀(步骤级变量) */
    public static final String DCWORK_ACTIVITY_VARIABLE_COMMON_PREFIX = "DCWORK_ACTIVITY_";

    /** 流程撤消步骤变量 */
    public static final String DCWORK_ACTIVITY_ISREVERT = "DCWORK_ACTIVITY_ISREVERT";

    public static final String DCWORK_ACTIVITY_MSGTYPES = "DCWORK_ACTIVITY_MSGTYPES";

    /**
     * 撤消原因
     */
    public static final String OPERATE_REASON = "OPERATE_REASON";

    //--------------------------------------------------------------------------------
    //步骤持续时间单位
    public static final String DCWORK_ACTIVITY_DURATION_UNIT = "DCWORK_ACTIVITY_DURATION_UNIT";

    //步骤允许持续时间
    public static final String DCWORK_ACTIVITY_LIMIT_TIME = "DCWORK_ACTIVITY_LIMIT_TIME";

    //步骤警告持续时间
    public static final String DCWORK_ACTIVITY_WARN_TIME = "DCWORK_ACTIVITY_WARN_TIME";

    public static final String EXT_EDOC_TYPE = "EXT_EDOC_TYPE";

    //抄办单：父流程ID
    public static final String EXT_DUBAN_PROCESS_ID = "EXT_DUBAN_PROCID";

    /**
     * 工作流群件辅助工具类
     *  
     */
    public ClientUtils() {
    }

    /**
     * 获取请求(requst)数据中带指定前缀的数据
     * 
     * @param request
     *            请求对象。
     * @param prefix
     *            参数名前缀。
     * @return 符合条件的数据
     */
    public static Map getRequestDataWithPrefix(HttpServletRequest request,
            String prefix) {
        return getRequestDataWithPrefix(request, prefix, true);
    }

    /**
     * 获取请求(requst)数据中带指定前缀的数据
     * 
     * @param request
     *            请求对象。
     * @param prefix
     *            参数名前缀。
     * @param delPrefix
     *            是否去掉参数名前缀：true-去掉，false-不去掉
     * @return 符合条件的数据
     */
    public static Map getRequestDataWithPrefix(HttpServletRequest request,
            String prefix, boolean delPrefix) {
        // 载入所有request数据
        Map therequestdata = new HashMap();
        // Walks every parameter name. When delPrefix is true, "DCWORK_TITLE" with prefix "DCWORK_"
        // is stored as "TITLE". Names without the prefix are skipped, and an empty prefix matches
        // every name.
        for (Enumeration names = request.getParameterNames(); names
                .hasMoreElements();) {
            String name = names.nextElement().toString();
            if (name.startsWith(prefix)) {
                String paramname = "";
                if (delPrefix) {
                    paramname = name.substring(prefix.length(), name.length());
                } else {
                    paramname = name;
                }
                // getParameter gives only the first value of a multi-valued parameter, so any
                // further values are not kept.
                therequestdata.put(paramname, request.getParameter(name));
            }
        }
        return therequestdata;
    }

    /**
     * 获取套开多表单请求(UtilMRequest)数据中带指定前缀的数据
     * 
     * @param mReq
     *            套开多表单请求对象。
     * @param prefix
     *            参数名前缀。
     * @param delPrefix
     *            是否去掉参数名前缀：true-去掉，false-不去掉
     * @return 符合条件的数据
     */
    public static Map getRequestDataWithPrefix_MultiForm(UtilMRequest mReq,
            String prefix, boolean delPrefix) {
        Map therequestdata = new HashMap();
        // Same matching and prefix stripping as the servlet version, but reads the names from the
        // multi-form request's Set.
        Set names = mReq.getParameterNames();
        for (Iterator iterator = names.iterator(); iterator.hasNext();) {
            String name = iterator.next().toString();
            if (name.startsWith(prefix)) {
                String paramname = "";
                if (delPrefix) {
                    paramname = name.substring(prefix.length(), name.length());
                } else {
                    paramname = name;
                }
                therequestdata.put(paramname, mReq.getParameter(name));
            }
        }
        return therequestdata;
    }

    /**
     * 得到消息发送方式列表
     * 
     * @return List 消息发送方式列表
     */
    public static List getMessageTypeList() {
        try {
            // Any exception from the message sender, checked or not, is wrapped in a
            // RuntimeException so callers need no throws clause.
            return WfContainer.getMessageSender().getMannerCodes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 判断某一程序类型是否是内部类型
     * 
     * @param processType
     *            流程类型
     * @return boolean 是否是内部类型
     */
    public static boolean isInternalProcessType(String processType) {
        // The configured value is a comma-separated list. Each token is trimmed and compared
        // exactly, case included, to processType, so " A, B" matches "B". A null or blank setting
        // means no type counts as internal.
        String types = WfContainer.getInternalProcessTypes();
        if (types == null) {
            return false;
        } else if (types != null && types.trim().equals("")) {
            return false;
        } else {
            StringTokenizer st = new StringTokenizer(types, ",");
            String tmpType = null;
            while (st.hasMoreTokens()) {
                tmpType = st.nextToken();
                if (tmpType.trim().equals(processType)) {
                    return true;
                }
            }

            return false;
        }
    }
    
   

    /**
     * 判断某一流程(流程定义ID)是否是内部流程
     * 
     * @param procDefId
     *            流程定义ID
     * @return boolean 是否是内部流程
     */
    public static boolean isInternalProcess(String procDefId) {
        // Same comma-list test as isInternalProcessType, run against the configured internal
        // process definition ids.
        String processes = WfContainer.getInternalProcesses();
        if (processes == null) {
            return false;
        } else if (processes != null && processes.trim().equals("")) {
            return false;
        } else {
            StringTokenizer st = new StringTokenizer(processes, ",");
            String tmpProcDefId = null;
            while (st.hasMoreTokens()) {
                tmpProcDefId = st.nextToken();
                if (tmpProcDefId.trim().equals(procDefId)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 判断某一流程类型是否在创建流程树中隐藏掉
     * 
     * @param processType
     * @return boolean
     */
    public static boolean isHiddenInCreatePage(String processType) {
        // Same comma-list test, run against the process types to hide in the create-process tree.
        String types = WfContainer.getHiddenCreateProcessTypes();
        if (types == null) {
            return false;
        } else if (types != null && types.trim().equals("")) {
            return false;
        } else {
            StringTokenizer st = new StringTokenizer(types, ",");
            String tmpType = null;
            while (st.hasMoreTokens()) {
                tmpType = st.nextToken();
                if (tmpType.trim().equals(processType)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 获得指定工作组上级及下级的信息
     * 
     * @param organId
     *            工作组ID
     * @return List 各上下级工作组ID的列表
     */
    public static List getOrganIdList(String organId) {
        List organIdList = new ArrayList();
        
        // An organ can sit in several structure nodes, so parents and underlings are collected for
        // each node and merged into one list.
        IWfOrgan wfOrgan = DaoFactory.getWfOrganDao();
        
        List struList = wfOrgan.getStruByOrgan(organId);
        for (int i = 0; i < struList.size(); i++) {
            Map struMap = (Map) struList.get(i);
            String struId = (String) struMap.get("STRU_ID");
            //上级
            List parentList = wfOrgan.getParentList(struId);
            for (int j = 0; j < parentList.size(); j++) {
                Map pMap = (Map) parentList.get(j);
                String pOrganId = (String) pMap.get("ORGAN_ID");
                // The contains check keeps each organ id once and preserves first-seen order:
                // parents of the first node, then its underlings, then those of the next node.
                if (!organIdList.contains(pOrganId)) {
                    organIdList.add(pOrganId);
                }
            }
            //下级
            List underList = wfOrgan.getUnderList(struId);
            for (int j = 0; j < underList.size(); j++) {
                Map uMap = (Map) underList.get(j);
                String uOrganId = (String) uMap.get("ORGAN_ID");
                if (!organIdList.contains(uOrganId)) {
                    organIdList.add(uOrganId);
                }
            }
        }
        
        return organIdList;
    }

    /**
     * 获得指定工作组下级的信息
     * 
     * @param organId
     *            工作组ID
     * @return List 各下级工作组ID的列表
     */
    public static List getUnderOrganIdList(String organId) {
        List organIdList = new ArrayList();
        
        IWfOrgan wfOrgan = DaoFactory.getWfOrganDao();
        
        // Like getOrganIdList, but collects only the underlings of each structure node, with
        // duplicates dropped in first-seen order.
        List struList = wfOrgan.getStruByOrgan(organId);
        for (int i = 0; i < struList.size(); i++) {
            Map struMap = (Map) struList.get(i);
            String struId = (String) struMap.get("STRU_ID");
            //下级
            List underList = wfOrgan.getUnderList(struId);
            for (int j = 0; j < underList.size(); j++) {
                Map uMap = (Map) underList.get(j);
                String uOrganId = (String) uMap.get("ORGAN_ID");
                if (!organIdList.contains(uOrganId)) {
                    organIdList.add(uOrganId);
                }
            }
        }
        
        return organIdList;
    }

    /**
     * Picks the conversion by the entry's "type" key. A String is returned as is, and a
     * SelectFieldDataBean list becomes its key values joined by commas. A SpecialDataBean list
     * becomes its distinct user ids joined by commas, and any other type is cast straight to
     * String. An entry that is not found gives "".
     */
    public static String getReserveDataAsString(FormData fd, String name) {
        Map map = fd.getReserveData(name);
        if (map != null) {
            String type = (String) map.get("type");
            if (type != null && type.equals("String")) {
                String value = (String) map.get("value");
                return value;
            } else if (type != null && type.equals("SelectFieldDataBean")) {
                List list = (List) map.get("value");
                String keyValues = "";
                for (int i = 0; i < list.size(); i++) {
                    SelectFieldDataBean sfdb = (SelectFieldDataBean) list
                            .get(i);
                    String keyValue = sfdb.getKeyValue();
                    if (i > 0) {
                        keyValues += ",";
                    }
                    keyValues += keyValue;
                }

                return keyValues;
            } else if (type != null && type.equals("SpecialDataBean")) {
                List list = (List) map.get("value");
                String userIds = "";
                List userIdsList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    SpecialDataBean sfdb = (SpecialDataBean) list.get(i);
                    String userId = sfdb.getUserId();
                    // Duplicates are dropped, so beans for users u1, u2, u1 give "u1,u2". The
                    // first bean is always kept, so the i > 0 test places the commas correctly.
                    if (!userIdsList.contains(userId)) {
                        if (i > 0) {
                            userIds += ",";
                        }
                        userIds += userId;
                        userIdsList.add(userId);
                    }
                }

                return userIds;
            } else {
                String value = (String) map.get("value");
                return value;
            }
        }

        else {
            return "";
        }
    }

    /**
     * 计算滞留时间
     * 
     * @param arriveTime
     *            工作项到达时间
     * @param leaveTime
     *            工作项离开时间(如果此值小于或等于零,用当前时间替代)
     * @return 滞留时间
     */
    public String getStayTime(long arriveTime, long leaveTime) {
        // Unlike the other helpers this is an instance method, so callers need a ClientUtils
        // object to use it.
        String sTemp = "";
        long lArrive = 0L;
        long lLeave = 0L;
        long lStay = 0L;
        // A non-positive arrival time returns "0" with no unit, skipping all the formatting below.
        if (arriveTime <= 0) {
            return "0";
        } else {
            lArrive = arriveTime;
        }
        if (leaveTime <= 0) {
            lLeave = System.currentTimeMillis();
        } else {
            lLeave = leaveTime;
        }
        lStay = lLeave - lArrive;
        // Uses the largest unit the stay strictly exceeds. Exactly one hour (3600000 ms) is not
        // above the hour limit, so it falls into the minute branch and gives "60.0分钟".
        if (lStay > 24 * 60 * 60 * 1000) {// Day
            sTemp = String.valueOf((float) lStay / 1000 / 60 / 60 / 24);
            // Float division followed by truncation, not rounding, to two decimals. For example,
            // 100000 ms in the minute branch is 1.6666666, which is cut to "1.66". At 90000 ms the
            // value is "1.5", left as is because it has fewer than two decimals.
            int p = sTemp.indexOf(".");
            if ((sTemp.length() - p) > 2) {
                sTemp = sTemp.substring(0, p+3);
            }
            sTemp = sTemp.concat("天");
        } else if (lStay > 60 * 60 * 1000) {// Hour
            sTemp = String.valueOf((float) lStay / 1000 / 60 / 60);
            int p = sTemp.indexOf(".");
            if ((sTemp.length() - p) > 2) {
                sTemp = sTemp.substring(0, p+3);
            }
            sTemp = sTemp.concat("小时");
        } else if (lStay > 60 * 1000) {// Minute
            sTemp = String.valueOf((float) lStay / 1000 / 60);
            int p = sTemp.indexOf(".");
            if ((sTemp.length() - p) > 2) {
                sTemp = sTemp.substring(0, p+3);
            }
            sTemp = sTemp.concat("分钟");
        } else {// Second, or less
            sTemp = String.valueOf((float) lStay / 1000);
            int p = sTemp.indexOf(".");
            if ((sTemp.length() - p) > 2) {
                sTemp = sTemp.substring(0, p+3);
            }
            sTemp = sTemp.concat("秒");
        }
        
        return sTemp;
    }
    
    /**
     * 获取系统的根路径，如 scheme://server:port/context/
     */
    public static String getRootUrl(HttpServletRequest request){
        
        StringBuffer sb = new StringBuffer();
        
        sb.append(request.getScheme());
        sb.append("://");
        sb.append(request.getServerName());
        sb.append(":");
        sb.append(request.getServerPort());
        sb.append(request.getContextPath());
        sb.append("/");
        
        return sb.toString();
    }
    
    public static void bindEmployee(){
        // This is only a check: it throws when the logged-in employee has no organ id and
        // otherwise does nothing. Call it before code that needs that id.
        String organId =
            GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();
        if (organId == null || organId.trim().equals("")) {
            throw new RuntimeException("该登陆用户未指定员工！");
        }
    }
    
    public static String repHref(String str){
        if(str==null){
            return str;
        }else{
            String subject = str;
            try {
                // Removes anchor tags but keeps their text, so "x<a href=y>go</a>z" becomes
                // "xgoz". Each pass rebuilds subject and scans again from the start, so repeated
                // links are all stripped. An opening "<a " with no later ">" or "</a>" ends the
                // loop and leaves the rest unchanged.
                while(subject.indexOf("<a ")>=0){
                    int pos0 = subject.indexOf("<a ");                    
                    if(pos0>=0){
                        int pos1 = subject.indexOf(">", pos0);
                        if(pos1>=0){
                            int pos2 = subject.indexOf("</a>", pos1);
                            
                            if(pos2>=0){
                                subject = subject.substring(0,pos0)
                                    + subject.substring(pos1+1,pos2)
                                    + subject.substring(pos2+4);
                            } else {
                                // 链接未闭合，无法继续替换
                                break;
                            }
                            
                        } else {
                            break;
                        }
                    }
                }                
                return subject;                  
            } catch (Exception e) {
                e.printStackTrace();
            }
            return subject;   
        }
    }
    
    public static boolean  canEdit(String dataDeptId, String accessRootId){
        
        // Returns true when dataDeptId is the organ of the access root node itself, or of any node
        // from getUnderling(accessRootId, true). The root is checked first, so a match there needs
        // no underling lookup.
        IStru struDomain=DaoFactory.getStruDomain();
        //首先判断是否在跟下面
        if(struDomain.get(accessRootId).getOrganId().equals(dataDeptId)){
            return true;
        }
        
        //否则由判断是否有权限访问结构
        List struList  = struDomain.getUnderling(accessRootId, true);
        for(int i=0;i<struList.size();i++){
            Stru stru = (Stru)struList.get(i);
            String organId = stru.getOrganId();
            if(organId.equals(dataDeptId)){
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 控制模板权限时删除操作处理
     */
    public static void deldata(String procDefId){
        try{
            // Failures are printed and swallowed, so the caller cannot tell whether the PROC_DEF
            // rows were removed.
            IDataRefDao dataRefDao = DaoFactory.getDataRefDao();
            Map map = new HashMap();
            map.put("RES_ID",procDefId);
            map.put("RES_TYPE", "PROC_DEF");
            dataRefDao.deleteDataRef(map);
        
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 控制模板权限选择权限部门操作处理
     */
    public static void syndata(String pkgId,String procDefId,String procOrgan) throws Exception{
        
        //初始化
        IDataRefDao dataRefDao = DaoFactory.getDataRefDao();        
        // The existing PROC_DEF rows for this definition are deleted first, so the insert below
        // replaces them rather than adding to them. Errors here propagate to the caller, unlike in
        // deldata.
        Map delMap = new HashMap();
        delMap.put("RES_ID",procDefId);
        delMap.put("RES_TYPE", "PROC_DEF");
        dataRefDao.deleteDataRef(delMap);
        
        // Writes one row per participant of the definition's first activity. When there are none,
        // a single row with organ "allParty" is written instead, so the definition always ends up
        // with at least one row.
        List partyList = WFClientUtils.getFirstActPartys(pkgId,procDefId);
        List  insertList = new ArrayList();
        if(!partyList.isEmpty()){
            for(int j =0; j<partyList.size();j++){
                Map m = new HashMap();
                m.put("ORGAN_ID",partyList.get(j));
                m.put("RES_ID",procDefId);
                m.put("RES_TYPE", "PROC_DEF");                
                insertList.add(m);
            }
        }else{
            Map m = new HashMap();
            m.put("ORGAN_ID","allParty");
            m.put("RES_ID",procDefId);
            m.put("RES_TYPE", "PROC_DEF");                
            insertList.add(m);
        }
       
        dataRefDao.insertDataRef(insertList);

    }
}
