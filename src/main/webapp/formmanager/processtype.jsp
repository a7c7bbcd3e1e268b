<%-- Adding a form, first step (formmanager.cmd?method=getProcessTypeForCreate): pick its process type. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Add a form</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/formmanagerquery.cmd'/>">Forms</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="get" action="<c:url value='/formmanager.cmd'/>">
	<input type="hidden" name="method" value="forinsert">
	Process type <select name="processtype">
	<c:forEach var="t" items="${processtypelist}"><option value="<c:out value='${t.typeId}'/>"><c:out value="${t.name}"/></option></c:forEach>
	</select>
	<input type="submit" value="Next">
</form>
</body>
</html>
