/*
 * Lists what callers use from a relevant Activity: the referenced elements Activity, its panel,
 * setting a member by name, and cloning.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.panels.XMLPanel;

public interface ActivityInterface {
    public com.zalrotia.workflow.client.xml.elements.Activity getActivity();
    public XMLPanel getPanel();
    public void set(String name, Object value);
    public Object clone();
}
