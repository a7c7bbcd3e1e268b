<%-- Adding (formprinttemplet.cmd?method=forinsert&formId=..&processType=..) or changing (method=forupdate) a
	print template; printField lists the titles of the form's fields to place in it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a print template</title></head>
<body>
<c:url var="list" value="/formprinttempletquery.cmd"><c:param name="formId" value="${view.formid}"/><c:param name="processType" value="${view.processid}"/></c:url>
<p><a href="<c:url value='/'/>">Home</a> | <a href="${list}">Print templates</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/formprinttemplet.cmd'/>">
<input type="hidden" name="id" value="<c:out value='${view.id}'/>">
<input type="hidden" name="formid" value="<c:out value='${view.formid}'/>">
<input type="hidden" name="processid" value="<c:out value='${view.processid}'/>">
<table>
	<tr><td>Form</td><td><c:out value="${view.formid}"/></td></tr>
	<tr><td>Name</td><td><input name="templetname" value="<c:out value='${view.templetname}'/>"></td></tr>
	<tr><td>Kind</td><td><input name="extendname" value="<c:out value='${view.extendname}'/>"> (e.g. html, doc)</td></tr>
	<tr><td>Fields</td><td><c:out value="${printField}"/></td></tr>
	<tr><td>Content</td><td><textarea name="content" rows="12" cols="90"><c:out value="${view.content}"/></textarea></td></tr>
	<tr><td>Note</td><td><input name="note" value="<c:out value='${view.note}'/>"></td></tr>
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
