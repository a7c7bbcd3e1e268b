/*
 * Copies reserve field values from a finished sub-process form into the parent form when both
 * forms have a reserve field with the same key and the same field type. exchangeParentData
 * compares every sub reserve key with every parent reserve key and resolves the column name on
 * each side. It writes the value through the setter that matches the type. Other types go into the
 * parent's main data map, which is set back on the parent before it is returned.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.Map;

/**
 * <p>Title: Start_ReturnDataToMainProc</p>
 * <p>Description: 子流程结束时,把子流程预留字段的值传回父流程中同名的预留字段</p>
 */

public class Start_ReturnDataToMainProc extends ReturnParentProcess {

  public Start_ReturnDataToMainProc() {
  }
  /**
     * <p>Title: exchangeParentData</p>
     * <p>Description: 子流程数据返回给父流程
     * 子流程数据和父流程数据进行交换
     * 子流程表单和父流程表单中名称相同且类型一致的预留字段,
     * 其值从子流程拷贝到父流程,类型不一致的不拷贝
     * </p>
     *
     * @param parent_data FormData
     * @param sub_data FormData
     * @return FormData
     */
    public FormData exchangeParentData(FormData parent_data, FormData sub_data) {

      //取出主流程所有的预留字段信息和对应的值
      Map parent_res = parent_data.getReserveData(); //fieldName=值
      Object[] parent_resKeys = parent_res.keySet().toArray();
      //取出子流程表单中的所有预留字段信息和对应的值：
      Map sub_res = sub_data.getReserveData();
      Object[] sub_resKeys = sub_res.keySet().toArray();

      String parent_fieldName = null;
      String sub_fieldName = null;
      //取出父流程表单的主数据
      Map parent_main = parent_data.getMainFormData(); //fieldName=值

      //子流程的预留字段fieldName必须和parent流程的预留字段的相同
      for (int i = 0; i < sub_resKeys.length; i++) {
        // Reserve keys are unique in each map, so each shared key matches once and is copied once.
        // Keys present in only one form are ignored.
        String sub_resKey = (String) sub_resKeys[i];
        for (int j = 0; j < parent_resKeys.length; j++) {
          String parent_resKey = (String) parent_resKeys[j];
          if (sub_resKey != null && sub_resKey.equals(parent_resKey)) {
            field sub_field = sub_data.getForm().getReserveField(sub_resKey);
            field parent_field = parent_data.getForm().
                getReserveField(parent_resKey);
            // Values are copied by column name, not by reserve key, so the two fields may map to
            // different columns.
            parent_fieldName = parent_field.getColumnName();
            sub_fieldName = sub_field.getColumnName();
            String sub_fieldType = sub_field.getFieldType();

            //类型一致才进行赋值,按字段类型拷贝对应的数据
            if (sub_fieldType.equals(parent_field.getFieldType())) {
              if ("select-field".equals(sub_fieldType)) {
                //设置子流程输入框的值到父流程"select-field"类型的预留字段
                parent_data.setSelectData(parent_fieldName,
                        sub_data.getSelectData(sub_fieldName));
              }
              else if ("special-edit".equals(sub_fieldType)) {
                parent_data.setSpecialData(parent_fieldName,
                                            sub_data.getSpecialData(
                    sub_fieldName));
              }
              else if ("edit-field".equals(sub_fieldType)) {
                parent_data.setEditData(parent_fieldName,sub_data.getEditData(sub_fieldName));
              }
              else {
                parent_main.put(parent_fieldName,sub_data.getMainFormData().get(sub_fieldName));
              }
          }
        }
      }
    }
    parent_data.setMainFormData(parent_main);
    return parent_data;
  }
}
