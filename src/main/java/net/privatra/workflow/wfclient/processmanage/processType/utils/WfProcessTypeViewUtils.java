/*
 * Static helpers copying process-type records field by field between WfProcessType and
 * WfProcessTypeView, singly or per list. The service uses them to hand out view copies and to copy
 * updates before they reach the DAO. processlist is copied in neither direction.
 */
package net.privatra.workflow.wfclient.processmanage.processType.utils;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workflow.wfclient.processmanage.processType.data.WfProcessType;
import net.privatra.workflow.wfclient.processmanage.processType.view.WfProcessTypeView;

public class WfProcessTypeViewUtils {
    public WfProcessTypeViewUtils() {
        super();
    }
    
    /**
     * A null list gives null. Otherwise the result has the same size and order. Each element must
     * be a WfProcessType, or the cast fails, and a null element throws from the single copy.
     */
    public static List getWfProcessTypeListView(List list) {
        if(list==null){
            return null;
         } 
         List view  = new ArrayList(list.size());   
         for (int i = 0; i < list.size(); i++) {       
              view.add(getWfProcessTypeView((WfProcessType)list.get(i)))   ;      
         } 
         return view;
    }
    /**
     * Reverse of the method above. Each element is cast to WfProcessTypeView and copied back into
     * a plain WfProcessType.
     */
    public static List getWfProcessTypeList(List list) {
        if(list==null){
            return null;
         } 
         List datas  = new ArrayList(list.size());   
         for (int i = 0; i < list.size(); i++) {       
              datas.add(getWfProcessType((WfProcessTypeView)list.get(i)))   ;      
         } 
         return datas;
    }
    
    /**
     * Rejects null with BaseRuntimeException. Any exception while copying is rethrown wrapped in
     * BaseRuntimeException with its cause kept.
     */
    public static WfProcessTypeView getWfProcessTypeView(WfProcessType wfProcessType){   
        if (wfProcessType == null){
            throw new BaseRuntimeException("查询WfProcessType 记录为空 出错");
        }    	
    	WfProcessTypeView view = new WfProcessTypeView();
    	try {
        	view.setTypeId(wfProcessType.getTypeId());
            view.setName(wfProcessType.getName());
            view.setOrganId(wfProcessType.getOrganId());
            // Goes through getOrganName, so a null name triggers the organ lookup and is cached on
            // the source record as well as copied.
            view.setOrganName(wfProcessType.getOrganName());
            view.setIsallsub(wfProcessType.getIsallsub());
            view.setSortnum(wfProcessType.getSortnum());
            view.setDescription(wfProcessType.getDescription());
            view.setNote(wfProcessType.getNote());
            view.setNote2(wfProcessType.getNote2());
            view.setNote3(wfProcessType.getNote3());
            
            return view;
        }
        catch (Exception e) {
            throw new BaseRuntimeException("由WfProcessType得到WfProcessTypeView出错",e);  
        }
    }
    
    /**
     * Has no explicit null check. A null argument raises NullPointerException inside the try,
     * which comes out wrapped in BaseRuntimeException.
     */
    public static WfProcessType getWfProcessType(WfProcessType wfProcessTypeView){
        WfProcessType data = new WfProcessType();
        try {
        	data.setTypeId(wfProcessTypeView.getTypeId());
            data.setName(wfProcessTypeView.getName());
            data.setOrganId(wfProcessTypeView.getOrganId());
            data.setOrganName(wfProcessTypeView.getOrganName());
            data.setIsallsub(wfProcessTypeView.getIsallsub());
            data.setSortnum(wfProcessTypeView.getSortnum());
            data.setDescription(wfProcessTypeView.getDescription());
            data.setNote(wfProcessTypeView.getNote());
            data.setNote2(wfProcessTypeView.getNote2());
            data.setNote3(wfProcessTypeView.getNote3());
            return data;
        }
        catch (Exception e) {
            throw new BaseRuntimeException("由WfProcessTypeView得到WfProcessType出错",e); 
        }
    }
}
