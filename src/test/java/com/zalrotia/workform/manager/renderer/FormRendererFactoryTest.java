package com.zalrotia.workform.manager.renderer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.wfdefinition.config.FlowActConfigReader;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A form drawn for an activity of a process, as a task opens it. */
class FormRendererFactoryTest {

	@Test
	void rendersAFormForAnActivity() throws Exception {
		SampleProcess.store("leaveRender");
		// the sample form with a drop-down that has no size
		String formId = (String) FormManagerFactory.getFormManager().createForm(SampleProcess.text("leave-form.xml").replace("LEAVE_FORM", "${main}").replace("</form>",
				"<field name=\"KIND\" title=\"类别\" type=\"String\" tab-index=\"1\"><drop-down><option key=\"a\" description=\"年假\"/></drop-down></field></form>"),
				SampleProcess.text("leave-template.ftl").replace("</table>", "<tr><td>类别</td><td>${KIND_field}</td></tr></table>"),
				"<p>leave</p>", "org1", "Org", "office").get("form-id");
		Map context = new HashMap();
		context.put("curFormId", formId);
		context.put("curFlowId", "leaveRender");
		context.put("curActDefId", "apply");
		context.put("isLocked", Boolean.FALSE);
		context.put("field_TITLE", "病假");
		context.put("field_NOTE", "x");
		new FlowActConfigReader("leaveRender").setEnvironmentVars("apply", context);

		FormRenderer renderer = FormRendererFactory.getFormRender(context);
		assertTrue(renderer instanceof TemplateFormRenderer);
		String html = renderer.renderForm(context);
		assertTrue(html.contains("<input type=\"text\" name=\"Ins_TITLE\" value=\"病假\""));
		assertTrue(html.contains("<select name=\"Ins_KIND\""));
		// the activity's send button (its condition holds at apply); NOTE is on a tab hidden there
		assertTrue(html.contains("name=\"send\""));
		assertFalse(html.contains("Ins_NOTE"));
	}
}
