<%-- Hand a task over (taskinfo.cmd forassigndialog): flexgrid.data holds the holders (USER_ID/USER_NAME) the user
	may hand over from, all of them for a monitor. assign hands one over with the form, reAssign as a monitor;
	addAssign adds holders (ids and names comma separated). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Hand over</title></head>
<body>
<%@ include file="../head.jspf" %>
<form method="post" action="${ctx}/taskinfo.cmd">
	<%@ include file="keys.jspf" %>
	<select name="method"><option value="assign">Hand over</option><option value="reAssign">Reassign</option></select>
	<input type="hidden" name="operateType" value="转办">
	<input type="hidden" name="actName" value="<c:out value='${param.curActivityName}'/>">
	<p>From <select name="OLD_USER_ID"><c:forEach var="u" items="${requestScope['flexgrid.data']}">
		<option value="<c:out value='${u.USER_ID}'/>"><c:out value="${u.USER_NAME}"/></option></c:forEach></select>
		to id <input name="NEW_USER_ID"> name <input name="NEW_USER_NAME"></p>
	<p>Reason <input name="OPERATE_REASON"></p>
	<input type="submit" value="OK">
</form>
<form method="post" action="${ctx}/taskinfo.cmd?method=addAssign">
	<%@ include file="keys.jspf" %>
	<p>Add holders: ids <input name="addedUserIds"> names <input name="addedUserNames"> <input type="submit" value="Add"></p>
</form>
</body>
</html>
