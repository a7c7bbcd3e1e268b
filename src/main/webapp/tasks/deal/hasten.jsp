<%-- Hasten a task's holders (taskinfo.cmd forhastendialog): the task (PROCESS_ID, ACTIVITY_ID, ACTIVITY_NAME,
	ACTIVITY_USER(_NAME), FORM_ID, DATA_ID, SUBJECT), its times (ACTIVATED_TIME, LIMIT_TIME) and whether it is late
	(IS_OVERTIME) or hastened as urgent (IS_URGENCY); the note and the message types go to hasten. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Hasten</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><c:out value="${SUBJECT}"/>: <c:out value="${ACTIVITY_NAME}"/>, held by <c:out value="${ACTIVITY_USER_NAME}"/>
	since <c:out value="${ACTIVATED_TIME}"/>, due <c:out value="${LIMIT_TIME}"/>
	<c:if test="${IS_OVERTIME == '1'}">(late)</c:if> <c:if test="${IS_URGENCY == '1'}">(urgent)</c:if></p>
<form method="post" action="${ctx}/taskinfo.cmd?method=hasten">
	<c:forEach var="k" items="PROCESS_ID,ACTIVITY_ID,ACTIVITY_NAME,ACTIVITY_USER,ACTIVITY_USER_NAME,FORM_ID,DATA_ID,LIMIT_TIME,ACTIVATED_TIME,IS_OVERTIME">
		<input type="hidden" name="${k}" value="<c:out value='${requestScope[k]}'/>"></c:forEach>
	<c:forEach var="k" items="curActDefId,curFlowId,curFlowName">
		<input type="hidden" name="${k}" value="<c:out value='${param[k]}'/>"></c:forEach>
	<p>Note <input name="INFO_NOTE"> <label><input type="checkbox" name="IS_URGENCY" value="1"> urgent</label></p>
	<p>Message by <select name="MANNER_CODES"><c:forEach var="m" items="${messageTypeList}"><option value="${m.msgTypeId}"><c:out value="${m.msgTypeName}"/></option></c:forEach></select></p>
	<input type="submit" value="Hasten">
</form>
</body>
</html>
