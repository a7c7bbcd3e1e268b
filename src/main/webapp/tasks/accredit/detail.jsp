<%-- One delegation rule (wftaskaccredit.cmd?method=detail, after insert and update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Delegation</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/wftaskaccreditquery.cmd">My delegations</a></p>
<c:set var="self" value="${ctx}${requestScope['javax.servlet.forward.servlet_path']}"/>
<table border="1">
	<tr><th>From (organ id)</th><td><c:out value="${view.oldorganid}"/></td></tr>
	<tr><th>Delegates</th><td>${view.type == '2' ? 'the tasks of the process type' : 'the tasks of the process'}
		<c:out value="${view.dataid}"/> <c:out value="${view.dataname}"/></td></tr>
	<tr><th>To (organ id)</th><td><c:out value="${view.agentorganid}"/></td></tr>
	<tr><th>From</th><td><c:out value="${view.time}"/></td></tr>
	<tr><th>Until</th><td><c:out value="${view.endtime}"/></td></tr>
	<tr><th>In use</th><td>${view.flag == 1 ? 'yes' : 'no'}</td></tr>
	<tr><th>Description</th><td><c:out value="${view.description}"/></td></tr>
</table>
<c:url var="change" value="${requestScope['javax.servlet.forward.servlet_path']}"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.id}"/></c:url>
<form method="post" action="${self}">
	<a href="${change}">Change</a>
	<input type="hidden" name="method" value="delete">
	<input type="hidden" name="primaryKey" value="<c:out value='${view.id}'/>">
	<input type="submit" value="Delete">
</form>
</body>
</html>
