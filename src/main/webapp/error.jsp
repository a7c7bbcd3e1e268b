<%-- What a command that failed leaves: its message. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Error</title></head>
<body>
<p><a href="${pageContext.request.contextPath}/">Home</a></p>
<%@ include file="/common/messages.jspf" %>
<p><a href="javascript:history.back()">Back</a></p>
</body>
</html>
