<%-- Adding (wfprocessfiles.cmd?method=forinsert) or changing (method=forupdate) a stored definition row. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a stored definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfprocessfilesquery.cmd'/>">Stored definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/wfprocessfiles.cmd'/>">
<table>
	<tr><td>Id</td><td><c:choose>
		<c:when test="${changing}"><c:out value="${view.processId}"/><input type="hidden" name="processId" value="<c:out value='${view.processId}'/>"></c:when>
		<c:otherwise><input name="processId" value="<c:out value='${view.processId}'/>"></c:otherwise></c:choose></td></tr>
	<tr><td>Name</td><td><input name="name" value="<c:out value='${view.name}'/>"></td></tr>
	<tr><td>Type id</td><td><input name="typeId" value="<c:out value='${view.typeId}'/>"> name <input name="typeName" value="<c:out value='${view.typeName}'/>"></td></tr>
	<tr><td>Organ id</td><td><input name="organId" value="<c:out value='${view.organId}'/>"> name <input name="organName" value="<c:out value='${view.organName}'/>"></td></tr>
	<tr><td>Form id</td><td><input name="formid" value="<c:out value='${view.formid}'/>"> name <input name="formname" value="<c:out value='${view.formname}'/>"></td></tr>
	<tr><td>Version</td><td><input name="versionid" value="<c:out value='${view.versionid}'/>"></td></tr>
	<tr><td>Author</td><td><input name="authpr" value="<c:out value='${view.authpr}'/>"></td></tr>
	<tr><td>Template</td><td><select name="istemplet"><option value="0">no</option><option value="1" ${view.istemplet == 1 ? 'selected' : ''}>yes</option></select></td></tr>
	<tr><td>Description</td><td><textarea name="description" rows="2" cols="60"><c:out value="${view.description}"/></textarea></td></tr>
	<tr><td>XPDL</td><td><textarea name="xpdlcontent" rows="8" cols="90"><c:out value="${view.xpdlcontent}"/></textarea></td></tr>
	<tr><td>Act config XML</td><td><textarea name="xmlcontent" rows="6" cols="90"><c:out value="${view.xmlcontent}"/></textarea></td></tr>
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
