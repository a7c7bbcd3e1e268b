<%-- Adding a process definition, first step (process.cmd?method=forinsertpro): pick its process type. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Add a process definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<p>For the organ <c:out value="${rootOrganName}"/> (<c:out value="${rootOrganId}"/>).</p>
<form method="get" action="<c:url value='/process.cmd'/>">
	<input type="hidden" name="method" value="forinsert">
	Process type <select name="processtype">
	<c:forEach var="t" items="${ProcessTypeList}"><option value="<c:out value='${t.typeId}'/>"><c:out value="${t.name}"/></option></c:forEach>
	</select>
	<input type="submit" value="Next">
</form>
<c:if test="${empty ProcessTypeList}"><p>There is no process type yet: <a href="<c:url value='/wfprocesstype.cmd?method=forinsert'/>">add one</a>.</p></c:if>
</body>
</html>
