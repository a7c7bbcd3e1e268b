<%-- Adding (wfmanagefiles.cmd?method=forinsert) or changing (method=forupdate) a stored file; its text is UTF-8. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a stored file</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfmanagefilesquery.cmd'/>">Stored files</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/wfmanagefiles.cmd'/>">
<table>
	<tr><td>Owner (process id or type)</td><td><c:choose>
		<c:when test="${changing}"><c:out value="${view.processType}"/><input type="hidden" name="processType" value="<c:out value='${view.processType}'/>"></c:when>
		<c:otherwise><input name="processType" value="<c:out value='${view.processType}'/>"></c:otherwise></c:choose></td></tr>
	<tr><td>File name</td><td><c:choose>
		<c:when test="${changing}"><c:out value="${view.fileName}"/><input type="hidden" name="fileName" value="<c:out value='${view.fileName}'/>"></c:when>
		<c:otherwise><input name="fileName" value="<c:out value='${view.fileName}'/>"> (xpdl, xml)</c:otherwise></c:choose></td></tr>
	<tr><td>Content</td><td><textarea name="filebyte" rows="14" cols="90"><c:out value="${view.fileContentString}"/></textarea></td></tr>
</table>
<c:choose>
	<c:when test="${changing}"><button type="submit" name="method" value="update">Save</button></c:when>
	<c:otherwise>
		<button type="submit" name="method" value="insert">Save</button>
		<button type="submit" name="method" value="insertContinue">Save and add another</button>
	</c:otherwise>
</c:choose>
</form>
</body>
</html>
