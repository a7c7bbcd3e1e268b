<%-- Attach files to a form record (adjunct.cmd forinsert, addAdjunct): dataId from html.data or the
	request; each chosen file is a row adjunctList[i].docContent of the bound AdjunctListView, and
	addGridDetail counts those rows (an input left empty makes none). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="dataId" value="${empty dataId ? requestScope['html.data'].dataId : dataId}"/>
<html>
<head><title>Attach files</title></head>
<body>
<%@ include file="../head.jspf" %>
<script>
function rows(f) {
	var n = 0;
	for (var i = 0; i < 2; i++) {
		var file = f['file' + i];
		file.name = file.value ? 'adjunctList[' + n++ + '].docContent' : 'file' + i;
	}
	f.addGridDetail.value = n;
	return true;
}
</script>
<form method="post" action="${ctx}/adjunct.cmd" enctype="multipart/form-data" onsubmit="return rows(this)">
	<input type="hidden" name="method" value="insert">
	<input type="hidden" name="dataId" value="<c:out value='${dataId}'/>">
	<input type="hidden" name="processId" value="<c:out value='${param.processId}'/>">
	<input type="hidden" name="activityName" value="<c:out value='${param.activityName}'/>">
	<input type="hidden" name="isEdit" value="1">
	<input type="hidden" name="addGridDetail" value="0">
	<p><input type="file" name="file0"></p>
	<p><input type="file" name="file1"></p>
	<input type="submit" value="Attach">
</form>
</body>
</html>
