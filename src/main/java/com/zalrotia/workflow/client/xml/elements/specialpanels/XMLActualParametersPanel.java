package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;

import java.awt.Dimension;

/**
 * This panel is used for displaying actual parameters. It consists of two panels, one
 * that displays the formal parameters and one that holds the actual parameters.
 */
public class XMLActualParametersPanel extends XMLPanel {
    /**
     * Reference to the actual parameters panel
     */
    XMLPanel apPanel;

    /**
     * The displayed formal parameters
     */
    FormalParameters formalParams;

    /**
     * Konstruktor
     *
     * @param myOwner the collection
     * @param fps the formal parameters
     */
    public XMLActualParametersPanel(XMLCollection myOwner, FormalParameters fps) {
        // Child order matters: index 0 is the formal parameters view and index 1 is the actual
        // parameters table, and setFormalParameters replaces only index 0.
        super(myOwner,2,"",XMLPanel.BOX_LAYOUT,false,false);
        formalParams = fps;
        XMLPanel fpPanel;
        if (formalParams != null) {
            fpPanel = formalParams.getMiniContentPanel();
        }
        else fpPanel = new XMLPanel();
        apPanel = new XMLTablePanel(myOwner,myOwner.toLabel(),false,false,true);
        add(fpPanel);
        add(apPanel);
        setPreferredSize(new Dimension(600,200));
    }

    /**
     * This method returns the ActualParameters panel
     *
     * @return apPanel the actual parameters panel
     */
    public XMLPanel getControlledPanel() {
        return apPanel;
    }

    /**
     * Set the formal parameters panel
     *
     * @param fps the formal parameters
     */
    public void setFormalParameters(FormalParameters fps) {
        formalParams = fps;
        // Only the first child is swapped, so the actual parameters table keeps its position.
        remove(0);
        if (formalParams != null) {
            add(formalParams.getMiniContentPanel(),0);
        }
        else add(new XMLPanel(),0);
        // Re-lay out after swapping the child.
        validate();
    }
}
