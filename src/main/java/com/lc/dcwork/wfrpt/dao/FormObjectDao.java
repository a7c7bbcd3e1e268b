/*
 * Reads form definitions from the work-form manager and reshapes them into report-side beans.
 * getAllForm turns the global form list into WfReport entries. getAllFields indexes every field of
 * a form's main and sub entities by "entity.column". getFormDetail builds one FormBean per entity
 * and calls getDemeAndTargetFromFields to sort each entity's fields into dimension and target
 * lists. getAllForm rethrows failures unchecked, while the two instance lookups print the
 * exception and return whatever they had built.
 */
package com.lc.dcwork.wfrpt.dao;

import com.lc.dcwork.wfrpt.data.WfReport;
import com.lc.dcwork.wfrpt.view.FormBean;
import com.lc.dcwork.wfrpt.view.FormFieldBean;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormObjectDao {

    /**
     * Column name of the extra pseudo-field that getFormDetail appends to the main form's
     * dimensions; no real form field supplies it.
     */
    public static final String DATALOCATION="DATA&LOCATION";

    public FormObjectDao() {
    }

    /**
     * Both arguments to getFormList are null, and each entry is read as a map with the keys
     * "form-id" and "name"; flow id and range stay unset on the produced beans.
     */
    public static List getAllForm() {
        List formList = null;
        try {
            formList = FormManagerFactory.getFormManager().getFormList(null, null);
        } catch (Exception ex) {
            // A checked failure becomes unchecked here, so callers get either the full list or an
            // exception and never a partial list.
            throw new RuntimeException(ex);
        }

        List list = new ArrayList();
        for (int i = 0; i < formList.size(); i++) {
            Map f = (Map) formList.get(i);
            WfReport wfReport = new WfReport();
            String formid = (String) f.get("form-id");
            String formname = (String) f.get("name");
            // The report id is the empty string rather than null, so these entries carry no stored
            // report.
            wfReport.setReportid("");
            wfReport.setFormid(formid);
            wfReport.setReportname(formname);
            list.add(wfReport);
        }
        return list;
    }

    /**
     * Keys join the entity name and the column with a dot, for example main entity "ORDER" and
     * column "AMT" give "ORDER.AMT". Sub-entity fields use the sub-entity's name, and a repeated
     * key keeps the field put last.
     */
    public Map getAllFields(String formid) {
//获得所有的字段描述，主表加上子表
        Map map = new HashMap();
        try {
            WorkForm wf = FormManagerFactory.getFormManager().getWorkForm(formid);
            // An unknown form id yields an empty map rather than an error.
            if (wf != null) {
                String id = wf.getDefaultEntityName();
                field[] flds = wf.getFields();
                for (int i = 0; i < flds.length; i++) {
                    map.put(id + "." + flds[i].getColumnName(), flds[i]);
                }
                subFieldsEntity[] sfe = wf.getSubFieldsEntitys();
                // A form without sub entities returns only the main-entity keys.
                if (sfe == null) {
                    return map;
                }
                for (int j = 0; j < sfe.length; j++) {
                    flds = sfe[j].getFields();
                    for (int i = 0; i < flds.length; i++) {
                        map.put(sfe[j].getEntityName() + "." +
                                flds[i].getColumnName(), flds[i]);
                    }
                }
            }
        } catch (Exception ex) {
            // After a failure the map still holds the keys added before it.
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * Only text, date-time, radio, drop-down and select-field fields are kept, and any other type
     * is skipped. A text field typed Float or Long becomes a target and every other kept field a
     * dimension; for example text/Float goes to targets, while text/String and date-time go to
     * dimensions. Each bean takes its table from fb.getDatatable(), so the caller must set the
     * data table first, and remember holds the entity index as a string.
     */
    public void getDemeAndTargetFromFields(FormBean fb, field[] flds,
                                           int index) {
        List demeList = new ArrayList();
        List dataList = new ArrayList();
        for (int i = 0; i < flds.length; i++) {
            if (flds[i].getFieldType().equals("text") ||
                flds[i].getFieldType().equals("date-time") ||
                flds[i].getFieldType().equals("radio") ||
                flds[i].getFieldType().equals("drop-down") ||
                flds[i].getFieldType().equals("select-field")) {
                FormFieldBean ffb = new FormFieldBean();
                ffb.setColname(flds[i].getColumnName());
                ffb.setTitle(flds[i].getColumnTitle());
                ffb.setTable(fb.getDatatable());
                ffb.setRemember(String.valueOf(index));
                if (flds[i].getFieldType().equals("text") &&
                    (flds[i].getType().equals("Float") ||
                     flds[i].getType().equals("Long"))) {
                    dataList.add(ffb);
                } else {
                    demeList.add(ffb);
                }
            }
        }
        // Both lists replace whatever fb held, so anything added to fb before this call is lost.
        fb.setDemension(demeList);
        fb.setTarget(dataList);
    }


  /**
   * Returns the main form bean first, with type "0" and index 0, then one bean per sub entity in
   * array order, with type "1" and index j+1. An unknown form gives an empty list, and a failure
   * prints and returns the beans built so far.
   */
  public List getFormDetail(String formid) {

        field[] flds = null;
        FormFieldBean ffb = null;
        List datas = new ArrayList();
        try {
            WorkForm wf = FormManagerFactory.getFormManager().getWorkForm(formid);
            if (wf != null) {
                FormBean fb = new FormBean();
                String id = wf.getDefaultEntityName();
                fb.setFormname("主表单:" + wf.getTitle());
                fb.setType("0");
                fb.setDatatable(id);
                flds = wf.getFields();
                getDemeAndTargetFromFields(fb, flds, 0);
                ffb = new FormFieldBean();
                ffb.setColname(DATALOCATION);
                ffb.setTitle("数据位置");
                ffb.setRemember("0");
                ffb.setTable("");
                // This runs after getDemeAndTargetFromFields because that call installs a fresh
                // dimension list; adding the pseudo-field earlier would drop it.
                fb.getDemension().add(ffb);
                datas.add(fb);

                subFieldsEntity[] sfe = wf.getSubFieldsEntitys();
                if (sfe == null) {
                    return datas;
                }
                for (int j = 0; j < sfe.length; j++) {
                    fb = new FormBean();
                    fb.setType("1");
                    fb.setDatatable(sfe[j].getEntityName());
                    fb.setFormname("子表单:" + sfe[j].getTitle());
                    flds = sfe[j].getFields();
                    // Sub entities are numbered from 1, so the first sub form gets "1" and 0 stays
                    // with the main form.
                    getDemeAndTargetFromFields(fb, flds, j + 1);
                    datas.add(fb);
                }
                return datas;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return datas;
    }
}
