/*
 * Listener contract for form lifecycle events; create and update pass the form bean, while delete
 * passes only its ID.
 */
package com.zalrotia.workform.manager.iforms;

import com.zalrotia.workform.manager.bean.form;

import java.io.Serializable;

public interface FormChangeEvent
    extends Serializable
{
	/**
	 * 表单创建事件
	 */
    public void formCreate(form eventForm);
    
    /**
     * 表单更新事件
     */
    public void formUpdate(form eventForm);
    
    /**
     * 表单删除事件
     */
    public void formDelete(String formId);

}
