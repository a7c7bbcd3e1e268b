<%-- Search results (taskinfosearch.cmd searchlist_<box>, formdataquery.cmd query.<kind>): the rows in
	flexgrid.data as the client API gives them. param.open is the taskinfo.cmd handler that opens a row. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Search results</title></head>
<body>
<%@ include file="head.jspf" %>
<table border="1">
	<tr><th>Subject</th><th>Process</th><th>Step</th><th>Started by</th><th>Started</th></tr>
<c:forEach var="r" items="${requestScope['flexgrid.data']}">
	<c:url var="open" value="/taskinfo.cmd"><c:param name="method" value="${empty param.open ? 'fordeal' : param.open}"/><c:param name="activityId" value="${r.sysActivityId}"/><c:param name="processId" value="${r.sysProcessId}"/></c:url>
	<tr class="task" id="<c:out value='${r.sysProcessId}'/>"><td><a href="${open}"><c:out value="${empty r.SUBJECT ? r.sysProcessName : r.SUBJECT}"/></a></td>
		<td><c:out value="${r.sysProcessName}"/></td><td><c:out value="${r.sysActivityName}"/></td>
		<td><c:out value="${r.sysResourceReqName}"/></td><td><c:out value="${r.sysProcStartedTime}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
