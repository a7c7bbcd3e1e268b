<%-- The open instances of one manager (WfAdminView.getProcessList, rows in flexgrid.data): suspend,
	resume, abort, terminate or check the deadlines of the ticked ones (processadmin.cmd). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Instances</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>Instances of <c:out value="${processMgrId}"/></h3>
<c:url var="ends" value="/processendadminquery.cmd"><c:param name="clear" value="true"/><c:param name="wfmgrname" value="${processMgrId}"/></c:url>
<p><a href="${ends}">Ended instances</a></p>
<form method="get" action="${ctx}/wfadminquery.cmd">
	<input type="hidden" name="method" value="getProcessList">
	<input type="hidden" name="wfmgrname" value="<c:out value='${processMgrId}'/>">
	Subject <input name="subject_search" value="<c:out value='${param.subject_search}'/>">
	Started from <input name="startTime_beagin" value="<c:out value='${param.startTime_beagin}'/>">
	to <input name="startTime_end" value="<c:out value='${param.startTime_end}'/>">
	Requester <input name="procResRequester_search" value="<c:out value='${param.procResRequester_search}'/>">
	<input type="submit" value="Search">
</form>
<form method="post" action="${ctx}/processadmin.cmd">
<input type="hidden" name="wfmgrname" value="<c:out value='${processMgrId}'/>">
<table border="1">
	<tr><th></th><th>Subject</th><th>Process</th><th>State</th><th>Started</th><th>Type</th><th>Organ</th><th>Requester</th><th></th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<c:url var="acts" value="/wfadminquery.cmd"><c:param name="method" value="getActivityList"/><c:param name="processId" value="${r.procKey}"/><c:param name="wfmgrname" value="${processMgrId}"/></c:url>
	<c:url var="history" value="/processadmin.cmd"><c:param name="method" value="showhistoryProcess"/><c:param name="processId" value="${r.procKey}"/></c:url>
	<tr class="process" id="<c:out value='${r.procKey}'/>">
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${r.procKey}'/>"></td>
		<td><a href="${acts}"><c:out value="${r.subject}"/></a></td>
		<td><c:out value="${r.procName}"/></td>
		<td class="state"><c:out value="${r.procState}"/></td>
		<td><c:out value="${r.startTime}"/></td>
		<td><c:out value="${r.procTypeName}"/></td>
		<td><c:out value="${r.procOrganName}"/></td>
		<td><c:out value="${r.procResRequesterName}"/></td>
		<td><a href="${history}">history</a></td>
	</tr>
</c:forEach>
</table>
<button name="method" value="suspendProcess">Suspend</button>
<button name="method" value="resumeProcess">Resume</button>
<button name="method" value="abortProcess">Abort</button>
<button name="method" value="terminateProcess">Terminate</button>
<button name="method" value="terminateProcessAndDeleteProcessEnd">Terminate and delete</button>
<button name="method" value="checklimitProcess">Check deadlines</button>
</form>
</body>
</html>
