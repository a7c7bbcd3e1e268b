<%-- The process managers (processmgradminquery.cmd): query gives ProcessMgr rows, query1 maps with the
	definition's names and the counts of instances. Start, stop or delete the ticked managers. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Process managers</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="get" action="${ctx}/processmgradminquery.cmd">
	<input type="hidden" name="clear" value="true">
	Manager <input name="MGR_NAME" value="<c:out value='${queryHelper.conditions.MGR_NAME[0]}'/>">
	Process <input name="PROCESS_NAME" value="<c:out value='${queryHelper.conditions.PROCESS_NAME[0]}'/>">
	<label><input type="checkbox" name="onlynew_search" value="1"> latest versions only</label>
	<input type="submit" value="Search">
	(<a href="${ctx}/processmgradminquery.cmd?method=query1&clear=true">defined processes with their counts</a>)
</form>
<form method="post" action="${ctx}/processmgr.cmd">
<table border="1">
	<tr><th></th><th>Manager</th><th>Process</th><th>Version</th><th>Type</th><th>State</th><th>Instances</th><th>Ended</th></tr>
<c:forEach var="r" items="${queryHelper.page.datas}">
	<c:set var="isMap" value="${r['class'].name == null}"/>
	<c:set var="key" value="${isMap ? r.key : r.name}"/>
	<c:url var="procs" value="/wfadminquery.cmd"><c:param name="method" value="getProcessList"/><c:param name="wfmgrname" value="${key}"/></c:url>
	<c:url var="ends" value="/processendadminquery.cmd"><c:param name="clear" value="true"/><c:param name="wfmgrname" value="${key}"/></c:url>
	<tr class="mgr" id="<c:out value='${key}'/>">
		<td><input type="checkbox" name="primaryKey" value="<c:out value='${key}'/>"></td>
		<td><c:out value="${key}"/></td>
		<td><c:out value="${isMap ? r.procName : r.processDisName}"/></td>
		<td><c:out value="${r.version}"/></td>
		<td><c:out value="${isMap ? r.procTypeName : r.processType}"/></td>
		<td class="state">${isMap ? r.mgrState : (r.state == 0 ? '启用' : '停用')}</td>
		<td><a href="${procs}">${isMap ? r.procCount : 'open'}</a></td>
		<td><a href="${ends}">${isMap ? r.procEndCount : 'ended'}</a></td>
	</tr>
</c:forEach>
</table>
<%@ include file="/tasks/pager.jspf" %>
<button name="method" value="startProcessMgr">Start</button>
<button name="method" value="stopProcessMgr">Stop</button>
<button name="method" value="deleteProcessMgr">Delete</button>
</form>
</body>
</html>
