<%-- A circulated document (wfuniprocess.cmd forDeal, save, forward): the form in formHtmlStr, the record in
	view; the opinion is saved, or the document forwarded to newUserIds/newUserNames (comma lists). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Circulated document</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/wfuniprocessquery.cmd">Circulated to me</a></p>
<div>${formHtmlStr}</div>
<c:if test="${hasAdjunct == 'true'}"><p><a href="${ctx}/adjunctquery.cmd?clear=true&dataId=${view.dataid}&processId=${view.processid}&isEdit=0">Attachments</a></p></c:if>
<form method="post" action="${ctx}/wfuniprocess.cmd">
	<c:forTokens var="f" items="id,processid,processname,subject,formid,dataid,userid,username,olduserid,oldusername,fwdate,status" delims=",">
		<input type="hidden" name="${f}" value="<c:out value='${view[f]}'/>"></c:forTokens>
	<input type="hidden" name="processId" value="<c:out value='${view.processid}'/>">
	<p>From <c:out value="${view.oldusername}"/> at <c:out value="${view.fwdate}"/></p>
	<pre><c:out value="${view.oldopinion}"/></pre>
	<input type="hidden" name="oldopinion" value="<c:out value='${view.oldopinion}'/>">
	Opinion <textarea name="opinion"><c:out value="${view.opinion}"/></textarea>
	<button name="method" value="save">Save</button>
	<p>Forward to (ids) <input name="newUserIds"> (names) <input name="newUserNames">
		with <select name="withOpn"><option value="3">all opinions</option><option value="2">my opinion</option>
		<option value="1">earlier opinions</option><option value="0">no opinion</option></select>
		<button name="method" value="forward">Forward</button></p>
</form>
</body>
</html>
