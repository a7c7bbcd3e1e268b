<%-- How long the ended instances took (lasttime.cmd), on average per month of a year (by=year), per quarter
	(by=quarter) or per day of a month (by=month), of one process definition (procDefId) or of all. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Durations</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="get" action="${ctx}/lasttime.cmd">
	Process id <input name="procDefId" value="<c:out value='${param.procDefId}'/>">
	<select name="method">
		<option value="processLastTimeByYear">months of the year</option>
		<option value="processLastTimeByQuarter" ${param.by == 'quarter' ? 'selected' : ''}>quarters of the year</option>
		<option value="processLastTimeByMonth" ${param.by == 'month' ? 'selected' : ''}>days of the month</option>
	</select>
	year <input name="year" size="4" value="<c:out value='${YEAR}'/>"> or month <input name="month" size="7" value="<c:out value='${MONTH}'/>"> (yyyy-MM)
	<input type="submit" value="Show">
</form>
<form method="get" action="${ctx}/lasttime.cmd">
	<input type="hidden" name="method" value="activityLastTime">
	Durations of the steps of the process manager <input name="wfmgrname"> (package#version#process)
	<input type="submit" value="Show">
</form>
<c:choose>
	<c:when test="${param.by == 'month'}"><c:set var="rows" value="${requestScope['flexgrid.data']}"/><c:set var="period" value="DATE"/>
		<c:set var="unitName" value="${rows[0].UNIT_NAME}"/><h3><c:out value="${MONTH}"/></h3></c:when>
	<c:otherwise><c:set var="rows" value="${lastTimeData}"/><c:set var="period" value="${param.by == 'quarter' ? 'QUARTER' : 'MONTH'}"/>
		<h3><c:out value="${YEAR}"/></h3></c:otherwise>
</c:choose>
<%@ include file="period.jspf" %>
<table border="1">
	<tr><th>${param.by == 'month' ? 'Day' : param.by == 'quarter' ? 'Quarter' : 'Month'}</th><th>Ended instances</th>
		<th>Average time (<c:out value="${unitName}"/>)</th></tr>
<c:forEach var="r" items="${rows}">
	<tr><td>${r[period]}</td><td>${r.PROCESS_COUNT}</td><td>${r.AVG_LAST_TIME}</td></tr>
</c:forEach>
</table>
</body>
</html>
