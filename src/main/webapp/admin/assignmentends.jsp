<%-- The changes of an activity's assignments (WfAdminView.getAssignmentEndList, rows in flexgrid.data). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Assignment changes</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>Assignment changes of <c:out value="${activityId}"/></h3>
<table border="1">
	<tr><th>Activity</th><th>From</th><th>From type</th><th>To</th><th>To type</th><th>Accepted</th><th>Time</th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<tr class="assignment">
		<td><c:out value="${r.actName}"/></td>
		<td><c:out value="${r.previousResName}"/> (<c:out value="${r.resourceReqId}"/>)</td>
		<td><c:out value="${r.oldTypeName}"/></td>
		<td><c:out value="${r.userName}"/> (<c:out value="${r.resKey}"/>)</td>
		<td><c:out value="${r.newTypeName}"/></td>
		<td><c:out value="${r.isAcceptName}"/></td>
		<td><c:out value="${r.createTime}"/></td>
	</tr>
</c:forEach>
</table>
</body>
</html>
