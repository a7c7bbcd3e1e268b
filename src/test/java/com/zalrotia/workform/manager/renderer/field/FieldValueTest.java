/*
 * Checks the value a Field gives for a select-field that has no entered value. The activity
 * configuration marks WHO as taking its default, and the form gives WHO a fixed default holding
 * select-items XML. The Field is built on a context naming only the flow and the activity, and
 * getValue must return that default as written.
 */
package com.zalrotia.workform.manager.renderer.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.renderer.field.fieldtype.Field;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The value a field of a form is drawn with at an activity. */
class FieldValueTest {

	@Test
	void aPickerWithoutAValueTakesItsDefaultWhereTheActivityAsksForIt() throws Exception {
		// replaceFirst inserts a WHO entry with isdefault TRUE before the first TITLE entry of the
		// sample activity configuration.
		SampleProcess.store("leavePicker", SampleProcess.text("leave-actconfig.xml").replaceFirst("<field id=\"TITLE\"",
				"<field id=\"WHO\" name=\"Who\" permission=\"EDIT\" isnull=\"TRUE\" ishandsign=\"FALSE\" isdefault=\"TRUE\"/><field id=\"TITLE\""));
		String items = "<select-items><select-item key=\"E_LI\"/></select-items>";
		// The default sits inside an XML attribute, so its angle brackets and quotes are escaped.
		// getValue must give the markup back equal to items.
		String formId = (String) FormManagerFactory.getFormManager().createForm(SampleProcess.text("leave-form.xml")
				.replace("LEAVE_FORM", "${main}").replace("</form>", "<field name=\"WHO\" title=\"Who\" type=\"String\" tab-index=\"1\" "
						+ "default-type=\"fixed\" default-value=\"" + items.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
						+ "\"><select-field/></field></form>"), SampleProcess.text("leave-template.ftl"), "<p>leave</p>", "org1", "Org", "office")
				.get("form-id");
		Map context = new HashMap();
		context.put("curFlowId", "leavePicker");
		context.put("curActDefId", "apply");
		// ofield is assigned directly on the next line instead of being found through the context.
		Field who = new Field(context, new StringBuffer());
		who.ofield = FormManagerFactory.getFormManager().getWorkForm(formId).getField("WHO");
		assertEquals(items, who.getValue());
	}
}
