<%-- The new-task catalogue (processlist.cmd?method=processlist|processlist1): typeList holds the process
	types, each with the processes the user may start (procDefId, procDefName, mgrState; 0 is enabled). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>New task</title></head>
<body>
<%@ include file="head.jspf" %>
<ul>
<c:forEach var="t" items="${typeList}">
	<li><c:out value="${t.name}"/>
	<ul>
	<c:forEach var="p" items="${t.processlist}">
		<c:url var="create" value="/taskinfo.cmd"><c:param name="method" value="forcreate"/><c:param name="procDefId" value="${p.procDefId}"/></c:url>
		<li><c:choose><c:when test="${p.mgrState == '0'}"><a href="${create}"><c:out value="${p.procDefName}"/></a></c:when>
			<c:otherwise><c:out value="${p.procDefName}"/> (stopped)</c:otherwise></c:choose>
			<a href="${ctx}/processlist.cmd?method=taskinfoportal&procDefId=${p.procDefId}&processType=${t.typeId}">to do</a></li>
	</c:forEach>
	</ul></li>
</c:forEach>
</ul>
</body>
</html>
