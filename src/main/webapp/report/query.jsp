<%-- A run's result (wfreportdefine.cmd?method=query): the script the report layout writes for the
	data the command left (ReportInfoManager, DynaRowReport.getCellHTML), then the merges of the
	cross-tab's heads. The script drives the spreadsheet control DCellWeb1, a browser plug-in: the
	page holds its place and the script, and shows them only where the plug-in is installed. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.*,com.lc.rpt.base.report.*" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title><c:out value="${Title}"/></title></head>
<body>
<p><a href="<c:url value='/'/>">Home</a> | <a href="<c:url value='/wfreport.cmd?method=querygettreeeditroot'/>">Run reports</a></p>
<object id="DCellWeb1" width="100%" height="500"></object>
<%
	ReportData data = (ReportData) request.getAttribute("com.lc.rpt.base.report.reportdata");
	DynaRowReport report = (DynaRowReport) ReportInfoManager.getInstance().getReportByid((String) request.getAttribute("com.lc.rpt.base.report.reportid"));
	out.println(report.getCellHTML(data));
	// a merge {first row, first column, last row, last column} of the data; the data starts below the head, in column 2.
	// The one over the whole first row, to one column past the data, is the title's: the layout merges the title itself.
	List merges = (List) request.getAttribute("MERGEcom.lc.rpt.base.report.reportdata");
	int top = report.getReportHead().getRowList().size() + 1;
	int width = data.getDynaColsName().size();
	out.println("<SCRIPT  LANGUAGE=javascript>");
	for (int i = 0; merges != null && i < merges.size(); i++) {
		int[] m = (int[]) merges.get(i);
		if (m[3] >= width)
			continue;
		out.println(report.cellName + ".MergeCells(" + (m[1] + 2) + "," + (m[0] + top) + "," + (m[3] + 2) + "," + (m[2] + top) + ")");
	}
	out.println("</SCRIPT>");
%>
</body>
</html>
