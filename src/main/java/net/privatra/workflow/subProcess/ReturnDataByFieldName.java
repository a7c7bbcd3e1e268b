/*
 * Merge strategy that copies each value whose field name and field type match in both forms. Every
 * sub field is compared with every parent field, and the type string picks the setter: edit,
 * select and special-edit data go through their own setters, other types into the main-form map.
 * Returns null, after logging, when either record is null.
 */
package net.privatra.workflow.subProcess;

import com.zalrotia.commons.util.Log;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.FormData;

import java.util.Map;

/**
 * 回传方式为：将子流程表单中的字段名称与主流程中字段名称相同的的字段的值，赋值到主流程表单中。
 */
public class ReturnDataByFieldName extends ReturnData {

    /**
     * 不同的数据交换方式
     *
     * @param parent_Data
     * @param sub_Data
     * @return 父流程 FormData，父子流程数据有一个为空时返回null
     */
    @Override
    protected FormData updateParentFormData(FormData parent_Data,
                                            FormData sub_Data) {
        if (parent_Data != null && sub_Data != null) {
            field[] parent_fields = parent_Data.getForm().getFields();
            field[] sub_fields = sub_Data.getForm().getFields();
            // parent_main is changed in place and set back on the record at the end; sub_main is
            // only read.
            Map parent_main = parent_Data.getMainFormData();
            Map sub_main = sub_Data.getMainFormData();//子流程
            //遍历子流程表单的字段，若字段名字与主流程一致，则更新主流程的数据
            for (int i = 0; i < sub_fields.length; i++) {
                String sub_fieldName = sub_fields[i].getFieldName();
                String sub_fieldType = sub_fields[i].getFieldType();

                // There is no break on a match, so a name listed twice in the parent form is
                // copied twice.
                for (int j = 0; j < parent_fields.length; j++) {
                    String parent_fieldName = parent_fields[j].getFieldName();

                    if (sub_fieldName != null && sub_fieldName.equals(parent_fieldName)) {
                        // A name match with different types copies nothing, e.g. a sub edit-field
                        // against a parent select-field.
                        if (sub_fieldType != null && sub_fieldType.equals(parent_fields[j].getFieldType())) {
                            if (sub_fieldType.equals("edit-field")) {
                                parent_Data.setEditData(sub_fieldName, sub_Data.getEditData(sub_fieldName));
                            } else if (sub_fieldType.equals("select-field")) {
                                parent_Data.setSelectData(sub_fieldName, sub_Data.getSelectData(sub_fieldName));
                            }
                            else if(sub_fieldType.equals("special-edit"))
                            {
                                parent_Data.setSpecialData(sub_fieldName, sub_Data.getSpecialData(sub_fieldName));
                            }
                            else {
                                // Any other type copies the raw main-form value under the same
                                // key.
                                parent_main.put(sub_fieldName, sub_main.get(sub_fieldName));
                            }
                        }
                    }
                }

            }

            parent_Data.setMainFormData(parent_main);
            return parent_Data;
        } else {
            Log.logInfo("无法进行数据交换,主流程或子流程为空");
            return null;
        }
    }

}
