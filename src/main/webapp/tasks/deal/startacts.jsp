<%-- The first steps the user may start the process at (taskinfo.cmd forcreate with more than one): startActList
	holds maps of actDefId/actDefName; the chosen one opens the form. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>First step</title></head>
<body>
<%@ include file="../head.jspf" %>
<ul>
<c:forEach var="a" items="${startActList}">
	<c:url var="create" value="/taskinfo.cmd"><c:param name="method" value="forcreate"/><c:param name="procDefId" value="${procDefId}"/>
		<c:param name="actDefId" value="${a.actDefId}"/><c:param name="actDefName" value="${a.actDefName}"/><c:param name="fromActListPage" value="true"/></c:url>
	<li><a href="${create}"><c:out value="${a.actDefName}"/></a></li>
</c:forEach>
</ul>
</body>
</html>
