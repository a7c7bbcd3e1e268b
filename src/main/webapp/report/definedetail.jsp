<%-- A report's definition (wfreportdefine.cmd?method=detail&reportId=..., after update). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Report definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Report</th><td colspan="2"><c:out value="${view.reportid}"/></td></tr>
	<c:forEach var="f" items="${view.rdemension}"><tr><th>Row</th><td><c:out value="${f.title}"/> (<c:out value="${f.column}"/>)</td><td>${f.flag == '1' ? 'with total' : ''}</td></tr></c:forEach>
	<c:forEach var="f" items="${view.cdemension}"><tr><th>Column</th><td><c:out value="${f.title}"/> (<c:out value="${f.column}"/>)</td><td>${f.flag == '1' ? 'with total' : ''}</td></tr></c:forEach>
	<c:forEach var="f" items="${view.dataTartget}"><tr><th>Data</th><td><c:out value="${f.title}"/> (<c:out value="${f.column}"/>)</td><td>${f.flag == '1' ? 'sum' : ''}</td></tr></c:forEach>
</table>
<c:url var="change" value="/wfreportdefine.cmd"><c:param name="method" value="forupdate"/><c:param name="primaryKey" value="${view.reportid}"/></c:url>
<c:url var="report" value="/wfreport.cmd"><c:param name="method" value="query"/><c:param name="primaryKey" value="${view.reportid}"/></c:url>
<form method="post" action="<c:url value='/wfreportdefine.cmd'/>">
	<a href="${change}">Change</a> | <a href="${report}">Report</a>
	<input type="hidden" name="method" value="delete">
	<input type="hidden" name="primaryKey" value="<c:out value='${view.reportid}'/>">
	<input type="submit" value="Delete the definition">
</form>
</body>
</html>
