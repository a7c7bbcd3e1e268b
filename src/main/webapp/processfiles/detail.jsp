<%-- One stored definition row (wfprocessfiles.cmd?method=detail, after insert and update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Stored definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfprocessfilesquery.cmd'/>">Stored definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><td><c:out value="${view.processId}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${view.name}"/></td></tr>
	<tr><th>Type</th><td><c:out value="${view.typeName}"/> (<c:out value="${view.typeId}"/>)</td></tr>
	<tr><th>Organ</th><td><c:out value="${view.organName}"/> (<c:out value="${view.organId}"/>)</td></tr>
	<tr><th>Form</th><td><c:out value="${view.formname}"/> (<c:out value="${view.formid}"/>)</td></tr>
	<tr><th>Version</th><td><c:out value="${view.versionid}"/></td></tr>
	<tr><th>Author</th><td><c:out value="${view.authpr}"/></td></tr>
	<tr><th>Template</th><td>${view.istemplet == 1 ? 'yes' : 'no'}</td></tr>
	<tr><th>Description</th><td><c:out value="${view.description}"/></td></tr>
</table>
<c:url var="change" value="/wfprocessfiles.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.processId}"/></c:url>
<c:url var="files" value="/wfmanagefilesquery.cmd"><c:param name="clear" value="true"/><c:param name="PROCESS_TYPE" value="${view.processId}"/></c:url>
<p><a href="${change}">Change</a> | <a href="${files}">Its files</a></p>
</body>
</html>
