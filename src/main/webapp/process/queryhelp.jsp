<%-- Picking one loaded process definition (processhelp.cmd): those enabled in the engine, of the organ
	(organId, else the user's department) and the organs above it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Pick a process definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/processhelp.cmd'/>">
	Organ <input name="organId" value="<c:out value='${organId}'/>">
	Type <input name="processtype" value="<c:out value='${param.processtype}'/>">
	Name <input name="processname" value="<c:out value='${param.processname}'/>">
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th></th><th>Id</th><th>Name</th><th>Form</th><th>Description</th></tr>
<c:forEach var="p" items="${queryHelper.page.datas}">
	<tr><td><input type="radio" name="procDefId" value="<c:out value='${p.procDefId}'/>"></td>
		<td><c:out value="${p.procDefId}"/></td><td><c:out value="${p.procDefName}"/></td>
		<td><c:out value="${p.formName}"/></td><td><c:out value="${p.description}"/></td></tr>
</c:forEach>
</table>
<p>
	<c:if test="${first > 0}"><a href="<c:url value='/processhelp.cmd?organId=${organId}&firstRow=${first - max < 0 ? 0 : first - max}&maxRows=${max}'/>">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="<c:url value='/processhelp.cmd?organId=${organId}&firstRow=${first + max}&maxRows=${max}'/>">Next</a></c:if>
</p>
</body>
</html>
