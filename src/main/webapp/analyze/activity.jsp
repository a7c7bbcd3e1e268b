<%-- How long the steps of the ended instances of a process manager (wfmgrname) took on average
	(lasttime.cmd?method=activityLastTime), of instances started and ended between the given days (yyyy-MM-dd),
	optionally only those of one creator (organ id). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Durations of the steps</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="get" action="${ctx}/lasttime.cmd">
	<input type="hidden" name="method" value="activityLastTime">
	Process manager <input name="wfmgrname" value="<c:out value='${param.wfmgrname}'/>"> creator <input name="process_creator" value="<c:out value='${param.process_creator}'/>"><br>
	started from <input name="process_startTime" value="<c:out value='${param.process_startTime}'/>"> to <input name="process_endTime" value="<c:out value='${param.process_endTime}'/>"><br>
	ended from <input name="process_startTime_end" value="<c:out value='${param.process_startTime_end}'/>"> to <input name="process_endTime_end" value="<c:out value='${param.process_endTime_end}'/>">
	<input type="submit" value="Show">
</form>
<table border="1">
	<tr><th>Step</th><th>Times ended</th><th>Average time (<c:out value="${unitName}"/>)</th></tr>
<c:forEach var="r" items="${lastTimeData}">
	<tr><td><c:out value="${r.ACT_DEF_NAME}"/></td><td>${r.ACT_COUNT}</td><td>${r.AVG_LAST_TIME}</td></tr>
</c:forEach>
</table>
</body>
</html>
