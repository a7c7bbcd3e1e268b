<%-- The time limit of the next step (taskinfo.cmd forlimittime): the view holds the DCWORK_ACTIVITY_* values the
	sending form carries as process variables; the page gives them back to the form that opened it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Time limit</title></head>
<body>
<%@ include file="../head.jspf" %>
<form name="limit">
	<p>Limit <input name="DCWORK_ACTIVITY_LIMIT_TIME" value="<c:out value='${view.DCWORK_ACTIVITY_LIMIT_TIME}'/>">
	warn after <input name="DCWORK_ACTIVITY_WARN_TIME" value="<c:out value='${view.DCWORK_ACTIVITY_WARN_TIME}'/>">
	unit <select name="DCWORK_ACTIVITY_DURATION_UNIT"><c:forEach var="u" items="D,h,m">
		<option ${view.DCWORK_ACTIVITY_DURATION_UNIT == u ? 'selected' : ''}>${u}</option></c:forEach></select></p>
	<input type="button" value="OK" onclick="for (var i = 0; i < 3; i++) opener.setVar(this.form.elements[i].name, this.form.elements[i].value); window.close()">
</form>
</body>
</html>
