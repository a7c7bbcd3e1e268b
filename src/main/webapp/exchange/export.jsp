<%-- Exporting a definition with its form and type as a zip (processexchange.cmd?method=forexport). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Export a process definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/processexchange.cmd'/>">
<input type="hidden" name="method" value="export">
<table>
	<tr><td>Definition</td><td><select name="processDefId">
	<c:forEach var="p" items="${ProcessList}"><option value="<c:out value='${p.processId}'/>" ${p.processId == param.processDefId ? 'selected' : ''}><c:out value="${p.name}"/> (<c:out value="${p.processId}"/>)</option></c:forEach>
	</select></td></tr>
	<tr><td>Type</td><td><input name="proctype" value="<c:out value='${param.proctype}'/>"></td></tr>
	<tr><td>Form id</td><td><input name="formId" value="<c:out value='${param.formId}'/>"> (empty: no form)</td></tr>
	<tr><td>File name</td><td><input name="processDefName" value="<c:out value='${param.processDefName}'/>">.zip</td></tr>
</table>
<input type="submit" value="Export">
</form>
</body>
</html>
