<%-- The process definitions (processquery.cmd; where process.cmd comes back after a change): search, page,
	open, load into the engine, sync the right to start, export, delete. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Process definitions</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | Process definitions |
	<a href="<c:url value='/process.cmd?method=forinsertpro'/>">Add</a> |
	<a href="<c:url value='/processexchange.cmd?method=forimport'/>">Import</a> |
	<a href="<c:url value='/processtemplatequery.cmd'/>">Templates</a> |
	<a href="<c:url value='/processhelp.cmd'/>">Loaded definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/processquery.cmd'/>">
	<input type="hidden" name="clear" value="true">
	Id <input name="PROCESS_ID" value="<c:out value='${queryHelper.conditions.PROCESS_ID[0]}'/>">
	Name <input name="NAME" value="<c:out value='${queryHelper.conditions.NAME[0]}'/>">
	Type <input name="TYPE_ID" value="<c:out value='${queryHelper.conditions.TYPE_ID[0]}'/>">
	<input type="submit" value="Search">
</form>
<form method="post" action="<c:url value='/process.cmd'/>">
<table border="1">
	<tr><th></th><th>Id</th><th>Name</th><th>Type</th><th>Version</th><th>Form</th><th>Organ</th><th>Author</th><th>Created</th><th></th></tr>
<c:forEach var="p" items="${queryHelper.page.datas}">
	<c:url var="show" value="/process.cmd"><c:param name="method" value="detail"/><c:param name="processid" value="${p.processId}"/></c:url>
	<c:url var="export" value="/processexchange.cmd"><c:param name="method" value="forexport"/><c:param name="processDefId" value="${p.processId}"/>
		<c:param name="processDefName" value="${p.name}"/><c:param name="formId" value="${p.formid}"/><c:param name="proctype" value="${p.typeId}"/></c:url>
	<c:url var="delete" value="/process.cmd"><c:param name="method" value="delete"/><c:param name="primaryKey" value="${p.processId}"/><c:param name="processDefName" value="${p.name}"/></c:url>
	<tr>
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${p.processId}'/>"></td>
		<td><a href="${show}"><c:out value="${p.processId}"/></a></td>
		<td><c:out value="${p.name}"/></td>
		<td><c:out value="${p.typeName}"/></td>
		<td><c:out value="${p.versionid}"/></td>
		<td><c:out value="${p.formname}"/></td>
		<td><c:out value="${p.organName}"/></td>
		<td><c:out value="${p.authpr}"/></td>
		<td><c:out value="${p.createTime}"/></td>
		<td><a href="${export}">Export</a> <a href="${delete}">Delete</a></td>
	</tr>
</c:forEach>
</table>
<p>
	<c:if test="${first > 0}"><a href="<c:url value='/processquery.cmd?firstRow=${first - max < 0 ? 0 : first - max}&maxRows=${max}'/>">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="<c:url value='/processquery.cmd?firstRow=${first + max}&maxRows=${max}'/>">Next</a></c:if>
</p>
The ticked definitions:
<button type="submit" name="method" value="load">Load into the engine</button>
<button type="submit" name="method" value="syndata">Sync the right to start</button>
</form>
</body>
</html>
