<%-- Adding (wfreport.cmd?method=forinsert&formId=..., after insertContinue) or renaming (method=forupdate) a report. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a report</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/wfreport.cmd'/>">
<input type="hidden" name="formid" value="<c:out value='${view.formid}'/>">
<table>
	<c:if test="${changing}"><tr><td>Id</td><td><c:out value="${view.reportid}"/><input type="hidden" name="reportid" value="<c:out value='${view.reportid}'/>"></td></tr></c:if>
	<tr><td>Form</td><td><c:out value="${view.formid}"/></td></tr>
	<tr><td>Name</td><td><input name="reportname" value="<c:out value='${view.reportname}'/>"></td></tr>
	<c:if test="${!changing}"><tr><td>Process</td><td><input name="flowid" value="<c:out value='${view.flowid}'/>"></td></tr></c:if>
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
