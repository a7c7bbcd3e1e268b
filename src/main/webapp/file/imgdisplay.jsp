<%-- The pictures of one folder (getfileselecttree.cmd?method=getfiles, FileBO.getFileHtml), shown in the
	picker's frame; a click chooses one. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Files</title>
<script type="text/javascript">
function selectOk(url) {
	parent.selectOk(url);
}
</script>
</head>
<body>
${requestScope['com.loushang.workform.selectFileList']}
</body>
</html>
