<%-- A page of tasks (the query.query key of the task grids): rows read from the task views (upper-case
	columns) or as the client API gives them (sys* keys). param.open is the taskinfo.cmd handler that opens
	a row (fordeal, forold, forend, forres, forrole). A role row names its role or department (resKey, resType);
	a monitored row (forres) may be terminated and deleted by its monitor. Columns are added by reserveM (a
	ReseverInfo bean's) and reserveList (the task-list columns of the process type, tasklistquery.cmd; the value
	under the field-id, upper-cased as the database names the column). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Tasks</title></head>
<body>
<%@ include file="head.jspf" %>
<c:if test="${not empty title}"><h3><c:out value="${title}"/></h3></c:if>
<form method="get" action="${ctx}${requestScope['javax.servlet.forward.servlet_path']}">
	<input type="hidden" name="clear" value="true">
	<input type="hidden" name="method" value="<c:out value='${param.method}'/>">
	<input type="hidden" name="processType" value="<c:out value='${param.processType}'/>">
	<input type="hidden" name="procDefId" value="<c:out value='${param.procDefId}'/>">
	Subject <input name="process_subject" value="<c:out value='${param.process_subject}'/>">
	<c:forEach var="s" items="${searchColums}"><c:out value="${s.value}"/> <input name="${s.key}" value="<c:out value='${param[s.key]}'/>"> </c:forEach>
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th>Subject</th><th>Process</th><th>Step</th><th>From</th><th>Holder</th><th>Started</th>
		<c:forEach var="c" items="${reserveM}"><th><c:out value="${c.value}"/></th></c:forEach>
		<c:forEach var="c" items="${reserveList}"><th><c:out value="${c.title}"/></th></c:forEach></tr>
<c:forEach var="r" items="${queryHelper.page.datas}">
	<c:set var="pid" value="${empty r.PROCESS_ID ? r.sysProcessId : r.PROCESS_ID}"/>
	<c:set var="aid" value="${empty r.ACTIVITY_ID ? r.sysActivityId : r.ACTIVITY_ID}"/>
	<c:url var="open" value="/taskinfo.cmd"><c:param name="method" value="${empty param.open ? 'fordeal' : param.open}"/><c:param name="activityId" value="${aid}"/><c:param name="processId" value="${pid}"/><c:if test="${not empty r.READ_MARK}"><c:param name="readMark" value="${r.READ_MARK}"/></c:if><c:if test="${param.open == 'forrole'}"><c:param name="resKey" value="${r.USER_ID}"/><c:param name="resType" value="${r.RESOURCE_TYPE}"/></c:if></c:url>
	<tr class="task" id="<c:out value='${pid}'/>">
		<td><a href="${open}"><c:out value="${empty r.SUBJECT ? (empty r.PROCESS_NAME ? r.sysProcessName : r.PROCESS_NAME) : r.SUBJECT}"/></a></td>
		<td><c:out value="${empty r.PROCESS_NAME ? r.sysProcessName : r.PROCESS_NAME}"/></td>
		<td><c:out value="${empty r.ACTIVITY_NAME ? r.sysActivityName : r.ACTIVITY_NAME}"/></td>
		<td><c:out value="${empty r.PREVIOUS_RESOURCE_NAME ? r.sysPreviousResourceName : r.PREVIOUS_RESOURCE_NAME}"/></td>
		<td><c:out value="${empty r.CUR_USER_NAME ? r.USER_NAME : r.CUR_USER_NAME}"/></td>
		<td><c:out value="${empty r.PRO_STARTED_TIME ? (empty r.STARTED_TIME ? r.sysProcStartedTime : r.STARTED_TIME) : r.PRO_STARTED_TIME}"/></td>
		<c:forEach var="c" items="${reserveM}"><td><c:out value="${r[c.key]}"/></td></c:forEach>
		<c:forEach var="c" items="${reserveList}"><td><c:out value="${r[fn:toUpperCase(c['field-id'])]}"/></td></c:forEach>
		<c:if test="${param.open == 'forres'}"><c:url var="stop" value="/taskinfo.cmd"><c:param name="method" value="delProcessForMonitedTask"/><c:param name="processIds" value="${pid}"/><c:param name="processSubjects" value="${r.SUBJECT}"/></c:url>
			<td><a href="${stop}">Terminate and delete</a></td></c:if>
	</tr>
</c:forEach>
</table>
<%@ include file="pager.jspf" %>
</body>
</html>
