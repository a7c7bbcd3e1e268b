/*
 * Merge strategy driven by reserve data: for each key present in both records' reserve maps it
 * looks up each form's reserve field, and when their field types agree copies the sub value into
 * the parent. Values are read under the sub field's column name and written under the parent
 * field's column name, so the two columns may differ. Type dispatch is the same as by field name;
 * either record being null logs and returns null.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.commons.util.Log;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.Map;

/**
 * 回传方式为：选择保存保留字段存在的数字时，将保留字段中会与子流程表单数据相交换的字段，
 * 对父流程表单数据进行填充。
 *
 */
public class ReturnDataToMainProc extends ReturnData {

    /**
     * 不同的数据交换方式
     *
     * @param parent_data
     * @param sub_data
     * @return null为出错。
     */
    @Override
    protected FormData updateParentFormData(FormData parent_data,
                                            FormData sub_data) {
        if (parent_data != null && sub_data != null) {

            //获取父流程保留字段
            Map parent_res = parent_data.getReserveData();
            // Keys are snapshotted to arrays and later cast to String, and the nested loops
            // compare every sub key with every parent key.
            Object[] parent_resKeys = parent_res.keySet().toArray();

            //获取子流程保留字段
            Map sub_res = sub_data.getReserveData();
            Object[] sub_resKeys = sub_res.keySet().toArray();

            String parent_fieldName = null;
            String sub_fieldName = null;
            //获取父流程的主表单数据
            Map parent_main = parent_data.getMainFormData();
            //遍历子流程表单的保留字段，与主流程对应保留字段数据类型是否一致，若一致，则更新父流程保留字段中对应字段的值
            for (int i = 0; i < sub_resKeys.length; i++) {
                String sub_resKey = (String) sub_resKeys[i];
                for (int j = 0; j < parent_resKeys.length; j++) {
                    String parent_resKey = (String) parent_resKeys[j];
                    //若父流程与子流程reserve key 相同，则判断是不是同样的组件类型
                    if (sub_resKey != null && sub_resKey.equals(parent_resKey)) {
                        //读取子流程reserve中的componet
                        field sub_field = sub_data.getForm().getReserveField(sub_resKey);
                        //读取父流程reserve中的componet
                        field parent_field = parent_data.getForm().getReserveField(parent_resKey);
                        //父子流程对应reserve field名称
                        parent_fieldName = parent_field.getColumnName();
                        // For example, a shared key mapped to column A in the sub form and column
                        // B in the parent copies A's value into B.
                        sub_fieldName = sub_field.getColumnName();
                        String sub_fieldType = sub_field.getFieldType();
                        if (sub_fieldType.equals(parent_field.getFieldType())) {
                            if ("select-field".equals(sub_fieldType)) {
                                parent_data.setSelectData(parent_fieldName, sub_data.getSelectData(sub_fieldName));
                            } else if ("special-edit".equals(sub_fieldType)) {
                                parent_data.setSpecialData(parent_fieldName, sub_data.getSpecialData(sub_fieldName));
                            } else if ("edit-field".equals(sub_fieldType)) {
                                parent_data.setEditData(parent_fieldName, sub_data.getEditData(sub_fieldName));
                            } else {
                                // Other types read the sub main-form map afresh each time and
                                // write into parent_main, which is set back at the end.
                                parent_main.put(parent_fieldName, sub_data.getMainFormData().get(sub_fieldName));
                            }
                        }


                    }
                }

            }

            parent_data.setMainFormData(parent_main);
            return parent_data;
        } else {
            Log.logInfo("无法进行数据交换,主流程或子流程为空");
            return null;
        }
    }

}
