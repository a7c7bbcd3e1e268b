<%-- The portal's to-do list (processlist.cmd?method=taskinfoportal): the first tasks in taskinfoList, as
	WFClientUtils.TaskInfoToMap gives them, with SUBJECT where the process type has it as a reserve field. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>To do</title></head>
<body>
<%@ include file="head.jspf" %>
<table border="1">
	<tr><th>Subject</th><th>Step</th><th>From</th><th>Arrived</th></tr>
<c:forEach var="r" items="${taskinfoList}">
	<c:url var="open" value="/taskinfo.cmd"><c:param name="method" value="fordeal"/><c:param name="activityId" value="${r.sysActivityId}"/><c:param name="processId" value="${r.sysProcessId}"/></c:url>
	<tr class="task" id="<c:out value='${r.sysProcessId}'/>"><td><a href="${open}"><c:out value="${empty r.SUBJECT ? r.sysProcessName : r.SUBJECT}"/></a></td><td><c:out value="${r.sysActivityName}"/></td>
		<td><c:out value="${r.sysPreviousResourceName}"/></td><td><c:out value="${r.sysFromDate}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
