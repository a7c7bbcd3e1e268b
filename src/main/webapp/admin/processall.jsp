<%-- The open instances of every manager whose definition the user may see (processalladminquery.cmd):
	suspend, resume, abort, terminate or check the deadlines of the ticked ones (processalladmin.cmd). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>All instances</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="get" action="${ctx}/processalladminquery.cmd">
	<input type="hidden" name="clear" value="true">
	Process <input name="procDefName_search" value="<c:out value='${param.procDefName_search}'/>">
	Subject <input name="subject_search" value="<c:out value='${param.subject_search}'/>">
	Started from <input name="startTime_beagin" value="<c:out value='${param.startTime_beagin}'/>">
	to <input name="startTime_end" value="<c:out value='${param.startTime_end}'/>">
	<label><input type="checkbox" name="onlynew_search" value="1"> latest versions only</label>
	<input type="submit" value="Search">
</form>
<form method="post" action="${ctx}/processalladmin.cmd">
<table border="1">
	<tr><th></th><th>Subject</th><th>Process</th><th>Manager</th><th>State</th><th>Started</th><th>Type</th><th>Organ</th><th>Requester</th><th></th></tr>
<c:forEach var="r" items="${queryHelper.page.datas}">
	<c:url var="acts" value="/wfadminquery.cmd"><c:param name="method" value="getActivityList"/><c:param name="processId" value="${r.procKey}"/><c:param name="wfmgrname" value="${r.mgrname}"/><c:param name="returnType" value="processall"/></c:url>
	<c:url var="history" value="/processalladmin.cmd"><c:param name="method" value="showhistoryProcess"/><c:param name="processId" value="${r.procKey}"/></c:url>
	<tr class="process" id="<c:out value='${r.procKey}'/>">
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${r.procKey}'/>"></td>
		<td><a href="${acts}"><c:out value="${r.subject}"/></a></td>
		<td><c:out value="${r.procName}"/></td>
		<td><c:out value="${r.mgrname}"/></td>
		<td class="state"><c:out value="${r.procState}"/></td>
		<td><c:out value="${r.startTime}"/></td>
		<td><c:out value="${r.procTypeName}"/></td>
		<td><c:out value="${r.procOrganName}"/></td>
		<td><c:out value="${r.procResRequesterName}"/></td>
		<td><a href="${history}">history</a></td>
	</tr>
</c:forEach>
</table>
<%@ include file="/tasks/pager.jspf" %>
<button name="method" value="suspendProcess">Suspend</button>
<button name="method" value="resumeProcess">Resume</button>
<button name="method" value="abortProcess">Abort</button>
<button name="method" value="terminateProcess">Terminate</button>
<button name="method" value="checklimitProcess">Check deadlines</button>
</form>
</body>
</html>
