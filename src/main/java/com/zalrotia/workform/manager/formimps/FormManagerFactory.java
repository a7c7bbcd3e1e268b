/*
 * Hands out single shared FormManager and FormTemplate instances, whose implementation classes
 * come from ClassesConfigReader and are stored in its objectCache. It also parses a form
 * definition from XML after clearing the form cache.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.workform.config.ClassesConfigReader;
import com.zalrotia.workform.manager.bean.AbstractForm;
import com.zalrotia.workform.manager.bean.formsFactory;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.FormTemplate;
import com.zalrotia.workform.manager.iforms.WorkForm;

/**
 * 表单加载工厂.
 */
public class FormManagerFactory {
	public static FormManager getFormManager()throws InstantiationException, IllegalAccessException,
	ClassNotFoundException{
		String name = "WorkForm.FormManager";
		// Double-checked creation: the unsynchronized read serves the common case, and the re-read
		// under the class lock ensures only one instance is created and cached.
		FormManager _instance = (FormManager) ClassesConfigReader.objectCache.get(name);
		if(_instance == null) {
			synchronized (FormManagerFactory.class) {
				_instance = (FormManager) ClassesConfigReader.objectCache.get(name);
				if(_instance == null) {
					_instance = (FormManager) ClassesConfigReader.newInstance().getImplement(FormManager.class.getName()).
							newInstance();
					ClassesConfigReader.objectCache.put(name, _instance);
				}
			}
		}
		return _instance;
	}
	/**
	 * 获得表单模板.
	 * @return
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 */
	public static FormTemplate getFormTemplate()throws InstantiationException, IllegalAccessException,
		ClassNotFoundException{
		String name = "WorkForm.FormTemplate";
		// Same pattern as getFormManager, under the same class lock and a separate cache key.
		FormTemplate _instance = (FormTemplate) ClassesConfigReader.objectCache.get(name);
		if(_instance == null) {
			synchronized (FormManagerFactory.class) {
				_instance = (FormTemplate) ClassesConfigReader.objectCache.get(name);
				if(_instance == null) {
					_instance = (FormTemplate) ClassesConfigReader.newInstance().getImplement(FormTemplate.class.getName()).newInstance();
					ClassesConfigReader.objectCache.put(name, _instance);
				}
			}
		}
		return _instance;
	}
	/**
	 * 清空表单缓存后，从xml加载第一个表单.
	 * @param xml
	 * @return
	 */
	public static WorkForm getWorkForm(String xml){
		formsFactory form = new formsFactory();
		// All cached forms are dropped before parsing, and only the first form in the document,
		// index 0, is returned.
		AbstractForm.workformCache.clear();
		return form.loadXmlDocument(xml).getForm(0);
	}


}
