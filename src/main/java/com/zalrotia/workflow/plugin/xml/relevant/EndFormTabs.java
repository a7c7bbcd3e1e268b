/*
 * Keeps one FormTab per tab of the current work form, read through wfdform32, and shows them in a
 * tabbed panel. Each getPanel call compares the stored tabs with the form's tabs. When the form is
 * current and the tabs match, the stored tabs are shown as they are. Otherwise the collection is
 * cleared and refilled with a fresh FormTab per form tab.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.plugin.PluginResource;
import com.zalrotia.workflow.plugin.wfdform32;
import com.zalrotia.workform.manager.bean.tab;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class EndFormTabs extends XMLCollection {
	
	/**
	 * Once true it stays true on later getPanel calls, because the check ORs in its own value.
	 */
	private boolean isCurrentForm = false;

	/**
	 * Reset to true on each getPanel call and set to false when the stored tabs differ from the form's tabs.
	 */
	private boolean isSameTab = true;

	public EndFormTabs(XMLComplexElement myOwner) {
		super(myOwner);
		this.labelName = "end-formtabs";
		this.name = "end-formtabs";
	}

	public XMLElement generateNewElement() {
		FormTab ft = new FormTab(this,false);
		ft.setRequired(true);
		return ft;
	}
	
	public XMLPanel getPanel() {
		int tabnum = wfdform32.getWorkForm().getTabs().gettabCount();
		
		if(this.isCurrentForm||wfdform32.getInstance().isEqual())
			this.isCurrentForm = true;
		else
			this.isCurrentForm = false;
		
		PluginResource.getDebug().logInfo("检查是否更换表单Formtabs"+this.hashCode() + this.isCurrentForm);	
		
		// The tab check runs only when the counts match; differing counts mark the tabs as changed.
		this.isSameTab = true;
		// Every form tab index must equal the id of some stored FormTab, scanning stored tabs from
		// last to first and failing only on reaching index 0 without a hit; form indexes 1,2
		// against stored ids 2,1 still match.
		if(tabnum == this.refCollectionElements.size()){
			for(int i=0;i<tabnum;i++){
				tab t0 = wfdform32.getWorkForm().getTabs().getTab(i);
				if(!isSameTab)
					break;
				PluginResource.getDebug().logInfo(i+"title="+ t0.getTitle());
				for(int j=this.refCollectionElements.size()-1;j>=0;j--){
					FormTab t = (FormTab)this.refCollectionElements.get(j); 
					PluginResource.getDebug().logInfo(j+"Name="+ t.getName());
					if(t.getId()==t0.getIndex())				
						break;
					else if(j==0&&t.getId()!=t0.getIndex()){
							isSameTab = false;
							break;
					}
				}
			}
		}else{
			isSameTab = false;
		}
		
		int tag=0;
		if(this.refCollectionElements.size()>0&&this.isCurrentForm&&this.isSameTab){
			XMLPanel[] fts = new XMLPanel[this.refCollectionElements.size()];
		
			for (Iterator<XMLElement> it = this.refCollectionElements.iterator(); it.hasNext();) {
				FormTab t = (FormTab) it.next(); 

				// The tab index comes from the stored ID parsed as an integer.
				t.setTabIndex(Integer.parseInt(t.getID()));
				
				fts[tag++]=t.getPanel();
			}

		XMLTabbedPanel tp = new XMLTabbedPanel(this, fts);
			return tp;
		}else{
			this.refCollectionElements.clear();
		}
		
		XMLPanel[] fts = new XMLPanel[tabnum];		
		
		// A LinkedHashSet keeps the form's tab order for refreshCollection.
		HashSet<FormTab> newfts = new LinkedHashSet<FormTab>();
		for (int i = 0; i < tabnum; i++) {

			tab t = wfdform32.getWorkForm().getTabs().getTab(i);

			FormTab ft = new FormTab(this, t.getIndex(),t.getTitle(),true);

			newfts.add(ft);

			fts[i] = ft.getPanel();
		}

		XMLTabbedPanel tp = new XMLTabbedPanel(this, fts);
		
		refreshCollection(newfts, true);

		return tp;
	}
}
