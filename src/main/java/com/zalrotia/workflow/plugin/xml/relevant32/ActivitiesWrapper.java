/*
 * Holds a collection of ActivityWrapper elements, shows them in a read-only table with a control
 * bar, and writes each member's XML directly into a given parent node. New members come from
 * generateNewElement and are already marked required. refreshCollection attaches or detaches sets
 * of existing wrappers and points each added one back at this collection.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTableControlPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;
import com.zalrotia.workflow.client.xml.relevant.Activities;
import com.zalrotia.workflow.client.xml.relevant.ActivitiesInterface;
import com.zalrotia.workflow.client.xml.relevant.Activity;

import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class ActivitiesWrapper extends Activities implements
		ActivitiesInterface {

	public ActivitiesWrapper(XMLComplexElement myOwner) {
		super(myOwner);
		this.labelName = "Activities";
		this.name = "Activities";
	}
	@Override
	public int[] getInvisibleTableFieldOrdinals() {
		// Hides the seven column ordinals 2 through 8 in the table; any other ordinal stays
		// visible.
		int itfo[] = new int[7];
		itfo[0] = 2;
		itfo[1] = 3;
		itfo[2] = 4;
		itfo[3] = 5;
		itfo[4] = 6;
		itfo[5] = 7;
		itfo[6] = 8;

		return itfo;
	}
	@Override
	public XMLPanel getPanel() {
		// Building a panel also marks the whole collection read-only, and stores the new table and
		// control panels in fields, replacing those from any earlier call.
		this.isReadOnly = true;
		this.controlledPanel = new XMLTablePanel(this, "", false, false);
		this.controlPanel = new XMLTableControlPanel(this, "", true, false);
		return new XMLGroupPanel(this, new XMLPanel[] { this.controlledPanel,
				this.controlPanel }, this.toLabel(), XMLPanel.BOX_LAYOUT,
				false, true);
	}
	@Override
	public void refreshCollection(Set elementsToAddOrRemove, boolean append) {
		if (append) {
			for (Iterator it = elementsToAddOrRemove.iterator(); it.hasNext();) {
				// A set member of any other type throws ClassCastException here, and members
				// handled before it stay added.
				ActivityWrapper act = (ActivityWrapper) it.next();
				// Relinks the wrapper to this collection before adding it, so it is never held
				// here while still pointing at another owner.
				act.setCollection(this);
				this.refCollectionElements.add(act);
			}
		} else {
			// Removed wrappers keep their link to this collection, because only the list changes.
			this.refCollectionElements.removeAll(elementsToAddOrRemove);
		}
	}
	@Override
	public XMLElement generateNewElement() {
		// The wrapper constructor draws the new activity's ID from this collection's generateID.
		Activity newActivity = new ActivityWrapper(this);
		newActivity.setRequired(true);
		return newActivity;
	}
	@Override
	public void toXML(Node parent) throws DOMException {

		// nothing is written for an empty optional collection or without a parent
		if ((this.isEmpty() && !this.isRequired()) || (parent == null)) {
			return;
		}

		// An empty required collection gets past the guard, but there is nothing to loop over, so
		// it writes nothing. Each element writes its own XML straight into the parent.
		for (Iterator it = this.refCollectionElements.iterator(); it.hasNext();) {
			XMLElement act = (XMLElement) it.next();
			act.toXML(parent);
		}

	}
}
