<%-- Picking a form (formmanagerhelp.cmd): the forms of the user's department and the organs above it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Pick a form</title></head>
<body>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/formmanagerhelp.cmd'/>">
	Name <input name="formname_search" value="<c:out value='${param.formname_search}'/>">
	Type <select name="processtype_search"><option value="">(all)</option>
	<c:forEach var="t" items="${processtypelist}"><option value="<c:out value='${t.key}'/>" ${t.key == param.processtype_search ? 'selected' : ''}><c:out value="${t.value}"/></option></c:forEach>
	</select>
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th></th><th>Id</th><th>Name</th><th>Type</th></tr>
<c:forEach var="f" items="${queryHelper.page.datas}">
	<tr><td><input type="radio" name="formId" value="<c:out value='${f["form-id"]}'/>"></td><td><c:out value="${f['form-id']}"/></td>
		<td><c:out value="${f.name}"/></td><td><c:out value="${f.typename}"/></td></tr>
</c:forEach>
</table>
<p>Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}</p>
</body>
</html>
