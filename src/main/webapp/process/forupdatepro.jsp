<%-- Changing the properties of a process definition (process.cmd?method=forupdatepro): name, organ, form,
	template; the XPDL stays as stored. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Process definition properties</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<c:url var="forupdate" value="/process.cmd"><c:param name="method" value="forupdate"/><c:param name="processid" value="${view.processid}"/><c:param name="processtype" value="${view.processtype}"/></c:url>
<table border="1">
	<tr><th>Id</th><td><c:out value="${view.processid}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${view.name}"/></td></tr>
	<tr><th>Type</th><td><c:out value="${view.processtype}"/></td></tr>
	<tr><th>Version</th><td><c:out value="${view.versionid}"/></td></tr>
	<tr><th>Form</th><td><c:out value="${view.formname}"/></td></tr>
	<tr><th>Organ</th><td><c:out value="${view.organizeName}"/> (<c:out value="${view.organize}"/>)</td></tr>
	<tr><th>Reserve type</th><td><c:out value="${reservetype}"/></td></tr>
</table>
<p><a href="${forupdate}">Change</a></p>
</body>
</html>
