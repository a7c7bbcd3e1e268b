<%-- Adding (wftaskaccredit.cmd?method=forinsert, after insertContinue) or changing (method=forupdate) a delegation
	rule: the signed-in user hands the tasks of a process (type 1, dataid its definition id) or of a process type
	(type 2) to the agent from time to endtime while the rule is in use (flag 1). Posts back to the command that
	showed it (wftaskaccredit.cmd or the older wftaskaccreditaction.cmd). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a delegation</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/wftaskaccreditquery.cmd">My delegations</a></p>
<form method="post" action="${ctx}${requestScope['javax.servlet.forward.servlet_path']}">
<input type="hidden" name="token" value="<c:out value='${token}'/>">
<c:if test="${changing}">
	<input type="hidden" name="id" value="<c:out value='${view.id}'/>">
	<input type="hidden" name="oldorganid" value="<c:out value='${view.oldorganid}'/>">
</c:if>
<table>
	<tr><td>Delegate</td><td><select name="type">
		<option value="1">the tasks of a process</option>
		<option value="2" ${view.type == '2' ? 'selected' : ''}>the tasks of a process type</option>
	</select></td></tr>
	<tr><td>Process (or type) id</td><td><input name="dataid" value="<c:out value='${view.dataid}'/>"></td></tr>
	<tr><td>Its name</td><td><input name="dataname" value="<c:out value='${view.dataname}'/>"></td></tr>
	<tr><td>To (organ id)</td><td><input name="agentorganid" value="<c:out value='${view.agentorganid}'/>">
		<c:out value="${agentOrganName}"/> (e.g. E_LI, E_WANG)</td></tr>
	<tr><td>From</td><td><input name="time" value="<c:out value='${view.time}'/>"> (yyyy-MM-dd)</td></tr>
	<tr><td>Until</td><td><input name="endtime" value="<c:out value='${view.endtime}'/>"> (yyyy-MM-dd)</td></tr>
	<tr><td>In use</td><td><select name="flag">
		<option value="1">yes</option>
		<option value="0" ${changing && view.flag == 0 ? 'selected' : ''}>no</option>
	</select></td></tr>
	<tr><td>Description</td><td><textarea name="description" rows="3" cols="40"><c:out value="${view.description}"/></textarea></td></tr>
</table>
<c:choose>
	<c:when test="${changing}"><button type="submit" name="method" value="update">Save</button></c:when>
	<c:otherwise>
		<button type="submit" name="method" value="insert">Save</button>
		<button type="submit" name="method" value="insertContinue">Save and add another</button>
	</c:otherwise>
</c:choose>
</form>
</body>
</html>
