<%-- Sign a form field (taskinfo.cmd signdialog): the user's signature pictures are kept by signpic.cmd. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Sign</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/signpic.cmd?method=query">Choose a signature picture</a></p>
</body>
</html>
