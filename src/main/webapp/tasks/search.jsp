<%-- Advanced search (taskinfosearch.cmd?method=forsearch): view holds processType and statusType; reserveMap
	the searchable reserve fields of the type. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Search</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="post" action="${ctx}/taskinfosearch.cmd">
	<input type="hidden" name="method" value="search">
	<input type="hidden" name="processType" value="<c:out value='${view.processType}'/>">
	<input type="hidden" name="reserveStr" value="<c:out value='${view.reserveStr}'/>">
	Box <select name="statusType">
		<option value="daiBan" ${view.statusType == 'daiBan' ? 'selected' : ''}>To do</option>
		<option value="yiBan" ${view.statusType == 'yiBan' ? 'selected' : ''}>Handled</option>
		<option value="wanCheng" ${view.statusType == 'wanCheng' ? 'selected' : ''}>Finished</option></select>
	From <input name="process_startTime"> to <input name="process_endTime"> (yyyy-MM-dd)
	Creator <input name="process_creator">
	<input type="hidden" name="user_id" value="<c:out value='${CURRENT_ORGAN_ID}'/>">
	<input type="hidden" name="user_name" value="<c:out value='${CURRENT_ORGAN_NAME}'/>">
	<c:forEach var="r" items="${reserveMap}"><c:out value="${r.value}"/> <input name="${r.key}"> </c:forEach>
	<input type="submit" value="Search">
</form>
</body>
</html>
