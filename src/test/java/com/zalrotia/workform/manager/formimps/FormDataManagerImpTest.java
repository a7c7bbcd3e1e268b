/*
 * Checks how submitted form data is stored and read back. Parameters of a mock POST request become
 * a FormData through UtilFormData.getRequestData, the manager from FormDataManagerFactory inserts
 * or updates it, and getFormData reads it back by form id and data id. A further test writes an
 * attachment through the AdjunctWriter, overwrites its stored content directly in the
 * ADJUNCTANDTEXT table, and expects the next read to fail.
 */
package com.zalrotia.workform.manager.formimps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalrotia.commons.util.UtilObject;
import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.privatra.waf.ComponentFactory;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/** Data submitted with a form, saved to the form's table. */
class FormDataManagerImpTest {

	@Test
	void savesSubmittedDataAndReadsItBack() throws Exception {
		String formId = SampleProcess.createForm();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/taskinfo.cmd");
		// Parameters carry the Ins_ prefix, and the assertions below read the stored fields by the
		// name without it.
		request.setParameter("Ins_TITLE", "病假");
		request.setParameter("Ins_DAYS", "2");

		FormData data = UtilFormData.getRequestData(request, "u1", "张三", formId);
		FormDataManager manager = FormDataManagerFactory.getFormDataManager();
		// The data id used for reading back comes from this same FormData object after the insert.
		manager.insertFormData(data, false, null);

		FormData back = manager.getFormData(formId, data.getDataId());
		assertEquals("病假", back.getMainFormData().get("TITLE"));
		// DAYS comes back as the string it was posted as.
		assertEquals("2", back.getMainFormData().get("DAYS"));
		// TITLE is the reserve key "title" of the form
		assertEquals("病假", ((Map) back.getReserveData().get("title")).get("value"));
	}

	@Test
	void updateKeepsEachSuggestionOnce() throws Exception {
		String formId = SampleProcess.createForm();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/taskinfo.cmd");
		request.setParameter("Ins_TITLE", "病假");
		request.setParameter("suggestContent", "同意");
		FormData data = UtilFormData.getRequestData(request, "u1", "张三", formId);
		FormDataManager manager = FormDataManagerFactory.getFormDataManager();
		manager.insertFormData(data, false, null);

		// saved again without a suggestion, then with one of another user
		request = new MockHttpServletRequest("POST", "/taskinfo.cmd");
		// Ins_DATAID names the row saved above, so the following saves update that row.
		request.setParameter("Ins_DATAID", data.getDataId());
		request.setParameter("Ins_TITLE", "病假");
		// This save carries no suggestContent, and the final count shows that it adds no
		// suggestion.
		manager.updateFormData(UtilFormData.getRequestData(request, "u1", "张三", formId), "u1", false, null);
		// The same request gains a suggestion and is saved as a second user, so two suggestions
		// are expected: the first user's from the insert and this one.
		request.setParameter("suggestContent", "已阅");
		manager.updateFormData(UtilFormData.getRequestData(request, "u2", "李四", formId), "u2", false, null);
		assertEquals(2, manager.getFormData(formId, data.getDataId()).getSuggestData().size());
	}

	@Test
	void attachmentsAreReadBackButNoStoredObjectOfAnotherKind() throws Exception {
		// The direct UPDATE below relies on the dataSource bean being the database the writer
		// writes to.
		SampleProcess.useTestDatabase();
		AdjunctWriter writer = FormDataManagerFactory.getAdjunctWriter();
		// Map.of is immutable, so the row is copied into a HashMap that can be changed. Its byte
		// CONTENT is keyed by D_ADJ on insert.
		Map adjunct = new HashMap(Map.of("TITLE", "plan", "TYPENAME", "adjunct", "CONTENT", "plan".getBytes(StandardCharsets.UTF_8)));
		writer.insertAdjunct("D_ADJ", new ArrayList(List.of(adjunct)), null);
		// readAdjunct returns a list of maps, and the first map's CONTENT holds the bytes written
		// above.
		assertEquals("plan", new String((byte[]) ((Map) writer.readAdjunct("D_ADJ", true).get(0)).get("CONTENT"), StandardCharsets.UTF_8));

		// Replaces the stored content with the bytes that UtilObject.getBytes makes from a File
		// object.
		new JdbcTemplate((DataSource) ComponentFactory.getBean("dataSource")).update(
				"UPDATE ADJUNCTANDTEXT SET CONTENT = ? WHERE DATAID = 'D_ADJ'", (Object) UtilObject.getBytes(new File("plan")));
		// a content that holds an object the forms never write is not read
		assertThrows(IllegalArgumentException.class, () -> writer.readAdjunct("D_ADJ", true));
	}
}
