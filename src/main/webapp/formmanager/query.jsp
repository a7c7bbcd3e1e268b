<%-- The forms (formmanagerquery.cmd; where formmanager.cmd comes back after a change) of the organs under the
	user's access root: search, open, render the search form, create the tables, delete. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="first" value="${queryHelper.rowSelection.firstRow}"/>
<c:set var="max" value="${queryHelper.rowSelection.maxRows}"/>
<c:set var="total" value="${queryHelper.page.totalCount}"/>
<html>
<head><title>Forms</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | Forms | <a href="<c:url value='/formmanager.cmd?method=getProcessTypeForCreate'/>">Add</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/formmanagerquery.cmd'/>">
	Name <input name="formname_search" value="<c:out value='${param.formname_search}'/>">
	Type <select name="processtype_search"><option value="">(all)</option>
	<c:forEach var="t" items="${ProcessTypeList}"><option value="<c:out value='${t.typeId}'/>" ${t.typeId == param.processtype_search ? 'selected' : ''}><c:out value="${t.name}"/></option></c:forEach>
	</select>
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th>Id</th><th>Name</th><th>Title</th><th>Type</th><th>Organ</th><th></th></tr>
<c:forEach var="f" items="${queryHelper.page.datas}">
	<c:set var="id" value="${f['form-id']}"/>
	<c:url var="show" value="/formmanager.cmd"><c:param name="method" value="detail"/><c:param name="primaryKey" value="${id}"/></c:url>
	<c:url var="change" value="/formmanager.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${id}"/></c:url>
	<c:url var="render" value="/formmanager.cmd"><c:param name="method" value="render"/><c:param name="formId" value="${id}"/></c:url>
	<c:url var="tables" value="/formmanager.cmd"><c:param name="method" value="createTables"/><c:param name="primaryKey" value="${id}"/><c:param name="formNames" value="${f.name}"/></c:url>
	<c:url var="delete" value="/formmanager.cmd"><c:param name="method" value="delete"/><c:param name="primaryKey" value="${id}"/><c:param name="formNames" value="${f.name}"/></c:url>
	<c:url var="prints" value="/formprinttempletquery.cmd"><c:param name="formId" value="${id}"/><c:param name="processType" value="${f.typeid}"/></c:url>
	<tr><td><a href="${show}"><c:out value="${id}"/></a></td><td><c:out value="${f.name}"/></td><td><c:out value="${f.title}"/></td>
		<td><c:out value="${f.typename}"/></td><td><c:out value="${f['organize-name']}"/></td>
		<td><a href="${change}">Change</a> <a href="${render}">Search form</a> <a href="${prints}">Print templates</a>
			<a href="${tables}">Create tables</a> <a href="${delete}">Delete</a></td></tr>
</c:forEach>
</table>
<c:url var="previous" value="/formmanagerquery.cmd"><c:param name="formname_search" value="${param.formname_search}"/><c:param name="processtype_search" value="${param.processtype_search}"/>
	<c:param name="firstRow" value="${first - max < 0 ? 0 : first - max}"/><c:param name="maxRows" value="${max}"/></c:url>
<c:url var="next" value="/formmanagerquery.cmd"><c:param name="formname_search" value="${param.formname_search}"/><c:param name="processtype_search" value="${param.processtype_search}"/>
	<c:param name="firstRow" value="${first + max}"/><c:param name="maxRows" value="${max}"/></c:url>
<p>
	<c:if test="${first > 0}"><a href="${previous}">Previous</a></c:if>
	Rows ${total == 0 ? 0 : first + 1} to ${first + max < total ? first + max : total} of ${total}
	<c:if test="${first + max < total}"><a href="${next}">Next</a></c:if>
</p>
</body>
</html>
