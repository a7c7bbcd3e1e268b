<%-- The print templates of a form (formprinttempletquery.cmd?formId=..&processType=..; where formprinttemplet.cmd
	comes back after a delete). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<c:url var="add" value="/formprinttemplet.cmd"><c:param name="method" value="forinsert"/><c:param name="formId" value="${param.formId}"/><c:param name="processType" value="${param.processType}"/></c:url>
<html>
<head><title>Print templates</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/formmanagerquery.cmd'/>">Forms</a> | Print templates of form <c:out value="${param.formId}"/> |
	<a href="${add}">Add</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/formprinttemplet.cmd'/>">
<input type="hidden" name="method" value="delete">
<input type="hidden" name="formId" value="<c:out value='${param.formId}'/>">
<input type="hidden" name="processType" value="<c:out value='${param.processType}'/>">
<table border="1">
	<tr><th></th><th>Id</th><th>Name</th><th>Kind</th><th>Process</th><th>Note</th></tr>
<c:forEach var="t" items="${queryHelper.page.datas}">
	<c:url var="show" value="/formprinttemplet.cmd"><c:param name="method" value="detail"/><c:param name="primaryKey" value="${t.ID}"/></c:url>
	<tr><td><input type="checkbox" name="primaryKey" value="<c:out value='${t.ID}'/>"></td><td><a href="${show}"><c:out value="${t.ID}"/></a></td>
		<td><c:out value="${t.TEMPLETNAME}"/></td><td><c:out value="${t.EXTENDNAME}"/></td><td><c:out value="${t.PROCESSID}"/></td><td><c:out value="${t.NOTE}"/></td></tr>
</c:forEach>
</table>
<p>Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}</p>
<input type="submit" value="Delete the ticked templates">
</form>
</body>
</html>
