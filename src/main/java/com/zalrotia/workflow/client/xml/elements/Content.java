/*
 * Simple text element edited through a multi-line text panel in box layout.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLSimpleElement;
import com.zalrotia.workflow.client.xml.panels.XMLMultiLineTextPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

public class Content extends XMLSimpleElement {

  public Content() {

  }

  public XMLPanel getPanel() {
    
    return new XMLMultiLineTextPanel(this,XMLPanel.BOX_LAYOUT,false, true, false);
  }
}
