<%-- Whether a form name is taken by another form than formId (FormManagerImp.formExist): "true" or "false".
	The form page asks before it sends a form. --%>
<%@ page contentType="text/plain; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ page import="com.zalrotia.workform.manager.formimps.FormManagerFactory, com.zalrotia.workform.manager.formimps.FormManagerImp" %>
<%
	String formId = request.getParameter("formId");
	String formName = request.getParameter("formName");
	FormManagerImp fm = (FormManagerImp) FormManagerFactory.getFormManager();
	out.print(fm.formExist(formId == null ? "" : formId, formName == null ? "" : formName));
%>
