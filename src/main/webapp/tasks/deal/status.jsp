<%-- A process's state (taskinfo.cmd displaystatus, forall): the handlers give nothing but the process; the page
	links to the steps it has passed. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Status</title></head>
<body>
<%@ include file="../head.jspf" %>
<c:url var="history" value="/taskinfo.cmd"><c:param name="method" value="historyActivities"/><c:param name="processId" value="${param.processId}"/></c:url>
<p>Process <c:out value="${param.processId}"/>: <a href="${history}">steps passed</a></p>
</body>
</html>
