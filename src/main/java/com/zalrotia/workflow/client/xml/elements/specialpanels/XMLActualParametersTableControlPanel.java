/*
 * Extends the table control panel with a button that opens the formal parameters of the item
 * selected in a sibling combo panel. It then swaps those parameters into the neighbouring
 * actual-parameters panel. The listener depends on a fixed component nesting. The combo panel must
 * be child 0 of the grandparent group panel, and the XMLActualParametersPanel must be child 0 of
 * the parent group panel. Any other layout makes the casts in the handler throw
 * ClassCastException.
 */
package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.xml.XMLButton;
import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTableControlPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

/**
 * This panel controls an XMLTablePanel for displaying actual parameters.
 * Additionally, there is a button for displaying the formal parameters.
 */
public class XMLActualParametersTableControlPanel extends XMLTableControlPanel {

    /**
     * Konstruktor
     *
     * @param myOwner the collection
     * @param title the heading
     * @param isVertical whether the panel is laid out vertically
     * @param hasBorder whether the panel has a border
     */
    public XMLActualParametersTableControlPanel(XMLCollection myOwner, String title, boolean isVertical, boolean hasBorder) {
        super(myOwner,title,isVertical,hasBorder);

        // Button for viewing the formal parameters
        Dimension dim = getPreferredDimension(new String[] {"x"});
        // The size is measured for a one-character string so the button stays small, and its label
        // text is empty.
        XMLButton buttonView = new XMLButton("","ViewFormalParameters",dim);
        buttonView.setToolTipText(XMLUtil.getLanguageDependentString("ViewFormalParametersKey"));
        add(Box.createRigidArea(new Dimension(0,10)));
        add(buttonView);
        buttonView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // get parent
                XMLGroupPanel gp = (XMLGroupPanel)getParent().getParent();
                // The combo panel is looked up by position, so it must stay the first child of the
                // grandparent group panel.
                XMLComboPanel cp = (XMLComboPanel)gp.getComponent(0);
                cp.getComboBox();
                Object sel = cp.getSelectedItem();
                // A selection that is not an element, including null, ends the handler here,
                // before the actual-parameters panel is touched.
                if (!(sel instanceof XMLComplexElement)) return;
                XMLComplexElement selected = (XMLComplexElement)sel;
                if (selected == null) return;
                FormalParameters fps = (FormalParameters)selected.get("FormalParameters");
                // When the element has no direct FormalParameters child, the parameters are taken
                // from the chosen alternative of its "Choice" member, if that alternative is a
                // FormalParameters.
                if (fps == null) {
                    Object tmp = selected.get("Choice");
                    tmp = ((XMLChoice)tmp).getChoosen();
                    if (tmp instanceof FormalParameters) fps = (FormalParameters)tmp;
                }
                // The dialog opens only when parameters were found. The actual-parameters panel
                // below is updated in every case, and a null value makes it show an empty panel in
                // place of the formal parameters.
                if (fps != null) {
                    XMLElementDialog de = new XMLElementDialog(getDialog(),selected.toString() + " - " + fps.toLabel());
                    de.editXMLElement(fps.getPanel(),false,false);
                }

                // now update actual parameters
                gp = (XMLGroupPanel)getParent();
                // The parent group panel's first child is the actual-parameters panel, and
                // setFormalParameters replaces its formal-parameter view.
                XMLActualParametersPanel app = (XMLActualParametersPanel)gp.getComponent(0);
                app.setFormalParameters(fps);
                ((XMLTablePanel)controlledPanel).getTable().requestFocus();
            }
        });
    }
}
