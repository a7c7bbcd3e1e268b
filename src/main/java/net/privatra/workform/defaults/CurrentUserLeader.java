/*
 * Default value from the current employee's principal, giving its organ name, or for select fields
 * an XML bean keyed by its organ id.
 */
package net.privatra.workform.defaults;

import com.zalrotia.workform.manager.defaults.DefaultValue;
import com.zalrotia.workform.manager.formimps.SelectFieldDataBean;

import java.util.Map;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.workflow.wfclient.utils.MatrixHref;

public class CurrentUserLeader implements DefaultValue {


	public String getDefaultValue(Map context, String fieldType) {
		//是否为选择字段类型
		if("select-field".equals(fieldType)){
			SelectFieldDataBean dataBean = new SelectFieldDataBean();
			// The link is the "Employee" URL with the principal's organ id appended, and the same
			// id is stored as the key value.
			dataBean.setDisplayUrl(MatrixHref.getUrl("Employee") + GetBspInfo.getBspInfo().getEmployee().getPrincipal().getOrganId());
			dataBean.setDisplayStr(GetBspInfo.getBspInfo().getEmployee().getPrincipal().getOrganName());
			dataBean.setKeyValue(GetBspInfo.getBspInfo().getEmployee().getPrincipal().getOrganId());
			return dataBean.toFullXml();
		}
		//获取当前用户的管理者信息
		return     GetBspInfo.getBspInfo().getEmployee().getPrincipal().getOrganName();
	}
}
