<%-- The engine's caches (wfadminoperate.cmd?method=cacheAdmin; the view is the map of sizes and items):
	clear one, or set its size. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Caches</title></head>
<body>
<%@ include file="head.jspf" %>
<table border="1">
	<tr><th>Cache</th><th>Size</th><th>Items</th><th></th></tr>
	<tr id="process"><td>Instances</td><td class="size">${view.procCacheSize}</td><td class="items">${view.procCacheItems}</td>
		<td><a href="${ctx}/wfadminoperate.cmd?method=clearCache&type=process">clear</a> <a href="${ctx}/wfadminoperate.cmd?method=forSetCacheSize&type=process">size</a></td></tr>
	<tr id="resource"><td>Resources</td><td class="size">${view.resCacheSize}</td><td class="items">${view.resCacheItems}</td>
		<td><a href="${ctx}/wfadminoperate.cmd?method=clearCache&type=resource">clear</a> <a href="${ctx}/wfadminoperate.cmd?method=forSetCacheSize&type=resource">size</a></td></tr>
	<tr id="processMgr"><td>Process managers</td><td class="size">${view.procMgrCacheSize}</td><td class="items">${view.procMgrCacheItems}</td>
		<td><a href="${ctx}/wfadminoperate.cmd?method=clearCache&type=processMgr">clear</a> <a href="${ctx}/wfadminoperate.cmd?method=forSetCacheSize&type=processMgr">size</a></td></tr>
</table>
</body>
</html>
