<%-- One report (wfreport.cmd?method=query, after insert and update; wfreportdefine.cmd after its definition is saved). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Report</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><td><c:out value="${view.reportid}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${view.reportname}"/></td></tr>
	<tr><th>Form</th><td><c:out value="${view.formid}"/></td></tr>
	<tr><th>Process</th><td><c:out value="${view.flowid}"/></td></tr>
</table>
<c:url var="change" value="/wfreport.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.reportid}"/></c:url>
<c:url var="define" value="/wfreportdefine.cmd"><c:param name="method" value="forinsert"/><c:param name="reportid" value="${view.reportid}"/></c:url>
<c:url var="definition" value="/wfreportdefine.cmd"><c:param name="method" value="detail"/><c:param name="reportId" value="${view.reportid}"/></c:url>
<c:url var="ask" value="/wfreportdefine.cmd"><c:param name="method" value="forquery"/><c:param name="reportId" value="${view.reportid}"/><c:param name="name" value="${view.reportname}"/></c:url>
<form method="post" action="<c:url value='/wfreport.cmd'/>">
	<a href="${change}">Change</a> | <a href="${define}">Define rows, columns and data</a> |
	<a href="${definition}">Definition</a> | <a href="${ask}">Run</a>
	<input type="hidden" name="method" value="delete">
	<input type="hidden" name="primaryKey" value="<c:out value='${view.reportid}'/>">
	<input type="submit" value="Delete">
</form>
</body>
</html>
