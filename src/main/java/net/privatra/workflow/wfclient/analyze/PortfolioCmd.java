/*
 * Serves the process run-analysis pages by year, quarter and month, across all processes, one
 * process definition or one process type. Each handler resolves the period from year or month plus
 * an optional dateMove step. It then builds a parameter map with the filter and period, queries
 * the injected analyze portfolio, and returns a view name with the rows in request attributes. The
 * quarter handler runs the yearly query and folds its monthly rows into four quarter totals.
 * setAnalyzePortfolio must be called before any handler, since each dereferences the field.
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

import net.privatra.util.IErrorHandler;
import net.privatra.util.IMessageHandler;
import net.privatra.waf.mvc.MultiCommand;
import net.privatra.waf.mvc.ViewHelper;
import net.privatra.web.taglib.util.Global;

/**
 * 运行组件
 */
public class PortfolioCmd extends MultiCommand{

    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /**
     * Query service shared by all three handlers; it receives YEAR or MONTH plus the filter keys
     * built from radio.
     */
    private AnalyzePortfolioInterface analyzePortfolio = null;

    public AnalyzePortfolioInterface getAnalyzePortfolio() {
        return analyzePortfolio;
    }
    public void setAnalyzePortfolio(AnalyzePortfolioInterface analyzePortfolio) {
        this.analyzePortfolio = analyzePortfolio;
    }
    /**
     * 流程运行分析
     * 按季度分析流程运行信息 
     * */
    public String processPortfolioByQuarter(HttpServletRequest req, HttpServletResponse rep,
            IErrorHandler errorHandler, IMessageHandler messageHandler,
            ViewHelper viewHelper) {
    	// procDefId and processtype are both read, but radio decides which one, if either, enters
    	// the query.
    	String radio = req.getParameter("radio");
    	String procDefId = req.getParameter("procDefId");
    	String processtype = req.getParameter("processtype");
    	String year = req.getParameter("year");
    	// "pro" moves one year back and "next" one forward; a null dateMove becomes empty so the
    	// equals checks cannot throw.
    	String dateMove = req.getParameter("dateMove");
    	if(dateMove==null){
    		dateMove = "";
    	}
    	Calendar c2 = Calendar.getInstance();
    	// A blank year defaults to the current one; a non-numeric year throws
    	// NumberFormatException only when a step is requested.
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
        // radio "1" filters by process definition and "2" by process type, leaving the other key
        // absent from the map; any other value sets both keys to empty strings. title echoes the
        // choice to the view as "1", "2" or "0".
        if ("1".equals(radio)) {
            parmsMap.put("PROC_DEF_ID", procDefId);
            req.setAttribute("title", "1");
        } else if ("2".equals(radio)) {
            parmsMap.put("PROCESS_TYPE", processtype);
            req.setAttribute("title", "2");
        }else{
        	parmsMap.put("PROC_DEF_ID", "");
            parmsMap.put("PROCESS_TYPE", "");
            req.setAttribute("title", "0");
        }
        parmsMap.put("YEAR", year);
        List list = getAnalyzePortfolio().getProcessesByYear(parmsMap);
        List returnList = new ArrayList();
        // Seeds quarters 01 to 04 with zero counts so all four appear even when a quarter has no
        // rows.
        for(int i=1;i<=4;i++){
        	Map map = new HashMap();
        	map.put("QUARTER", "0"+i);
        	map.put("CREATE_COUNT", "0");
        	map.put("FINISH_COUNT", "0");
        	map.put("CREATE_AND_NOT_FINISH_COUNT", "0");
        	map.put("CREATE_AND_FINISH_COUNT", "0");
        	returnList.add(map);
        }
        // Maps each two-digit month to its quarter, e.g. "08" to "03"; a MONTH outside these
        // twelve keys maps to null and its row is counted in no quarter.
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
        			// Totals are stored as strings, so each row parses the running value and adds
        			// to it, e.g. months 04, 05 and 06 with 1, 2 and 4 finishes give quarter 02 a
        			// FINISH_COUNT of "7".
        			long tmpcreateCount = Long.parseLong(retMap.get("CREATE_COUNT").toString())+createCount;
        			long tmpfinishCount = Long.parseLong(retMap.get("FINISH_COUNT").toString())+finishCount;
        			long tmpcreateAndNotFinishCount = Long.parseLong(retMap.get("CREATE_AND_NOT_FINISH_COUNT").toString())+createAndNotFinishCount;
        			long tmpcreateAndFinishCount = Long.parseLong(retMap.get("CREATE_AND_FINISH_COUNT").toString())+createAndFinishCount;
        			
        			retMap.put("CREATE_COUNT", String.valueOf(tmpcreateCount));
        			retMap.put("FINISH_COUNT", String.valueOf(tmpfinishCount));
        			retMap.put("CREATE_AND_NOT_FINISH_COUNT", String.valueOf(tmpcreateAndNotFinishCount));
        			retMap.put("CREATE_AND_FINISH_COUNT", String.valueOf(tmpcreateAndFinishCount));
        			// Each quarter key occurs once, so the scan ends at the first match.
        			break;
        		}
        	}
        }
        // Only the four quarter rows reach the view; the monthly rows are not exposed here.
        req.setAttribute("portfolioData", returnList);
        return "analyzeView.procquarterportfolio";
    }
    
    /**
     * 流程运行分析
     * 按年分析流程运行信息 
     * */
    public String processPortfolioByYear(HttpServletRequest req, HttpServletResponse rep,
            IErrorHandler errorHandler, IMessageHandler messageHandler,
            ViewHelper viewHelper) {
    	String radio = req.getParameter("radio");
    	String procDefId = req.getParameter("procDefId");
    	String processtype = req.getParameter("processtype");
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
        // Same filter rule as the quarter handler: one key for radio "1" or "2", both keys empty
        // otherwise.
        if ("1".equals(radio)) {
            parmsMap.put("PROC_DEF_ID", procDefId);
            req.setAttribute("title", "1");
        } else if ("2".equals(radio)) {
            parmsMap.put("PROCESS_TYPE", processtype);
            req.setAttribute("title", "2");
        }else{
            parmsMap.put("PROC_DEF_ID", "");
            parmsMap.put("PROCESS_TYPE", "");
            req.setAttribute("title", "0");
        }
        parmsMap.put("YEAR", year);
        // The yearly rows go to the view unchanged, under the same portfolioData name the quarter
        // view uses.
        List list = getAnalyzePortfolio().getProcessesByYear(parmsMap);
        req.setAttribute("portfolioData", list);
        return "analyzeView.procyearportfolio";
    }
    
    /**
     * 流程运行分析
     * 按月分析流程运行信息 
     * */
    public String processPortfolioByMonth(HttpServletRequest req, HttpServletResponse rep,
            IErrorHandler errorHandler, IMessageHandler messageHandler,
            ViewHelper viewHelper) {
    	String procDefId = req.getParameter("procDefId");
    	String radio = req.getParameter("radio");
    	String processtype = req.getParameter("processtype");
    	String month = req.getParameter("month");
    	// A null dateMove becomes empty so only "pro" and "next" trigger a month step.
    	String dateMove = req.getParameter("dateMove");
    	if(dateMove==null){
    		dateMove = "";
    	}
    	Calendar c2 = Calendar.getInstance();
    	// With no month given, the current year and month form yyyy-MM; Calendar months count from
    	// 0, so 1 is added, and months below 10 get a leading zero.
    	if(month==null||month.trim().equals("")){
    		int mon = c2.get(Calendar.MONTH)+1;
    		month = c2.get(Calendar.YEAR)+"-";
    		if(mon<10){
    			month += "0";
    		}
    		month += mon;
    	}else{
    		// A given month must be yyyy-MM, read as characters 0-3 and 5-6. The calendar moves to
    		// day 1 of it, so the step below starts from the requested month, not from today.
    		int tmpyear = Integer.parseInt(month.substring(0,4));
    		int tmpmonth = Integer.parseInt(month.substring(5,7));
    		int tmpdate = 1;
    		c2.set(tmpyear, tmpmonth-1, tmpdate);
    	}
    	// The stepped date is formatted again as padded yyyy-MM, with the year taken from the
    	// stepped date as well.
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
        Map parmsMap = new HashMap();
        // radio picks process definition, process type, or neither; title tells the view which
        // filter was used.
        if ("1".equals(radio)) {
            parmsMap.put("PROC_DEF_ID", procDefId);
            req.setAttribute("title", "1");
        } else if ("2".equals(radio)) {
            parmsMap.put("PROCESS_TYPE", processtype);
            req.setAttribute("title", "2");
        }else{
            parmsMap.put("PROC_DEF_ID", "");
            parmsMap.put("PROCESS_TYPE", "");
            req.setAttribute("title", "0");
        }
        parmsMap.put("MONTH", month);
        // The monthly query receives MONTH instead of YEAR.
        List list = getAnalyzePortfolio().getProcessesByMonth(parmsMap);
        // Stored under the attribute name held in the flexgrid.data global setting rather than
        // under portfolioData.
        req.setAttribute(Global.getString("flexgrid.data"), list);
        return "analyzeView.procmonthportfolio";
    }
    
    
}
