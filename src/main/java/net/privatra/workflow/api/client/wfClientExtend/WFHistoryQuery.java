/*
 * Builds a history of finished activities for one workflow process, grouped by activity
 * definition, each with the people assigned to it. Both overloads read the finished activities and
 * the process's assignment audit records inside one transaction. Each returned element is a map
 * with actDefId, actDisName and actUsers, where actUsers is a list of maps holding actUserId and
 * actUserName. The two-argument overload keeps only the definitions in which the given user was
 * assigned. Both commit after the loop, roll back and wrap a RootException in BaseException, and
 * release the transaction in finally.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.UtilValidate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.internal.eventaudit.AssignmentEventAuditPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ActivityPersistenceInterface;

/**
 * 工作流历史信息查询
 */
public class WFHistoryQuery {

    /**
     * 查询所有历史活动
     * @param processId 流程ID
     * @return List: actDisName 活动名称 actUsers 活动用户
     * @throws BaseException 异常
     */
    public static List getAllFinishedActivitiesForProcess(String processId) throws BaseException {
        // Starts null because createTransaction sits inside the try, so the catch and finally
        // blocks can be reached before it is set.
        WfTransaction t = null;
        List returnList = new ArrayList();
        try {
            t = WfUtilities.createTransaction();
            List list = WfUtilities.getPersistentManager().getAllFinishedActivitiesForProcess(processId, t);
            // A null result from the persistence layer is treated as no finished activities, so an
            // empty list is returned.
            if(list == null ) {
                list = new ArrayList();
            }
            for (int i = 0; i < list.size(); i++) {
                ActivityPersistenceInterface ai = (ActivityPersistenceInterface) list.get(i);
                Map m = new HashMap();
                String actDefName = ai.getName();
                String actDefId = ai.getActivityDefinitionId();
                boolean actExist = false;
                // Several finished instances can share one definition: activities A1 and A2 of
                // "approve" plus A3 of "review" yield two maps, not three.
                for(int k=0;k<returnList.size();k++) {
                    Map rm = (Map) returnList.get(k);
                    String r_actDefId = (String) rm.get("actDefId");
                    if(actDefId.equals(r_actDefId)) {
                        // Reusing the existing map makes the user merge below add to the users
                        // already collected, and actExist stops it being added twice.
                        m = rm;
                        actExist = true;
                        break;
                    }
                }

                // The audit list covers the whole process and is read again on every pass; only
                // records whose definition id matches this activity are used below.
                List assList = WfUtilities.getAssignmentEventAuditInfo(processId);
                if(assList == null ) {
                    assList = new ArrayList();
                }
                // For a fresh map this is null, so a new list starts; for a reused map the earlier
                // users are kept.
                List actUsers = (List) m.get("actUsers");
                if(actUsers == null ) {
                    actUsers = new ArrayList();
                }
                for(int j=0;j<assList.size();j++) {
                    AssignmentEventAuditPersistenceInterface ae = (AssignmentEventAuditPersistenceInterface) assList.get(j);
                    String aeActDefId = ae.getActivityDefinitionId();
                    if(actDefId.equals(aeActDefId)) {
                        String actUserName = ae.getNewResourceName();
                        String actUserId = ae.getNewResourceUsername();
                        String newType = ae.getNewType();
                        // Only assignments whose new type is "HUMAN" add users; any other type is
                        // skipped.
                        if("HUMAN".equals(newType)) {
                            boolean userExist = false;
                            // Users are matched by actUserId only, so the first name recorded for
                            // an id is kept and later names for the same id are ignored.
                            for(int a=0;a<actUsers.size();a++) {
                                Map user = (Map) actUsers.get(a);
                                String a_userId = (String) user.get("actUserId");
                                if(a_userId.equals(actUserId)) {
                                    userExist = true;
                                    break;
                                }
                            }
                            if(!userExist) {
                                Map muser = new HashMap();
                                muser.put("actUserId",actUserId);
                                muser.put("actUserName",actUserName);
                                actUsers.add(muser);
                            }
                        }
                    }
                }
                // These puts also overwrite a reused map, so actDisName ends up as the name of the
                // last activity seen for that definition.
                m.put("actDefId",actDefId);
                m.put("actDisName",actDefName);
                m.put("actUsers",actUsers);
                if(!actExist) {
                    returnList.add(m);
                }

            }
            // Commits only after every activity has been processed; a RootException anywhere above
            // skips this and rolls back instead.
            WfUtilities.commitTransaction(t);
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return returnList;

    }

    /**
     * 查询指定用户参与过的所有历史活动
     * @param processId 流程ID
     * @param userId 用户ID
     * @return List: actDisName 活动名称 actUsers 活动用户
     * @throws BaseException 异常
     */
    public static List getAllFinishedActivitiesForProcess(String processId,String userId) throws BaseException {
        WfTransaction t = null;
        List returnList = new ArrayList();
        try {
            t = WfUtilities.createTransaction();
            List list = WfUtilities.getPersistentManager().getAllFinishedActivitiesForProcess(processId, t);
            if(list == null ) {
                list = new ArrayList();
            }
            for (int i = 0; i < list.size(); i++) {
                ActivityPersistenceInterface ai = (ActivityPersistenceInterface) list.get(i);
                Map m = new HashMap();
                String actDefName = ai.getName();
                String actDefId = ai.getActivityDefinitionId();
                boolean actExist = false;
                // Same grouping by definition id as the one-argument overload.
                for(int k=0;k<returnList.size();k++) {
                    Map rm = (Map) returnList.get(k);
                    String r_actDefId = (String) rm.get("actDefId");
                    if(actDefId.equals(r_actDefId)) {
                        m = rm;
                        actExist = true;
                        break;
                    }
                }
                // Records whether userId holds a HUMAN assignment on this definition; the value
                // depends only on actDefId, so it is the same for every instance of that
                // definition.
                boolean parted = false;
                List assList = WfUtilities.getAssignmentEventAuditInfo(processId);
                if(assList == null ) {
                    assList = new ArrayList();
                }
                List actUsers = (List) m.get("actUsers");
                if(actUsers == null ) {
                    actUsers = new ArrayList();
                }
                for(int j=0;j<assList.size();j++) {
                    AssignmentEventAuditPersistenceInterface ae = (AssignmentEventAuditPersistenceInterface) assList.get(j);
                    String aeActDefId = ae.getActivityDefinitionId();
                    if(actDefId.equals(aeActDefId)) {
                        String actUserName = ae.getNewResourceName();
                        String actUserId = ae.getNewResourceUsername();
                        String newType = ae.getNewType();
                        if("HUMAN".equals(newType)) {
                            boolean userExist = false;
                            for(int a=0;a<actUsers.size();a++) {
                                Map user = (Map) actUsers.get(a);
                                String a_userId = (String) user.get("actUserId");
                                if(a_userId.equals(actUserId)) {
                                    userExist = true;
                                    break;
                                }
                            }
                            if(!userExist) {
                                Map muser = new HashMap();
                                muser.put("actUserId",actUserId);
                                muser.put("actUserName",actUserName);
                                actUsers.add(muser);
                            }
                            // The emptiness check runs before equals, and an empty userId never
                            // sets parted, so the method then returns an empty list.
                            if(!UtilValidate.isEmpty(userId) && userId.equals(actUserId)) {
                                parted = true;
                            }
                        }
                    }
                }
                m.put("actDefId",actDefId);
                m.put("actDisName",actDefName);
                m.put("actUsers",actUsers);
                // A map is added the first time its definition appears, and only if the user took
                // part; maps for definitions the user never held are built and discarded.
                if(!actExist && parted) {
                    returnList.add(m);
                }

            }
            WfUtilities.commitTransaction(t);
        } catch (RootException e) {
            WfUtilities.rollbackTransaction(t, e);
            throw new BaseException(e);
        } finally {
            WfUtilities.releaseTransaction(t);
        }
        return returnList;

    }

}
