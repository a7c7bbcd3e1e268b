/*
 * Wraps one GraphConformance attribute with an empty choice and three blocking modes; its editor
 * is just that attribute's panel.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

public class ConformanceClass extends XMLComplexElement {

  private XMLAttribute attrGraphConformance = new XMLAttribute("GraphConformance",
      new String[] {"","FULL_BLOCKED","LOOP_BLOCKED","NON_BLOCKED"},
      3);

  public ConformanceClass() {
    fillStructure();
  }

  protected void fillStructure() {
    complexStructure.add(attrGraphConformance);
    attributes.add(attrGraphConformance);
  }

  public XMLPanel getPanel() {
    return attrGraphConformance.getPanel();
  }

  /**
   * Copies the attribute and re-registers the copy in the clone's structure.
   */
  public Object clone() {
    ConformanceClass c = (ConformanceClass) super.clone();
    c.attrGraphConformance = (XMLAttribute) attrGraphConformance.clone();
    c.fillStructure();
    return c;
  }
}
