/*
 * Represents a workflow operation with a title attribute, an attribute written as XML id, a
 * Condition and ExtendedAttributes. The inherited id and that id attribute are kept equal: fromXML
 * copies the parsed value into the inherited id, and toXML copies it back before writing. getPanel
 * and getOperationTireItem build their results lazily and cache them. clone copies each attribute
 * and child and clears both caches.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.plugin.PluginResource;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/// <summary>
/// 工作项操作
/// </summary>

public class Operation extends XMLCollectionElement {
    private XMLAttribute attrTitle; // 操作名称
    private XMLAttribute attrOid; // OID 可以唯一识别工作步骤
    private Condition refCondition;
    private ExtendedAttributes refExtendedAttributes;

    private OperationTireItem oti = null;
    private OperationPanel operationPanel;

    // Properties
    public Condition getCondition() {
        return refCondition;
    }

    // override function
    public void fromXML(Node node) {
        super.fromXML(node);
        // The superclass parse must run first so that the id attribute already holds the parsed
        // value.
        attrId.setValue(attrOid.toValue()); // 用 oid 值设置 id
    }

    public void toXML(Node parent) throws DOMException {
        // Copying before the superclass writes makes the output carry the current inherited id.
        attrOid.setValue(attrId.toValue());
        super.toXML(parent);
    }

    /**
     * The inherited id is read-only and is filled only from the parsed attribute. The title and
     * the id attribute go into both lists, but the condition and extended attributes go only into
     * the structure. This runs again from clone once the copied fields are in place.
     */
    protected void fillStructure() {
        super.fillStructure();
        attrId.setReadOnly(true);
        attrId.setRequired(true);
        attrOid.setRequired(true);
        complexStructure.add(attrOid);
        attributes.add(attrOid);
        complexStructure.add(attrTitle);
        attributes.add(attrTitle);
        complexStructure.add(refCondition);
        complexStructure.add(refExtendedAttributes);
    }

    /**
     * All four fields must exist before fillStructure, which adds them to the lists.
     */
    public Operation(XMLCollection myCollection) {
        super(myCollection);
        attrTitle = new XMLAttribute("title");
        attrOid = new XMLAttribute("id");
        refCondition = new Condition();
        refExtendedAttributes = new ExtendedAttributes(this);
        labelName = "operation";
        name = "operation";
        fillStructure();
    }

    // 获得
    public XMLPanel getPanel() {
        // The panel is built once per instance and reused afterwards.
        if (operationPanel == null) {
            operationPanel = new OperationPanel(this);
        }
        return operationPanel;
    }

    // 获得
    protected OperationTireItem getOperationTireItem() {
        // The id and title are read only on the first call, so later attribute edits do not reach
        // a cached row unless setOperationTireItem replaces it.
        if (oti == null) {
            oti = new OperationTireItem();
            oti.setOperation(this);
            oti.setId(attrId.toValue().toString());
            oti.setTitle(attrTitle.toValue().toString());
            oti.setIsVisible("否");
            oti.setDescription("描述");

        }
        return oti;
    }

    // 设置
    public void setOperationTireItem(OperationTireItem oti) {
        this.oti = oti;
    }

    /**
     * inner panel class
     */
    private class OperationPanel extends XMLPanel {
        private Operation myOwner;
        private XMLPanel conditionPanel;

        public OperationPanel(Operation owner) {
            conditionPanel = refCondition.getPanel();
            myOwner = owner;
            PluginResource.getDebug().logInfo(
                    "conditionPanel.hashCode()=" + conditionPanel.hashCode());
            add(conditionPanel);
            setOwner(owner);
        }

        public void setElements() {
            conditionPanel.setElements();
        }
    }

    // 克隆
    public Object clone() {
        Operation copy = (Operation) super.clone();
        copy.attrId = (XMLAttribute) attrId.clone();
        copy.attrOid = (XMLAttribute) attrOid.clone();
        copy.attrTitle = (XMLAttribute) attrTitle.clone();
        copy.refCondition = (Condition) refCondition.clone();
        copy.refExtendedAttributes = (ExtendedAttributes) refExtendedAttributes
                .clone();
        // The copy drops the original's panel and row so that it builds its own on demand.
        copy.operationPanel = null;
        copy.oti = null;
        copy.fillStructure();
        return copy;
    }
}
