/*
 * Collection of the Process entries of a PackageConfig, its only possible owner. It offers lookup
 * by Id, an emptiness test, and creation of new processes bound to that configuration.
 */
package com.zalrotia.workflow.client.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLElement;

public class Processes extends XMLCollection implements ProcessesInterface{

    public Processes(PackageConfig pc) {
        super(pc);
    }

    public Process getProcess(String ID) {
        return (Process) this.getCollectionElement(ID);
    }

    public Process getFirstProcess() {
        return null;
    }

    public boolean isEmpty(){
        if(this.size() == 0)
            return true;
        return false;
    }

    public XMLElement generateNewElement() {
        // The cast holds because the only constructor takes a PackageConfig as owner.
        Process p = new Process(this, (PackageConfig) myOwner);
        p.setRequired(true);
        return p;
    }
}
