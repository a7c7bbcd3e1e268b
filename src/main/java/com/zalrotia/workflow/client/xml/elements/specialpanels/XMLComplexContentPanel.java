/*
 * Multi-line text editor for an element, laid out as a box with a "Namespaces" button next to the
 * text. The button opens the package's namespace editing page in a dialog. The button's width is
 * derived from its localized caption. It is disabled when the owning element is read-only.
 */
package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.xml.XMLButton;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLMultiLineTextPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

/**
 * Multi-line text panel with an additional button
 * where the namespaces of the package can be maintained.
 */
public class XMLComplexContentPanel extends XMLMultiLineTextPanel {
    /**
     * Konstruktor
     *
     * @param myOwner the element
     * @param pkg reference to the package object
     */
    public XMLComplexContentPanel(XMLElement myOwner, final com.zalrotia.workflow.client.xml.elements.Package pkg) {
        super(myOwner,XMLPanel.BOX_LAYOUT,false,true,false);
        String s = XMLUtil.getLanguageDependentString("NamespacesKey");
        double w = 0d;
        try {
            // If measuring fails, w stays 0 and is raised by the minimum rule below.
            w = getFontMetrics(getFont()).stringWidth(s);
        }
        catch (Exception exc) {}
        double h = getFontMetrics(getFont()).getHeight();
        // Adds padding to the caption width with a 30-pixel floor, e.g. a 60-pixel caption gives
        // 85, while an unmeasured caption gives 25, which is raised to 30.
        w = w + 25d;
        if (w < 30d) w = 30d;
        Dimension dim = new Dimension((int)w,(int)h);
        XMLButton buttonDefine = new XMLButton(s,"Define",dim);
        buttonDefine.setAlignmentX(LEFT_ALIGNMENT);
        buttonDefine.setAlignmentY(TOP_ALIGNMENT);
        // Read-only owners get a disabled button, so the namespace dialog cannot be opened from
        // them.
        buttonDefine.setEnabled(!myOwner.isReadOnly());
        buttonDefine.setToolTipText(XMLUtil.getLanguageDependentString("DefineAdditionalNamespacesKey"));
        buttonDefine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Without a package the click does nothing; otherwise the package panel obtained
                // with argument 10 is edited in a dialog titled with the package name.
                if (pkg == null) return;
                XMLPanel p = pkg.getPanel(10);
                XMLElementDialog d = new XMLElementDialog(getDialog(),XMLUtil.getLanguageDependentString("PackageKey") + " '" + pkg.toString() + "' - " + XMLUtil.getLanguageDependentString("NamespacesKey"));
                d.editXMLElement(p,false,false);
            }
        });
        
        // A 10-pixel horizontal gap separates the text area from the button.
        add(Box.createRigidArea(new Dimension(10,0)));
        add(buttonDefine);
    }
}
