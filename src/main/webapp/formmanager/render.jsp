<%-- The search form of a form (formmanager.cmd?method=render; FormData.QueryForm is its HTML). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Search form</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/formmanagerquery.cmd'/>">Forms</a></p>
${requestScope['FormData.QueryForm']}
</body>
</html>
