/*
 * Default value for the current user name, as select-field XML or else as the plain name.
 */
package net.privatra.workform.defaults;

import com.zalrotia.workform.manager.defaults.DefaultValue;
import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;

import java.util.Map;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.wfclient.utils.MatrixHref;

public class CurrentUserName implements DefaultValue {

	public String getDefaultValue(Map context, String fieldType) {
		// The select-field bean shows the user name, and its link suffix and key value are the id
		// of the employee's organ.
		if("select-field".equals(fieldType)){
			SelectFieldDataBean dataBean = new SelectFieldDataBean();
			dataBean.setDisplayUrl(MatrixHref.getUrl("Employee") + GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId());
			dataBean.setDisplayStr(GetBspInfo.getBspInfo().getUserName());
			dataBean.setKeyValue(GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId());
			return dataBean.toFullXml();
		}
		return     GetBspInfo.getBspInfo().getUserName();
	}

}
