<%-- The ended instances of one manager (processendadminquery.cmd): delete the ticked ones with their
	form data (processendadmin.cmd, once per token). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Ended instances</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>Ended instances of <c:out value="${processMgrId}"/></h3>
<form method="post" action="${ctx}/processendadmin.cmd">
<input type="hidden" name="method" value="deleteProcessEnd">
<input type="hidden" name="token" value="<c:out value='${token}'/>">
<input type="hidden" name="wfmgrname" value="<c:out value='${processMgrId}'/>">
<table border="1">
	<tr><th></th><th>Process</th><th>State</th><th>Started</th><th>Ended</th><th>Type</th><th>Organ</th><th></th></tr>
<c:forEach var="r" items="${queryHelper.page.datas}">
	<c:url var="acts" value="/wfadminquery.cmd"><c:param name="method" value="getActivityEndList"/><c:param name="processId" value="${r.procKey}"/><c:param name="wfmgrname" value="${processMgrId}"/></c:url>
	<tr class="process" id="<c:out value='${r.procKey}'/>">
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${r.procKey}'/>"></td>
		<td><c:out value="${r.procName}"/></td>
		<td class="state"><c:out value="${r.procState}"/></td>
		<td><c:out value="${r.startTime}"/></td>
		<td><c:out value="${r.lastStateTime}"/></td>
		<td><c:out value="${r.procTypeName}"/></td>
		<td><c:out value="${r.procOrganName}"/></td>
		<td><a href="${acts}">activities</a></td>
	</tr>
</c:forEach>
</table>
<%@ include file="/tasks/pager.jspf" %>
<input type="submit" value="Delete the ticked instances">
</form>
</body>
</html>
