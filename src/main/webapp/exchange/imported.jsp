<%-- What an import did (processexchange.cmd?method=doimport): the form, the type and the definition. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Imported</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Process type</th><td><c:out value="${proctype}"/></td></tr>
	<tr><th>Definition</th><td><c:out value="${processDefName}"/> (<c:out value="${processDefId}"/>)</td></tr>
	<tr><th>Form</th><td><c:out value="${formname}"/> (<c:out value="${formId}"/>)</td></tr>
	<tr><th>Organ</th><td><c:out value="${organ}"/></td></tr>
</table>
</body>
</html>
