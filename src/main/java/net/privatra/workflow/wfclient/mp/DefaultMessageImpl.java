/*
 * IWFMessage implementation that advertises a single manner code, whose id is "default".
 */
package net.privatra.workflow.wfclient.mp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultMessageImpl implements IWFMessage {

    /**
     * Builds a new one-element list on each call, using the msgTypeId and msgTypeName keys that
     * the interface contract describes.
     */
    public List getMannerCodes() {
        List list=new ArrayList();
        Map manner = new HashMap();
        manner.put("msgTypeId", "default");
        manner.put("msgTypeName", "默认");
        
        list.add(manner);
        return list;
    }

    public void send(String userId, String[] mannerCodes, String subject,
                     String content) {
    }

    public void send(String[] userIds, String[] mannerCodes, String subject,
              String content) {
    }
}
