<%-- The assignments of one activity (WfAdminView.getAssignmentList, rows in flexgrid.data): cancel or
	close one, or give it to another person (assignmentadmin.cmd). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Assignments</title></head>
<body>
<%@ include file="head.jspf" %>
<c:url var="acts" value="/wfadminquery.cmd"><c:param name="method" value="getActivityList"/><c:param name="processId" value="${processId}"/><c:param name="wfmgrname" value="${processMgrId}"/></c:url>
<h3>Assignments of <c:out value="${activityId}"/></h3>
<p><a href="${acts}">Activities of the instance</a></p>
<table border="1">
	<tr><th>Holder</th><th>Type</th><th>Activity</th><th>State</th><th>From step</th><th>From</th><th>Created</th><th></th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<tr class="assignment" id="<c:out value='${r.resKey}'/>">
		<td><c:out value="${r.userName}"/> (<c:out value="${r.resKey}"/>)</td>
		<td><c:out value="${r.resTypeName}"/></td>
		<td><c:out value="${r.actName}"/></td>
		<td><c:out value="${r.actCurrentState}"/></td>
		<td><c:out value="${r.previousActName}"/></td>
		<td><c:out value="${r.previousResName}"/></td>
		<td><c:out value="${r.createTime}"/></td>
		<td><form method="post" action="${ctx}/assignmentadmin.cmd">
			<input type="hidden" name="processId" value="<c:out value='${processId}'/>">
			<input type="hidden" name="wfmgrname" value="<c:out value='${processMgrId}'/>">
			<input type="hidden" name="wfactId" value="<c:out value='${activityId}'/>">
			<input type="hidden" name="resKey" value="<c:out value='${r.resKey}'/>">
			<input type="hidden" name="resType" value="<c:out value='${r.resType}'/>">
			<input type="hidden" name="sourceId" value="<c:out value='${r.resKey}'/>">
			<input type="hidden" name="sourceType" value="<c:out value='${r.resType}'/>">
			<button name="method" value="cancelAssignment">Cancel</button>
			<button name="method" value="closeAssignment">Close</button>
			to <input name="targetId" size="8"> <button name="method" value="reAssignment">Reassign</button>
		</form></td>
	</tr>
</c:forEach>
</table>
<c:url var="ended" value="/wfadminquery.cmd"><c:param name="method" value="getAssignmentEndList"/><c:param name="processId" value="${processId}"/><c:param name="wfmgrname" value="${processMgrId}"/><c:param name="wfactId" value="${activityId}"/></c:url>
<p><a href="${ended}">Changes of the assignments</a></p>
</body>
</html>
