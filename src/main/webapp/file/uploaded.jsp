<%-- After a picture was added (getfileselecttree.cmd?method=updateFile), in the picker's frame. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="url" value="${requestScope['com.loushang.workform.uploadFileName']}"/>
<html>
<head><title>Upload</title></head>
<body>
<%@ include file="/common/messages.jspf" %>
<c:choose>
	<c:when test="${empty url}"><p>The file was not stored.</p></c:when>
	<c:otherwise><p>Stored as <a href="javascript:parent.selectOk('<c:out value="${url}"/>')"><c:out value="${url}"/></a>.</p></c:otherwise>
</c:choose>
<p><a href="javascript:parent.checkFolder(parent.document.forms.upload.path.value == '' ? null : {title: parent.document.forms.upload.path.value})">Back to the folder</a></p>
</body>
</html>
