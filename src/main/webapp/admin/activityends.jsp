<%-- The ended activities of an instance (WfAdminView.getActivityEndList, rows in flexgrid.data). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Ended activities</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>Ended activities of <c:out value="${processId}"/></h3>
<table border="1">
	<tr><th>Activity</th><th>Definition</th><th>Created</th><th>Activated</th><th>Ended</th><th>Description</th><th></th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<c:url var="asss" value="/wfadminquery.cmd"><c:param name="method" value="getAssignmentEndList"/><c:param name="processId" value="${processId}"/><c:param name="wfmgrname" value="${processMgrId}"/><c:param name="wfactId" value="${r.actKey}"/></c:url>
	<tr class="activity" id="<c:out value='${r.actKey}'/>">
		<td><c:out value="${r.actName}"/></td>
		<td><c:out value="${r.actId}"/></td>
		<td><c:out value="${r.createTime}"/></td>
		<td><c:out value="${r.activatedTime}"/></td>
		<td><c:out value="${r.stateTime}"/></td>
		<td><c:out value="${r.description}"/></td>
		<td><a href="${asss}">assignments</a></td>
	</tr>
</c:forEach>
</table>
</body>
</html>
