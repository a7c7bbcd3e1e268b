/*
 * An empty complex element whose label and XML name are both item.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLComplexElement;

/**
 * 填单/显示条件选项
 */
public class Item extends XMLComplexElement {
    public Item() {
        labelName = "item";
        name = "item";
    }

}
