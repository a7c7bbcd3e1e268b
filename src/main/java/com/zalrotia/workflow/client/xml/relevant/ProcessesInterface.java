/*
 * Declares process lookup by Id, an emptiness check, new element creation and cloning for a
 * process collection.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLElement;

public interface ProcessesInterface {
    public Process getProcess(String ID);
    public boolean isEmpty();
    public XMLElement generateNewElement();
    public Object clone();
}
