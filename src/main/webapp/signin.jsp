<%-- Stand-in for the maker's sign-in service: pick a user of the organisation (see SignInFilter). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.List,net.privatra.bsp.permit.pap.data.User,net.privatra.bsp.permit.pap.domain.providers.UserProvider" %>
<html>
<head><title>Sign in</title></head>
<body>
<form method="post" action="<%= request.getContextPath() %>/signin.jsp">
	User:
	<select name="userId">
<%
	List users = UserProvider.getUserList();
	for (int i = 0; i < users.size(); i++) {
		User user = (User) users.get(i);
%>
		<option value="<%= user.getUserId() %>"><%= user.getUserName() %> (<%= user.getUserId() %>)</option>
<%
	}
%>
	</select>
	<input type="submit" value="Sign in">
</form>
</body>
</html>
