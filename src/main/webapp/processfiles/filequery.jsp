<%-- The stored definition files (wfmanagefilesquery.cmd): WF_MANAGE_FILES rows, keyed "processType:fileName". --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Stored files</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfprocessfilesquery.cmd'/>">Stored definitions</a> | Stored files |
	<a href="<c:url value='/wfmanagefiles.cmd?method=forinsert'/>">Add</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/wfmanagefilesquery.cmd'/>">
	<input type="hidden" name="clear" value="true">
	Owner <input name="PROCESS_TYPE" value="<c:out value='${queryHelper.conditions.PROCESS_TYPE[0]}'/>">
	File <input name="FILE_NAME" value="<c:out value='${queryHelper.conditions.FILE_NAME[0]}'/>">
	<input type="submit" value="Search">
</form>
<form method="post" action="<c:url value='/wfmanagefiles.cmd'/>">
<input type="hidden" name="method" value="delete">
<table border="1">
	<tr><th></th><th>Owner</th><th>File</th></tr>
<c:forEach var="f" items="${queryHelper.page.datas}">
	<c:set var="key" value="${f.processType}:${f.fileName}"/>
	<c:url var="show" value="/wfmanagefiles.cmd"><c:param name="method" value="detail"/><c:param name="primaryKey" value="${key}"/></c:url>
	<tr><td><input type="checkbox" name="primaryKey" value="<c:out value='${key}'/>"></td>
		<td><a href="${show}"><c:out value="${f.processType}"/></a></td><td><c:out value="${f.fileName}"/></td></tr>
</c:forEach>
</table>
<p>
	<c:if test="${first > 0}"><a href="<c:url value='/wfmanagefilesquery.cmd?firstRow=${first - max < 0 ? 0 : first - max}&maxRows=${max}'/>">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="<c:url value='/wfmanagefilesquery.cmd?firstRow=${first + max}&maxRows=${max}'/>">Next</a></c:if>
</p>
<input type="submit" value="Delete the ticked files">
</form>
</body>
</html>
