<%-- Whether the next holder sends a return receipt on opening the task (taskinfo.cmd forhuizhi): the view holds
	DCWORK_ACTIVITY_ISREVERT ("1": yes), given back to the form that opened the page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Return receipt</title></head>
<body>
<%@ include file="../head.jspf" %>
<form name="huizhi">
	<p><label><input type="checkbox" name="DCWORK_ACTIVITY_ISREVERT" value="1" ${view.DCWORK_ACTIVITY_ISREVERT == '1' ? 'checked' : ''}>
		Ask for a return receipt</label></p>
	<input type="button" value="OK" onclick="opener.setVar('DCWORK_ACTIVITY_ISREVERT', this.form.DCWORK_ACTIVITY_ISREVERT.checked ? '1' : '0'); window.close()">
</form>
</body>
</html>
