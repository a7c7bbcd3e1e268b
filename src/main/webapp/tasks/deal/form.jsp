<%-- A task's form (taskinfo.cmd forcreate, fordeal, mpfordeal, forold, mpforold, forres, forrole, forend,
	forcopydis, printForm; param.mode): formHtml is drawn by the form engine with its toolbar and the task's
	keys as hidden fields. The script gives the toolbar's functions and the links below: an operation posts
	the form to its handler, a chooser or dialog opens with the task's keys. The record's attachments are
	listed by adjunctquery.cmd; the document is circulated (read and forward) by wfuniprocess.cmd forward
	with fromProcess=true. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Task</title>
<script>
var mode = '<c:out value="${param.mode}"/>';
var keyNames = ['processId', 'activityId', 'curFormId', 'Ins_DATAID', 'curFlowId', 'curFlowName', 'curActDefId',
	'curActivityName', 'activityUser', 'activityUserType'];
function form() { return document.forms[0]; }
function post(method, operateType) {
	var f = form();
	f.action = 'taskinfo.cmd?method=' + method + '&operateType=' + encodeURIComponent(operateType);
	f.submit();
}
function keys() {
	var f = form(), s = '';
	for (var i = 0; i < f.elements.length; i++) {
		var e = f.elements[i];
		if (keyNames.indexOf(e.name) >= 0 || e.name.indexOf('DCWORK_') == 0) s += '&' + e.name + '=' + encodeURIComponent(e.value);
	}
	return s;
}
// a process variable for the next step, set by the time-limit and return-receipt pages
function setVar(name, value) {
	var f = form();
	if (!f[name]) { var e = document.createElement('input'); e.type = 'hidden'; e.name = name; f.appendChild(e); }
	f[name].value = value;
}
function go(method, more) { location = 'taskinfo.cmd?method=' + method + keys() + (more || ''); }
function doSave() { post(mode == 'create' ? 'createdocument' : 'saveformdata', '保存'); }
function doSend() { if (mode == 'create') post('createAndSend', '发送'); else go('getnextactivities'); }
function doBack() { go('gethistoryactivities'); }
function doPrint() { go('printForm'); }
function doClose() { location = 'taskinfodaiban.cmd?method=getProcessTypeList'; }
function doHasten() { var f = form(); go('forhastendialog', '&formId=' + f.curFormId.value + '&dataId=' + f.Ins_DATAID.value); }
function doDelete() { if (confirm('Delete this process?')) post('deleteProcess', '删除'); }
function doAdjunct() {
	var f = form();
	location = 'adjunctquery.cmd?clear=true&isEdit=' + (mode == 'deal' ? 1 : 0) + '&dataId=' + f.Ins_DATAID.value
		+ '&processId=' + f.processId.value + '&activityName=' + encodeURIComponent(f.curActivityName.value);
}
// the circulation form takes the document's keys from the task's form
function circulate(c) {
	var f = form();
	c.processid.value = f.processId.value; c.processname.value = f.curFlowName.value;
	c.formid.value = f.curFormId.value; c.dataid.value = f.Ins_DATAID.value;
	return true;
}
</script>
</head>
<body>
<%@ include file="../head.jspf" %>
${formHtml}
<p>
<c:choose>
<c:when test="${param.mode == 'create'}">
	<a href="javascript:doSave()">Save</a> | <a href="javascript:doSend()">Save and send</a>
</c:when>
<c:when test="${param.mode == 'deal'}">
	<a href="javascript:doSave()">Save</a> | <a href="javascript:doSend()">Send</a> |
	<a href="javascript:doBack()">Back</a> | <a href="javascript:go('getjumpactivities')">Jump</a> |
	<a href="javascript:go('forassigndialog')">Hand over</a> | <a href="javascript:go('forsuspenddialog')">Suspend</a> |
	<a href="javascript:go('forresumedialog')">Resume</a> | <a href="javascript:go('forterminatedialog')">Terminate</a> |
	<a href="javascript:doDelete()">Delete</a> | <a href="javascript:post('undelegate', '撤销委托')">Undelegate</a> |
	<a href="javascript:window.open('taskinfo.cmd?method=forlimittime' + keys())">Limit time</a> |
	<a href="javascript:window.open('taskinfo.cmd?method=forhuizhi' + keys())">Return receipt</a>
</c:when>
<c:when test="${not empty param.resKey}">
	<a href="${ctx}/taskinfo.cmd?method=delegate&processId=<c:out value='${param.processId}'/>&activityId=<c:out value='${param.activityId}'/>&resKey=<c:out value='${param.resKey}'/>&resType=<c:out value='${param.resType}'/>">Take this task</a>
</c:when>
<c:when test="${param.mode == 'old' || param.mode == 'res'}">
	<a href="javascript:go('gethistoryactivities', '&then=retract')">Retract</a> |
	<a href="javascript:doHasten()">Hasten</a> | <a href="javascript:go('forassigndialog')">Reassign</a>
</c:when>
</c:choose>
<c:if test="${param.mode != 'create'}">
	| <a href="javascript:go('historyActivities')">History</a> | <a href="javascript:go('displaystatus')">Status</a> |
	<a href="javascript:doPrint()">Print</a> | <a href="javascript:go('forcopydis')">Copy</a> |
	<a href="javascript:doAdjunct()">Attachments</a>
</c:if>
</p>
<c:if test="${param.mode != 'create'}">
<form name="circulate" method="post" action="${ctx}/wfuniprocess.cmd?method=forward&fromProcess=true" onsubmit="return circulate(this)">
	<c:forTokens var="k" items="processid,processname,formid,dataid" delims=","><input type="hidden" name="${k}"></c:forTokens>
	<p>Circulate to (ids) <input name="newUserIds"> (names) <input name="newUserNames"> opinion <input name="opinion">
		<input type="submit" value="Circulate"></p>
</form>
</c:if>
</body>
</html>
