<%-- One form of the tree (wfreport.cmd?method=queryForm&nodeId=<form id>&nodeValue=<form name>). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Form</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<table border="1">
	<tr><th>Form</th><td><c:out value="${view.reportname}"/></td></tr>
	<tr><th>Form id</th><td><c:out value="${view.formid}"/></td></tr>
</table>
<c:url var="branch" value="/wfreport.cmd"><c:param name="method" value="gettreeeditbranch"/><c:param name="formId" value="${view.formid}"/><c:param name="reportId" value=""/></c:url>
<c:url var="add" value="/wfreport.cmd"><c:param name="method" value="forinsert"/><c:param name="formId" value="${view.formid}"/></c:url>
<p><a href="${branch}">Its reports</a> | <a href="${add}">Add a report</a></p>
</body>
</html>
