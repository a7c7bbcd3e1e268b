<%-- Suspend, resume or terminate a task's process (taskinfo.cmd for{suspend,resume,terminate}dialog; param.op):
	the reason and how to tell the others (messageTypeList: msgTypeId/msgTypeName) go with the task's keys. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:out value="${param.op}"/></title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="post" action="${ctx}/taskinfo.cmd?method=<c:out value='${param.op}'/>">
	<%@ include file="keys.jspf" %>
	<input type="hidden" name="operateType" value="${param.op == 'suspend' ? '挂起' : param.op == 'resume' ? '恢复' : '终止'}">
	<p>Reason <input name="OPERATE_REASON"><c:if test="${param.op == 'suspend'}"> until <input name="RESUME_DATE"></c:if></p>
	<p>Message by <select name="DCWORK_ACTIVITY_MSGTYPES"><c:forEach var="m" items="${messageTypeList}"><option value="${m.msgTypeId}"><c:out value="${m.msgTypeName}"/></option></c:forEach></select></p>
	<input type="submit" value="<c:out value='${param.op}'/>">
</form>
</body>
</html>
