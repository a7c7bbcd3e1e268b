<%-- Signature pictures (signpic.cmd query, delete): flexgrid.data lists organId and organName. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Signature pictures</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/signpic.cmd?method=forInsert">Add</a></p>
<form method="get" action="${ctx}/signpic.cmd">
	<input type="hidden" name="method" value="query">
	Person id <input name="person_id_search" value="<c:out value='${param.person_id_search}'/>">
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th>Id</th><th>Name</th><th></th></tr>
<c:forEach var="p" items="${requestScope['flexgrid.data']}">
	<c:url var="show" value="/signpic.cmd"><c:param name="method" value="detail"/><c:param name="person_id" value="${p.organId}"/><c:param name="person_name" value="${p.organName}"/></c:url>
	<c:url var="drop" value="/signpic.cmd"><c:param name="method" value="delete"/><c:param name="person_id" value="${p.organId}"/><c:param name="person_name" value="${p.organName}"/></c:url>
	<tr><td><a href="${show}"><c:out value="${p.organId}"/></a></td><td><c:out value="${p.organName}"/></td><td><a href="${drop}">Delete</a></td></tr>
</c:forEach>
</table>
</body>
</html>
