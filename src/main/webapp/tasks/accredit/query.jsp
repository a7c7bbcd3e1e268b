<%-- The signed-in user's delegation rules (wftaskaccreditquery.cmd; also after a delete). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>My delegations</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="get" action="${ctx}/wftaskaccreditquery.cmd">
	<input type="hidden" name="clear" value="true">
	<select name="typeSearch"><option value="">all</option><option value="1">by process</option><option value="2">by process type</option></select>
	<select name="FLAG"><option value="">all</option><option value="1">in use</option><option value="0">not in use</option></select>
	<input type="submit" value="Search">
</form>
<p><a href="${ctx}/wftaskaccredit.cmd?method=forinsert">Add a delegation</a></p>
<form method="post" action="${ctx}/wftaskaccredit.cmd">
<input type="hidden" name="method" value="delete">
<table border="1">
	<tr><th></th><th>Process or type</th><th>To</th><th>From</th><th>Until</th><th>In use</th><th></th></tr>
<c:forEach var="a" items="${queryHelper.page.datas}">
	<c:url var="open" value="/wftaskaccredit.cmd"><c:param name="method" value="detail"/><c:param name="primaryKey" value="${a.id}"/></c:url>
	<c:url var="change" value="/wftaskaccredit.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${a.id}"/></c:url>
	<tr><td><input type="checkbox" name="primaryKey" value="<c:out value='${a.id}'/>"></td>
		<td><a href="${open}">${a.type == '2' ? 'type' : 'process'} <c:out value="${a.dataid}"/> <c:out value="${a.dataname}"/></a></td>
		<td><c:out value="${a.agentorganid}"/></td><td><c:out value="${a.time}"/></td><td><c:out value="${a.endtime}"/></td>
		<td>${a.flag == 1 ? 'yes' : 'no'}</td><td><a href="${change}">Change</a></td></tr>
</c:forEach>
</table>
<%@ include file="../pager.jspf" %>
<input type="submit" value="Delete the ticked">
</form>
</body>
</html>
