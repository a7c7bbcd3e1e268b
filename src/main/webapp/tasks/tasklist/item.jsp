<%-- One task-list column (tasklist.cmd detail, forupdate, forinsert): the view is its map. A new column
	(forinsert: the view holds only processtype) is added by insertReservKeys as the one ticked row of a
	ReserveKeysView; an existing one is changed by update. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="isNew" value="${empty view['field-id']}"/>
<c:set var="p" value="${isNew ? 'tempLines[0].' : ''}"/>
<html>
<head><title>Task-list column</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/tasklistquery.cmd?processtype=${view.processtype}">Columns</a></p>
<form method="post" action="${ctx}/tasklist.cmd">
	<input type="hidden" name="method" value="${isNew ? 'insertReservKeys' : 'update'}">
	<input type="hidden" name="processtype" value="<c:out value='${view.processtype}'/>">
	<c:if test="${isNew}"><input type="hidden" name="addGridDetail" value="1"><input type="hidden" name="tempLines[0].isChecked" value="1"></c:if>
	<table border="1">
		<tr><th>Field</th><td><input name="${isNew ? 'tempLines[0].fieldid' : 'field-id'}" value="<c:out value="${view['field-id']}"/>"></td></tr>
		<tr><th>Title</th><td><input name="${p}title" value="<c:out value='${view.title}'/>"></td></tr>
		<c:if test="${isNew}"><tr><th>Type</th><td><input name="tempLines[0].type"></td></tr></c:if>
		<tr><th>Index</th><td><input name="${p}index" value="<c:out value='${view.index}'/>"></td></tr>
		<tr><th>Style</th><td><input name="${isNew ? 'tempLines[0].htmlstyle' : 'html-style'}" value="<c:out value="${view['html-style']}"/>"></td></tr>
		<c:if test="${not isNew}"><tr><th>Reserved</th><td><c:out value="${view.isReservedName}"/></td></tr></c:if>
	</table>
	<input type="submit" value="Save">
</form>
</body>
</html>
