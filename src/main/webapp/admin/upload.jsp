<%-- Upload an XPDL package (processmgr.cmd?method=forupload): its processes get new managers. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Upload XPDL</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="post" action="${ctx}/processmgr.cmd" enctype="multipart/form-data">
	<input type="hidden" name="method" value="uploadProcess">
	XPDL file <input type="file" name="docContent">
	<input type="submit" value="Upload">
</form>
</body>
</html>
