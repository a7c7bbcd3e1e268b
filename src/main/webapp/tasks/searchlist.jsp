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
	<%-- a finished process as TaskInfoUtils.ProcessEndToMap gives it: id, name, resourceReqName, startedTime --%>
	<c:set var="pid" value="${empty r.sysProcessId ? r.id : r.sysProcessId}"/>
	<c:url var="open" value="/taskinfo.cmd"><c:param name="method" value="${empty param.open ? 'fordeal' : param.open}"/><c:param name="activityId" value="${r.sysActivityId}"/><c:param name="processId" value="${pid}"/></c:url>
	<tr class="task" id="<c:out value='${pid}'/>"><td><a href="${open}"><c:out value="${empty r.SUBJECT ? r.sysProcessName : r.SUBJECT}"/></a></td>
		<td><c:out value="${empty r.sysProcessName ? r.name : r.sysProcessName}"/></td><td><c:out value="${r.sysActivityName}"/></td>
		<td><c:out value="${empty r.sysResourceReqName ? r.resourceReqName : r.sysResourceReqName}"/></td>
		<td><c:out value="${empty r.sysProcStartedTime ? r.startedTime : r.sysProcStartedTime}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
