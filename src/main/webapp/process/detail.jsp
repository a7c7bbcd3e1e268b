<%-- One process definition (process.cmd?method=detail; view and processDetial hold its detail). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Process definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<table border="1">
	<tr><th>Id</th><td><c:out value="${view.processid}"/></td></tr>
	<tr><th>Name</th><td><c:out value="${view.name}"/></td></tr>
	<tr><th>Type</th><td><c:out value="${view.processtypename}"/> (<c:out value="${view.processtype}"/>)</td></tr>
	<tr><th>Version</th><td><c:out value="${view.versionid}"/></td></tr>
	<tr><th>Form</th><td><c:out value="${view.formname}"/> (<c:out value="${view.formid}"/>)</td></tr>
	<tr><th>Organ</th><td><c:out value="${view.organizeName}"/> (<c:out value="${view.organize}"/>)</td></tr>
	<tr><th>Author</th><td><c:out value="${view.author}"/></td></tr>
	<tr><th>Created</th><td><c:out value="${view.create}"/></td></tr>
	<tr><th>Template</th><td>${view.istemplet == 'true' ? 'yes' : 'no'}</td></tr>
	<tr><th>Form plug-in</th><td><c:out value="${formplugin}"/></td></tr>
	<tr><th>Description</th><td><c:out value="${view.description}"/></td></tr>
	<tr><th>XPDL</th><td><pre><c:out value="${view.xpdlcontent}"/></pre></td></tr>
	<tr><th>Act config XML</th><td><pre><c:out value="${view.xmlcontent}"/></pre></td></tr>
</table>
<c:url var="change" value="/process.cmd"><c:param name="method" value="forupdate"/><c:param name="processid" value="${view.processid}"/><c:param name="processtype" value="${view.processtype}"/></c:url>
<c:url var="props" value="/process.cmd"><c:param name="method" value="forupdatepro"/><c:param name="processid" value="${view.processid}"/><c:param name="processtype" value="${view.processtype}"/></c:url>
<p><a href="${change}">Change</a> | <a href="${props}">Change the properties</a></p>
</body>
</html>
