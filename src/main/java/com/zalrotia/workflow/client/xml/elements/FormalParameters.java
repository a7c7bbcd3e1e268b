package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLFieldChoicedPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTablePanel;

import java.awt.BorderLayout;

/**
 * The formal parameters of a process or application. With a form, a process's parameters are
 * chosen from the form's fields (XMLFieldChoicedPanel).
 */
public class FormalParameters extends XMLCollection {

	private Package pkg;

	public FormalParameters(XMLComplexElement processOrApplication, Package pkg) {
		super(processOrApplication);
		this.pkg = pkg;
	}

	public XMLElement generateNewElement() {
		FormalParameter fp = new FormalParameter(this, pkg);
		fp.setRequired(true);
		return fp;
	}

	public FormalParameter getFormalParameter(String id) {
		return (FormalParameter) getCollectionElement(id);
	}

	/** The parameters as a small read-only table (beside the actual parameters). */
	public XMLPanel getMiniContentPanel() {
		return new XMLTablePanel(this, toLabel(), true, false, true);
	}

	public XMLPanel getPanel() {
		if (WfD.hasForm() && myOwner instanceof WorkflowProcess) {
			final XMLFieldChoicedPanel fcp = new XMLFieldChoicedPanel(this, (WorkflowProcess) myOwner);
			XMLPanel p = new XMLPanel() {
				public void setElements() {
					fcp.collectData();
				}
			};
			p.setOwner(this);
			p.setTitle(toLabel(), false);
			p.setLayout(new BorderLayout());
			p.add(fcp, BorderLayout.CENTER);
			return p;
		}
		return super.getPanel();
	}
}
