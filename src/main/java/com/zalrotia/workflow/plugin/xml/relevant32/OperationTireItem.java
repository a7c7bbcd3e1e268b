/*
 * Row data for the operations table. It holds the menu id, title and description, the visible flag
 * as "是" or "否", and the condition label text. It also links to the row's Operation and to the
 * menu object it came from.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

/**
 * 设置[操作]页面内JTable数据对象
 * 
 */
public class OperationTireItem {
	private String id;

	private String title;

	private String description;

	/**
	 * Holds the display strings "是" or "否"; Operations.setElements keeps only the rows equal to
	 * "是".
	 */
	private String isVisible;

	/**
	 * Text shown in the condition column: "查看" when a stored Condition exists, otherwise "".
	 */
	private String showCondi;

	private Object showCondiMap;

	private Operation myOperation;

	private Object myMenu;

	/**
	 * Both the operation and the menu links start null.
	 */
	public OperationTireItem() {
		this.myOperation = null;
	}

	/**
	 * Accepts any object as the menu; Operations stores a menuItem through setMenu.
	 */
	public OperationTireItem(Object o) {
		this.myMenu = o;
	}

	public Object getMenu() {
		return myMenu;
	}

	public void setMenu(Object o) {
		this.myMenu = o;
	}

	public Operation getOperation() {
		return this.myOperation;
	}

	public void setOperation(Operation o) {
		this.myOperation = o;
	}

	public String getId() {
		return id;
	}

	public void setId(String string) {
		id = string;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String string) {
		title = string;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String string) {
		description = string;
	}

	public String getIsVisible() {
		return this.isVisible;
	}

	public void setIsVisible(String string) {
		this.isVisible = string;
	}

	public String getShowcondi() {
		return showCondi;
	}

	public void setShowcondi(String string) {
		this.showCondi = string;
	}

	public Object getShowcondiMap() {
		return showCondiMap;
	}

	public void setShowcondiMap(Object condiMap) {
		this.showCondiMap = condiMap;
	}

}
