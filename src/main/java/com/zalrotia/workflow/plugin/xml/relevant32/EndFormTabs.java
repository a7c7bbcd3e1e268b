/*
 * Holds the form tabs for the finished state and builds the tabbed editor for them. getPanel shows
 * the stored tabs if there are any. If the collection is empty, it first creates one numbered
 * FormTab for each tab of the work form, then replaces the collection contents with those new
 * tabs.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.plugin.wfdform32;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 完成状态表单tab页
 */
public class EndFormTabs extends XMLCollection {
    

    public EndFormTabs(XMLComplexElement myOwner) {
        super(myOwner);
    }

    /**
     * Each new tab is marked required.
     */
    public XMLElement generateNewElement() {
        FormTab ft = new FormTab(this);
        ft.setRequired(true); //必选项
        return ft;
    }

    public XMLPanel getPanel() {
        if (refCollectionElements.size()>0)
        {
            XMLPanel[] fts = new XMLPanel[refCollectionElements.size()];
            int i=0;
            // The loop body is empty, and the update expression fills fts in iteration order.
            for (Iterator it = refCollectionElements.iterator();it.hasNext();fts[i++] = ((FormTab) it.next()).getPanel());
            XMLTabbedPanel tp = new XMLTabbedPanel(this, fts);
            return tp;
        }
        
        // If the work form has zero tabs, an empty tabbed panel is returned and the collection is
        // refreshed with an empty set.
        int tabnum = wfdform32.getWorkForm().getTabs().gettabCount();
        XMLPanel[] fts = new XMLPanel[tabnum];
        // A LinkedHashSet keeps insertion order, so the collection order matches tab numbers 1 to
        // tabnum.
        HashSet newfts = new LinkedHashSet();
        for (int i=0;i<tabnum;i++)
        {
            FormTab ft = new FormTab(this,i+1);
            newfts.add(ft);
            fts[i] = ft.getPanel();
        }
        XMLTabbedPanel tp = new XMLTabbedPanel(this, fts);
        refreshCollection(newfts,true);
        return tp;
    }
}
