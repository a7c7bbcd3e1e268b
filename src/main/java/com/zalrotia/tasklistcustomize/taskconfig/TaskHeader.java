package com.zalrotia.tasklistcustomize.taskconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * This class is the bean that corresponds the xmlns complexType.
 */
public class TaskHeader extends ComplexType {
	/**
	 * Return the content for "classify" attribute.
	 * @return return the content
	 */
	public String getClassify() {
		// classify is the key Customize matches for headers of type "PROCESSTYPE".
		return getAttributeValue("classify");
	}

	/**
	 * Return the content for "item" element.
	 * @return return the content
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Item getItem(int indexOfItem) {
		// indexOfItem is the position among this header's "item" children, which are bound to type
		// "Item".
		return(com.zalrotia.tasklistcustomize.taskconfig.Item) getElementValue("item","Item",indexOfItem);
	}

	/**
	 * Returns the first item whose field-id equals the argument. A null or empty id prints a
	 * message and returns null, and null is also returned when nothing matches.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Item getItem(String fieldId) {
		int ic = this.getItemCount();
		if(fieldId==null || fieldId.equals("")){
			System.out.println("流程id不能为空！");
			return null;
		}
		else{
		for(int i=0;i<ic;i++){
			// fieldId is the receiver, so an item lacking field-id simply fails to match.
			if(fieldId.equals(getItem(i).getFieldId()))
				return(com.zalrotia.tasklistcustomize.taskconfig.Item) getElementValue("item","Item",i);
		}
		return null;
		}
	}
	
	/**
	 * Return the number of "item" elements.
	 * @return return the number of elements
	 */
	public int getItemCount() {
		return sizeOfElement("item","Item");
	}

	/**
	 * Return the content for "process-id" attribute.
	 * @return return the content
	 */
	public String getProcessId() {
		// process-id is the key Customize matches for headers of type "PROCESS".
		return getAttributeValue("process-id");
	}

	/**
	 * Return the content for "type" attribute.
	 * @return return the content
	 */
	public String getType() {
		// type decides which Customize lookup can find this header: "PROCESS" by process-id, or
		// "PROCESSTYPE" by classify.
		return getAttributeValue("type");
	}

	/**
	 * Remove the attribute that corresponds the classify attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeClassify() {
		return removeAttribute("classify");
	}

	/**
	 * Remove the content for "item" element.
	 * @return return true if the content is successfully removed.
	 */
	public boolean removeItem(int indexOfItem) {
		return removeElement(indexOfItem,"item");
	}
	
	/**
	 * Removes only the first item with a matching field-id. A null argument is not rejected up
	 * front and matches nothing.
	 */
	public boolean removeItem(String fieldId) {
		int count = this.getItemCount();
		for(int i=0;i<count;i++){
			// Returning right after removeElement means no index shifted by the removal is read.
			if(getItem(i).getFieldId()!=null && getItem(i).getFieldId().equals(fieldId))
				return removeElement(i,"item");
		}
		System.out.println("没有找到要删除的item："+fieldId);
		return false;
	}

	/**
	 * Remove the attribute that corresponds the process-id attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeProcessId() {
		return removeAttribute("process-id");
	}

	/**
	 * Remove the attribute that corresponds the type attribute.
	 * @return return true if the attribute can be removed
	 */
	public boolean removeType() {
		return removeAttribute("type");
	}

	/**
	 * Set the content for "classify" attribute.
	 * @param attr sets the content
	 */
	public void setClassify(String attr) {
		setAttributeValue("classify",attr);
	}

	/**
	 * Set the content for "item" element.
	 * @param elem sets the content
	 */
	public void setItem(int indexOfItem,com.zalrotia.tasklistcustomize.taskconfig.Item elem) {
		// indexOfItem selects which "item" child receives elem. Sample uses 0 for its single item.
		setElementValue(indexOfItem,"item",elem);
	}

	/**
	 * Set the content for "process-id" attribute.
	 * @param attr sets the content
	 */
	public void setProcessId(String attr) {
		setAttributeValue("process-id",attr);
	}

	/**
	 * Set the content for "type" attribute.
	 * @param attr sets the content
	 */
	public void setType(String attr) {
		setAttributeValue("type",attr);
	}

}
