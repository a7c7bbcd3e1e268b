<%-- An employee's four task boxes on one page (taskinfoforemp.cmd): ORGAN_ID, and per box x (daiban, zaiban,
	yiban, finish) tree_x and TOTAL_NUMBER_X; the processtypelist_x and processlist_x keys show one box. A node
	of a type has the methodName dolistedocsOfType_x, one of a process dolistedocsOfProcess_x. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Tasks of an employee</title></head>
<body>
<%@ include file="head.jspf" %>
<h3>Tasks of <c:out value="${empty ORGAN_ID ? param.organId : ORGAN_ID}"/></h3>
<c:forTokens var="x" items="daiban,zaiban,yiban,finish" delims=",">
<c:set var="nodes" value="${requestScope['tree_'.concat(x)]}"/>
<c:if test="${not empty nodes or not empty requestScope['TOTAL_NUMBER_'.concat(x.toUpperCase())]}">
	<h4>${x}: <span id="total_${x}">${requestScope['TOTAL_NUMBER_'.concat(x.toUpperCase())]}</span></h4>
	<ul>
	<c:forEach var="n" items="${nodes}">
		<c:choose>
		<c:when test="${n.methodName == 'dolistedocsOfType_'.concat(x)}">
			<c:url var="procs" value="/taskinfoforemp.cmd"><c:param name="method" value="getProcessList_${x}"/><c:param name="TYPE_ID" value="${n.typeId}"/><c:param name="organId" value="${param.organId}"/></c:url>
			<li><a href="${procs}"><c:out value="${empty n.typeName ? n.typeId : n.typeName}"/></a> (${n.numberOfType})</li>
		</c:when>
		<c:otherwise><li><c:out value="${n.processName}"/> (${n.numberOfProcess})</li></c:otherwise>
		</c:choose>
	</c:forEach>
	</ul>
</c:if>
</c:forTokens>
</body>
</html>
