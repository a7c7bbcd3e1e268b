<%-- The attachments of a form record (adjunctquery.cmd query.query, adjuncthelp.cmd query.queryhelp):
	download, and with isEdit=1 add and delete. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="dataId" value="${empty dataId ? param.dataId : dataId}"/>
<c:set var="processId" value="${empty processId ? param.processId : processId}"/>
<html>
<head><title>Attachments</title></head>
<body>
<%@ include file="../head.jspf" %>
<c:if test="${isEdit == '1' or param.isEdit == '1'}">
	<c:url var="add" value="/adjunct.cmd"><c:param name="method" value="forinsert"/><c:param name="dataId" value="${dataId}"/><c:param name="processId" value="${processId}"/></c:url>
	<p><a href="${add}">Attach files</a></p>
</c:if>
<form method="post" action="${ctx}/adjunct.cmd">
<input type="hidden" name="method" value="delete">
<input type="hidden" name="dataId" value="<c:out value='${dataId}'/>">
<input type="hidden" name="processId" value="<c:out value='${processId}'/>">
<table border="1">
	<tr><th></th><th>File</th><th>By</th><th>Time</th></tr>
<c:forEach var="a" items="${queryHelper.page.datas}">
	<c:url var="get" value="/adjunct.cmd"><c:param name="method" value="detail"/><c:param name="dataId" value="${dataId}"/><c:param name="primaryKey" value="${a.ID}"/></c:url>
	<tr><td><input type="checkbox" name="primaryKey" value="<c:out value='${a.ID}'/>"></td>
		<td><a class="adjunct" href="${get}"><c:out value="${a.FILENAME}"/></a></td>
		<td><c:out value="${a.USERNAME}"/></td><td><c:out value="${a.SUBTIME}"/></td></tr>
</c:forEach>
</table>
<%@ include file="../pager.jspf" %>
<c:if test="${isEdit == '1' or param.isEdit == '1'}"><input type="submit" value="Delete the ticked"></c:if>
</form>
</body>
</html>
