<%-- Picking a process template (processtemplatequery.cmd): the definitions marked as templates, of one type
	(processtype_search) and of the organ (organId, else the user's department) and the organs above it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Pick a process template</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/processtemplatequery.cmd'/>">
	Organ <input name="organId" value="<c:out value='${param.organId}'/>">
	Type <select name="processtype_search"><option value="">(all)</option>
	<c:forEach var="t" items="${processtypelist}"><option value="<c:out value='${t.key}'/>" ${t.key == param.processtype_search ? 'selected' : ''}><c:out value="${t.value}"/></option></c:forEach>
	</select>
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th></th><th>Id</th><th>Name</th><th>Type</th><th>Version</th><th>Organ</th><th>Built in</th></tr>
<c:forEach var="p" items="${queryHelper.page.datas}">
	<tr><td><input type="radio" name="processid" value="<c:out value='${p.id}'/>"></td>
		<td><c:out value="${p.id}"/></td><td><c:out value="${p.name}"/></td><td><c:out value="${p.typename}"/></td>
		<td><c:out value="${p.versionid}"/></td><td><c:out value="${p.organizeName}"/></td><td><c:out value="${p.isinternal}"/></td></tr>
</c:forEach>
</table>
<p>Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}</p>
</body>
</html>
