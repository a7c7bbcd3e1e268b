<%-- urlconfig.cmd when a feed wrote no body (no definition or flow chosen): an empty answer. --%>
<%@ page contentType="application/octest-stream" %>
