<%-- One print template (formprinttemplet.cmd?method=detail, after insert and update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Print template</title></head>
<body>
<c:url var="list" value="/formprinttempletquery.cmd"><c:param name="formId" value="${view.formid}"/><c:param name="processType" value="${view.processid}"/></c:url>
<p><a href="<c:url value='/'/>">Home</a> | <a href="${list}">Print templates</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><td><c:out value="${view.id}"/></td></tr>
	<tr><th>Form</th><td><c:out value="${view.formid}"/></td></tr>
	<tr><th>Process</th><td><c:out value="${view.processid}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${view.templetname}"/></td></tr>
	<tr><th>Kind</th><td><c:out value="${view.extendname}"/></td></tr>
	<tr><th>Content</th><td><pre><c:out value="${view.content}"/></pre></td></tr>
	<tr><th>Note</th><td><c:out value="${view.note}"/></td></tr>
</table>
<c:url var="change" value="/formprinttemplet.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.id}"/></c:url>
<c:url var="content" value="/formprinttemplet.cmd"><c:param name="method" value="detailHidden"/><c:param name="primaryKey" value="${view.id}"/></c:url>
<p><a href="${change}">Change</a> | <a href="${content}">The content alone</a></p>
</body>
</html>
