/*
 * Contract for a message channel: it reports the manner codes it supports and sends a subject and
 * content to one user or several.
 */
package net.privatra.workflow.wfclient.mp;

import java.util.List;

public interface IWFMessage {
    /**
     * 获取方式编码列表，<p>
     * 返回形如：<p>
     * [{msgTypeId="方式编码", msgTypeName="方式名称"}, {}]
     * @return msgList
     */
    public List getMannerCodes();

    public void send(String userId, String[] mannerCodes, String subject,
              String content);

    public void send(String[] userIds, String[] mannerCodes, String subject,
              String content);
}
