/*
 * One operation entry, with a required, read-only Id, a Title, a display Condition and extended
 * attributes. Its panel shows only the Condition panel, and setElements forwards to it. It also
 * keeps an OperationTireItem: either built lazily from Id and Title, or supplied by Operations
 * when a stored operation matches a menu item.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

public class Operation extends XMLCollectionElement {

	/**
	 * 名称
	 */
	private XMLAttribute attrTitle;
	/**
	 * 显示条件
	 */
	private Condition refCondition;
	/**
	 * 扩展字段
	 */
	private ExtendedAttributes refExtendedAttributes;

	/**
	 * Once set or built, this row object is reused, so later changes to Id or Title are not copied
	 * into it.
	 */
	private OperationTireItem oti = null;

	public Operation(XMLCollection myCollection) {
		super(myCollection);
		attrTitle = new XMLAttribute("Title");
		refCondition = new Condition();
		refExtendedAttributes = new ExtendedAttributes(this);
		labelName = "operation";
		name = "operation";
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		// 编辑修改操作内容
		attrId.setReadOnly(true);
		attrId.setRequired(true);

		complexStructure.add(attrTitle);
		attributes.add(attrTitle);

		complexStructure.add(refCondition);
		complexStructure.add(refExtendedAttributes);

	}

	/**
	 * 显示条件面板
	 */
	public XMLPanel getPanel() {
		OperationPanel p = new OperationPanel(this);
		return p;
	}
	protected OperationTireItem getOperationTireItem(){
		if(oti==null){
			oti = new OperationTireItem();
			oti.setOperation(this);
			// Id and Title must hold values here, because toValue() is dereferenced.
			oti.setId(attrId.toValue().toString());
			oti.setTitle(attrTitle.toValue().toString());
		}
		return oti;
	}
	public void setOperationTireItem(OperationTireItem oti){
		this.oti = oti;
	}

	private class OperationPanel extends XMLPanel {
		private Operation myOwner;
		private XMLPanel conditionPanel;

		public OperationPanel(Operation owner) {
			super();
			// The condition panel is built before the owner is set; it is the only child
			// component.
			conditionPanel = refCondition.getPanel();
			myOwner = owner;
			add(conditionPanel);
			setOwner(owner);
			
		}

		public void setElements() {

			// Only the condition edits are saved from this panel; Title and the extended
			// attributes are untouched.
			conditionPanel.setElements();
		}
	}
}
