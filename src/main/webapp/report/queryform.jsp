<%-- The conditions of a run (wfreportdefine.cmd?method=forquery&reportId=...&name=...): the search
	form of the report's form, drawn by the form engine. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Run <c:out value="${name}"/></title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=querygettreeeditroot'/>">Run reports</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/wfreportdefine.cmd'/>">
<input type="hidden" name="method" value="query">
<input type="hidden" name="reportId" value="<c:out value='${reportId}'/>">
<input type="hidden" name="name" value="<c:out value='${name}'/>">
${requestScope['FormData.QueryForm']}
<input type="submit" value="Run">
</form>
</body>
</html>
