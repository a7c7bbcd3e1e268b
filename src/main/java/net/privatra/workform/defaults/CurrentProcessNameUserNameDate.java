/*
 * Default value for a form field built from the current flow name, the user name and today's date,
 * joined as flowName + "- " + userName + "-" + yyyy-MM-dd.
 */
package net.privatra.workform.defaults;

import com.zalrotia.workform.manager.defaults.DefaultValue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import net.privatra.bsp.permit.context.GetBspInfo;

public class CurrentProcessNameUserNameDate implements DefaultValue {

	public String getDefaultValue(Map context, String fieldType) {
		//获取当前用户名
		String userName = GetBspInfo.getBspInfo().getUserName();
		
		//获取当前系统日期
		String currentDate = (new SimpleDateFormat("yyyy-MM-dd")).format(Calendar.getInstance().getTime());
		 
		
		//取当前流程
		String ProDefId =  ((String)context.get("curFlowId"));
		String proName = (String)context.get("curFlowName");
		// If curFlowName is absent from context, string concatenation puts the text "null" at the
		// front.
		String hint =  proName + "- " +userName + "-" + currentDate;
		return hint;
	}

}
