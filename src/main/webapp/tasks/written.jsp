<%-- For the keys of handlers that write the response themselves (a file, the client XML feed); reached
	only when nothing was written. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
