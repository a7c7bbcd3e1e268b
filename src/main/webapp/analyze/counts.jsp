<%-- How many instances were started and ended per month of a year (by=year), per quarter (by=quarter) or per
	day of a month (by=month): of a process (radio 1), a process type (radio 2) or all (portfolio.cmd), or those
	created by a person or the people under an organ (personanalyze.cmd). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Started and ended</title></head>
<body>
<%@ include file="head.jspf" %>
<c:set var="person" value="${self == '/personanalyze.cmd'}"/>
<c:choose>
	<c:when test="${person}"><h3>Created by <c:out value="${organName}"/> (<c:out value="${organId}"/>)</h3></c:when>
	<c:otherwise>
<form method="get" action="${ctx}/portfolio.cmd">
	<select name="radio"><option value="0">all processes</option>
		<option value="1" ${title == '1' ? 'selected' : ''}>the process</option>
		<option value="2" ${title == '2' ? 'selected' : ''}>the process type</option></select>
	process id <input name="procDefId" value="<c:out value='${param.procDefId}'/>">
	type id <input name="processtype" value="<c:out value='${param.processtype}'/>">
	<select name="method">
		<option value="processPortfolioByYear">months of the year</option>
		<option value="processPortfolioByQuarter" ${param.by == 'quarter' ? 'selected' : ''}>quarters of the year</option>
		<option value="processPortfolioByMonth" ${param.by == 'month' ? 'selected' : ''}>days of the month</option>
	</select>
	year <input name="year" size="4" value="<c:out value='${YEAR}'/>"> or month <input name="month" size="7" value="<c:out value='${MONTH}'/>"> (yyyy-MM)
	<input type="submit" value="Show">
</form>
	</c:otherwise>
</c:choose>
<c:choose>
	<c:when test="${param.by == 'month'}"><c:set var="rows" value="${requestScope['flexgrid.data']}"/><c:set var="period" value="DATE"/></c:when>
	<c:when test="${param.by == 'quarter'}"><c:set var="rows" value="${person ? personbyquarter : portfolioData}"/><c:set var="period" value="QUARTER"/></c:when>
	<c:otherwise><c:set var="rows" value="${person ? personbymonth : portfolioData}"/><c:set var="period" value="MONTH"/></c:otherwise>
</c:choose>
<h3><c:out value="${param.by == 'month' ? MONTH : YEAR}"/></h3>
<%@ include file="period.jspf" %>
<table border="1">
	<tr><th>${param.by == 'month' ? 'Day' : param.by == 'quarter' ? 'Quarter' : 'Month'}</th><th>Started</th><th>Ended</th>
		<th>Started, still running</th><th>Started and ended in it</th></tr>
<c:forEach var="r" items="${rows}">
	<tr><td>${r[period]}</td><td>${r.CREATE_COUNT}</td><td>${r.FINISH_COUNT}</td><td>${r.CREATE_AND_NOT_FINISH_COUNT}</td>
		<td>${r.CREATE_AND_FINISH_COUNT}</td></tr>
</c:forEach>
</table>
</body>
</html>
