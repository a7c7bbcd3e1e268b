<%-- A task box by process type and process (the processtypelist keys of taskinfodaiban, taskinfozaiban,
	taskinfoyiban, taskinfofinish, taskinforole, taskinfomonitor). param.box names the box command,
	param.grid its grid command. typelist: process type -> rows (PRO_DEFINITION_ID, PROCESS_NAME, TASK_COUNT),
	with the type's name and count in the request attribute of the type's id; tree: the type nodes. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:out value="${empty title ? param.box : title}"/></title></head>
<body>
<%@ include file="head.jspf" %>
<h3><c:out value="${empty title ? param.box : title}"/>: <span id="total">${TOTAL_NUMBER}</span> tasks</h3>
<ul>
<c:forEach var="t" items="${typelist}">
	<li><c:out value="${empty requestScope[t.key].processTypeName ? t.key : requestScope[t.key].processTypeName}"/>
		(${requestScope[t.key].TYPE_COUNT})
		<ul>
		<c:forEach var="p" items="${t.value}">
			<c:url var="grid" value="/${param.grid}.cmd"><c:param name="clear" value="true"/><c:param name="processType" value="${t.key}"/><c:param name="procDefId" value="${p.PRO_DEFINITION_ID}"/><c:param name="isEdoc" value="${isEdoc}"/></c:url>
			<li><a href="${grid}"><c:out value="${p.PROCESS_NAME}"/></a> (${p.TASK_COUNT})</li>
		</c:forEach>
		</ul></li>
</c:forEach>
<c:forEach var="t" items="${tree}">
	<c:url var="procs" value="/${param.box}.cmd"><c:param name="method" value="getProcessList"/><c:param name="TYPE_ID" value="${t.typeId}"/></c:url>
	<li><a href="${procs}"><c:out value="${empty t.typeName ? t.typeId : t.typeName}"/></a> (${t.numberOfType})</li>
</c:forEach>
</ul>
</body>
</html>
