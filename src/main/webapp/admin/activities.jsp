<%-- The activities of one instance (WfAdminView.getActivityList, rows in flexgrid.data): suspend, resume,
	abort or terminate the ticked ones, or start an activity of the definition (activityadmin.cmd). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Activities</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>Activities of <c:out value="${processId}"/></h3>
<p><a href="${ctx}/${returnUrl}">Back</a></p>
<form method="post" action="${ctx}/activityadmin.cmd">
<input type="hidden" name="processId" value="<c:out value='${processId}'/>">
<input type="hidden" name="wfmgrname" value="<c:out value='${processMgrId}'/>">
<table border="1">
	<tr><th></th><th>Activity</th><th>State</th><th>Multiple</th><th>Assignments</th><th>Description</th><th></th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<c:url var="asss" value="/wfadminquery.cmd"><c:param name="method" value="getAssignmentList"/><c:param name="processId" value="${processId}"/><c:param name="wfmgrname" value="${processMgrId}"/><c:param name="wfactId" value="${r.actKey}"/></c:url>
	<c:url var="history" value="/activityadmin.cmd"><c:param name="method" value="showhistoryActivity"/><c:param name="processId" value="${processId}"/><c:param name="primaryKey" value="${r.actKey}"/></c:url>
	<tr class="activity" id="<c:out value='${r.actKey}'/>">
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${r.actKey}'/>"></td>
		<td><a href="${asss}"><c:out value="${r.actName}"/></a></td>
		<td class="state"><c:out value="${r.actState}"/></td>
		<td><c:out value="${r.actIsMulti}"/></td>
		<td><c:out value="${r.assiCount}"/></td>
		<td><c:out value="${r.description}"/></td>
		<td><a href="${history}">history</a></td>
	</tr>
</c:forEach>
</table>
<button name="method" value="suspendActivity">Suspend</button>
<button name="method" value="resumeActivity">Resume</button>
<button name="method" value="abortActivity">Abort</button>
<button name="method" value="terminateActivity">Terminate</button>
</form>
<form method="post" action="${ctx}/activityadmin.cmd">
	<input type="hidden" name="method" value="startActivity">
	<input type="hidden" name="processId" value="<c:out value='${processId}'/>">
	<input type="hidden" name="wfmgrname" value="<c:out value='${processMgrId}'/>">
	Activity definition id <input name="actDefId"> <input type="submit" value="Start">
</form>
<c:url var="ended" value="/wfadminquery.cmd"><c:param name="method" value="getActivityEndList"/><c:param name="processId" value="${processId}"/><c:param name="wfmgrname" value="${processMgrId}"/></c:url>
<p><a href="${ended}">Ended activities</a></p>
</body>
</html>
