<%-- One form (formmanager.cmd?method=detail; FormDetail). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="form" value="${FormDetail['WorkForm-Object']}"/>
<html>
<head><title>Form</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/formmanagerquery.cmd'/>">Forms</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><td><c:out value="${FormDetail['form-id']}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${FormDetail.name}"/></td></tr>
	<tr><th>Title</th><td><c:out value="${FormDetail.title}"/></td></tr>
	<tr><th>Process type</th><td><c:out value="${FormDetail['process-type']}"/></td></tr>
	<tr><th>Organ</th><td><c:out value="${FormDetail['organize-name']}"/> (<c:out value="${FormDetail['organize-id']}"/>)</td></tr>
	<tr><th>Form XML</th><td><pre><c:out value="${FormDetail.formXml}"/></pre></td></tr>
	<tr><th>Template</th><td><pre><c:out value="${form.templateStr}"/></pre></td></tr>
	<tr><th>HTML code</th><td><pre><c:out value="${form.htmlCodeStr}"/></pre></td></tr>
</table>
<c:url var="change" value="/formmanager.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${FormDetail['form-id']}"/></c:url>
<p><a href="${change}">Change</a></p>
</body>
</html>
