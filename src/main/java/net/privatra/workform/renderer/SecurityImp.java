/*
 * Security renderer that turns a permission check on the given security id into a display mode:
 * "common" when UserProvider grants the permission and "hidden" otherwise. The context map is not
 * read.
 */
package net.privatra.workform.renderer;

import com.zalrotia.workform.manager.renderer.Security;

import java.util.Map;

import net.privatra.bsp.permit.pap.domain.providers.UserProvider;

public class SecurityImp implements Security {

    /* 安全渲染实现主程序
     *
     * @see com.zalrotia.workform.manager.renderer.Security#execute(java.util.Map, java.lang.String)
     */
    public String execute(Map context, String securityId) {
        boolean can = UserProvider.hasPermission(securityId);
        if (can){
        	return "common";
        }else{
        	return "hidden";
        }
    }
}
