<%-- Picking a print template of a form (formprinttemplethelp.cmd?formId=..). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Pick a print template</title></head>
<body>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th></th><th>Name</th><th>Kind</th></tr>
<c:forEach var="t" items="${queryHelper.page.datas}">
	<tr><td><input type="radio" name="templetId" value="<c:out value='${t.ID}'/>"></td><td><c:out value="${t.TEMPLETNAME}"/></td><td><c:out value="${t.EXTENDNAME}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
