<%-- The file and picture picker (getfileselecttree.cmd?method=exec&ExtendName=gif.jpg): the folders and
	files of the root folder (FileBO.getFileTreeList, items [text, link, icon, open icon, children...]);
	a folder shows its pictures beside, one is chosen by a click, and a picture can be added to it. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Select a file</title>
<script type="text/javascript">
var TREE = [${requestScope['com.loushang.workform.selectFile']}];
function item(t) {
	var s = '<li>' + (t[2] ? '<img src="' + t[2] + '"> ' : '') + t[0];
	if (t.length > 4) {
		s += '<ul>';
		for (var i = 4; i < t.length; i++) s += item(t[i]);
		s += '</ul>';
	}
	return s + '</li>';
}
function checkFolder(a) {
	var path = a == null ? '' : a.title;
	document.forms.upload.path.value = path;
	document.getElementById('files').src = '<c:url value="/getfileselecttree.cmd"/>?method=getfiles&ExtendName='
		+ encodeURIComponent(document.forms.upload.ExtendName.value) + '&path=' + encodeURIComponent(path);
}
function selectOk(url) {
	document.getElementById('chosen').value = url;
	window.returnValue = url;
}
</script>
</head>
<body>
<%@ include file="/common/messages.jspf" %>
<table width="100%"><tr valign="top">
	<td width="30%"><ul id="tree"></ul></td>
	<td><iframe id="files" name="files" width="100%" height="400" frameborder="0"></iframe></td>
</tr></table>
<form name="upload" method="post" enctype="multipart/form-data" target="files" action="<c:url value='/getfileselecttree.cmd'/>">
	<input type="hidden" name="method" value="updateFile">
	<input type="hidden" name="ExtendName" value="<c:out value='${param.ExtendName}'/>">
	<input type="hidden" name="path" value="">
	Add to the folder: <input type="file" name="upload"> <input type="submit" value="Upload">
</form>
<p>Chosen: <input id="chosen" size="60" readonly> <input type="button" value="OK" onclick="window.close()"></p>
<script type="text/javascript">
document.getElementById('tree').innerHTML = item(TREE[0]);
checkFolder(null);
</script>
</body>
</html>
