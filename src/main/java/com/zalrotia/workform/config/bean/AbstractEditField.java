/*
 * Gives edit-field beans helpers built on two abstract accessors for their hidden children: one
 * collects the hidden names in index order, the other reports whether any hidden child exists.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

import java.util.ArrayList;
import java.util.List;

/**
 * edit field
 */
public abstract class AbstractEditField extends ComplexType{
	
	public abstract hidden getHidden(int index);
	public abstract int gethiddenCount();
	
	public List getHiddenList(){
		List hiddenList = new ArrayList();
		int hiddenCount =  this.gethiddenCount();
		for(int i=0; i<hiddenCount; i++){
			hiddenList.add(this.getHidden(i).getName());
		}
		return hiddenList;
	}
	
	/**
	 * True exactly when gethiddenCount is above zero; with no hidden children it is false.
	 */
	public boolean isSingleTone(){
		if( gethiddenCount()>0 ){
			return true;
		}
		return false;
	}
	
}
