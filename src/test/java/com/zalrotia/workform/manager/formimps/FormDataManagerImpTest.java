package com.zalrotia.workform.manager.formimps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalrotia.processmanage.SampleProcess;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataManager;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Data submitted with a form, saved to the form's table. */
class FormDataManagerImpTest {

	@Test
	void savesSubmittedDataAndReadsItBack() throws Exception {
		String formId = SampleProcess.createForm();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/taskinfo.cmd");
		request.setParameter("Ins_TITLE", "病假");
		request.setParameter("Ins_DAYS", "2");

		FormData data = UtilFormData.getRequestData(request, "u1", "张三", formId);
		FormDataManager manager = FormDataManagerFactory.getFormDataManager();
		manager.insertFormData(data, false, null);

		FormData back = manager.getFormData(formId, data.getDataId());
		assertEquals("病假", back.getMainFormData().get("TITLE"));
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
		request.setParameter("Ins_DATAID", data.getDataId());
		request.setParameter("Ins_TITLE", "病假");
		manager.updateFormData(UtilFormData.getRequestData(request, "u1", "张三", formId), "u1", false, null);
		request.setParameter("suggestContent", "已阅");
		manager.updateFormData(UtilFormData.getRequestData(request, "u2", "李四", formId), "u2", false, null);
		assertEquals(2, manager.getFormData(formId, data.getDataId()).getSuggestData().size());
	}
}
