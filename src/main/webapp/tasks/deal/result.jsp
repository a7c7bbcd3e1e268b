<%-- What an operation on a task did (taskinfo.cmd taskinfo_result_forward, hastensuccess/hastenfailure, forblank,
	warn.close, success.success): its messages, an alert, and where to go on (SAVE_RETURN_URL: the task just
	created; EXT_RETURN_URL: where the caller came from). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Done</title></head>
<body>
<%@ include file="../head.jspf" %>
<c:if test="${param.hasten == 'ok'}"><p>Hastened.</p></c:if>
<c:if test="${param.hasten == 'failed'}"><p style="color: red">Hastening failed.</p></c:if>
<c:if test="${not empty ALERTMESSAGE}"><p style="color: red"><c:out value="${ALERTMESSAGE}"/></p></c:if>
<c:if test="${not empty SAVE_RETURN_URL}"><p><a id="saved" href="${ctx}/<c:out value='${SAVE_RETURN_URL}'/>">Open the task</a></p></c:if>
<c:if test="${not empty EXT_RETURN_URL}"><p><a href="<c:out value='${EXT_RETURN_URL}'/>">Return</a></p></c:if>
</body>
</html>
