package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * Three timing figures kept as strings: WaitingTime, WorkingTime and Duration.
 */
public class TimeEstimation extends ComplexType {


	/**
	 * An element named "WaitingTime" of type {@link String}
	 */
	public void setWaitingTime(String WaitingTime) {
		// Values are stored as given. This class does no parsing, unit handling or range check.
		setElementValue("WaitingTime", WaitingTime); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "WaitingTime" of type {@link String}
	 */
	public String getWaitingTime() {
		return  getElementValue("WaitingTime"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "WaitingTime" of type {@link String}
	 */
	
	public boolean removeWaitingTime() {
		return  removeElement("WaitingTime"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "WorkingTime" of type {@link String}
	 */
	public void setWorkingTime(String WorkingTime) {
		setElementValue("WorkingTime", WorkingTime); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "WorkingTime" of type {@link String}
	 */
	public String getWorkingTime() {
		return  getElementValue("WorkingTime"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "WorkingTime" of type {@link String}
	 */
	
	public boolean removeWorkingTime() {
		return  removeElement("WorkingTime"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Duration" of type {@link String}
	 */
	public void setDuration(String Duration) {
		// Duration is set independently of WaitingTime and WorkingTime, and no sum of the two is
		// computed or checked.
		setElementValue("Duration", Duration); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Duration" of type {@link String}
	 */
	public String getDuration() {
		return  getElementValue("Duration"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Duration" of type {@link String}
	 */
	
	public boolean removeDuration() {
		return  removeElement("Duration"); //$NON-NLS-1$
	}
	
}
