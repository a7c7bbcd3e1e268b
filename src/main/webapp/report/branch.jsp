<%-- The reports of one form (wfreport.cmd?method=gettreeeditbranch&formId=...&reportId=). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Reports of a form</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><th>Report</th><th></th></tr>
	<c:forEach var="r" items="${node}">
		<c:url var="show" value="/wfreport.cmd"><c:param name="method" value="query"/><c:param name="primaryKey" value="${r.reportid}"/></c:url>
		<c:url var="define" value="/wfreportdefine.cmd"><c:param name="method" value="detail"/><c:param name="reportId" value="${r.reportid}"/></c:url>
		<c:url var="ask" value="/wfreportdefine.cmd"><c:param name="method" value="forquery"/><c:param name="reportId" value="${r.reportid}"/><c:param name="name" value="${r.reportname}"/></c:url>
		<tr><td><c:out value="${r.reportid}"/></td><td><a href="${show}"><c:out value="${r.reportname}"/></a></td>
			<td><c:if test="${param.method != 'querygettreeeditbranch'}"><a href="${define}">Definition</a> | </c:if><a href="${ask}">Run</a></td></tr>
	</c:forEach>
</table>
<c:if test="${param.method != 'querygettreeeditbranch'}">
	<c:url var="add" value="/wfreport.cmd"><c:param name="method" value="forinsert"/><c:param name="formId" value="${param.formId}"/></c:url>
	<p><a href="${add}">Add a report</a></p>
</c:if>
</body>
</html>
