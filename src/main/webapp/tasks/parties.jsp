<%-- The participants of the next step to pick from (partynextactivityquery.cmd): partyId, partyName,
	partyDept; with forSend the ticked ones go back to the sending page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Participants</title></head>
<body>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="${pageContext.request.contextPath}/partynextactivityquery.cmd">
	<input type="hidden" name="clear" value="true">
	<input type="hidden" name="processId" value="<c:out value='${param.processId}'/>">
	<input type="hidden" name="curActDefId" value="<c:out value='${param.curActDefId}'/>">
	<input type="hidden" name="forSend" value="<c:out value='${param.forSend}'/>">
	Name <input name="partyName_search" value="<c:out value='${param.partyName_search}'/>">
	<input type="submit" value="Search">
</form>
<table border="1">
	<tr><th></th><th>Name</th><th>Department</th></tr>
<c:forEach var="p" items="${queryHelper.page.datas}">
	<tr><td><input type="checkbox" name="party" value="<c:out value='${p.partyId}'/>" title="<c:out value='${p.partyName}'/>"></td>
		<td><c:out value="${p.partyName}"/></td><td><c:out value="${p.partyDept}"/></td></tr>
</c:forEach>
</table>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<%@ include file="pager.jspf" %>
</body>
</html>
