<%-- The processes of one process type in a task box (the processlist and processlistForSender keys):
	tree holds a node per process (or per sender: its methodName is dolistedocsOfProcessForSender),
	param.grid names the grid command. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:out value="${param.box}"/></title></head>
<body>
<%@ include file="head.jspf" %>
<h3><c:out value="${param.box}"/>: <c:out value="${param.TYPE_ID}"/></h3>
<ul>
<c:forEach var="p" items="${tree}">
	<c:choose>
	<c:when test="${p.methodName != 'dolistedocsOfProcessForSender'}">
		<c:url var="grid" value="/${param.grid}.cmd"><c:param name="clear" value="true"/><c:param name="processType" value="${param.TYPE_ID}"/><c:param name="procDefId" value="${p.processId}"/><c:param name="isEdoc" value="${isEdoc}"/></c:url>
		<li><a href="${grid}"><c:out value="${p.processName}"/></a> (${p.numberOfProcess})</li>
	</c:when>
	<c:otherwise><li><c:out value="${p.userName}"/> (${p.numberOfProcess})</li></c:otherwise>
	</c:choose>
</c:forEach>
</ul>
</body>
</html>
