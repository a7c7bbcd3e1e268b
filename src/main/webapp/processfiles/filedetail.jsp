<%-- One stored file (wfmanagefiles.cmd?method=detail, after insert and update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Stored file</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfmanagefilesquery.cmd'/>">Stored files</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Owner</th><td><c:out value="${view.processType}"/></td></tr>
	<tr><th>File</th><td><c:out value="${view.fileName}"/></td></tr>
	<tr><th>Content</th><td><pre><c:out value="${view.fileContentString}"/></pre></td></tr>
</table>
<c:url var="change" value="/wfmanagefiles.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.processType}:${view.fileName}"/></c:url>
<p><a href="${change}">Change</a></p>
</body>
</html>
