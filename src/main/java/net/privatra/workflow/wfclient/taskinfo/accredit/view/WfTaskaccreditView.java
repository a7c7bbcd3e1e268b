/*
 * A view subclass of WfTaskaccredit whose string getters return "" instead of null, so pages that
 * render it need no null checks. It also adds a quote-delimited toString. The getters read the
 * inherited fields directly, so those fields must be accessible to this subclass in another
 * package. The data itself is never changed, only how it is read.
 */
package net.privatra.workflow.wfclient.taskinfo.accredit.view;

import java.io.Serializable;

import net.privatra.workflow.wfclient.taskinfo.accredit.data.WfTaskaccredit;

/**
 * WfTaskaccredit 的视图类, 字符串属性为空时返回空串
 */
public class WfTaskaccreditView extends WfTaskaccredit implements Serializable {

                        public String getId(){
            return id ==null?"":id;
        }

                        public String getOldorganid(){
            return oldorganid ==null?"":oldorganid;
        }

                        public String getAgentorganid(){
            return agentorganid ==null?"":agentorganid;
        }

                        public String getType(){
            return type ==null?"":type;
        }

                        public String getDataid(){
            return dataid ==null?"":dataid;
        }

                        public String getDataname(){
            return dataname ==null?"":dataname;
        }

                        public String getTime(){
            return time ==null?"":time;
        }

                        public String getDescription(){
            return description ==null?"":description;
        }

                        public String getEndtime(){
            return endtime ==null?"":endtime;
        }

                        /**
                         * flag is an int and cannot be null, so it is returned unchanged with no
                         * default.
                         */
                        public int getFlag(){
            return flag;
        }

                        public String getNote(){
            return note ==null?"":note;
        }

                        public String getNote2(){
            return note2 ==null?"":note2;
        }

                        public String getNote3(){
            return note3 ==null?"":note3;
        }


    /**
     * Reads the raw fields rather than the overriding getters, so a null field prints as "null",
     * not "". Example: id null and type "1" give " { 'id':'null', ... 'type':'1', ...'}". Values
     * are appended without any escaping.
     */
    public String toString(){
         StringBuffer buffer = new StringBuffer();
                                         buffer.append(" { 'id':'").append(id);                     buffer.append("', 'oldorganid':'").append(oldorganid);                     buffer.append("', 'agentorganid':'").append(agentorganid);                     buffer.append("', 'type':'").append(type);                     buffer.append("', 'dataid':'").append(dataid);                     buffer.append("', 'dataname':'").append(dataname);                     buffer.append("', 'time':'").append(time);                     buffer.append("', 'description':'").append(description);                     buffer.append("', 'endtime':'").append(endtime);                     buffer.append("', 'flag':'").append(flag);                     buffer.append("', 'note':'").append(note);                     buffer.append("', 'note2':'").append(note2);                     buffer.append("', 'note3':'").append(note3);             buffer.append("'}");
         return buffer.toString();
    }


}
