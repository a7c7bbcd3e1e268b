/*
 * Lists the print templates stored for the form named by "formId" on a help page. The templates
 * are read through TempletWriter.readTemplet and paged in memory by the query helper's row
 * selection, and the method returns the "query.help" view key.
 */
package net.privatra.workform.printtemplet.cmd;

import com.zalrotia.workform.manager.formimps.PrintTempletData;
import com.zalrotia.workform.manager.iforms.TempletWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.util.Page;
import net.privatra.util.RowSelection;
import net.privatra.waf.mvc.QueryCommandSupportWithInit;
import net.privatra.waf.mvc.QueryHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FormprinttempletHelpCmd extends QueryCommandSupportWithInit {

	private static Log log = LogFactory.getLog(FormprinttempletQueryCmd.class);

	
	 public String query(HttpServletRequest req, HttpServletResponse res, QueryHelper queryHelper, Map m) throws Exception {
		String formId=req.getParameter("formId");
		// An absent formId becomes "" before it reaches readTemplet.
		if(formId==null) formId="";
		String processId=req.getParameter("processType");
		if(processId==null) processId="";

		
		TempletWriter writer=PrintTempletData.getTempletWriter();
		List returnList =new ArrayList();
		// Any read failure is printed and replaced by an exception with a fixed message.
		try{
			returnList=writer.readTemplet(formId);
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("获取表单打印模板列表失败!");
		}
		
        RowSelection rowSelection = queryHelper.getRowSelection();
        int maxRows = rowSelection.getMaxRows();
        int firstRows = rowSelection.getFirstRow();
        //总条数
        int count = returnList.size();	//总记录数

        List pageList=new ArrayList();
        int c=0;
        for(int i=0;i< returnList.size();i++){
        	c++;
        	// Positions are 1-based. With firstRows 10 and maxRows 5, positions 11..15 (indexes
        	// 10..14) are kept.
        	if (c >= firstRows+1 && c <= firstRows + maxRows) {
        		pageList.add(returnList.get(i));
        	}
        }
        // count is the full number of templates, not the page size.
        Page p = new Page(pageList, maxRows, firstRows, count);
        queryHelper.setPage(p);
        return "query.help";
    }
}
