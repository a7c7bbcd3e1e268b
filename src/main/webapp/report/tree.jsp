<%-- The forms, each with its reports (wfreport.cmd?method=gettreeeditroot); in query mode
	(method=querygettreeeditroot) only the forms that have a report, to run them. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="running" value="${query == 'true'}"/>
<html>
<head><title>Reports</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> |
	<a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Edit reports</a> |
	<a href="<c:url value='/wfreport.cmd?method=querygettreeeditroot'/>">Run reports</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Form</th><th>Form id</th><th></th></tr>
	<c:forEach var="f" items="${tree}">
		<c:url var="branch" value="/wfreport.cmd">
			<c:param name="method" value="${running ? 'querygettreeeditbranch' : 'gettreeeditbranch'}"/>
			<c:param name="formId" value="${f.formid}"/><c:param name="reportId" value=""/>
			<c:param name="query" value="${query}"/>
		</c:url>
		<c:url var="node" value="/wfreport.cmd">
			<c:param name="method" value="queryForm"/><c:param name="nodeId" value="${f.formid}"/><c:param name="nodeValue" value="${f.reportname}"/>
		</c:url>
		<tr><td><a href="${node}"><c:out value="${f.reportname}"/></a></td><td><c:out value="${f.formid}"/></td>
			<td><a href="${branch}">Reports</a></td></tr>
	</c:forEach>
</table>
</body>
</html>
