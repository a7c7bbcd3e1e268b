/*
 * Holds one module entry read from the binding file: its id, the selection-list field, the work
 * form id, whether that selection field is named by a reserve key, and its field mappings. The id
 * and the field list can only be filled from this package, and getFields hands out the live list.
 */
package net.privatra.workform.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储表单与流程模块匹配配置信息的实体类
 */
public class FormModuleConfig {
    /**
     * 表单与流程模块的ID
     */
    private String id_;
    /**
     * 流程模块选择列表类型字段ID
     */
    private String selFieldId_;
    private String workformId_;
    private boolean isReserveKey_;
    /**
     * 表单字段与绑定字段的匹配信息列表
     */
    private List fieldList_ = new ArrayList();

    void addField(FormModuleField field){
        fieldList_.add(field);
    }

    public List getFields(){
        return fieldList_;
    }

    public String getId() {
        return id_;
    }

    void setId(String id){
        this.id_ = id;
    }

    public String getSelFieldId() {
        return selFieldId_;
    }

    public void setSelFieldId(String selFieldId) {
        this.selFieldId_ = selFieldId;
    }

	public String getWorkformId() {
		return workformId_;
	}

	public void setWorkformId(String workformId) {
		workformId_ = workformId;
	}

	public boolean isReserveKey() {
		return isReserveKey_;
	}

	public void setReserveKey(boolean isReserveKey) {
		this.isReserveKey_ = isReserveKey;
	}
}
