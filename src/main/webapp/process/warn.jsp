<%-- What process.cmd leaves when it stops: the licence allows no more definitions (processView.errorforward),
	or a definition has no XPDL to load (warn.close, ALERTMESSAGE). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Process definitions</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<c:if test="${not empty ALERTMESSAGE}"><p style="color: red"><c:out value="${ALERTMESSAGE}"/></p></c:if>
<c:if test="${not empty extReturlUrl}"><p><a href="<c:out value='${extReturlUrl}'/>">Back</a></p></c:if>
</body>
</html>
