<%-- Picking a process type (processtypehelp.cmd): the types whose name has the search text; with
	method=query11 the types of the organ (organId, else the user's department) and the organs above and
	under it, as maps. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="filtered" value="${param.method == 'query11'}"/>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Pick a process type</title></head>
<body>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/processtypehelp.cmd'/>">
<c:choose>
	<c:when test="${filtered}">
		<input type="hidden" name="method" value="query11">
		<input type="hidden" name="organId" value="<c:out value='${param.organId}'/>">
		Name <input name="typename_search" value="<c:out value='${param.typename_search}'/>">
	</c:when>
	<c:otherwise>
		<input type="hidden" name="clear" value="true">
		Name <input name="NAME" value="<c:out value='${queryHelper.conditions.NAME[0]}'/>">
	</c:otherwise>
</c:choose>
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th>Id</th><th>Name</th><th>Organ</th></tr>
<c:forEach var="t" items="${queryHelper.page.datas}">
	<c:choose>
		<c:when test="${filtered}"><tr><td><c:out value="${t.physicalname}"/></td><td><c:out value="${t.name}"/></td><td><c:out value="${t.organizeName}"/></td></tr></c:when>
		<c:otherwise><tr><td><c:out value="${t.typeId}"/></td><td><c:out value="${t.name}"/></td><td><c:out value="${t.organName}"/></td></tr></c:otherwise>
	</c:choose>
</c:forEach>
</table>
<c:url var="previous" value="/processtypehelp.cmd">
	<c:if test="${filtered}"><c:param name="method" value="query11"/><c:param name="organId" value="${param.organId}"/><c:param name="typename_search" value="${param.typename_search}"/></c:if>
	<c:param name="firstRow" value="${first - max < 0 ? 0 : first - max}"/><c:param name="maxRows" value="${max}"/>
</c:url>
<c:url var="next" value="/processtypehelp.cmd">
	<c:if test="${filtered}"><c:param name="method" value="query11"/><c:param name="organId" value="${param.organId}"/><c:param name="typename_search" value="${param.typename_search}"/></c:if>
	<c:param name="firstRow" value="${first + max}"/><c:param name="maxRows" value="${max}"/>
</c:url>
<p>
	<c:if test="${first > 0}"><a href="${previous}">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="${next}">Next</a></c:if>
</p>
</body>
</html>
