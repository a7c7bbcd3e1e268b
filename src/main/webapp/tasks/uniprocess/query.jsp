<%-- The documents circulated to the user (wfuniprocessquery.cmd; helpQuery=true for the picker):
	statusSearch 0 unread, 1 forwarded. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Circulated to me</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="get" action="${ctx}/wfuniprocessquery.cmd">
	<input type="hidden" name="clear" value="true">
	<select name="statusSearch"><option value="">all</option><option value="0">unread</option><option value="1">forwarded</option></select>
	<input type="submit" value="Search">
</form>
<form method="post" action="${ctx}/wfuniprocess.cmd">
<input type="hidden" name="method" value="delete">
<table border="1">
	<tr><th></th><th>Subject</th><th>Process</th><th>From</th><th>Sent</th><th>Status</th></tr>
<c:forEach var="u" items="${queryHelper.page.datas}">
	<c:url var="open" value="/wfuniprocess.cmd"><c:param name="method" value="forDeal"/><c:param name="id" value="${u.id}"/><c:param name="processId" value="${u.processid}"/></c:url>
	<tr><td><input type="checkbox" name="primaryKey" value="<c:out value='${u.id}'/>"></td>
		<td><a href="${open}"><c:out value="${empty u.subject ? u.processname : u.subject}"/></a></td>
		<td><c:out value="${u.processname}"/></td><td><c:out value="${u.oldusername}"/></td>
		<td><c:out value="${u.fwdate}"/></td><td>${u.status == '1' ? 'forwarded' : 'unread'}</td></tr>
</c:forEach>
</table>
<%@ include file="../pager.jspf" %>
<c:if test="${param.helpQuery != 'true'}"><input type="submit" value="Delete the ticked"></c:if>
</form>
</body>
</html>
