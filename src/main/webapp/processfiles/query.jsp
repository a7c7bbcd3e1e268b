<%-- The stored definitions (wfprocessfilesquery.cmd): the rows of WF_PROCESS_FILES. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Stored definitions</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | Stored definitions | <a href="<c:url value='/wfprocessfiles.cmd?method=forinsert'/>">Add</a> |
	<a href="<c:url value='/wfmanagefilesquery.cmd'/>">Stored files</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/wfprocessfilesquery.cmd'/>">
	<input type="hidden" name="clear" value="true">
	Id <input name="PROCESS_ID" value="<c:out value='${queryHelper.conditions.PROCESS_ID[0]}'/>">
	Name <input name="NAME" value="<c:out value='${queryHelper.conditions.NAME[0]}'/>">
	<input type="submit" value="Search">
</form>
<form method="post" action="<c:url value='/wfprocessfiles.cmd'/>">
<input type="hidden" name="method" value="delete">
<table border="1">
	<tr><th></th><th>Id</th><th>Name</th><th>Type</th><th>Version</th><th>Form</th><th>Organ</th><th>Template</th></tr>
<c:forEach var="p" items="${queryHelper.page.datas}">
	<c:url var="show" value="/wfprocessfiles.cmd"><c:param name="method" value="detail"/><c:param name="primaryKey" value="${p.processId}"/></c:url>
	<tr><td><input type="checkbox" name="primaryKey" value="<c:out value='${p.processId}'/>"></td>
		<td><a href="${show}"><c:out value="${p.processId}"/></a></td><td><c:out value="${p.name}"/></td>
		<td><c:out value="${p.typeName}"/></td><td><c:out value="${p.versionid}"/></td><td><c:out value="${p.formname}"/></td>
		<td><c:out value="${p.organName}"/></td><td>${p.istemplet == 1 ? 'yes' : 'no'}</td></tr>
</c:forEach>
</table>
<p>
	<c:if test="${first > 0}"><a href="<c:url value='/wfprocessfilesquery.cmd?firstRow=${first - max < 0 ? 0 : first - max}&maxRows=${max}'/>">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="<c:url value='/wfprocessfilesquery.cmd?firstRow=${first + max}&maxRows=${max}'/>">Next</a></c:if>
</p>
<input type="submit" value="Delete the ticked rows">
</form>
</body>
</html>
