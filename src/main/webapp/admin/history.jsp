<%-- The history of an instance or of one activity (WfAdminView.getHistoryProcessList, rows in flexgrid.data). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>History</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>History of <c:out value="${param.processId}"/></h3>
<table border="1">
	<tr><th>Activity</th><th>Handler</th><th>Status</th><th>Arrived</th><th>Left</th><th>Late</th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<tr class="step">
		<td><c:out value="${r.curActivity}"/></td>
		<td><c:out value="${r.curHandler}"/></td>
		<td><c:out value="${r.status}"/></td>
		<td><c:out value="${r.arrivetime}"/></td>
		<td><c:out value="${r.leavetime}"/></td>
		<td><c:out value="${r.isdelay}"/></td>
	</tr>
</c:forEach>
</table>
<p><a href="javascript:history.back()">Back</a></p>
</body>
</html>
