<%-- Writing a process definition: a new one (process.cmd?method=forinsert, the view holds processtype) or a
	stored one (method=forupdate, the view is its detail). The XPDL and the act-config XML are pasted in. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<c:set var="type" value="${changing ? view.physicalname : view.processtype}"/>
<html>
<head><title>${changing ? 'Change' : 'Add'} a process definition</title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/processquery.cmd'/>">Process definitions</a></p>
<%@ include file="/common/messages.jspf" %>
<form method="post" action="<c:url value='/process.cmd'/>">
<input type="hidden" name="token" value="<c:out value='${token}'/>">
<input type="hidden" name="processtype" value="<c:out value='${type}'/>">
<c:forEach var="t" items="${ProcessTypeList}"><c:if test="${t.typeId == type}"><c:set var="typeName" value="${t.name}"/></c:if></c:forEach>
<input type="hidden" name="processtypename" value="<c:out value='${typeName}'/>">
<table>
	<tr><td>Process type</td><td><c:out value="${typeName}"/> (<c:out value="${type}"/>)</td></tr>
	<tr><td>Id</td><td>
		<c:choose>
			<c:when test="${changing}"><c:out value="${view.id}"/><input type="hidden" name="id" value="<c:out value='${view.id}'/>"></c:when>
			<c:otherwise><input name="id"> (the Id of the WorkflowProcess in the XPDL)</c:otherwise>
		</c:choose>
	</td></tr>
	<tr><td>Name</td><td><input name="name" value="<c:out value='${view.name}'/>"></td></tr>
	<tr><td>Version</td><td><input name="versionid" value="<c:out value='${empty view.versionid ? "1" : view.versionid}'/>"></td></tr>
	<tr><td>Form</td><td><select name="formid" onchange="this.form.formname.value = this.selectedIndex > 0 ? this.options[this.selectedIndex].text : ''">
		<option value="">(none)</option>
		<c:forEach var="f" items="${FormList}"><option value="<c:out value='${f["form-id"]}'/>" ${f["form-id"] == view.formid ? 'selected' : ''}><c:out value="${f.name}"/></option></c:forEach>
	</select><input type="hidden" name="formname" value="<c:out value='${view.formname}'/>"></td></tr>
	<tr><td>Organ id</td><td><input name="organize" value="<c:out value='${view.organize}'/>">
		name <input name="organizeName" value="<c:out value='${view.organizeName}'/>"></td></tr>
	<tr><td>Author</td><td><input name="author" value="<c:out value='${empty author ? view.author : author}'/>"></td></tr>
	<tr><td>Created</td><td><input name="create" value="<c:out value='${view.create}'/>"></td></tr>
	<tr><td>Template</td><td><select name="istemplet"><option value="false">no</option>
		<option value="true" ${view.istemplet == 'true' ? 'selected' : ''}>yes</option></select></td></tr>
	<tr><td>Reserve type</td><td><input name="reservetype" value="<c:out value='${view.reservetype}'/>"></td></tr>
	<tr><td>Description</td><td><textarea name="description" rows="2" cols="60"><c:out value="${view.description}"/></textarea></td></tr>
	<tr><td>XPDL</td><td><textarea name="xpdlcontent" rows="12" cols="90"><c:out value="${view.xpdlcontent}"/></textarea></td></tr>
	<tr><td>Act config XML</td><td><textarea name="xmlcontent" rows="8" cols="90"><c:out value="${view.xmlcontent}"/></textarea></td></tr>
</table>
<c:choose>
	<c:when test="${changing}">
		<button type="submit" name="method" value="update">Save</button>
		<button type="submit" name="method" value="updateNewVer">Save as a new version</button>
		<button type="submit" name="method" value="loadProcess">Save and load</button>
		<label><input type="checkbox" name="flag" value="fugai"> over the loaded version</label>
	</c:when>
	<c:otherwise>
		<button type="submit" name="method" value="insert">Save</button>
		<button type="submit" name="method" value="insertLoad">Save and load</button>
	</c:otherwise>
</c:choose>
</form>
</body>
</html>
