<%-- One task-list column (tasklist.cmd detail, forupdate, forinsert): the view is its map. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Task-list column</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/tasklistquery.cmd?processtype=${view.processtype}">Columns</a></p>
<form method="post" action="${ctx}/tasklist.cmd">
	<input type="hidden" name="method" value="update">
	<input type="hidden" name="processtype" value="<c:out value='${view.processtype}'/>">
	<table border="1">
		<tr><th>Field</th><td><input name="field-id" value="<c:out value="${view['field-id']}"/>"></td></tr>
		<tr><th>Title</th><td><input name="title" value="<c:out value='${view.title}'/>"></td></tr>
		<tr><th>Index</th><td><input name="index" value="<c:out value='${view.index}'/>"></td></tr>
		<tr><th>Style</th><td><input name="html-style" value="<c:out value="${view['html-style']}"/>"></td></tr>
		<tr><th>Reserved</th><td><c:out value="${view.isReservedName}"/></td></tr>
	</table>
	<input type="submit" value="Save">
</form>
</body>
</html>
