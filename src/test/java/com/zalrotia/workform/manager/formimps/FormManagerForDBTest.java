/*
 * Exercises the database-backed form manager. createForm takes a form XML, a template, HTML and
 * organisation details, and returns a map whose form-id entry names the new form. The form's table
 * is WORKFORM followed by that id. The tests read the definition back through getWorkForm, getForm
 * and getWorkFormXml, and they check the table's columns in H2's INFORMATION_SCHEMA. They also
 * cover a table made again for lower-case field names and two forms that share a sub-entity name.
 */
package com.zalrotia.workform.manager.formimps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import net.privatra.waf.ComponentFactory;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Form definitions kept in the database (ClassesConfig.xml chooses FormManagerForDB). */
class FormManagerForDBTest {

	@Test
	void createsAFormDefinitionWithItsTable() throws Exception {
		// the sample's form under a name of its own: its table is named after its id
		SampleProcess.useTestDatabase();
		// ${main} takes the place of the sample's entity name, so the table is named after the new
		// form's id, as the assertion on getDefaultEntityName checks.
		String formId = (String) FormManagerFactory.getFormManager().createForm(SampleProcess.text("leave-form.xml")
				.replace("LEAVE_FORM", "${main}"), SampleProcess.text("leave-template.ftl"), "<p>leave</p>", "org1", "Org", "office")
				.get("form-id");

		FormManager manager = FormManagerFactory.getFormManager();
		WorkForm form = manager.getWorkForm(formId);
		assertEquals("WORKFORM" + formId, form.getDefaultEntityName());
		assertEquals("leave", manager.getForm(formId).get("name"));
		// the definition handed back to the designer leaves the reserved fields out
		assertFalse(manager.getWorkFormXml(formId).contains("LOCKUSERID"));

		JdbcTemplate db = new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource"));
		// The columns are sorted by name, so the expected list is alphabetical: the sample's DAYS,
		// NOTE and TITLE together with DATAID, GROUPID and the three LOCK columns.
		List columns = db.queryForList("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? ORDER BY COLUMN_NAME",
				String.class, "WORKFORM" + formId);
		assertEquals(Arrays.asList("DATAID", "DAYS", "GROUPID", "LOCKTIME", "LOCKUSERID", "LOCKUSERNAME", "NOTE", "TITLE"), columns);
	}

	@Test
	void tablesMadeAgainForAFormWithLowerCaseFieldsKeepTheirColumns() throws Exception {
		SampleProcess.useTestDatabase();
		// Gives the form a name of its own and turns the field TITLE into lower-case title.
		String xml = SampleProcess.text("leave-form.xml").replace("LEAVE_FORM", "${main}").replace("name=\"leave\"", "name=\"lower\"")
				.replace("name=\"TITLE\"", "name=\"title\"");
		String template = SampleProcess.text("leave-template.ftl");
		FormManager manager = FormManagerFactory.getFormManager();
		String formId = (String) manager.createForm(xml, template, "<p>lower</p>", "org1", "Org", "office").get("form-id");

		// As the test's name says, this update makes the table again. The count below expects
		// exactly one column named TITLE, in upper case.
		manager.updateForm(formId, xml, template, "<p>lower</p>", "org1", "Org", "office", true);
		JdbcTemplate db = new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource"));
		assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? AND COLUMN_NAME = 'TITLE'",
				Integer.class, "WORKFORM" + formId));
	}

	@Test
	void subEntitiesOfTheSameNameInTwoFormsKeepTheirOwnFields() throws Exception {
		SampleProcess.useTestDatabase();
		FormManager manager = FormManagerFactory.getFormManager();
		String[] ids = new String[2];
		for (int i = 0; i < 2; i++) {
			// Each pass names the form items0 or items1 and adds a sub-entity LEAVE_ITEMS with one
			// field, ITEM0 or ITEM1. The two forms therefore share a sub-entity name but not its
			// field.
			String xml = SampleProcess.text("leave-form.xml").replace("LEAVE_FORM", "${main}").replace("name=\"leave\"", "name=\"items" + i + "\"")
					.replace("</form>", "<sub-fields-entity entity-name=\"LEAVE_ITEMS\" title=\"Items\"><field name=\"ITEM" + i
							+ "\" title=\"Item\" type=\"String\"><text maxlength=\"10\" size=\"10\"/></field></sub-fields-entity></form>");
			ids[i] = (String) manager.createForm(xml, SampleProcess.text("leave-template.ftl"), "<p>items</p>", "org1", "Org", "office").get("form-id");
		}
		// Each form must read back its own field, not the field of the other form stored under the
		// same sub-entity name.
		for (int i = 0; i < 2; i++)
			assertEquals("ITEM" + i, manager.getWorkForm(ids[i]).getSubFieldsEntitys()[0].getFields()[0].getName());
	}
}
