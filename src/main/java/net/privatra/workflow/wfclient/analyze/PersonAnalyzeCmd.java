/*
 * Serves the personal run-analysis pages. Each handler reads the selected organ, structure key and
 * period from the request, builds a parameter map for the analyze portfolio, and returns a view
 * name with the results stored as request attributes. PersonAnalyze dispatches on the radio
 * parameter to the quarter, month or day handler. All three widen a non-employee organ to the
 * organs the structure domain lists under struid, while an employee is queried alone. The three
 * collaborators must be set through their setters before any handler runs, since each handler
 * dereferences them.
 */
package net.privatra.workflow.wfclient.analyze;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.organization.domain.support.Organ;
import net.privatra.bsp.organization.domain.support.OrganImpl;
import net.privatra.bsp.organization.domain.support.StruImpl;
import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;

/**
 * 个人运行分析
 */
public class PersonAnalyzeCmd extends MultiCommand{
	
	/**
	 * Looked up by organId to decide whether the selection is an employee or a group.
	 */
	private OrganImpl organDomain;
	
	/**
	 * Supplies the organs under struid when the selection is not an employee.
	 */
	private StruImpl struDomain;
	
	/**
	 * Runs the yearly and monthly process queries with the parameter map each handler builds.
	 */
	private AnalyzePortfolioImpl analyzePortfolio;

	private static final long serialVersionUID = 6788298033237183902L;
	/**
	 * 个人分析跳转
	 */
	public String PersonSelectPro(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		
		// Only forwards to the selection page; no request data is read.
		return "analyzeView.personselect";
	}
	/**
	 * 分析类型选择
	 */
	public String PersonAnalyze(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		String radio = req.getParameter("radio");
		// radio "1" picks quarters and "2" months; any other value, including a missing one, falls
		// through to the daily view.
		if("1".equals(radio)){
			return PersonAnalyzeByQuarter(req, rep, errorHandler, messageHandler, viewHelper);
		}else if("2".equals(radio)){
			return PersonAnalyzeByMonth(req, rep, errorHandler, messageHandler, viewHelper);
		}else{
			return PersonAnalyzeByDay(req, rep, errorHandler, messageHandler, viewHelper);
		}
	}
	/**
	 * 季度运行分析
	 */
	public String PersonAnalyzeByQuarter(HttpServletRequest req, HttpServletResponse rep,
			IErrorHandler errorHandler, IMessageHandler messageHandler,
			ViewHelper viewHelper) {
		//选择的机构ID
		String organId = req.getParameter("organId");
		//选择的机构名称
		String organName = req.getParameter("organName");
		//选择的结构KEY
		String struid = req.getParameter("struid");
		//年份
		String year = req.getParameter("year");
		// dateMove steps the period: "pro" goes one back, "next" one forward, anything else keeps
		// it; null becomes empty so the equals checks below cannot throw.
		String dateMove = req.getParameter("dateMove");
		if(dateMove==null){
			dateMove = "";
		}
		Calendar c2 = Calendar.getInstance();
		// A blank year defaults to the current one; a non-numeric year makes parseInt throw
		// NumberFormatException once dateMove asks for a step.
		if(year==null||year.trim().equals("")){
			year = String.valueOf(c2.get(Calendar.YEAR));
		}
		if(dateMove.equals("pro")){
			year = String.valueOf(Integer.parseInt(year)-1);
		}else if(dateMove.equals("next")){
			year = String.valueOf(Integer.parseInt(year)+1);
		}
		// Exposed to the view after shifting, e.g. year N with "pro" gives N-1.
		req.setAttribute("YEAR", year);
		Map parmsMap = new HashMap();
		//查询选择的实体对象
		Organ organ = (Organ) this.getOrganDomain().get(organId);
		//查询此人或组织下面的所有人，默认则是查询选择的节点和选择的节点下面所有人的信息汇总，如果仅仅是查询个人的信息，那么选择人员即可
		if (!organ.getOrganType().isEmployee()) {// 非职员时，需要查组织
			// Builds an IN-style list in which each id is written as 'id' followed by a comma, and
			// a fixed last element closes it. The text is well-formed even when no organs come
			// back, e.g. ids A and B give ('A','B','@#$%^&*').
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			List l = this.getStruDomain().getUnderlingOrganList(
					struid, "8", true);
			for (int i = 0; i < l.size(); i++) {
				Organ o = (Organ) l.get(i);
				String id = o.getOrganId();
				sb.append("'");
				sb.append(id);
				sb.append("',");
			}
			sb.append("'@#$%^&*')");
			parmsMap.put("RESOURCE_REQ_ID", sb.toString());
		}else{
			// An employee is queried alone as the one-element list ('organId').
			StringBuffer sb = new StringBuffer();
			sb.append("('");
			sb.append(organId);
			sb.append("')");
			parmsMap.put("RESOURCE_REQ_ID", sb.toString());
		}
		parmsMap.put("YEAR", year);
		// Each returned row is read below as a map with MONTH and four count columns; counts go
		// through toString, so numeric or string values both parse.
		List list = this.getAnalyzePortfolio().getProcessesByYear(parmsMap);
		List returnList = new ArrayList();
		// Seeds quarters 01 to 04 with zero counts so every quarter appears even when no month row
		// falls in it.
		for(int i=1;i<=4;i++){
			Map map = new HashMap();
			map.put("QUARTER", "0"+i);
			map.put("CREATE_COUNT", "0");
			map.put("FINISH_COUNT", "0");
			map.put("CREATE_AND_NOT_FINISH_COUNT", "0");
			map.put("CREATE_AND_FINISH_COUNT", "0");
			returnList.add(map);
		}
		// Maps each two-digit month to its quarter, e.g. "05" to "02"; a MONTH not in this form
		// maps to null, and that row is added to no quarter.
		Map quarterMap = new HashMap();
		quarterMap.put("01", "01");
		quarterMap.put("02", "01");
		quarterMap.put("03", "01");
		quarterMap.put("04", "02");
		quarterMap.put("05", "02");
		quarterMap.put("06", "02");
		quarterMap.put("07", "03");
		quarterMap.put("08", "03");
		quarterMap.put("09", "03");
		quarterMap.put("10", "04");
		quarterMap.put("11", "04");
		quarterMap.put("12", "04");
		for(int i = 0;i<list.size();i++){
			Map map = (Map) list.get(i);
			String month = (String) map.get("MONTH");
			long createCount = Long.parseLong(map.get("CREATE_COUNT").toString());
			long finishCount = Long.parseLong(map.get("FINISH_COUNT").toString());
			long createAndNotFinishCount = Long.parseLong(map.get("CREATE_AND_NOT_FINISH_COUNT").toString());
			long createAndFinishCount = Long.parseLong(map.get("CREATE_AND_FINISH_COUNT").toString());
			String quarter = (String) quarterMap.get(month);
			for(int j=0;j<returnList.size();j++){
				Map retMap = (Map) returnList.get(j);
				String tmpQuarter = (String) retMap.get("QUARTER");
				if(tmpQuarter.equals(quarter)){
					// Counts are kept as strings, so each addition parses the running total and
					// writes it back, e.g. January with 3 creates and February with 2 leave
					// quarter 01 at "5".
					long tmpcreateCount = Long.parseLong(retMap.get("CREATE_COUNT").toString())+createCount;
					long tmpfinishCount = Long.parseLong(retMap.get("FINISH_COUNT").toString())+finishCount;
					long tmpcreateAndNotFinishCount = Long.parseLong(retMap.get("CREATE_AND_NOT_FINISH_COUNT").toString())+createAndNotFinishCount;
					long tmpcreateAndFinishCount = Long.parseLong(retMap.get("CREATE_AND_FINISH_COUNT").toString())+createAndFinishCount;
					
					retMap.put("CREATE_COUNT", String.valueOf(tmpcreateCount));
					retMap.put("FINISH_COUNT", String.valueOf(tmpfinishCount));
					retMap.put("CREATE_AND_NOT_FINISH_COUNT", String.valueOf(tmpcreateAndNotFinishCount));
					retMap.put("CREATE_AND_FINISH_COUNT", String.valueOf(tmpcreateAndFinishCount));
					// Quarter keys are unique, so the search stops at the first match.
					break;
				}
			}
		}
		req.setAttribute("personbyquarter", returnList);
		// The raw monthly rows are passed on as well, under the same attribute name the month view
		// uses.
		req.setAttribute("personbymonth", list);
		req.setAttribute("organId", organId);
		req.setAttribute("organName", organName);
		req.setAttribute("struid", struid);
		return "analyzeView.personbyquarter";
	}
	/**
	 * 按照月进行运行分析
	 * 
	 */
	public String PersonAnalyzeByMonth(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		//选择的机构ID
		String organId = req.getParameter("organId");
		//选择的机构名称
		String organName = req.getParameter("organName");
		//选择的结构KEY
		String struid = req.getParameter("struid");
		//年份
		String year = req.getParameter("year");
		String dateMove = req.getParameter("dateMove");
		if(dateMove==null){
			dateMove = "";
		}
		Calendar c2 = Calendar.getInstance();
		if(year==null||year.trim().equals("")){
			year = String.valueOf(c2.get(Calendar.YEAR));
		}
		if(dateMove.equals("pro")){
			year = String.valueOf(Integer.parseInt(year)-1);
		}else if(dateMove.equals("next")){
			year = String.valueOf(Integer.parseInt(year)+1);
		}
		req.setAttribute("YEAR", year);
		Map parmsMap = new HashMap();
		//查询选择的实体对象
		Organ organ = (Organ) this.getOrganDomain().get(organId);
		//查询此人或组织下面的所有人，默认则是查询选择的节点和选择的节点下面所有人的信息汇总，如果仅仅是查询个人的信息，那么选择人员即可
		if (!organ.getOrganType().isEmployee()) {// 非职员时，需要查组织
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			List l = this.getStruDomain().getUnderlingOrganList(
					struid, "8", true);
			for (int i = 0; i < l.size(); i++) {
				Organ o = (Organ) l.get(i);
				String id = o.getOrganId();
				sb.append("'");
				sb.append(id);
				sb.append("',");
			}
			sb.append("'@#$%^&*')");
			parmsMap.put("RESOURCE_REQ_ID", sb.toString());
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("('");
			sb.append(organId);
			sb.append("')");
			parmsMap.put("RESOURCE_REQ_ID", sb.toString());
		}
		parmsMap.put("YEAR", year);
		// Same yearly query as the quarter view, but the monthly rows reach the page without
		// aggregation.
		List list = this.getAnalyzePortfolio().getProcessesByYear(parmsMap);
		req.setAttribute("personbymonth", list);
		req.setAttribute("organId", organId);
		req.setAttribute("organName", organName);
		req.setAttribute("struid", struid);
		return "analyzeView.personbymonth";
	}
	/**
	 * 按天进行运行分析
	 * 
	 */
	public String PersonAnalyzeByDay(HttpServletRequest req,
			HttpServletResponse rep, IErrorHandler errorHandler,
			IMessageHandler messageHandler, ViewHelper viewHelper) {
		//选择的机构ID
		String organId = req.getParameter("organId");
		//选择的机构名称
		String organName = req.getParameter("organName");
		//选择的结构KEY
		String struid = req.getParameter("struid");
		//月份
		String month = req.getParameter("month");
		String dateMove = req.getParameter("dateMove");
		if(dateMove==null){
			dateMove = "";
		}
		Calendar c2 = Calendar.getInstance();
		// With no month given, the current year and month form yyyy-MM, zero-padded so month 3
		// becomes "03"; Calendar months count from 0, hence the +1.
		if(month==null||month.trim().equals("")){
			int mon = c2.get(Calendar.MONTH)+1;
			month = c2.get(Calendar.YEAR)+"-";
			if(mon<10){
				month += "0";
			}
			month += mon;
		}else{
			// A given month must be yyyy-MM: the year comes from characters 0-3 and the month from
			// 5-6. The calendar is set to day 1 of that month, so the step below starts from it
			// rather than from today.
			int tmpyear = Integer.parseInt(month.substring(0,4));
			int tmpmonth = Integer.parseInt(month.substring(5,7));
			int tmpdate = 1;
			c2.set(tmpyear, tmpmonth-1, tmpdate);
		}
		// The stepped month is rebuilt from the calendar in the same padded format, and its year
		// part is read from the stepped date as well.
		if(dateMove.equals("pro")){
			Date proDate = CalendarUtils.getProMonth(c2.getTime());
			c2.setTime(proDate);
			int mon = c2.get(Calendar.MONTH)+1;
			month = c2.get(Calendar.YEAR)+"-";
			if(mon<10){
				month += "0";
			}
			month += mon;
		}else if(dateMove.equals("next")){
			Date nextDate = CalendarUtils.getNextMonth(c2.getTime());
			c2.setTime(nextDate);
			int mon = c2.get(Calendar.MONTH)+1;
			month = c2.get(Calendar.YEAR)+"-";
			if(mon<10){
				month += "0";
			}
			month += mon;
		}
		req.setAttribute("MONTH", month);
		
		//查询选择的实体对象
		Organ organ = (Organ) this.getOrganDomain().get(organId);
		Map parmsMap = new HashMap();
		//查询此人或组织下面的所有人，默认则是查询选择的节点和选择的节点下面所有人的信息汇总，如果仅仅是查询个人的信息，那么选择人员即可
		if (!organ.getOrganType().isEmployee()) {// 非职员时，需要查组织
			StringBuffer sb = new StringBuffer();
			sb.append("(");
			List l = this.getStruDomain().getUnderlingOrganList(
					struid, "8", true);
			for (int i = 0; i < l.size(); i++) {
				Organ o = (Organ) l.get(i);
				String id = o.getOrganId();
				sb.append("'");
				sb.append(id);
				sb.append("',");
			}
			sb.append("'@#$%^&*')");
			parmsMap.put("RESOURCE_REQ_ID", sb.toString());
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append("('");
			sb.append(organId);
			sb.append("')");
			parmsMap.put("RESOURCE_REQ_ID", sb.toString());
		}
		
		
		// Unlike the other two handlers, this one sends a MONTH key and uses the monthly query.
		parmsMap.put("MONTH", month);
		List list = this.getAnalyzePortfolio().getProcessesByMonth(parmsMap);
		// The rows are stored under the attribute name read from the flexgrid.data global setting,
		// not under a fixed name.
		req.setAttribute(Global.getString("flexgrid.data"), list);
		req.setAttribute("organId", organId);
		req.setAttribute("organName", organName);
		req.setAttribute("struid", struid);
		return "analyzeView.personbyday";
	}
	public OrganImpl getOrganDomain() {
		return organDomain;
	}
	public void setOrganDomain(OrganImpl organDomain) {
		this.organDomain = organDomain;
	}
	public StruImpl getStruDomain() {
		return struDomain;
	}
	public void setStruDomain(StruImpl struDomain) {
		this.struDomain = struDomain;
	}
	public AnalyzePortfolioImpl getAnalyzePortfolio() {
		return analyzePortfolio;
	}
	public void setAnalyzePortfolio(AnalyzePortfolioImpl analyzePortfolio) {
		this.analyzePortfolio = analyzePortfolio;
	}
	
}
