<%-- The list of process types (wfprocesstypequery.cmd): search, page, sort, delete the ticked rows. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<c:set var="order" value="${queryHelper.sortType == 'ASC' ? 'DESC' : 'ASC'}"/>
<html>
<head><title>Process types</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | Process types | <a href="<c:url value='/wfprocesstype.cmd?method=forinsert'/>">Add</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/wfprocesstypequery.cmd'/>">
	<input type="hidden" name="clear" value="true">
	Id <input name="TYPE_ID" value="<c:out value='${queryHelper.conditions.TYPE_ID[0]}'/>">
	Name <input name="NAME" value="<c:out value='${queryHelper.conditions.NAME[0]}'/>">
	<input type="submit" value="Search">
</form>
<form method="post" action="<c:url value='/wfprocesstype.cmd'/>">
<input type="hidden" name="method" value="delete">
<table border="1">
	<tr>
		<th></th>
		<th><a href="<c:url value='/wfprocesstypequery.cmd?sortName=TYPE_ID&sortType=${order}'/>">Id</a></th>
		<th><a href="<c:url value='/wfprocesstypequery.cmd?sortName=NAME&sortType=${order}'/>">Name</a></th>
		<th>Organ</th>
		<th>For sub-organs</th>
		<th><a href="<c:url value='/wfprocesstypequery.cmd?sortName=SORTNUM&sortType=${order}'/>">Order</a></th>
		<th>Description</th>
	</tr>
<c:forEach var="t" items="${queryHelper.page.datas}">
	<c:url var="show" value="/wfprocesstype.cmd"><c:param name="method" value="detail"/><c:param name="primaryKey" value="${t.typeId}"/></c:url>
	<tr>
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${t.typeId}'/>"></td>
		<td><a href="${show}"><c:out value="${t.typeId}"/></a></td>
		<td><c:out value="${t.name}"/></td>
		<td><c:out value="${t.organName}"/></td>
		<td>${t.isallsub == '1' ? 'yes' : 'no'}</td>
		<td>${t.sortnum}</td>
		<td><c:out value="${t.description}"/></td>
	</tr>
</c:forEach>
</table>
<p>
	<c:if test="${first > 0}"><a href="<c:url value='/wfprocesstypequery.cmd?firstRow=${first - max < 0 ? 0 : first - max}&maxRows=${max}'/>">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="<c:url value='/wfprocesstypequery.cmd?firstRow=${first + max}&maxRows=${max}'/>">Next</a></c:if>
</p>
<input type="submit" value="Delete the ticked types">
</form>
</body>
</html>
