<%-- The reserve fields of a process type to add as columns (tasklist.cmd getReservekeys): the view's
	tempLines; the ticked ones (isChecked=1) are inserted. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Reserve fields</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="post" action="${ctx}/tasklist.cmd">
	<input type="hidden" name="method" value="insertReservKeys">
	<input type="hidden" name="processtype" value="<c:out value='${param.processtype}'/>">
	<input type="hidden" name="addGridDetail" value="${fn:length(view.tempLines)}">
	<table border="1">
	<tr><th></th><th>Field</th><th>Title</th><th>Type</th></tr>
	<c:forEach var="r" items="${view.tempLines}" varStatus="s">
		<tr><td><input type="checkbox" name="tempLines[${s.index}].isChecked" value="1"></td>
			<td><c:out value="${r.fieldid}"/><input type="hidden" name="tempLines[${s.index}].fieldid" value="<c:out value='${r.fieldid}'/>"></td>
			<td><c:out value="${r.title}"/><input type="hidden" name="tempLines[${s.index}].title" value="<c:out value='${r.title}'/>"></td>
			<td><c:out value="${r.type}"/><input type="hidden" name="tempLines[${s.index}].type" value="<c:out value='${r.type}'/>"></td></tr>
	</c:forEach>
	</table>
	<input type="submit" value="Add the ticked">
</form>
</body>
</html>
