<%-- Writing a form (formmanager.cmd?method=forinsert with processtype, or method=forupdate): its form XML,
	template and HTML code. Before it is sent the page asks exist.jsp whether the name in the form XML is
	taken by another form, and refuses to send it if so. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${not empty FormDetail}"/>
<c:set var="form" value="${FormDetail['WorkForm-Object']}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a form</title>
<script>
function refuseTakenName(f) {
	var xml = new DOMParser().parseFromString(f.Ins_formXml.value, "text/xml");
	var el = xml.getElementsByTagName("form")[0];
	if (!el) { alert("The form XML has no form element."); return false; }
	var req = new XMLHttpRequest();
	req.open("GET", "<c:url value='/formmanager/exist.jsp'/>?formId=" + encodeURIComponent(f.elements["form-id"] ? f.elements["form-id"].value : "")
		+ "&formName=" + encodeURIComponent(el.getAttribute("name")), false);
	req.send(null);
	if (req.responseText.replace(/\s/g, "") == "true") { alert("The form name " + el.getAttribute("name") + " is taken."); return false; }
	return true;
}
</script>
</head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/formmanagerquery.cmd'/>">Forms</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/formmanager.cmd'/>" onsubmit="return refuseTakenName(this)">
<input type="hidden" name="token" value="<c:out value='${token}'/>">
<table>
<c:choose>
	<c:when test="${changing}">
		<input type="hidden" name="method" value="update">
		<input type="hidden" name="form-id" value="<c:out value='${FormDetail["form-id"]}'/>">
		<input type="hidden" name="processtype" value="<c:out value='${FormDetail["process-type"]}'/>">
		<tr><td>Form</td><td><c:out value="${FormDetail.name}"/> (<c:out value="${FormDetail['form-id']}"/>)</td></tr>
	</c:when>
	<c:otherwise>
		<input type="hidden" name="method" value="insert">
		<input type="hidden" name="processtype" value="<c:out value='${param.processtype}'/>">
		<tr><td>Process type</td><td><c:out value="${processtypelist[param.processtype]}"/> (<c:out value="${param.processtype}"/>)</td></tr>
	</c:otherwise>
</c:choose>
	<tr><td>Organ id</td><td><input name="Ins_organize-id" value="<c:out value='${changing ? FormDetail["organize-id"] : rootOrganId}'/>">
		name <input name="Ins_organize-name" value="<c:out value='${changing ? FormDetail["organize-name"] : rootOrganName}'/>"></td></tr>
	<tr><td>Form XML</td><td><textarea name="Ins_formXml" rows="14" cols="100"><c:out value="${FormDetail.formXml}"/></textarea></td></tr>
	<tr><td>Template</td><td><textarea name="Ins_template" rows="6" cols="100"><c:out value="${form.templateStr}"/></textarea></td></tr>
	<tr><td>HTML code</td><td><textarea name="Ins_html-code" rows="6" cols="100"><c:out value="${form.htmlCodeStr}"/></textarea></td></tr>
<c:if test="${changing}">
	<tr><td>Tables</td><td><select name="isCreateTable"><option value="0">change the tables</option><option value="1">create new tables</option></select></td></tr>
</c:if>
</table>
<input type="submit" value="Save">
</form>
<p>Configuration feeds for the form editor:</p>
<pre><c:out value="${requestScope['WorkForm.FormConfigUrls']}"/></pre>
</body>
</html>
