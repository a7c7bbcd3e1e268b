<%-- What an upgrade step did (upgrade.cmd?method=upgradeTable, upgradeData). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Upgrade the database</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/upgrade.cmd?method=upgrade'/>">Upgrade</a></p>
<%@ include file="/common/messages.jspf" %>
<p><c:out value="${upgradeInfo}"/></p>
</body>
</html>
