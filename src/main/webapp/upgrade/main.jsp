<%-- The database upgrade (upgrade.cmd?method=upgrade): first the tables, then, after a restart, the data. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Upgrade the database</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/upgrade.cmd'/>">
	<p>1. Add the columns PROCESS_TYPE and PROCESS_NAME to WF_PROCESS_MGR and the table WF_ACTIVITY_EVENT_AUDIT.</p>
	<input type="hidden" name="method" value="upgradeTable">
	<input type="submit" value="Upgrade the tables">
</form>
<form method="post" action="<c:url value='/upgrade.cmd'/>">
	<p>2. After restarting the server: fill the type and name of each process manager from its definition.</p>
	<input type="hidden" name="method" value="upgradeData">
	<input type="submit" value="Upgrade the data">
</form>
</body>
</html>
