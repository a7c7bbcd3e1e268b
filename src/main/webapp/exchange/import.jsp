<%-- Importing a definition package (processexchange.cmd?method=forimport): the zip made by an export, and
	the organ its form, type and definition go to (empty keeps the organ of the package). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Import a process definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" enctype="multipart/form-data" action="<c:url value='/processexchange.cmd'/>">
<input type="hidden" name="method" value="doimport">
<table>
	<tr><td>Package (zip)</td><td><input type="file" name="content"></td></tr>
	<tr><td>Organ id</td><td><input name="organId"> name <input name="organName"></td></tr>
</table>
<input type="submit" value="Import">
</form>
</body>
</html>
