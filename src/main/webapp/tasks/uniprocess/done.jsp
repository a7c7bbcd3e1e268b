<%-- After a document was forwarded from a process (wfuniprocess.cmd forward, fromProcess=true). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Forwarded</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/wfuniprocessquery.cmd">Circulated to me</a></p>
</body>
</html>
