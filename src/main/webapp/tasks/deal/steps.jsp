<%-- The steps to go on to (taskinfo.cmd getnextactivities, getjumpactivities, gethistoryactivities): nextActivities
	holds maps of activityDefId/activityDefName (the next, or every, step) or actDefId/actDisName (the steps
	passed). The chosen step and its participants (ids and names, comma separated; empty: the engine's choice,
	or with noSelParty the step's former holder; no step: as the conditions choose) go with the task's keys to the operation: send, jump, back
	(jump with JUMP_SIGN backto) or retract (param.then). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="op" value="${empty param.then ? param.op : param.then}"/>
<html>
<head><title>Next step</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="post" action="${ctx}/taskinfo.cmd?method=${op == 'send' || op == 'retract' ? op : 'jump'}">
	<%@ include file="keys.jspf" %>
	<input type="hidden" name="operateType" value="${op == 'send' ? '发送' : op == 'jump' ? '跳转' : op == 'retract' ? '收回' : '退回'}">
	<c:if test="${op == 'jump' || op == 'backto'}"><input type="hidden" name="JUMP_SIGN" value="${op}"></c:if>
	<c:if test="${not empty param.noSelParty && op == 'backto'}"><input type="hidden" name="NOT_SELPARTY" value="yes"></c:if>
	<table border="1">
		<tr><th></th><th>Step</th><th>Limit</th></tr>
	<c:if test="${op == 'send'}"><tr><td><input type="radio" name="nextActivityName" value="" checked></td><td>As the process's conditions choose</td><td></td></tr></c:if>
	<c:forEach var="a" items="${nextActivities}" varStatus="s">
		<c:set var="id" value="${empty a.activityDefId ? a.actDefId : a.activityDefId}"/>
		<tr><td><input type="radio" name="nextActivityName" value="<c:out value='${id}'/>" ${s.first && op != 'send' ? 'checked' : ''}
				onclick="this.form.nextActivityDisName.value = this.title" title="<c:out value='${empty a.activityDefName ? a.actDisName : a.activityDefName}'/>"></td>
			<td><c:out value="${empty a.activityDefName ? a.actDisName : a.activityDefName}"/>
				<a href="${ctx}/partynextactivityquery.cmd?clear=true&processId=<c:out value='${param.processId}'/>&curActDefId=<c:out value='${id}'/>&forSend=true">participants</a></td>
			<td><c:out value="${a.limitTime}"/> <c:out value="${a.durationUnit}"/></td></tr>
	</c:forEach>
	</table>
	<c:set var="first" value="${nextActivities[0]}"/>
	<input type="hidden" name="nextActivityDisName" value="<c:if test="${op != 'send'}"><c:out value='${empty first.activityDefName ? first.actDisName : first.activityDefName}'/></c:if>">
	<c:if test="${empty param.noSelParty}">
	<p>Participants: ids <input name="nextActivityPartyName"> names <input name="nextActivityPartyDisName"></p>
	</c:if>
	<c:if test="${op != 'send' && op != 'retract'}"><p>Reason <input name="OPERATE_REASON"></p></c:if>
	<p>Opinion <input name="dealOpinion">
	Message by <select name="DCWORK_ACTIVITY_MSGTYPES"><c:forEach var="m" items="${messageTypeList}"><option value="${m.msgTypeId}"><c:out value="${m.msgTypeName}"/></option></c:forEach></select></p>
	<input type="submit" value="OK">
</form>
</body>
</html>
