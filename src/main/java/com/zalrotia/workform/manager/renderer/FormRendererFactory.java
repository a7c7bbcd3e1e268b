/*
 * Picks the renderer for a form: a TemplateFormRenderer when the form's template string is
 * non-empty, otherwise a NoTemplateFormRenderer. The form can be given as a bean, as an id, or
 * through the curFormId entry of a context map; the id and map variants look the form up through
 * FormManagerFactory. Each call returns a new renderer instance.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.workform.manager.bean.form;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.Map;

/**
 * @解析类生成工厂
 *
 */
public class FormRendererFactory {
	
	/**
	 * 根据表单构造模板解析类
	 * @param formBean 表单对象
	 * @return FormRender
	 */
	public static FormRenderer getFormRender(form formBean) {
		String template = formBean.getTemplate();
		//模板部分非空，则为有模板表单
		if (template != null && !"".equals(template)) {
			//有模板表单
			return new TemplateFormRenderer();
		} else {
			//无模板表单（纯业务表单）
			return new NoTemplateFormRenderer();
		}
	}
    
    /**
	 * 根据表单构造模板解析类
	 * @param context 前台返回参数Map
	 * @return FormRender
	 */
	public static FormRenderer getFormRender(Map context) {
		// InspectContext.inspectContext sets a missing curFormId to an empty string, which still
		// ends in this exception.
		String formId = (String) context.get("curFormId");
	    if (formId == null || "".equals(formId)) {
	        String errMsg = "Error 没有获得表单FormId ";
	        throw new RuntimeException(errMsg);
	    }
        try {
            FormManager formMan = FormManagerFactory.getFormManager();
            // The form is looked up again on every call; nothing is cached here.
            WorkForm form = formMan.getWorkForm(formId);
            String template = form.getTemplate();
            //模板部分非空，则为有模板表单
            if (template != null && !"".equals(template)) {
            	//有模板表单
                return new TemplateFormRenderer();
            } else {
            	//无模板表单（纯业务表单）
                return new NoTemplateFormRenderer();
            }
        } catch (InstantiationException e) {
            String errMsg = "Error 没有获得FormManager对象 " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IllegalAccessException e) {
            String errMsg = "Error 没有获得FormManager对象 " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (ClassNotFoundException e) {
            String errMsg = "Error 没有获得FormManager对象 " + e.toString();
            throw new RuntimeException(errMsg);
        }
	}
	
	/**
	 * 根据表单构造模板解析类
	 * @param formId 业务表单id
	 * @return FormRender
	 */
	public static FormRenderer getFormRender(String formId) {
	    // Same checks and choice as the map variant, with the id passed directly.
	    if (formId == null || "".equals(formId)) {
	        String errMsg = "Error 没有获得表单FormId ";
	        throw new RuntimeException(errMsg);
	    }
        try {
            FormManager formMan = FormManagerFactory.getFormManager();
            WorkForm form = formMan.getWorkForm(formId);
            String template = form.getTemplate();
            //模板部分非空，则为有模板表单
            if (template != null && !"".equals(template)) {
            	//有模板表单
                return new TemplateFormRenderer();
            } else {
            	//无模板表单（纯业务表单）
                return new NoTemplateFormRenderer();
            }
        } catch (InstantiationException e) {
            String errMsg = "Error 没有获得FormManager对象 " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IllegalAccessException e) {
            String errMsg = "Error 没有获得FormManager对象 " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (ClassNotFoundException e) {
            String errMsg = "Error 没有获得FormManager对象 " + e.toString();
            throw new RuntimeException(errMsg);
        }
	}
}
