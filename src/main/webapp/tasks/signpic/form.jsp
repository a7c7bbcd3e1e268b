<%-- Upload a signature picture (signpic.cmd forInsert): a person and one JPEG file. The person is also put
	in the address, where the page shown after the upload reads it (the body is read by the command). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Signature picture</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="post" action="${ctx}/signpic.cmd?method=insert" enctype="multipart/form-data"
	onsubmit="this.action += '&person_id=' + encodeURIComponent(this.person_id.value) + '&person_name=' + encodeURIComponent(this.person_name.value)">
	<input type="hidden" name="method" value="insert">
	Person id <input name="person_id"> Name <input name="person_name">
	Picture <input type="file" name="pic" accept="image/jpeg">
	<input type="submit" value="Upload">
</form>
</body>
</html>
