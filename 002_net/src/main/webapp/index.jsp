<%-- The first page after sign-in: a link to each area. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="user" value="${sessionScope['net.privatra.bsp.permit.context.BspInfo']}"/>
<html>
<head><title>Workflow</title></head>
<body>
<p>Signed in as <c:out value="${user.userName}"/> (<c:out value="${user.userId}"/>).
	<a href="signin.jsp">Sign in as another user</a></p>
<ul>
	<li><a href="wfprocesstypequery.cmd?clear=true">Process types</a></li>
</ul>
</body>
</html>
