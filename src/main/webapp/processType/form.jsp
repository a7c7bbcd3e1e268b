<%-- Adding (wfprocesstype.cmd?method=forinsert, after insertContinue) or changing (method=forupdate) a process type. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a process type</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfprocesstypequery.cmd'/>">Process types</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/wfprocesstype.cmd'/>">
<table>
	<tr><td>Id</td><td>
		<c:choose>
			<c:when test="${changing}"><c:out value="${view.typeId}"/><input type="hidden" name="typeId" value="<c:out value='${view.typeId}'/>"></c:when>
			<c:otherwise><input name="typeId" value="<c:out value='${view.typeId}'/>"></c:otherwise>
		</c:choose>
	</td></tr>
	<tr><td>Name</td><td><input name="name" value="<c:out value='${view.name}'/>"></td></tr>
	<tr><td>Organ id</td><td><input name="organId" value="<c:out value='${view.organId}'/>"> (e.g. CORP, SALES, FINANCE)</td></tr>
	<tr><td>For sub-organs</td><td><select name="isallsub">
		<option value="1">yes</option>
		<option value="0" ${view.isallsub == '0' ? 'selected' : ''}>no</option>
	</select></td></tr>
	<tr><td>Order</td><td><input name="sortnum" value="${view.sortnum}"></td></tr>
	<tr><td>Description</td><td><textarea name="description" rows="3" cols="40"><c:out value="${view.description}"/></textarea></td></tr>
</table>
<c:choose>
	<c:when test="${changing}"><button type="submit" name="method" value="update">Save</button></c:when>
	<c:otherwise>
		<button type="submit" name="method" value="insert">Save</button>
		<button type="submit" name="method" value="insertContinue">Save and add another</button>
	</c:otherwise>
</c:choose>
</form>
</body>
</html>
