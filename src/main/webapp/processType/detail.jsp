<%-- One process type (wfprocesstype.cmd?method=detail, after insert and update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Process type</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfprocesstypequery.cmd'/>">Process types</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><td><c:out value="${view.typeId}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${view.name}"/></td></tr>
	<tr><th>Organ</th><td><c:out value="${view.organId}"/> <c:out value="${view.organName}"/></td></tr>
	<tr><th>For sub-organs</th><td>${view.isallsub == '1' ? 'yes' : 'no'}</td></tr>
	<tr><th>Order</th><td>${view.sortnum}</td></tr>
	<tr><th>Description</th><td><c:out value="${view.description}"/></td></tr>
</table>
<c:url var="change" value="/wfprocesstype.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.typeId}"/></c:url>
<form method="post" action="<c:url value='/wfprocesstype.cmd'/>">
	<a href="${change}">Change</a>
	<input type="hidden" name="method" value="delete">
	<input type="hidden" name="primaryKey" value="<c:out value='${view.typeId}'/>">
	<input type="submit" value="Delete">
</form>
</body>
</html>
