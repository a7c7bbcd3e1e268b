<%-- The steps a process has passed (taskinfo.cmd historyActivities): maps of ActivityDefinitionId/ActivityName. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>History</title></head>
<body>
<%@ include file="../head.jspf" %>
<ol>
<c:forEach var="a" items="${historyActivities}"><li class="step"><c:out value="${a.ActivityName}"/> (<c:out value="${a.ActivityDefinitionId}"/>)</li></c:forEach>
</ol>
</body>
</html>
