package com.zalrotia.tasklistcustomize.taskconfig;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * This class is the bean that corresponds the xmlns complexType.
 */
public class Customize extends ComplexType {
	/**
	 * Return the content for "TaskHeader" element.
	 * 
	 * @return return the content
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.TaskHeader getTaskHeader(
			int indexOfTaskHeader) {
		return (com.zalrotia.tasklistcustomize.taskconfig.TaskHeader) getElementValue(
				"task-header", "TaskHeader", indexOfTaskHeader);
	}

	/**
	 * Returns the first task-header whose type is "PROCESS" and whose process-id equals the
	 * argument, so a later header with the same id is never reached. A null or empty id prints a
	 * message and returns null without scanning.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.TaskHeader getTaskHeaderByProcessId(String ProcessId) {
		int count = getTaskHeaderCount();
		if(ProcessId==null||ProcessId.equals("")){
			System.out.println("流程类型不能为空！");
			return null;
		}
		else{
		for(int i=0;i<count;i++){
			// The constant and the argument are the receivers of equals, so a header lacking type
			// or process-id simply fails to match.
			if("PROCESS".equals(getTaskHeader(i).getType())&&ProcessId.equals(getTaskHeader(i).getProcessId()))
				return (com.zalrotia.tasklistcustomize.taskconfig.TaskHeader) getElementValue(
						"task-header", "TaskHeader", i);
		}
		// Null also means no header matched.
		return null;
		}
	}
	
	/**
	 * Same rules as the process-id lookup, but it matches type "PROCESSTYPE" against the classify
	 * attribute.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.TaskHeader getTaskHeaderByProcessType(String ProcessType) {
		int count = getTaskHeaderCount();
		if(ProcessType==null||ProcessType.equals("")){
			System.out.println("流程类型不能为空！");
			return null;
		}
		else{
		for(int i=0;i<count;i++){
			if("PROCESSTYPE".equals(getTaskHeader(i).getType())&&ProcessType.equals(getTaskHeader(i).getClassify()))
				return (com.zalrotia.tasklistcustomize.taskconfig.TaskHeader) getElementValue(
						"task-header", "TaskHeader", i);
		}
		return null;
		}
	}

	/**
	 * Return the number of "TaskHeader" elements.
	 * 
	 * @return return the number of elements
	 */
	public int getTaskHeaderCount() {
		return sizeOfElement("task-header", "TaskHeader");
	}

	/**
	 * Remove the content for "TaskHeader" element.
	 * 
	 * @return return true if the content is successfully removed.
	 */
	public boolean removeTaskHeader(int indexOfTaskHeader) {
		return removeElement(indexOfTaskHeader, "task-header");
	}
	/**
	 * flag true matches "PROCESSTYPE" headers by classify; flag false matches "PROCESS" headers by
	 * process-id. Only the first match is removed.
	 */
	public boolean removeTaskHeader(String classifyOrProcessId,boolean flag) {
		int count = getTaskHeaderCount();
		if(flag){
			// Returning right after removeElement means the loop never reads indexes shifted by
			// the removal.
			for(int i=0;i<count;i++){
				if("PROCESSTYPE".equals(getTaskHeader(i).getType())&&getTaskHeader(i).getClassify()!=null&&getTaskHeader(i).getClassify().equals(classifyOrProcessId))
					return removeElement(i,"task-header");
			}
		}
		else{
			for(int i=0;i<count;i++){
				if("PROCESS".equals(getTaskHeader(i).getType())&&getTaskHeader(i).getProcessId()!=null&&getTaskHeader(i).getProcessId().equals(classifyOrProcessId))
					return removeElement(i,"task-header");
			}
		}
		// Reached only when no header matched; the method then returns false.
		System.out.println("没有找到要删除的task-header："+classifyOrProcessId);
		return false;
	}

	/**
	 * Set the content for "TaskHeader" element.
	 * 
	 * @param elem
	 *            sets the content
	 */
	public void setTaskHeader(int indexOfTaskHeader,
			com.zalrotia.tasklistcustomize.taskconfig.TaskHeader elem) {
		setElementValue(indexOfTaskHeader, "task-header", elem);
	}
}
