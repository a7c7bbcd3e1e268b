<%-- Choosing whose instances to count (personanalyze.cmd?method=PersonSelectPro): a person's organ id, or an
	organ with its post (struid) for everyone under it; radio 1 per quarter, 2 per month of the year, else per
	day of the month. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Per person</title></head>
<body>
<%@ include file="head.jspf" %>
<form method="get" action="${ctx}/personanalyze.cmd">
	<input type="hidden" name="method" value="PersonAnalyze">
	<table>
		<tr><td>Organ id</td><td><input name="organId"> (a person, e.g. E_LIU, or an organ, e.g. SALES)</td></tr>
		<tr><td>Its name</td><td><input name="organName"></td></tr>
		<tr><td>Post of the organ</td><td><input name="struid"> (for an organ, e.g. S_SALES)</td></tr>
		<tr><td>Per</td><td><select name="radio"><option value="1">quarter</option><option value="2">month of the year</option>
			<option value="3">day of the month</option></select></td></tr>
		<tr><td>Year</td><td><input name="year" size="4"> or month <input name="month" size="7"> (yyyy-MM; blank: now)</td></tr>
	</table>
	<input type="submit" value="Show">
</form>
</body>
</html>
