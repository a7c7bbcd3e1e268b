/*
 * Turns the configured show class name into a SpecialEditData instance, falling back to a new
 * ShowSpecialForTemplate whenever creating or casting that instance throws anything.
 */
package com.zalrotia.workform.config.bean;

import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.workform.manager.formimps.ShowSpecialForTemplate;
import com.zalrotia.workform.manager.iforms.SpecialEditData;

public abstract class AbstractSpecialEdit extends AbstractInitParameterField {

	public abstract String getShowClass();
	
	public SpecialEditData getSpecialEditData(){
		String showClass = this.getShowClass();
		try {
			// A created object that is not a SpecialEditData throws ClassCastException, which the
			// catch also turns into the fallback.
			return (SpecialEditData)ObjectType.getInstance(showClass);
		} catch (Throwable e) {
			return new ShowSpecialForTemplate();
		}
	}
	
}
