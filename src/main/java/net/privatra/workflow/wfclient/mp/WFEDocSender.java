/*
 * Static helpers that record process and activity pairs in the WF_MAPPING table and forward
 * workflow messages. insertWfMapping stores a row under a new sequence id, which getWfMapping or
 * getWfMappingReturn look up later; the two lookups differ only in whether a missing row throws or
 * yields null. The send methods pass recipients and manner codes to
 * WfContainer.getMessageSender(), and sendByOrganId first expands an organ into its users.
 */
package net.privatra.workflow.wfclient.mp;

import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.utils.DaoFactory;
import net.privatra.workflow.wfclient.start.WfContainer;
import net.privatra.workflow.wfclient.wfdefinition.dao.IWfOrgan;

public class WFEDocSender {

	/**
	 * 增加一条记录,返回MAPPING_ID
	 */
	public static String insertWfMapping(String processId, String activityId) {
		try {
			DatabaseAccessObject dao = DatabaseAccessFactory
					.getDatabaseAccessObject();
			// The id comes from the "mp" sequence and is both the row key and the return value, so
			// callers must keep it to find the row again.
			String seqId = dao.getSequenceId("mp", null);
			Map values = new HashMap();
			values.put("MAPPING_ID", seqId);
			values.put("PROCESS_ID", processId);
			values.put("ACTIVITY_ID", activityId);
			dao.insertData("WF_MAPPING", values, null);
			return seqId;
		} catch (Exception e) {
			// Any database failure, including sequence allocation, surfaces as an unchecked
			// exception that wraps the cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 查询WF_MAPPING的记录，无记录时抛出异常
	 */
	public static java.util.Map getWfMapping(String mappingId) {
		try {
			DatabaseAccessObject dao = DatabaseAccessFactory
					.getDatabaseAccessObject();
			Map condition = new HashMap();
			condition.put("MAPPING_ID", mappingId);
			List list = dao.queryData("WF_MAPPING", condition);
			if (list == null || list.isEmpty()) {
				// The catch below catches this exception and rethrows it with the same message, so
				// callers still see this text.
				throw new RuntimeException("消息已经被处理！");
			}
			// Only the first matching row is returned.
			Map returnMap = (Map) list.get(0);
			return returnMap;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * 查询WF_MAPPING的记录，无记录时返回null值
	 */
	public static java.util.Map getWfMappingReturn(String mappingId) {
		try {
			DatabaseAccessObject dao = DatabaseAccessFactory
					.getDatabaseAccessObject();
			Map condition = new HashMap();
			condition.put("MAPPING_ID", mappingId);
			List list = dao.queryData("WF_MAPPING", condition);
			if (list == null || list.isEmpty()) {
				return null;
			}
			Map returnMap = (Map) list.get(0);
			return returnMap;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 发送消息
	 * @param userId String 接收人编号
	 * @param mannerCodes String[] 方式编码
	 * @param subject String 短消息标题
	 * @param content String 消息内容
	 */
	public static void send(String userId, String[] mannerCodes,
			String subject, String content) {
		try {
			if (mannerCodes == null) {
				// A null array becomes empty, so the sender never receives null manner codes. Any
				// exception from the sender is printed and swallowed, so callers cannot tell that
				// a send failed.
				mannerCodes = new String[0];
			}
			WfContainer.getMessageSender().send(userId, mannerCodes, subject,
					content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过机构id发送消息给机构下的用户
	 * 
	 * @param organId
	 * @param mannerCodes
	 * @param subject
	 * @param content
	 */
	public static void sendByOrganId(String organId, String[] mannerCodes,
			String subject, String content) {
		IWfOrgan wfOrgan = DaoFactory.getWfOrganDao();
		List uList = wfOrgan.getUserByOrgan(organId);
		// 检查机构下的用户是否重复
		List users = new ArrayList();
		// Keeps the first occurrence of each USER_ID in organ order; for example, users A, B, A
		// yield the recipients [A, B].
		for (int i = 0; i < uList.size(); i++) {
			Map user = (Map) uList.get(i);
			String userId = (String) user.get("USER_ID");
			if (!users.contains(userId)) {
				users.add(userId);
			}
		}
		String[] sus = new String[users.size()];
		for (int i = 0; i < users.size(); i++) {
			sus[i] = (String) users.get(i);
		}
		// 检验是否有为空的通讯方式
		if (mannerCodes == null) {
			mannerCodes = new String[0];
		}
		List mcs = new ArrayList();
		for (int i = 0; i < mannerCodes.length; i++) {
			// Empty and null codes are dropped, so {"x", "", null} becomes {"x"}.
			if (!"".equals(mannerCodes[i]) && mannerCodes[i] != null) {
				mcs.add(mannerCodes[i]);
			}
		}
		String[] ms = new String[mcs.size()];
		for (int i = 0; i < mcs.size(); i++) {
			ms[i] = (String) mcs.get(i);
		}
		send(sus, ms, subject, content);
	}

	/**
	 * 发送消息
	 * @param userIds String[] 接收人编号列表
	 * @param mannerCodes String[] 方式编码
	 * @param subject String 短消息标题
	 * @param content String 消息内容
	 */
	public static void send(String[] userIds, String[] mannerCodes,
			String subject, String content) {
		try {
			if (mannerCodes == null) {
				mannerCodes = new String[0];
			}
			WfContainer.getMessageSender().send(userIds, mannerCodes, subject,
					content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendByOrganId(String[] organIds, String[] mannerCodes,
			String subject, String content) {
		// Each organ is sent separately, so a user in two of the listed organs receives the
		// message once per organ.
		for (int k = 0; k < organIds.length; k++) {
			WFEDocSender.sendByOrganId(organIds[k], mannerCodes, subject,
					content);
		}
	}
}
