package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLChoice;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLCollectionElement;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.elements.specialpanels.XMLFormalParametersRelatedComboButtonPanel;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

/**
 * A Tool of an activity: its Id names an Application of the process or of the package, its
 * ActualParameters are handed to the application's formal parameters.
 */
public class Tool extends XMLCollectionElement {

	private ActualParameters refActualParameters = new ActualParameters(this);

	public Tool(Tools tools) {
		super(tools);
		fillStructure();
	}

	protected void fillStructure() {
		super.fillStructure();
		attrId.setRequired(true);
		addMember(new XMLAttribute("Type", new String[] { "APPLICATION", "PROCEDURE" }, 0));
		addMember(refActualParameters);
		addMember(new XMLElement("Description"));
		addMember(new ExtendedAttributes(this));
	}

	/** The process an activity or tool belongs to (also through an activity set). */
	static WorkflowProcess processOf(XMLComplexElement o) {
		while (o instanceof XMLCollectionElement && !(o instanceof WorkflowProcess)) {
			XMLCollection c = ((XMLCollectionElement) o).getCollection();
			o = c != null ? c.getOwner() : null;
		}
		return (WorkflowProcess) o;
	}

	static FormalParameters formalParametersOf(XMLComplexElement app) {
		Object fps = app == null ? null : ((XMLChoice) app.get("Choice")).getChoosen();
		return fps instanceof FormalParameters ? (FormalParameters) fps : null;
	}

	/**
	 * The application (one of the process's and the package's) with the formal parameters beside
	 * the actual ones, the type and the description.
	 */
	public XMLPanel getPanel() {
		WorkflowProcess wp = processOf(this);
		Applications apps = new Applications(this);
		if (wp != null) {
			apps.toCollection().addAll(((XMLCollection) wp.get("Applications")).toCollection());
			if (wp.getPackage() != null)
				apps.toCollection().addAll(((XMLCollection) wp.getPackage().get("Applications")).toCollection());
		}
		XMLComplexElement named = apps.getCollectionElement(getID());
		// a new tool shows the first application, as its combo does
		final XMLComplexElement app = named == null && apps.size() > 0 ? (XMLComplexElement) apps.get(0) : named;
		XMLElement refApplication = new XMLElement("Application") {
			public Object toValue() {
				return app;
			}

			public void setValue(Object v) {
				if (v instanceof Application)
					attrId.setValue(((Application) v).getID());
			}
		};
		refApplication.refreshLabelName();
		return new XMLGroupPanel(this, new Object[] { new XMLFormalParametersRelatedComboButtonPanel(refApplication, apps), get("Type"),
				refActualParameters.new ApsPanel(wp, formalParametersOf(app)), get("Description") }, toLabel());
	}
}
