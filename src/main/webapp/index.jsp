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
	<li><a href="processquery.cmd?clear=true">Process definitions</a>
		(<a href="processexchange.cmd?method=forimport">import</a>, <a href="processexchange.cmd?method=forexport">export</a>),
		<a href="formmanagerquery.cmd">forms</a>,
		<a href="wfprocessfilesquery.cmd?clear=true">stored definitions</a>,
		<a href="wfmanagefilesquery.cmd?clear=true">stored files</a></li>
	<li>Tasks: <a href="taskinfodaiban.cmd?method=getProcessTypeList">to do</a>,
		<a href="taskinfozaiban.cmd?method=getProcessTypeList">read</a>,
		<a href="taskinfoyiban.cmd?method=getProcessTypeList">handled</a>,
		<a href="taskinfofinish.cmd?method=getProcessTypeList">finished</a>,
		<a href="taskinforole.cmd?method=getProcessTypeList">role</a>,
		<a href="taskinfomonitor.cmd?method=getProcessTypeList">monitored</a>,
		<a href="taskinfoforemp.cmd?method=getTaskInfoForEmp">all boxes</a>,
		<a href="processlist.cmd?method=taskinfoportal">portal</a>,
		<a href="processlist.cmd?method=processlist">new task</a></li>
	<li><a href="wfuniprocessquery.cmd?clear=true">Circulated to me</a>,
		<a href="signpic.cmd?method=query">signature pictures</a>,
		<a href="tasklistquery.cmd?clear=true">task-list columns</a></li>
	<li><a href="wftaskaccreditquery.cmd?clear=true">My delegations</a>,
		analysis: <a href="lasttime.cmd?method=processLastTimeByYear">durations</a>,
		<a href="portfolio.cmd?method=processPortfolioByYear">started and ended</a>,
		<a href="personanalyze.cmd?method=PersonSelectPro">per person</a></li>
	<li>Administration: <a href="processmgradminquery.cmd?clear=true">process managers</a>,
		<a href="processalladminquery.cmd?clear=true">all instances</a>,
		<a href="wfadminoperate.cmd?method=cacheAdmin">caches</a></li>
	<li><a href="upgrade.cmd?method=upgrade">Upgrade the database</a>,
		<a href="getfileselecttree.cmd?method=exec&amp;ExtendName=gif.jpg.png">pick a picture</a></li>
	<li>Reports: <a href="wfreport.cmd?method=gettreeeditroot">edit</a>,
		<a href="wfreport.cmd?method=querygettreeeditroot">run</a></li>
</ul>
</body>
</html>
