<%-- A report's rows, columns and data (wfreportdefine.cmd?method=forinsert&reportid=..., or
	method=forupdate&primaryKey=<report id>): each field of the report's form is a row dimension,
	a column dimension or, for number fields, data; "total" adds a total row or column (for data:
	sum it). The page sends the chosen fields as rdemension[i], cdemension[i] and dataTartget[i]
	with their counts in addGridDetail. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.*,net.privatra.waf.ComponentFactory,com.lc.dcwork.wfrpt.service.*,com.lc.dcwork.wfrpt.view.*" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
	WfReportdefineView view = (WfReportdefineView) request.getAttribute("view");
	String reportId = view != null && view.getReportid().length() > 0 ? view.getReportid() : request.getParameter("reportid");
	WfReportView report = ((IWfReportService) ComponentFactory.getBean("wfReportService")).getWfReportView(reportId);
	List forms = ((IWfReportdefineService) ComponentFactory.getBean("wfReportdefineService")).getFormDetail(report.getFormid());
	// the fields chosen so far: column -> {role, flag}
	Map chosen = new HashMap();
	if (view != null) {
		String[] roles = { "r", "c", "d" };
		List[] lists = { view.getRdemension(), view.getCdemension(), view.getDataTartget() };
		for (int i = 0; i < 3; i++)
			for (Iterator it = lists[i].iterator(); it.hasNext();) {
				FormFieldBean f = (FormFieldBean) it.next();
				chosen.put(f.getColumn(), new String[] { roles[i], f.getFlag() });
			}
	}
	request.setAttribute("reportId", reportId);
	request.setAttribute("report", report);
%>
<c:set var="changing" value="${param.method == 'forupdate'}"/>
<html>
<head><title>Report definition</title>
<script type="text/javascript">
function build(form) {
	var names = { r: "rdemension", c: "cdemension", d: "dataTartget" }, count = { r: 0, c: 0, d: 0 };
	var out = document.getElementById("chosen");
	out.innerHTML = "";
	function hidden(name, value) {
		var i = document.createElement("input");
		i.type = "hidden"; i.name = name; i.value = value; out.appendChild(i);
	}
	var rows = document.querySelectorAll("tr.field");
	for (var k = 0; k < rows.length; k++) {
		var role = rows[k].querySelector("select").value;
		if (!role) continue;
		var p = names[role] + "[" + count[role]++ + "].";
		hidden(p + "table", rows[k].getAttribute("data-table"));
		hidden(p + "colname", rows[k].getAttribute("data-col"));
		hidden(p + "flag", rows[k].querySelector("input").checked ? "1" : "0");
	}
	hidden("addGridDetail", count.r); hidden("addGridDetail", count.c); hidden("addGridDetail", count.d);
	return true;
}
</script>
</head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=gettreeeditroot'/>">Reports</a></p>
<%@ include file="/common/messages.jspf" %>
<p>Report <c:out value="${report.reportname}"/> (<c:out value="${reportId}"/>) over form <c:out value="${report.formid}"/></p>
<form method="post" action="<c:url value='/wfreportdefine.cmd'/>" onsubmit="return build(this)">
<input type="hidden" name="reportid" value="<c:out value='${reportId}'/>">
<table border="1">
	<tr><th>Form</th><th>Field</th><th>Use as</th><th>Total</th></tr>
<%
	for (Iterator fi = forms.iterator(); fi.hasNext();) {
		FormBean fb = (FormBean) fi.next();
		for (int kind = 0; kind < 2; kind++) {
			List fields = kind == 0 ? fb.getDemension() : fb.getTarget();
			for (Iterator it = fields.iterator(); it.hasNext();) {
				FormFieldBean f = (FormFieldBean) it.next();
				String[] was = (String[]) chosen.get(f.getColumn());
				String role = was == null ? "" : was[0];
%>
	<tr class="field" data-table="<c:out value='<%= f.getTable() %>'/>" data-col="<c:out value='<%= f.getColname() %>'/>">
		<td><c:out value="<%= fb.getFormname() %>"/></td><td><c:out value="<%= f.getTitle() %>"/></td>
		<td><select>
			<option value="">-</option>
<%				if (kind == 0) { %>
			<option value="r" <%= role.equals("r") ? "selected" : "" %>>row</option>
			<option value="c" <%= role.equals("c") ? "selected" : "" %>>column</option>
<%				} else { %>
			<option value="d" <%= role.equals("d") ? "selected" : "" %>>data</option>
<%				} %>
		</select></td>
		<td><input type="checkbox" <%= was != null && was[1].equals("1") ? "checked" : "" %>></td>
	</tr>
<%
			}
		}
	}
%>
</table>
<div id="chosen"></div>
<c:choose>
	<c:when test="${changing}"><button type="submit" name="method" value="update">Save</button></c:when>
	<c:otherwise><button type="submit" name="method" value="insert">Save</button></c:otherwise>
</c:choose>
</form>
</body>
</html>
