package net.privatra.workflow.activityparty;

import java.util.List;

import net.privatra.workflow.api.RootException;

/**
 * Strategy for choosing an activity's participants. Implementations add participants to result and
 * return one of the type constants below.
 */
public interface ActivityParty {
	
	public static final String HUMAN_TYPE = "HUMAN";
	public static final String ROLE_TYPE = "ROLE";
	public static final String ORGANIZATIONAL_UNIT_TYPE = "ORGANIZATIONAL_UNIT";
	
	/**
	 * 自定义环节人员的接口方法
	 * @param data		传递过来的信息
	 * @param result	待返回的结果集
	 * @param secS		保密级别中的起级别
	 * @param secE		保密级别中的止级别
	 * @param proCreater	流程创建人
	 * @param processId	流程实例ID
	 * @param sendParty	本环节发起人
	 * @return	String 人员类型，
	 */
	String getActivityParty(Object data,List result,String secS,String secE,String proCreater,String processId,String sendParty) throws RootException;

}
