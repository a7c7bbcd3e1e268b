<%-- The size of one engine cache (wfadminoperate.cmd?method=forSetCacheSize). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Cache size</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="post" action="${ctx}/wfadminoperate.cmd">
	<input type="hidden" name="method" value="setCacheSize">
	<input type="hidden" name="type" value="<c:out value='${type}'/>">
	Size of the <c:out value="${type}"/> cache <input name="size" value="<c:out value='${size}'/>">
	<input type="submit" value="Set">
</form>
</body>
</html>
