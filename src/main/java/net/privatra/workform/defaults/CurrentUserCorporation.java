/*
 * Default value for the current user's corporation organ, as select-field XML or else as the plain
 * organ name.
 */
package net.privatra.workform.defaults;

import com.zalrotia.workform.manager.defaults.DefaultValue;
import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;

import java.util.Map;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.wfclient.utils.MatrixHref;

public class CurrentUserCorporation implements DefaultValue {

	public String getDefaultValue(Map context, String fieldType) {
		// For a select field, the bean links the "Organ" URL plus the organ id, shows the organ
		// name and keeps the organ id as key. toFullXml returns the whole bean.
		if("select-field".equals(fieldType)){
			SelectFieldDataBean dataBean = new SelectFieldDataBean();
			dataBean.setDisplayUrl(MatrixHref.getUrl("Organ") + GetBspInfo.getBspInfo().getCorporation().getOrgan().getOrganId());
			dataBean.setDisplayStr(GetBspInfo.getBspInfo().getCorporation().getOrgan().getOrganName());
			dataBean.setKeyValue(GetBspInfo.getBspInfo().getCorporation().getOrgan().getOrganId());
			return dataBean.toFullXml();
		}
		return     GetBspInfo.getBspInfo().getCorporation().getOrgan().getOrganName();
	}
}
