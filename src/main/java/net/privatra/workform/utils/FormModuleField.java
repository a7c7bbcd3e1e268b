/*
 * One mapping between a business data key and a form field. The flag tells whether formFieldId is
 * a reserve key to be resolved or a column name.
 */
package net.privatra.workform.utils;

/**
 * 存储表单与流程模块匹配按字段配置信息的实体类
 */
public class FormModuleField {
    private String bsId;
    private String formFieldId;
    private boolean isReserveKey;

    public String getBsId() {
        return bsId;
    }

    public String getFormFieldId() {
        return formFieldId;
    }

    void setBsId(String bsId) {
        this.bsId = bsId;
    }

    void setFormFieldId(String formFieldId) {
        this.formFieldId = formFieldId;
    }

	public boolean isReserveKey() {
		return isReserveKey;
	}

	public void setReserveKey(boolean isReserveKey) {
		this.isReserveKey = isReserveKey;
	}

}
