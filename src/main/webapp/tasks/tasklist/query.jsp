<%-- The task-list columns of a process type (tasklistquery.cmd; reservekeysquery.cmd lists the type's
	reserve fields the same way): field-id, title, index, html-style, isReserved. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ptype" value="${empty param.processtype ? sessionScope.tasklist_processtype : param.processtype}"/>
<html>
<head><title>Task-list columns</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="get" action="${ctx}/tasklistquery.cmd">
	<input type="hidden" name="clear" value="true">
	Process type <input name="processtype" value="<c:out value='${ptype}'/>"> <input type="submit" value="Show">
	<a href="${ctx}/tasklist.cmd?method=forinsert&processtype=${ptype}">Add a column</a>
	<a href="${ctx}/tasklist.cmd?method=getReservekeys&processtype=${ptype}">Reserve fields</a>
</form>
<form method="post" action="${ctx}/tasklist.cmd">
<input type="hidden" name="method" value="delete">
<input type="hidden" name="processtype" value="<c:out value='${ptype}'/>">
<table border="1">
	<tr><th></th><th>Field</th><th>Title</th><th>Type</th><th>Index</th><th>Style</th><th>Reserved</th></tr>
<c:forEach var="t" items="${queryHelper.page.datas}">
	<c:url var="show" value="/tasklist.cmd"><c:param name="method" value="detail"/><c:param name="processtype" value="${ptype}"/><c:param name="tasklistPK" value="${t['field-id']}"/></c:url>
	<tr><td><input type="checkbox" name="tasklistPK" value="<c:out value="${t['field-id']}"/>"></td>
		<td><a href="${show}"><c:out value="${t['field-id']}"/></a></td><td><c:out value="${t.title}"/></td><td><c:out value="${t.type}"/></td>
		<td><c:out value="${t.index}"/></td><td><c:out value="${t['html-style']}"/></td><td><c:out value="${t.isReserved}"/></td></tr>
</c:forEach>
</table>
<%@ include file="../pager.jspf" %>
<input type="submit" value="Delete the ticked">
</form>
</body>
</html>
