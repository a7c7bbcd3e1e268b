package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * This panel is used if the display should change if the values in the combo
 * box are changed. Thus it is possible not only to choose the application but also
 * to view the formal parameters related to the selected application.
 * 这里支持下拉选择和直接编辑申请定义中应用的values值
 */
public class XMLFormalParametersRelatedComboPanel extends XMLComboPanel {

    /**
     * Konstruktor
     *
     * @param myOwner        the application (for example, normally it is "Implementation")
     * @param choices        the values to be displayed inside the combo box
     * @param isComboEditable Whether the combo box is editable or not
     */
    public XMLFormalParametersRelatedComboPanel(XMLElement myOwner, Object[] choices, boolean isComboEditable) {
        super(myOwner, choices, XMLPanel.BOX_LAYOUT, false, isComboEditable);
        final JComboBox jcb = getComboBox();

        // Every selection change refreshes the formal parameters view, including values typed into
        // an editable combo.
        jcb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Object sel = jcb.getSelectedItem();
                FormalParameters formalParams = null;
                // Typed values and non-element items leave formalParams null, which shows an empty
                // placeholder.
                if (sel instanceof XMLComplexElement) {
                    XMLComplexElement choosen = (XMLComplexElement) jcb.getSelectedItem();
                    formalParams = (FormalParameters) choosen.get("FormalParameters");
                    if (formalParams == null) {
                        Object tmp = choosen.get("Choice");
                        tmp = ((XMLChoice) tmp).getChoosen();
                        if (tmp instanceof FormalParameters) formalParams = (FormalParameters) tmp;
                    }
                }

                // get parent (the group panel)
                XMLGroupPanel gp = (XMLGroupPanel) getParent();
                XMLActualParametersPanel app = (XMLActualParametersPanel) ((XMLGroupPanel) gp.getComponent(2)).getComponent(0);
                app.setFormalParameters(formalParams);
            }
        });
    }
}
