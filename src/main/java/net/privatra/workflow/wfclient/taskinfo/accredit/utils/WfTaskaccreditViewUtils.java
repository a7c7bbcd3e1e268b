/*
 * Converts between WfTaskaccredit entities and WfTaskaccreditView objects, either one object or a
 * whole list at a time. The list methods loop over raw Lists, cast each element and hand it to the
 * matching single-object converter, so the result keeps the input's size and order. Each
 * single-object converter copies the same thirteen properties one by one and wraps any exception
 * in BaseRuntimeException. Because the view's string getters turn null into "", converting a view
 * back to an entity stores "" where a field was null.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.utils;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;
import net.privatra.workflow.wfclient.taskinfo.accredit.view.WfTaskaccreditView;

/**
 *
 * WfTaskaccreditView 帮助类用于view层和实体类之间的转换
 */
public class WfTaskaccreditViewUtils {

    /**
     * A null list returns null, not an empty list. The cast happens here, outside the converter's
     * try block, so an element of another type throws an unwrapped ClassCastException. A null
     * element is rejected by getWfTaskaccreditView. Example: a list of 3 entities becomes a list
     * of 3 views in the same order.
     */
    public static List getWfTaskaccreditListView(List list){
        if(list==null)return null;
        List datas = new ArrayList(list.size());
        for(int i=0;i<list.size();i++){
            datas.add(getWfTaskaccreditView((WfTaskaccredit)list.get(i)));
        }
        return datas;
    }

    /**
     * Mirrors getWfTaskaccreditListView. A null element reaches the converter's try block and
     * comes out as a BaseRuntimeException wrapping the NullPointerException.
     */
    public static List getWfTaskaccreditList(List list){
        if(list==null)return null;
        List datas = new ArrayList(list.size());
        for(int i=0;i<list.size();i++){
            datas.add(getWfTaskaccredit((WfTaskaccreditView)list.get(i)));
        }
        return datas;
    }

    public static WfTaskaccreditView getWfTaskaccreditView(WfTaskaccredit wfTaskaccredit){
        // A null entity is rejected with a dedicated message before any copying starts, so it
        // never surfaces as a wrapped NullPointerException.
        if(wfTaskaccredit==null){
            throw new BaseRuntimeException("查询WfTaskaccredit 记录为空 出错");
        }
        WfTaskaccreditView wfTaskaccreditView = new WfTaskaccreditView();
        try{
                                wfTaskaccreditView.setId(wfTaskaccredit.getId());

                                wfTaskaccreditView.setOldorganid(wfTaskaccredit.getOldorganid());

                                wfTaskaccreditView.setAgentorganid(wfTaskaccredit.getAgentorganid());

                                wfTaskaccreditView.setType(wfTaskaccredit.getType());

                                wfTaskaccreditView.setDataid(wfTaskaccredit.getDataid());

                                wfTaskaccreditView.setDataname(wfTaskaccredit.getDataname());

                                wfTaskaccreditView.setTime(wfTaskaccredit.getTime());

                                wfTaskaccreditView.setDescription(wfTaskaccredit.getDescription());

                                wfTaskaccreditView.setEndtime(wfTaskaccredit.getEndtime());

                                // flag is a primitive int and is copied as is. Only the string
                                // properties get the null-to-empty treatment of the view.
                                wfTaskaccreditView.setFlag(wfTaskaccredit.getFlag());

                                wfTaskaccreditView.setNote(wfTaskaccredit.getNote());

                                wfTaskaccreditView.setNote2(wfTaskaccredit.getNote2());

                                wfTaskaccreditView.setNote3(wfTaskaccredit.getNote3());


            return wfTaskaccreditView;
        }catch(Exception e){
         throw new BaseRuntimeException("由WfTaskaccredit得到WfTaskaccreditView出错",e);
        }
    }

    /**
     * There is no explicit null check here. A null view fails on the first getter inside the try
     * block and is wrapped in BaseRuntimeException. All strings are read through the view's
     * overridden getters, so null fields arrive in the entity as "".
     */
    public static WfTaskaccredit getWfTaskaccredit(WfTaskaccreditView wfTaskaccreditView){
        WfTaskaccredit wfTaskaccredit = new WfTaskaccredit();
        try{
                                wfTaskaccredit.setId(wfTaskaccreditView.getId());

                                wfTaskaccredit.setOldorganid(wfTaskaccreditView.getOldorganid());

                                wfTaskaccredit.setAgentorganid(wfTaskaccreditView.getAgentorganid());

                                wfTaskaccredit.setType(wfTaskaccreditView.getType());

                                wfTaskaccredit.setDataid(wfTaskaccreditView.getDataid());

                                wfTaskaccredit.setDataname(wfTaskaccreditView.getDataname());

                                wfTaskaccredit.setTime(wfTaskaccreditView.getTime());

                                wfTaskaccredit.setDescription(wfTaskaccreditView.getDescription());

                                wfTaskaccredit.setEndtime(wfTaskaccreditView.getEndtime());

                                wfTaskaccredit.setFlag(wfTaskaccreditView.getFlag());

                                wfTaskaccredit.setNote(wfTaskaccreditView.getNote());

                                wfTaskaccredit.setNote2(wfTaskaccreditView.getNote2());

                                wfTaskaccredit.setNote3(wfTaskaccreditView.getNote3());


            return wfTaskaccredit;
        }catch(Exception e){
         throw new BaseRuntimeException("由WfTaskaccreditView得到WfTaskaccredit出错",e);
        }
    }

}
