package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.ActualParameters;
import com.zalrotia.workflow.client.xml.elements.Application;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.panels.XMLComboButtonPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * This panel is used if the display should change if the values in the combo
 * box are changed. Thus it is possible not only to choose the application but also
 * to view the formal parameters related to the selected application.
 */
public class XMLFormalParametersRelatedComboButtonPanel extends XMLComboButtonPanel {
    /**
     * Konstruktor
     *
     * @param myOwner the application (for example, normally it is "Implementation")
     * @param c collection element for the application definition
     */
    public XMLFormalParametersRelatedComboButtonPanel(XMLElement myOwner, XMLCollection c) {
        super(myOwner,c);
        final JComboBox jcb = getComboBox();
        if (WfD.hasForm()) {
            getComboButton().setVisible(false);
        }
        jcb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Only Application selections update the parameter view; other complex elements
                // leave it as it is.
                XMLComplexElement choosen = (XMLComplexElement) jcb.getSelectedItem();
                if (choosen instanceof Application) {
                    // get parent (the group panel)
                    XMLGroupPanel gp = (XMLGroupPanel) getParent();
                    ActualParameters.ApsPanel ap = (ActualParameters.ApsPanel) gp.getComponent(2);
                    FormalParameters formalParams = (FormalParameters) choosen.get("FormalParameters");
                    // Falls back to the formal parameters chosen inside the application's Choice.
                    if (formalParams == null) {
                        Object tmp = choosen.get("Choice");
                        tmp = ((XMLChoice) tmp).getChoosen();
                        if (tmp instanceof FormalParameters)
                            formalParams = (FormalParameters) tmp;
                    }
                    // With a form, external applications use the field choice panel and others use
                    // the actual parameters panel. Without a form, the actual parameters panel is
                    // always used.
                    if (WfD.hasForm()) {
                        if (((Application) choosen).getIsExternal()) {
                            ap.displayExternal(true);
                            // In external mode the ApsPanel's first child is the field choice
                            // panel. initData must follow setFormalParameters to refresh its rows.
                            XMLFieldChoicedPanel app = (XMLFieldChoicedPanel) ap.getComponent(0);
                            app.setFormalParameters(formalParams);
                            app.initData();
                        } else {
                            ap.displayExternal(false);
                            XMLActualParametersPanel app = (XMLActualParametersPanel) ((XMLGroupPanel) ap.getComponent(0)).getComponent(0);
                            app.setFormalParameters(formalParams);
                        }
                    } else {
                        XMLActualParametersPanel app = (XMLActualParametersPanel) ((XMLGroupPanel) ap.getComponent(0)).getComponent(0);
                        app.setFormalParameters(formalParams);
                    }
                }
            }
        });
    }

    /**
     * Sets the selected application as the owner's value and adds an external
     * application to the referenced collection if it is not contained yet
     */
    public void setElements() {
        // The owner takes the selection before the external check, so it is set even when nothing
        // is added to the collection.
        getOwner().setValue(getSelectedItem());
        Application choosen = (Application) getSelectedItem();
        // The selected item must be an Application. Only external applications are added, and only
        // when no element with the same id exists, so the collection gets no duplicates.
        if (choosen.getIsExternal()) {
            if (refCollection.getCollectionElement(choosen.getID()) == null) {
                Utils.getDebug().logInfo("XMLFormalParametersRelatedComboButtonPanel:setElements:add="
                        + choosen.getID());
                refCollection.add(choosen);
            }
        }
    }

}
