<%-- One person's signature picture (signpic.cmd detail, after insert): pics/default/<person_id>.jpg; after
	an upload the person is in the address (the multipart body is the command's). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Signature picture</title></head>
<body>
<%@ include file="../head.jspf" %>
<p><a href="${ctx}/signpic.cmd?method=query">Signature pictures</a></p>
<p><c:out value="${param.person_id}"/> <c:out value="${param.person_name}"/></p>
<c:if test="${not empty param.person_id}"><img src="${ctx}/pics/default/<c:out value='${param.person_id}'/>.jpg" alt="signature"></c:if>
</body>
</html>
