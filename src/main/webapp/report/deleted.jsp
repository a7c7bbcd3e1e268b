<%-- After a report is deleted (wfreport.cmd?method=delete). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Report deleted</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<%@ include file="/common/messages.jspf" %>
</body>
</html>
