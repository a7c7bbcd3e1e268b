/*
 * Wraps the workflow engine and the form data manager to handle a document: a stored form record
 * tied to a process instance. Many operations come in two forms. One opens its own WfTransaction,
 * calls the form that takes a transaction, commits, rolls back on RootException and releases in
 * finally. Creating and updating write form data, put its reserve data in the WFClientUtils cache,
 * then run event handlers from WfEventConfig. Handler failures are only printed or logged. The
 * initDocumentFor* methods build a context map from task, process and form data and return a
 * FormRenderer's output. The last two methods list the manual activities of an instance's process
 * definition.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilValidate;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.formimps.FormDataManagerFactory;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.FormDataLockedException;
import com.zalrotia.workform.manager.iforms.FormDataManager;
import com.zalrotia.workform.manager.renderer.FormRenderer;
import com.zalrotia.workform.manager.renderer.FormRendererFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.privatra.workflow.ActivityInfo;
import net.privatra.workflow.ActivityPartyInfo;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfEventConfig;
import net.privatra.workflow.WfProcessImpl;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.RootException;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfClientExtend.ext.ProcessCreateEvent;
import net.privatra.workflow.api.client.wfClientExtend.ext.WFAppDataDealInterface;
import net.privatra.workflow.api.client.wfClientExtend.ext.WFAppDataLogInterface;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfActivity;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfProcess;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.WfConnection;
import net.privatra.workflow.api.internal.instancepersistence.EndTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.ProcessPersistenceInterface;
import net.privatra.workflow.api.internal.instancepersistence.ResActTaskInfoInterface;
import net.privatra.workflow.api.internal.instancepersistence.TaskInfoInterface;
import net.privatra.workflow.api.internal.working.WfProcessInternal;
import net.privatra.workflow.xpdl.elements.Activities;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.ExtendedAttribute;
import net.privatra.workflow.xpdl.elements.ExtendedAttributes;
import net.privatra.workflow.xpdl.elements.ProcessHeader;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;

//公文对象
public class WFDocument {
  /**
   * Class name used as the log category in every CommonsDebug.logError call in this class.
   */
  public static final String module = WFDocument.class.getName();

  /**
   * The class has no instance fields, so each call returns an independent, interchangeable
   * instance.
   */
  public static WFDocument newInstance() {
    return new WFDocument();
  }

  /**
   * 获得中心数据库空FormData
   * 
   * @param formId String
   * @throws BaseException
   * @return FormData
   */
  public FormData getEmptyFormData(String formId) throws BaseException {
    // Gets the manager from the factory and asks it for an empty record of formId. The three
    // reflection exceptions that can come out of this call are each wrapped in BaseException.
    try {
      return FormDataManagerFactory.getFormDataManager().emptyFormData(formId);
    }
    catch (InstantiationException e) {
      throw new BaseException(e);
    }
    catch (IllegalAccessException e) {
      throw new BaseException(e);
    }
    catch (ClassNotFoundException e) {
      throw new BaseException(e);
    }
  }

  /**
   * 保存中心数据库的FormData
   * 
   * @throws BaseException
   * @return FormData
   */
  public FormData insertFormData(FormData formData) throws BaseException {
    // Runs the insert in its own transaction. Commit happens only after the insert returns. A
    // RootException rolls back and is rethrown wrapped, and finally releases the transaction on
    // every path.
    WfTransaction t = null;
    try {
      t = WfUtilities.createTransaction();
      insertFormData(t, formData);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    // Returns the argument object itself, not a copy reloaded from the store.
    return formData;
  }

  /**
   * 保存中心数据库的FormData
   * 
   * @throws BaseException
   * @param formData FormData
   */
  public void insertFormData(WfTransaction t, FormData formData) throws
      BaseException {
    try {
      // The false flag is the same argument that createDocument passes as isSend. The cache entry
      // is written only after the insert returns without an exception.
      FormDataManagerFactory.getFormDataManager().insertFormData(formData, false, t);
      WFClientUtils.putFormDataToCache(formData.getFormId(), formData.getDataId(),
                                       formData.getReserveData());
    }
    catch (DatabaseAccessException e) {
      throw new BaseException(e);
    }
    catch (InstantiationException e) {
      throw new BaseException(e);
    }
    catch (IllegalAccessException e) {
      throw new BaseException(e);
    }
    catch (ClassNotFoundException e) {
      throw new BaseException(e);
    }
  }

  /**
   * 更新数据库中的公文表单内容
   * 
   * @param formData FormData
   * @param curUser String
   * @param optionName String
   * @throws BaseException
   * @throws FormDataLockedException
   */
  public FormData updateFormData(FormData formData, String curUser, String optionName) throws
      BaseException, FormDataLockedException {
    // Same transaction pattern as insertFormData. The result is the record reloaded by the
    // three-argument update, not the argument.
    WfTransaction t = null;
    FormData ret = null;
    try {
      t = WfUtilities.createTransaction();
      ret = updateFormData(t, formData, curUser, optionName);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return ret;
  }

  /**
   * 更新数据库中的公文表单内容
   * 
   * @param t WfTransaction
   * @param formData FormData
   * @param curUser String
   * @param optionName String
   * @throws BaseException
   * @return FormData
   * @throws FormDataLockedException
   */
  public FormData updateFormData(WfTransaction t, FormData formData, String curUser,
                                 String optionName) throws
      BaseException, FormDataLockedException {
    // A null processId means the process context is not refreshed from the updated form.
    return updateFormData(t, null, formData, curUser, optionName);
  }

  /**
   * 更新数据库中的公文表单内容
   * 
   * @param t transaction
   * @param processId 如果非空，则当表单被更新之后，会根据declareParameter重新设置当前流程实例的processContext
   * @param formData the form instance to be updated
   * @param optionName String
   * @throws BaseException 若更新过程中发生错误
   * @throws FormDataLockedException
   */
  public FormData updateFormData(WfTransaction t, String processId, FormData formData,
                                 String curUser,
                                 String optionName) throws
      BaseException, FormDataLockedException {
    // Two phases. First, the store write, reload, cache refresh and optional context refresh; any
    // failure there is wrapped and thrown. Second, the update handlers; failures there are only
    // logged, and ret is still returned.
    FormData ret = null;
    try {
      // The update runs in the caller's transaction t with the false flag. A reload follows so ret
      // reflects what was stored rather than the object passed in.
      FormDataManagerFactory.getFormDataManager().updateFormData(formData, curUser, false, t);
      ret = WFClientUtils.getFormData(formData.getFormId(), formData.getDataId());
      WFClientUtils.putFormDataToCache(ret.getFormId(), ret.getDataId(), ret.getReserveData());
      // The process context is refreshed only for a non-blank id. For example, null or "  "
      // (trimmed to "") skips this block.
      if (processId != null && !processId.trim().equals("")) {
        WfProcess process = WFClientExtend.newInstance().getProcess(t, processId, curUser);
        Map context = process.process_context();
        Map declareParameters = process.get_formal_parameters();
        // Context entries named by the process's formal parameters are recomputed from the form
        // data and written back to the same instance in transaction t.
        WFClientUtils.initContextByDeclareParameters(declareParameters, formData, context);
        process.set_process_context(t, context);
      }
    }
    catch (Exception e) {
      // Every failure in the first phase, including a null ret from the reload, is wrapped. The
      // handler phase below is then never reached.
      throw new BaseException(e);
    }
    /**
     *当更新单据时调用数据处理接口
     *出错此不回滚
     */
    try {
      // Handlers are looked up by the process type of the form. An empty or missing list returns
      // ret before the second reload.
      WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
      List thisConfig = sendEvent.getAppDataAction(formData.getForm().getProcessType());
      if (thisConfig == null || thisConfig.isEmpty()) {
        return ret;
      }
      // Handlers get a freshly read record, not the object the caller passed. This reload does not
      // change ret.
      formData = WFClientUtils.getFormData(formData.getFormId(), formData.getDataId()); //去获得最新的记录
      Iterator temI = thisConfig.iterator();
      while (temI.hasNext()) {
        try {
          // A cast failure from a wrong entry type is caught by the catch around this one item, so
          // the rest of the list still runs.
          WFAppDataDealInterface event = (WFAppDataDealInterface) temI.next();

          //执行默认接口
          if (event == null) {
            continue;
          }
          // An update passes no definition or instance ids and the fixed dealType UPDATE.
          // createDocument passes INSERT and real ids.
          event.persist(t,
                        null, //defProcId
                        null, //defActivityId
                        WFAppDataDealInterface.UPDATE,
                        null, //instProcId
                        null, //instActId
                        curUser,
                        optionName,
                        formData);
        }
        catch (Exception ec) {
          // A failing handler is only printed, and the loop goes on with the next one.
          ec.printStackTrace();
        }
      }

    }
    catch (Throwable e) {
      //不回滚，仅仅记录异常信息
      CommonsDebug.logError(e, module);
    }
    // ret is the record as read right after the update, before any handler ran.
    return ret;
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(String procDefId, FormData formData, String userId,
                                     String userName, String operateType)
      throws BaseException {
    // Package and first activity are left null. They are resolved from the definition, and
    // saveData defaults to true through the seven-argument overload.
    return createDocument(null, procDefId, null, formData, userId, userName, operateType);
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(String procDefId, FormData formData, String userId,
                                     String userName,
                                     boolean saveData, String operateType)
      throws BaseException {
    // Same as above, but the caller chooses whether the form row is inserted.
    return createDocument(null, procDefId, null, formData, userId, userName,
                          saveData, operateType);
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(String packageId, String procDefId, String actDefId,
                                     FormData formData, String userId, String userName,
                                     String operateType) throws BaseException {
    // Opens a transaction and checks for a process definition id. It then creates the document
    // with no extend type and saveData true. The empty-id check runs after the transaction is
    // opened, and finally still releases it.
    WfTransaction t = null;
    DocumentInfo s = null;
    try {
      t = WfUtilities.createTransaction();
      if (UtilValidate.isEmpty(procDefId)) {
        throw new BaseException("缺少流程id");
      }
      s = createDocument(t, packageId, procDefId, actDefId, null, formData, userId, userName, true,
                         operateType);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }

    return s;
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(String packageId, String procDefId, String actDefId,
                                     FormData formData, String userId, String userName,
                                     boolean saveData, String operateType) throws BaseException {
    // Same wrapper as above, with the caller's saveData passed through.
    WfTransaction t = null;
    DocumentInfo s = null;
    try {
      t = WfUtilities.createTransaction();
      if (UtilValidate.isEmpty(procDefId)) {
        throw new BaseException("缺少流程id");
      }
      s = createDocument(t, packageId, procDefId, actDefId, null, formData, userId, userName,
                         saveData, operateType);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }

    return s;
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(String packageId, String procDefId, String actDefId,
                                     String processExtendType, FormData formData, String userId,
                                     String userName,
                                     boolean saveData, String operateType) throws
      BaseException {
    // Same wrapper, passing both the caller's processExtendType and saveData.
    WfTransaction t = null;
    DocumentInfo s = null;
    try {
      t = WfUtilities.createTransaction();
      if (UtilValidate.isEmpty(procDefId)) {
        throw new BaseException("缺少流程id");
      }
      s = createDocument(t, packageId, procDefId, actDefId, processExtendType, formData, userId,
                         userName, saveData, operateType);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }

    return s;
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(String packageId, String procDefId, String actDefId,
                                     String processExtendType, FormData formData, String userId,
                                     String userName,
                                     String operateType) throws BaseException {
    // Same wrapper, passing the caller's processExtendType with saveData fixed to true.
    WfTransaction t = null;
    DocumentInfo s = null;
    try {
      t = WfUtilities.createTransaction();
      if (UtilValidate.isEmpty(procDefId)) {
        throw new BaseException("缺少流程id");
      }
      s = createDocument(t, packageId, procDefId, actDefId, processExtendType, formData, userId,
                         userName, true, operateType);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return s;
  }

  /**
   * 兼容原来根据发文和各业务回调启动流程的情况，改接口创建完流程并发送到第二个节点，若第一个节点就有分裂，只取到第一个节点信息
  * @param packageId String
  * @param procDefId String
  * @param actDefId String
  * @param actDisName String
  * @param formData FormData
  * @param userId String
  * @param userName String
  * @param operateType String
  * @param nextActDefId String
  * @param nextActDefName String
  * @param nextActPartyName SelParty
  * @return DocumentInfo
  * @throws BaseException
  */
  public DocumentInfo createAndSend(String packageId, String procDefId, String actDefId,
                                    String actDisName, FormData formData, String userId,
                                    String userName,
                                    String operateType, String nextActDefId, String nextActDefName,
                                    WFTask.SelParty nextActPartyName) throws BaseException {
    // Creates and sends in one transaction, with no process extend type and the form row always
    // inserted.
    WfTransaction t = null;
    DocumentInfo docInfo = null;
    try {
      t = WfUtilities.createTransaction();
      docInfo = createAndSend(t, packageId, procDefId, actDefId, actDisName, null, formData, userId,
                              userName, operateType, nextActDefId, nextActDefName, nextActPartyName,
                              true);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return docInfo;
  }

  /**
   * 兼容原来根据发文和各业务回调启动流程的情况，改接口创建完流程并发送到第二个节点，若第一个节点就有分裂，只取到第一个节点信息
  * @param packageId String
  * @param procDefId String
  * @param actDefId String
  * @param actDisName String
  * @param processExtendType String
  * @param formData FormData
  * @param userId String
  * @param userName String
  * @param operateType String
  * @param nextActDefId String
  * @param nextActDefName String
  * @param nextActPartyName SelParty
  * @return DocumentInfo
  * @throws BaseException
  */
  public DocumentInfo createAndSend(String packageId, String procDefId, String actDefId,
                                    String actDisName, String processExtendType,
                                    FormData formData, String userId, String userName,
                                    String operateType, String nextActDefId, String nextActDefName,
                                    WFTask.SelParty nextActPartyName) throws BaseException {
    // Same as above, with the caller's processExtendType passed through.
    WfTransaction t = null;
    DocumentInfo docInfo = null;
    try {
      t = WfUtilities.createTransaction();
      docInfo = createAndSend(t, packageId, procDefId, actDefId, actDisName, processExtendType,
                              formData, userId,
                              userName, operateType, nextActDefId, nextActDefName, nextActPartyName,
                              true);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return docInfo;
  }

  /**
   * 新增公文并发送到下一环节
   */
  public DocumentInfo createAndSend(String packageId, String procDefId, String actDefId,
                                    String actDisName, String processExtendType,
                                    FormData formData, String userId, String userName,
                                    String operateType, String nextActDefId, String nextActDefName,
                                    WFTask.SelParty nextActPartyName, boolean saveData) throws
      BaseException {
    // The fullest transaction-owning variant. The caller also chooses saveData.
    WfTransaction t = null;
    DocumentInfo docInfo = null;
    try {
      t = WfUtilities.createTransaction();
      docInfo = createAndSend(t, packageId, procDefId, actDefId, actDisName, processExtendType,
                              formData, userId,
                              userName, operateType, nextActDefId, nextActDefName, nextActPartyName,
                              saveData);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return docInfo;
  }

  /**
   * 新增公文并发送到下一环节
   */
  public DocumentInfo createAndSend(WfTransaction t, String packageId, String procDefId,
                                    String actDefId,
                                    String actDisName, String processExtendType,
                                    FormData formData, String userId, String userName,
                                    String operateType, String nextActDefId, String nextActDefName,
                                    WFTask.SelParty nextActPartyName, boolean saveData) throws
      BaseException {
    // Delegates with a null otherMap, so the send gets no extra options.
    return createAndSend(t, packageId, procDefId, actDefId, actDisName, processExtendType, formData
                         , userId, userName, operateType, nextActDefId, nextActDefName,
                         nextActPartyName, saveData, null);
  }

  /**
   * 新增公文并发送到下一环节，otherMap 传给发送操作
   */
  public DocumentInfo createAndSend(WfTransaction t, String packageId, String procDefId,
                                    String actDefId,
                                    String actDisName, String processExtendType,
                                    FormData formData, String userId, String userName,
                                    String operateType, String nextActDefId, String nextActDefName,
                                    WFTask.SelParty nextActPartyName, boolean saveData, Map otherMap) throws
      BaseException {
    // Order matters: resolve definition defaults, check the user, create the instance, send from
    // its first active activity, then reread the current activities. All of it runs in the
    // caller's transaction t, so a failure in the send rolls back together with the creation when
    // the caller rolls back.
    DocumentInfo docInfo = null;
    if (UtilValidate.isEmpty(procDefId)) {
      throw new BaseException("缺少流程id");
    }
    // The definition map supplies pkgId when the caller gives no package.
    Map procMap = new WFDefinition().getProcDef(procDefId);
    if (UtilValidate.isEmpty(packageId)) {
      packageId = (String) procMap.get("pkgId");
    }
    // With a blank actDefId, both the id and the display name come from the first activity. Any
    // actDisName the caller passed is then ignored.
    if (actDefId == null || actDefId.trim().equals("")) {
      Activity act = WFClientUtils.getFirstActivity(t, packageId, procDefId);
      actDefId = act.getId();
      actDisName = act.toString();
    }

    // Rejects users who are not participants of the first activity, before anything is written.
    // createDocument repeats the same check.
    boolean b = WFClientUtils.isFirstActParty(t, packageId, procDefId, userId);
    if (!b) {
      throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
    }
    // isSend is true here, so the form insert in createDocument gets the true flag. The wrapper
    // overloads of createDocument pass false.
    docInfo = createDocument(t, packageId, procDefId, actDefId, processExtendType, formData, userId,
                             userName, saveData, operateType, true);

    String processId = docInfo.processId;
    // Only the first active activity is sent from. When the start produced several active
    // activities, the others stay where they are.
    String activityId = docInfo.activityId[0];
    WFTask docTask = WFTask.newInstance();
    // The false argument and otherMap go to the send unchanged. formData is the same object
    // createDocument may have just inserted.
    docTask.send(t, procDefId, actDefId,
                 processId, activityId, actDisName,
                 nextActDefId, nextActDefName, nextActPartyName,
                 formData, userId, userName, operateType, false, otherMap);
    // update activityId field with the current activities
    WfActivity[] allAct = docTask.getCurActivitys(processId,userId);
    String[] tem = new String[allAct.length];
    for (int i = 0; i < allAct.length; i++) {
      tem[i] = allAct[i].key(t);
    }
    // After the send, activityId lists the current activities rather than the start activity.
    // setActivityId asserts the array is non-empty when assertions are on.
    docInfo.setActivityId(tem);
    return docInfo;
  }

  /**
   * 新增公文或复制初始节点公文
   */
  public DocumentInfo createDocument(WfTransaction t, String packageId, String procDefId,
                                     String actDefId,
                                     String processExtendType, FormData formData, String userId,
                                     String userName, boolean saveData,
                                     String operateType) throws BaseException {
    // Plain creation: isSend is false, so this path is used when no send follows.
    return createDocument(t, packageId, procDefId, actDefId, processExtendType, formData, userId,
                          userName, saveData, operateType, false);
  }

  /**
   * 新增公文或复制初始节点公文
   * @step 1.create form data in center db if saveData==true
   *       2.将表单最新值写入缓存
   *       3.新建流程实例
   *       4.调用新增流程后事件
   *       5.调用中心库持久化事件（条件：saveData==true ）
   *       6.调用日志接口
   *
   */
  public DocumentInfo createDocument(WfTransaction t, String packageId, String procDefId,
                                     String actDefId,
                                     String processExtendType, FormData formData, String userId,
                                     String userName, boolean saveData,
                                     String operateType, boolean isSend) throws BaseException {
    WfConnection sConn = null;
    // Starts empty. dataId is set after the form step, and processId and activityId after the
    // instance starts.
    DocumentInfo result = new DocumentInfo();
    String processId;
    String actId;

    if (UtilValidate.isEmpty(procDefId)) {
      throw new BaseException("缺少流程id");
    }
    // procType from the definition is the key for all three handler lookups below, not the form's
    // own process type.
    Map procMap = new WFDefinition().getProcDef(procDefId);
    String processTypeId = (String) procMap.get("procType");

    if (UtilValidate.isEmpty(packageId)) {
      packageId = (String) procMap.get("pkgId");
    }
    // Unlike createAndSend, only the id of the first activity is taken; no display name is needed
    // here.
    if (actDefId == null || actDefId.trim().equals("")) {
      actDefId = WFClientUtils.getFirstActivity(t, packageId, procDefId).getId();
    }

    // The same first-activity participant check as createAndSend, so direct callers are checked
    // too.
    boolean b = WFClientUtils.isFirstActParty(t, packageId, procDefId, userId);
    if (!b) {
      throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
    }
    try {
      /**
       * step 1.create form data in center db
       * 增加判断是否需要新增中心表单数据
       */
      if (saveData) {
        // GROUPID in the main form data is overwritten with the manager's group id read in t, and
        // the map is set back before the insert. With saveData false, the caller's formData must
        // already hold a dataId that the context can point at.
        FormDataManager formDataMan = FormDataManagerFactory.getFormDataManager();
        Map mainMap = formData.getMainFormData();
        mainMap.put("GROUPID", formDataMan.getGroupId(t));
        formData.setMainFormData(mainMap);
        formDataMan.insertFormData(formData, isSend, t);
      }
      //step 1 END

      result.setDataId(formData.getDataId());
      /**
       * step 2. 将表单最新值写入缓存
       */
      Map context = new HashMap();
      // sourceReferenceId and formId tie the new instance to the form row. The init methods later
      // rebuild the form view from the task's source reference and form id.
      context.put("sourceReferenceId", formData.getDataId());
      context.put("formId", formData.getFormId());

      // process_extend_type is added only for a non-null, non-empty value.
      if (processExtendType != null && !"".equals(processExtendType)) {
        context.put("process_extend_type", processExtendType);
      }

      // Entries named by the definition's formal parameters are filled from the form data before
      // the instance is created, so the process starts with them.
      Map declareParameters = WFClientExtend.newInstance().getFormalParameters(packageId,
          procDefId, userId);
      WFClientUtils.initContextByDeclareParameters(declareParameters, formData, context);
      // The connection is opened with t and the user, and it is closed in the finally below even
      // when creation fails.
      sConn = LsWf.getInstance().getSharkConnection();
      sConn.connect(t, userId, null, WFClientExtend.engineName, null);
      // The start set holds just actDefId, so the instance starts at that activity, which is the
      // first one by default.
      WfProcess p = sConn.createProcess(t,
                                        packageId,
                                        procDefId,
                                        context);
      Set start = new HashSet();
      start.add(actDefId);
      p.start(t, start);
      context = p.process_context(t);
      // key() is called without t here, while the activity keys below are read with t.
      processId = p.key(); //流程ID
      // allAct[0] is the first activity handlers receive as actId. With no active activity, the
      // index access throws, and the outer catch wraps it as BaseException.
      WfActivity[] allAct = p.get_active_sequence_step(t, 0);
      actId = allAct[0].key(t); //首环节ID
      result.setProcessId(processId);
      // update activityId field with the active activities

      String[] tem = new String[allAct.length];
      // Every active activity's key is kept, so a start that splits right away reports all
      // branches. The cache write that follows uses the form's reserve data.
      for (int i = 0; i < allAct.length; i++) {
        tem[i] = allAct[i].key(t);
      }
      result.setActivityId(tem);
      //为第一个环节添加了当前活动列表

      //step2 END
      WFClientUtils.putFormDataToCache(formData.getFormId(), formData.getDataId(), formData.getReserveData());

      /**
       * step 3.调用新增流程后事件，出错仅记录
       */
      try {
        // Process-create handlers run inside the engine step but cannot fail it. A lookup error is
        // logged, and a per-handler error is printed.
        WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
        List wfCreate = sendEvent.getWfCreate(processTypeId);
        if (wfCreate != null && !wfCreate.isEmpty()) {
          Iterator temI = wfCreate.iterator();
          while (temI.hasNext()) {
            try {
              // A wrong entry type fails the cast inside the per-item try, so only that entry is
              // skipped.
              ProcessCreateEvent event = (ProcessCreateEvent) temI.next();
              if (event == null) {
                continue;
              }
              event.processCreate(t,
                                  packageId, //defPkgId
                                  procDefId, //defProcId
                                  actDefId,
                                  processId,
                                  actId,
                                  formData,
                                  userId,
                                  userName);

            }
            catch (Exception ec) {
              ec.printStackTrace();
            }
          }
        }
      }
      catch (Throwable e) {
        CommonsDebug.logError(e, module);
      }
      //step3 END
    }
    catch (Exception e) {
      // Failures in the form insert, context build or instance start end here. No rollback happens
      // in this method; the caller that owns t decides.
      throw new BaseException(e);
    }
    finally {
      try {
        // Disconnect failures are only printed, so they never replace the exception already being
        // thrown.
        if (sConn != null) {
          sConn.disconnect(t);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Steps 4 and 5 run only when this call inserted the form row. They run after the connection
    // is closed, and the catch below swallows even a Throwable from the config lookup.
    if (saveData) {
      try {
        WfEventConfig sendEvent = WfUtilities.getWfEventConfig();
        /**
         * step 4. 调用中心库持久化事件（条件：saveData==true ）
         */
        List thisConfig = sendEvent.getAppDataAction(processTypeId);
        // INSERT handlers receive definition ids, the new instance id and the first active
        // activity id, plus the caller's operateType.
        if (thisConfig != null && !thisConfig.isEmpty()) {
          Iterator temI = thisConfig.iterator();
          while (temI.hasNext()) {
            try {
              WFAppDataDealInterface event = (WFAppDataDealInterface) temI.next();
              if (event == null) {
                continue;
              }
              // On creation dealType is INSERT, and the handler gets the first active instance
              // activity.
              event.persist(t,
                            procDefId, //defProcId
                            actDefId, //defActivityId
                            WFAppDataDealInterface.INSERT,
                            processId, //instProcId
                            actId, //instActId
                            userId,
                            operateType,
                            formData);
            }
            catch (Exception ec) {
              ec.printStackTrace();
            }
          }
        }
        //step4 END

        /**
         * step5 调用日志接口
         */
        List logConfig = sendEvent.getLogAction(processTypeId);
        if (logConfig != null && !logConfig.isEmpty()) {
          // One eventData map, holding only userName, is passed to every log handler in turn.
          Map eventData = new HashMap();
          eventData.put("userName", userName);
          Iterator temI = logConfig.iterator();
          while (temI.hasNext()) {
            try {
              WFAppDataLogInterface event = (WFAppDataLogInterface) temI.next();
              if (event == null) {
                continue;
              }
              // Log handlers get the same ids as the persist handlers, plus eventData. Each
              // failure is printed and the loop goes on.
              event.persist(t,
                            procDefId, //defProcId
                            actDefId, //defActivityId
                            processId, //instProcId
                            actId, //instActId
                            userId,
                            operateType,
                            formData,
                            eventData);

            }
            catch (Exception ec) {
              ec.printStackTrace();
            }
          }
        }
        //step5 END
      }
      catch (Throwable e) {
        CommonsDebug.logError(e, module);
      }
    }
    // Returned whether or not the handlers succeeded.
    return result;
  }

  /**
   * 废弃公文
   */
  public boolean abortDocument(String processId, String userId) throws BaseException {
    // Same transaction pattern. Because the inner method either returns true or throws, this
    // method never returns false.
    WfTransaction t = null;
    boolean b = false;
    try {
      t = WfUtilities.createTransaction();
      b = abortDocument(t, processId, userId);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return b;
  }

  /**
   * 废弃公文
   */
  public boolean abortDocument(WfTransaction t, String processId, String userId) throws
      BaseException {
    try {
      // The process is looked up for this user, then aborted in t. Every failure, including the
      // lookup, is wrapped in BaseException.
      WfProcess process = WFClientExtend.newInstance().getProcess(t, processId, userId);
      process.abort(t);
      return true;
    }
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  /**
   * 暂挂公文
   */
  public boolean suspendDocument(String processId, String userId) throws BaseException {
    // Own-transaction form of suspendDocument. It returns true or throws.
    WfTransaction t = null;
    boolean b = false;
    try {
      t = WfUtilities.createTransaction();
      b = suspendDocument(t, processId, userId);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return b;
  }

  /**
   * 暂挂公文
   */
  public boolean suspendDocument(WfTransaction t, String processId, String userId) throws
      BaseException {
    try {
      // Suspends the instance in t. Like the other lifecycle calls, success always returns true.
      WfProcess process = WFClientExtend.newInstance().getProcess(t, processId, userId);
      process.suspend(t);
      return true;
    }
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  /**
   * 恢复公文
   */
  public boolean resumeDocument(String processId, String userId) throws BaseException {
    // Own-transaction form of resumeDocument. It returns true or throws.
    WfTransaction t = null;
    boolean b = false;
    try {
      t = WfUtilities.createTransaction();
      b = resumeDocument(t, processId, userId);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return b;
  }

  /**
   * 恢复公文
   */
  public boolean resumeDocument(WfTransaction t, String processId, String userId) throws
      BaseException {
    try {
      // Resumes the instance in t. Failures, including the lookup, are wrapped.
      WfProcess process = WFClientExtend.newInstance().getProcess(t, processId, userId);
      process.resume(t);
      return true;
    }
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  /**
   * 终止公文
   */
  public boolean terminateDocument(String processId, String userId) throws BaseException {
    // Own-transaction form of terminateDocument. It returns true or throws.
    WfTransaction t = null;
    boolean b = false;
    try {
      t = WfUtilities.createTransaction();
      b = terminateDocument(t, processId, userId);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return b;
  }

  /**
   * 终止公文
   */
  public boolean terminateDocument(WfTransaction t, String processId, String userId) throws
      BaseException {
    try {
      // Terminates the instance in t, again returning true or throwing BaseException.
      WfProcess process = WFClientExtend.newInstance().getProcess(t, processId, userId);
      process.terminate(t);
      return true;
    }
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  /**
   *
   * @param processId processId
   * @param activityId activityId
   * @param userId userId
   * @param userName userName
   * @param resKey String
   * @param resType String
   * @throws BaseException
   * @return String
   */
  public String initDocumentForRoleTask(String processId, String activityId,
                                        String userId,
                                        String userName, String resKey, String resType) throws
      BaseException {
    // Runs the role-task render in its own transaction. The committed result is the rendered form
    // text.
    WfTransaction t = null;
    String result = null;
    try {
      t = WfUtilities.createTransaction();
      result = initDocumentForRoleTask(t, processId, activityId, userId, userName, resKey, resType);
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }

    return result;
  }

  public String initDocumentForRoleTask(WfTransaction t, String processId, String activityId,
                                        String userId,
                                        String userName, String resKey, String resType) throws
      BaseException {
    // The administration interface is obtained before the try, so a failure here is not wrapped in
    // BaseException.
    ExecutionAdministration exAdmin = LsWf.getInstance().getAdminInterface().
                                      getExecutionAdministration();
    try {
      exAdmin.connect(t, userId, "noneed", WFClientExtend.engineName, null);

      // Task details come from the activity, process, resKey and resType. resKey and resType are
      // passed through unchanged.
      TaskInfoInterface taskinfo = exAdmin.getTaskInfo(t, activityId, processId, resKey, resType);
      Map context = new HashMap();
      context.put("curActivityState", taskinfo.getActCurrentState());
      context.put("curProcessState", taskinfo.getProCurrentState());
      context.put("curFormId", taskinfo.getFormId());
      context.put("curActivityName", taskinfo.getActivityName());
      context.put("curActDefId", taskinfo.getActDefinitionId());

      context.put("curFlowType", taskinfo.getProcessType());

      // The read mark is stored as its string form, for example "true" for a boolean true.
      context.put("docReadFlag", String.valueOf(taskinfo.getReadMark()));
      //curUserContext
      context.put("curUser", userId);
      context.put("curUserName", userName);
      context.put("curFormId", taskinfo.getFormId());
      context.put("curFlowId", taskinfo.getProDefinitionId());
      // The definition is fetched by package, package version and definition id, so the name
      // matches the definition version the instance runs on.
      Map procMap = new WFDefinition().getProcDef(taskinfo.getPkgId(),
                                                  taskinfo.getPkgVersion(), taskinfo.getProDefinitionId());
      context.put("curFlowName", (String) procMap.get("procDefName"));
      // The process is fetched once here and again for the responsibles below, each time for this
      // user in t.
      context.put("processHistoryUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_parties());
      context.put("activityId", taskinfo.getActivityId());
      context.put("processId", taskinfo.getProcessId());
      //---------end curuser context------------------
      WFClientUtils.initContextByProcDef(context); //set process defined relative fields
      context.put("activityResponsibleUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_responsibles());
      // Role-task views are fixed to taskCount 0, isMulti false and an empty activityUser list.
      // Unlike the monitor and done views, the activity's parties are not loaded.
      context.put("taskCount", new Integer(0));
      context.put("isMulti", Boolean.FALSE);
      //set context relative to the previous activity info
      context.put("previousResource", taskinfo.getPreviousResource());
      context.put("previousResourceName", taskinfo.getPreviousResourceName());
      context.put("previousActivityId", taskinfo.getPreviousActivity());
      context.put("previousActivityName", taskinfo.getPreviousActivityName());
      context.put("proCurrentState", taskinfo.getProCurrentState());
      context.put("activityUser", new ArrayList());

      // Loads the stored form record into the context. This is why the context must already hold
      // the current form, flow and user keys before the render.
      WFClientUtils.iniContextFormData(taskinfo.getSourceReferenceId(),
                                       taskinfo.getFormId(), context,
                                       userId);
      // The renderer is chosen from the filled context, and its output string is the method's
      // result.
      FormRenderer fr = FormRendererFactory.getFormRender(context);
      return fr.renderForm(context);

    }
    catch (Exception e) {
      throw new BaseException(e);
    }
    finally {
      try {
        // The disconnect uses the same t. Its failure is only printed, so an earlier exception
        // still propagates.
        if (exAdmin != null) {
          exAdmin.disconnect(t);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 发现工作的初始化
   *
   * @param processId String
   * @param activityId String
   * @param userId String
   * @param userName String
   * @throws BaseException
   * @return String
   */
  public String initDocumentForResDis(String processId, String activityId, String userId,
                                      String userName)
      throws BaseException {
    WfConnection sConn = null;
    WfTransaction t = null;
    String returnStr = "";
    try {

      // The transaction is created first, but the connection here connects without it. The
      // assignment query below still runs in t.
      t = WfUtilities.createTransaction();
      sConn = LsWf.getInstance().getSharkConnection();
      sConn.connect(userId, null, WFClientExtend.engineName, null);

      // Picks the first monitored task whose activity id matches. A null or blank activityId takes
      // the first task in the list, and an empty list or no match throws.
      List taskinfoList = sConn.getResourceObject().get_res_assignment_task(t, processId);
      ResActTaskInfoInterface taskinfo = null;
      for (int i = 0; i < taskinfoList.size(); i++) {

        ResActTaskInfoInterface tempTask = (ResActTaskInfoInterface) taskinfoList.get(i);
        if (activityId == null || "".equals(activityId.trim())
            || activityId.equals(tempTask.getActivityId())) {
          taskinfo = tempTask;
          break;
        }
      }
      if (taskinfo == null) {
        throw new BaseException("未找到指定的监控任务!");
      }

      // Current activity and process keys come from the task found above. The previous-activity
      // keys further down also come from the task.
      Map context = new HashMap();
      context.put("curActivityState", taskinfo.getActCurrentState());
      context.put("curProcessState", taskinfo.getProCurrentState());
      context.put("curFormId", taskinfo.getFormId());
      context.put("curActivityName", taskinfo.getActivityName());
      context.put("curActDefId", taskinfo.getActDefinitionId());
      context.put("curFlowType", taskinfo.getProcessType());

      //curUserContext
      context.put("curUser", userId);
      context.put("curUserName", userName);
      context.put("curFormId", taskinfo.getFormId());
      context.put("curFlowId", taskinfo.getProDefinitionId());
      Map procMap = new WFDefinition().getProcDef(taskinfo.getPkgId(),
                                                  taskinfo.getPkgVersion(), taskinfo.getProDefinitionId());
      context.put("curFlowName", (String) procMap.get("procDefName"));
      context.put("processHistoryUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_parties());
      context.put("activityId", taskinfo.getActivityId());
      context.put("processId", taskinfo.getProcessId());
      //---------end curuser context------------------
      WFClientUtils.initContextByProcDef(context); //set process defined relative fields
      context.put("activityResponsibleUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_responsibles());
      context.put("isMulti", Boolean.FALSE);
      context.put("taskCount", new Integer(0));
      context.put("docReadFlag", String.valueOf(taskinfo.getReadMark()));
      //set context relative to the previous activity info
      context.put("previousResource", taskinfo.getPreviousResource());
      context.put("previousResourceName", taskinfo.getPreviousResourceName());
      context.put("previousActivityId", taskinfo.getPreviousActivity());
      context.put("previousActivityName", taskinfo.getPreviousActivityName());
      context.put("proCurrentState", taskinfo.getProCurrentState());
      //全部处理人
      ActivityPartyInfo result = WFClientExtend.newInstance().getActivity(processId,
          taskinfo.getActivityId(), userId).get_act_partys();
      context.put("activityUser", result.getPartyIdList());
      context.put("activityUserType", result.getPartyType());

      WFClientUtils.iniContextFormData(taskinfo.getSourceReferenceId(),
                                       taskinfo.getFormId(), context,
                                       userId);
      FormRenderer fr = FormRendererFactory.getFormRender(context);
      returnStr = fr.renderForm(context);
      // Commits before returning from inside the try. The finally still disconnects and releases.
      WfUtilities.commitTransaction(t);

      return returnStr;
    }
    catch (Exception e) {
         e.printStackTrace();
         // Any failure, including the no-task case above, is printed and rolled back, then wrapped
         // in a new BaseException. A rollback failure is only printed.
         try {WfUtilities.rollbackTransaction(t, new RootException(e));}
         catch (Exception e1) {
            e1.printStackTrace();
        }

      throw new BaseException(e);
    }
    finally {
      // The two cleanups are guarded separately, so a failing disconnect does not skip releasing
      // the transaction.
      try {
        if (sConn != null) {
          sConn.disconnect();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      try {
        WfUtilities.releaseTransaction(t);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * 最终节点初始
   * @param processId String
   * @param userId String
   * @param userName String
   * @param type String
   * @throws BaseException
   * @return String
   */
  public String initDocumentForEnd(String processId, String userId, String userName, String type) throws
      BaseException {
    WfTransaction t = null;
    WfConnection sConn = null;
    String returnStr = "";
    try {
      t = WfUtilities.createTransaction();
      sConn = LsWf.getInstance().getSharkConnection();
      sConn.connect(userId, null, WFClientExtend.engineName, null);
      EndTaskInfoInterface taskinfo;
      // Only "create" and "participate" are accepted. Any other type, including null, throws
      // BaseException. The catch below rolls back and wraps it.
      if ("create".equals(type)) {
        taskinfo = sConn.getResourceObject().get_create_end_process(processId);
      }
      else if ("participate".equals(type)) {
        taskinfo = sConn.getResourceObject().get_finiashed_process(processId);
      }
      else {
        throw new BaseException("非法类型");
      }

      Map context = new HashMap();
      // An ended process has no current activity, so the activity-level keys are empty strings or
      // empty lists rather than task values.
      context.put("curActivityState", "");
      context.put("curProcessState", taskinfo.getProCurrentState());
      context.put("curFormId", taskinfo.getFormId());
      context.put("curActivityName", "");
      context.put("curActDefId", "");
      context.put("curFlowType", taskinfo.getProcessType());

      //curUserContext
      context.put("curUser", userId);
      context.put("curUserName", userName);
      context.put("curFormId", taskinfo.getFormId());
      context.put("curFlowId", taskinfo.getProDefinitionId());
      // The definition name is looked up by package, version and definition id, as in the other
      // init methods.
      Map procMap = new WFDefinition().getProcDef(taskinfo.getPkgId(),
                                                  taskinfo.getPkgVersion(), taskinfo.getProDefinitionId());
      context.put("curFlowName", (String) procMap.get("procDefName"));

      context.put("processHistoryUser", new ArrayList(0));
      context.put("activityId", "");
      context.put("processId", taskinfo.getProcessId());
      //---------end curuser context------------------
      WFClientUtils.initEndTaskContextByProcDef(context); //set process defined relative fields
      context.put("activityResponsibleUser", Collections.EMPTY_LIST);
      context.put("isMulti", Boolean.FALSE);
      context.put("taskCount", new Integer(0));
      context.put("docReadFlag", "");

      context.put("proCurrentState", taskinfo.getProCurrentState());
      context.put("previousResource", "");
      context.put("previousResourceName", "");
      context.put("previousActivityId", "");
      context.put("previousActivityName", "");
      context.put("activityUser", Collections.EMPTY_LIST);

      WFClientUtils.iniContextFormData(taskinfo.getSourceReferenceId(),
                                       taskinfo.getFormId(), context, userId);
      FormRenderer fr = FormRendererFactory.getFormRender(context);
      returnStr = fr.renderForm(context);
      // Commits after rendering. returnStr is returned after finally releases the transaction.
      WfUtilities.commitTransaction(t);
    }
    catch (Exception e) {
         // Rolls back with the failure wrapped as RootException, then rethrows it as
         // BaseException. A rollback failure only prints.
         try {WfUtilities.rollbackTransaction(t, new RootException(e));}
         catch (BaseException e1) {
            e1.printStackTrace();
        }
      throw new BaseException(e);
    }
    finally {
      try {
        if (sConn != null) {
          sConn.disconnect();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      try {
        WfUtilities.releaseTransaction(t);
      }
      catch (BaseException e) {
        e.printStackTrace();
      }
    }
    return returnStr;
  }

  /**
   * 已办初始化
   *
   * @param processId String
   * @param activityId String
   * @param userId String
   * @param userName String
   * @throws BaseException
   * @return String
   */
  public String initDocumentForDis(String processId, String activityId,
                                   String userId,
                                   String userName) throws BaseException {
    WfTransaction t = null;
    WfConnection sConn = null;
    String returnStr = "";
    try {
      t = WfUtilities.createTransaction();
      sConn = LsWf.getInstance().getSharkConnection();
      sConn.connect(userId, null, WFClientExtend.engineName, null);
      ResActTaskInfoInterface taskinfo = null;
      // Picks from the done tasks with the same rule as the monitor view: a matching activity id,
      // or the first task when activityId is blank.
      List taskinfoList = sConn.getResourceObject().get_yiban_assignment_task(t, processId);
      //取符合环节要求的地一个数据
      for (int i = 0; i < taskinfoList.size(); i++) {

        ResActTaskInfoInterface tempTask = (ResActTaskInfoInterface) taskinfoList.get(i);
        if (activityId == null || "".equals(activityId.trim())
            || activityId.equals(tempTask.getActivityId())) {
          taskinfo = tempTask;
          break;
        }
      }
      if (taskinfo == null) {
        throw new BaseException("未找到指定的已办任务!");
      }

      Map context = new HashMap();
      context.put("curActivityState", taskinfo.getActCurrentState());
      context.put("curProcessState", taskinfo.getProCurrentState());
      context.put("curFormId", taskinfo.getFormId());
      context.put("curActivityName", taskinfo.getActivityName());
      context.put("curActDefId", taskinfo.getActDefinitionId());
      context.put("curFlowType", taskinfo.getProcessType());

      //curUserContext
      context.put("curUser", userId);
      context.put("curUserName", userName);
      context.put("curFormId", taskinfo.getFormId());
      context.put("curFlowId", taskinfo.getProDefinitionId());
      Map procMap = new WFDefinition().getProcDef(taskinfo.getPkgId(),
                                                  taskinfo.getPkgVersion(), taskinfo.getProDefinitionId());
      context.put("curFlowName", (String) procMap.get("procDefName"));
      context.put("processHistoryUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_parties());
      context.put("activityId", taskinfo.getActivityId());
      context.put("processId", taskinfo.getProcessId());
      context.put("docReadFlag", String.valueOf(taskinfo.getReadMark()));
      //set context relative to the previous activity info
      context.put("previousResource", userId);
      context.put("previousResourceName", userName);
      context.put("previousActivityId", taskinfo.getPreviousActivity());
      context.put("previousActivityName", taskinfo.getPreviousActivityName());
      //---------end curuser context------------------
      WFClientUtils.initContextByProcDef(context); //set process defined relative fields
      context.put("activityResponsibleUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_responsibles());
      context.put("isMulti", Boolean.FALSE);
      context.put("taskCount", new Integer(0));

      context.put("proCurrentState", taskinfo.getProCurrentState());
      //全部处理人
      ActivityPartyInfo result = WFClientExtend.newInstance().getActivity(processId,
          taskinfo.getActivityId(), userId).get_act_partys();
      context.put("activityUser", result.getPartyIdList());
      context.put("activityUserType", result.getPartyType());

      WFClientUtils.iniContextFormData(taskinfo.getSourceReferenceId(),
                                       taskinfo.getFormId(), context,
                                       userId);
      FormRenderer fr = FormRendererFactory.getFormRender(context);
      returnStr = fr.renderForm(context);
      // Commits after the render. The finally disconnects and releases.
      WfUtilities.commitTransaction(t);

      return returnStr;

    }
    catch (Exception e) {
         try {WfUtilities.rollbackTransaction(t, new RootException(e));}
         catch (BaseException e1) {
            e1.printStackTrace();
        }

      throw new BaseException(e);
    }
    finally {
      try {
        if (sConn != null) {
          sConn.disconnect();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      try {
        WfUtilities.releaseTransaction(t);
      }
      catch (BaseException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * 编辑待办初始化
   *
   * @param processId String
   * @param activityId String
   * @param userId String
   * @param userName String
   * @throws BaseException
   * @return String
   */
  public String initDocumentForModify(String processId, String activityId,
                                      String userId,
                                      String userName) throws BaseException {
    WfTransaction t = null;
    WfConnection sConn = null;
    String returnStr = "";
    try {
      t = WfUtilities.createTransaction();
      sConn = LsWf.getInstance().getSharkConnection();
      sConn.connect(userId, null, WFClientExtend.engineName, null);

      // Gets this user's work item for the activity in t. Its task info drives every key below.
      WfAssignment assignment = sConn.getResourceObject().get_sequence_work_item(t, activityId,
          processId);
      TaskInfoInterface taskinfo = assignment.getTaskInfo();
      String statusId = taskinfo.getStatusId();
      // Only a task in state "TASK_ACCEPTED" can be edited. Any other state throws
      // RuntimeException, and a null status fails with NullPointerException; the catch below rolls
      // back and wraps both.
      if (!statusId.equals("TASK_ACCEPTED")) {
        throw new RuntimeException("无权处理该任务！");
      }

      Map context = new HashMap();
      context.put("curActivityState", taskinfo.getActCurrentState());
      context.put("curProcessState", taskinfo.getProCurrentState());
      context.put("curFormId", taskinfo.getFormId());
      context.put("curActivityName", taskinfo.getActivityName());
      context.put("curActDefId", taskinfo.getActDefinitionId());

      context.put("curFlowType", taskinfo.getProcessType());

      //curUserContext
      context.put("curUser", userId);
      context.put("curUserName", userName);
      context.put("curFormId", taskinfo.getFormId());
      context.put("curFlowId", taskinfo.getProDefinitionId());
      Map procMap = new WFDefinition().getProcDef(taskinfo.getPkgId(),
                                                  taskinfo.getPkgVersion(), taskinfo.getProDefinitionId());
      context.put("curFlowName", (String) procMap.get("procDefName"));
      context.put("processHistoryUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_parties());
      context.put("activityId", taskinfo.getActivityId());
      context.put("processId", taskinfo.getProcessId());
      context.put("previousResource", taskinfo.getPreviousResource());
      context.put("previousResourceName", taskinfo.getPreviousResourceName());
      context.put("previousActivityId", taskinfo.getPreviousActivity());
      context.put("previousActivityName", taskinfo.getPreviousActivityName());
      //---------end curuser context------------------
      WFClientUtils.initContextByProcDef(context); //set process defined relative fields
      context.put("proCurrentState", taskinfo.getProCurrentState());
      context.put("activityResponsibleUser",
                  WFClientExtend.newInstance().getProcess(t, processId, userId).
                  get_all_responsibles());
      // With parties found, taskCount is the size of their id list, for example 3 parties give 3.
      // Without them it is 0, and activityUser falls back to an empty list with no
      // activityUserType key.
      ActivityPartyInfo result = WFClientExtend.newInstance().getActivity(processId, activityId,
          userId).get_act_partys();
      if (result != null) {
        context.put("taskCount", new Integer(result.getPartyIdList().size()));
      }
      else {
        context.put("taskCount", new Integer(0));
      }
      // isMulti comes from the assignment's activity, while the other views fix it to false.
      context.put("isMulti", assignment.activity().isMulti() ? Boolean.TRUE : Boolean.FALSE);
      if (result != null) {
        context.put("activityUser", result.getPartyIdList());
        context.put("activityUserType", result.getPartyType());
      }
      else {
        context.put("activityUser", new ArrayList());
      }

      context.put("docReadFlag", String.valueOf(taskinfo.getReadMark()));

      // This view uses the form loader overload that also takes the user name and the transaction.
      WFClientUtils.iniContextFormData(taskinfo.getSourceReferenceId(), //source_reference
                                       taskinfo.getFormId(), //formId
                                       context,
                                       userId, //user_id
                                       userName, //userName
                                       t);
      FormRenderer fr = FormRendererFactory.getFormRender(context);
      returnStr = fr.renderForm(context);

      WfUtilities.commitTransaction(t);
    }
    catch (Exception e) {
      try {
        WfUtilities.rollbackTransaction(t, new RootException(e));
      }
      catch (BaseException e1) {
        e1.printStackTrace();
      }

      throw new BaseException(e);
    }
    finally {
      try {
        if (sConn != null) {
          sConn.disconnect();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      try {
        WfUtilities.releaseTransaction(t);
      }
      catch (BaseException e) {
        e.printStackTrace();
      }
    }
    // Reached only after a commit; every failure path throws from the catch.
    return returnStr;

  }

  /**
   * 公文新建初始化
   * @param procDefId String
   * @param processType String
   * @param formId String
   * @param userId String
   * @param userName String
   * @param parmsMap Map
   * @throws BaseException
   * @return String
   */
  public String initDocumentForCreate(String procDefId, String processType, String formId,
                                      String userId,
                                      String userName, Map parmsMap) throws BaseException {
    // Renders a blank form for starting a new document. No instance or form row exists yet, so
    // form data is loaded with a null source reference.
    Map context = new HashMap();
    WfTransaction t = null;
    String returnStr = "";

    try {
      t = WfUtilities.createTransaction();

      // A null or blank formId throws RuntimeException, which the catch rolls back and wraps.
      if (formId == null || formId.trim().equals("")) {
        throw new RuntimeException("表单ID为空！");
      }

      //得到流程定义，查看是否达到定义状态即可启动
      Map procMap = new WFDefinition().getProcDef(procDefId);

      String mgrState = (String) procMap.get("state");
      // Only a definition whose state is exactly "0" can be started. Any other value, or a null
      // one, throws.
      if (!"0".equals(mgrState)) {
        throw new BaseException("流程定义没有启动！");
      }
      String packageId = (String) procMap.get("pkgId");
      String procDefName = (String) procMap.get("procDefName");
      // The first activity gives both the current activity id and its display name through
      // toString.
      Activity act = WFClientUtils.getFirstActivity(t, packageId, procDefId);

      String actDefId = act.getId();
      // Only a participant of the first activity may open the create form, the same rule as
      // createDocument.
      boolean b = WFClientUtils.isFirstActParty(t, packageId, procDefId, userId);
      if (!b) {
        throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
      }
      String actDefName = act.toString();

      context.put("curActivityName", actDefName);
      context.put("curActDefId", actDefId);

      context.put("curUser", userId);
      context.put("curUserName", userName);

      context.put("curFlowId", procDefId);
      context.put("curFlowName", procDefName);
      context.put("curFormId", formId);

      context.put("curFlowType", processType);
      context.put("activityUser", new ArrayList());

      // A null source reference loads the form with no existing record.
      WFClientUtils.iniContextFormData(null, formId, context,
    		  userId);

      context.put("isMulti", Boolean.FALSE);
      context.put("taskCount", new Integer(0));
      context.put("docReadFlag", "");
      context.put("activityResponsibleUser", new ArrayList(0));
      context.put("previousResource", "");
      context.put("previousResourceName", "");
      context.put("previousActivityId", "");
      context.put("previousActivityName", "");
      // "open.create" is written as the process state because no instance exists yet.
      context.put("proCurrentState", "open.create");
      context.put("processHistoryUser", new ArrayList());

      WFClientUtils.initContextByProcDef(context); //set process defined relative fields

      //select fields in the form should be set with default values
      WFClientUtils.initContextBySelectFields(formId,
                                              parmsMap, context);

      FormRenderer fr = FormRendererFactory.getFormRender(context);
      returnStr = fr.renderForm(context);
      // Commits after the render, even though this path only reads.
      WfUtilities.commitTransaction(t);
    }
    catch (Exception e) {
      try {
        WfUtilities.rollbackTransaction(t, new RootException(e));
      }
      catch (BaseException e1) {
        e1.printStackTrace();
      }
      throw new BaseException(e);
    }
    finally {
      try {
        WfUtilities.releaseTransaction(t);
      }
      catch (BaseException e) {
        e.printStackTrace();
      }
    }
    return returnStr;

  }

  /**
   * 公文新建初始化，首环节由调用方指定
   * @param procDefId String
   * @param processType String
   * @param formId String
   * @param userId String
   * @param userName String
   * @param parmsMap Map
   * @param actDefId String
   * @param actDefName String
   * @throws BaseException
   * @return String
   */
  public String initDocumentForCreate(String procDefId, String processType, String formId,
                                      String userId,
                                      String userName, Map parmsMap, String actDefId,
                                      String actDefName) throws BaseException {
    // Same as the other create form, except the caller gives the current activity id and name.
    // They go into the context unchecked against the definition.
    Map context = new HashMap();
    WfTransaction t = null;
    String returnStr = "";
    try {
      t = WfUtilities.createTransaction();

      if (formId == null || formId.trim().equals("")) {
        throw new RuntimeException("表单ID为空！");
      }

      //得到流程定义，查看是否达到定义状态即可启动
      Map procMap = new WFDefinition().getProcDef(procDefId);

      String mgrState = (String) procMap.get("state");
      // Same start rule: the definition's state must equal "0".
      if (!"0".equals(mgrState)) {
        throw new BaseException("流程定义没有启动！");
      }
      String packageId = (String) procMap.get("pkgId");
      String procDefName = (String) procMap.get("procDefName");

      boolean b = WFClientUtils.isFirstActParty(t, packageId, procDefId, userId);
      if (!b) {
        throw new BaseException("当前用户不是第一环节参与者，无权创建流程实例！");
      }

      context.put("curActivityName", actDefName);
      context.put("curActDefId", actDefId);

      context.put("curUser", userId);
      context.put("curUserName", userName);

      context.put("curFlowId", procDefId);
      context.put("curFlowName", procDefName);
      context.put("curFormId", formId);

      context.put("curFlowType", processType);
      context.put("activityUser", new ArrayList());

      WFClientUtils.iniContextFormData(null, //source_reference
                                       formId, //formId
                                       context,
                                       userId);
      context.put("isMulti", Boolean.FALSE);
      context.put("taskCount", new Integer(0));
      context.put("docReadFlag", "");
      context.put("activityResponsibleUser", new ArrayList(0));
      context.put("previousResource", "");
      context.put("previousResourceName", "");
      context.put("previousActivityId", "");
      context.put("previousActivityName", "");
      context.put("proCurrentState", "open.create");
      context.put("processHistoryUser", new ArrayList());

      WFClientUtils.initContextByProcDef(context); //set process defined relative fields

      //select fields in the form should be set with default values
      WFClientUtils.initContextBySelectFields(formId,
                                              parmsMap, context);

      FormRenderer fr = FormRendererFactory.getFormRender(context);
      returnStr = fr.renderForm(context);
      WfUtilities.commitTransaction(t);
    }
    catch (Throwable e) {
          // Catches Throwable, so even Errors are printed, rolled back and wrapped in
          // BaseException.
          e.printStackTrace();
         try {WfUtilities.rollbackTransaction(t, new RootException(e));}
         catch (BaseException e1) {
            e1.printStackTrace();
        }
      throw new BaseException(e);
    }
    finally {
      try {
        WfUtilities.releaseTransaction(t);
      }
      catch (BaseException e) {
        e.printStackTrace();
      }
    }
    return returnStr;

  }

  /**
   * Result of create and createAndSend: the instance id, the form row id, and the keys of the
   * current activities. The fields are public for callers, while the setters are package-private.
   */
  public static class DocumentInfo {
    public String processId;
    public String dataId;
    public String[] activityId;

    /**
     * The asserts only run when assertions are enabled. Otherwise null values are stored as given.
     */
    DocumentInfo(String processId, String[] activityId, String dataId) {
      assert processId != null;
      assert dataId != null;
      this.processId = processId;
      this.dataId = dataId;
      this.activityId = activityId;
    }

    /**
     * Used by createDocument, which fills the fields step by step through the setters.
     */
    DocumentInfo() {}

    void setProcessId(String processId) {
      assert processId != null;
      this.processId = processId;
    }

    void setDataId(String dataId) {
      assert dataId != null;
      this.dataId = dataId;
    }

    /**
     * When assertions are on, an empty array fails here. createDocument and createAndSend always
     * pass one entry per active activity.
     */
    void setActivityId(String[] activityId) {
      assert activityId != null;
      assert activityId.length > 0;
      this.activityId = activityId;
    }
  }

  public List getAllActivities(String processId, String userId) throws BaseException {
    // A blank instance id fails before any transaction is opened.
    if (UtilValidate.isEmpty(processId)) {
      throw new BaseException("缺少流程实例id");
    }
    List result = new ArrayList();
    WfTransaction t = null;
    try {
      t = WfUtilities.createTransaction();
      // The persisted process is restored and wrapped so that its package, version and definition
      // id can find the matching XPDL process.
      ProcessPersistenceInterface process = WfUtilities.getPersistentManager().restoreProcess(
          processId, t);
      WfProcessImpl pi = WfUtilities.createWfProcessImpl(process);
      String pkgId = pi.package_id(t);
      String mgrVersion = pi.manager_version(t);
      String procDefId = pi.process_definition_id(t);
      WorkflowProcess wp = WfUtilities.getWorkflowProcess(pkgId, mgrVersion, procDefId);
      //得到所有环节对象
      Activities acts = (Activities) wp.get("Activities");
      //得到环节数组集合
      Activity[] as = acts.getActivities();
      for (int i = 0; i < as.length; i++) {
        // Activities with an automatic start mode are skipped. Each other activity gets an
        // ActivityInfo holding its performers as resolved for userId.
        if (as[i].getStartMode() != Activity.MODE_AUTOMATIC) {
          ActivityInfo temInfo = new ActivityInfo(as[i]);
          temInfo.addUserList(pi.getPerformerList(t,
              pi.getActivityById(t, as[i].getId()), null, userId));
          result.add(temInfo);
        }
      }
      // Commits even though this path only reads.
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return result;
  }

  public List getAllActivitiesDef(String processId) throws BaseException {
    // Same blank-id check as getAllActivities, done before any transaction.
    if (UtilValidate.isEmpty(processId)) {
      throw new BaseException("缺少流程实例id");
    }
    List retList = new ArrayList();
    WfTransaction t = null;
    try {
      t = WfUtilities.createTransaction();
      //取得流程对象
      WfProcessInternal wfProcess = WfUtilities.getProcess(t, processId);
      String pkgId = wfProcess.package_id(t);
      String mgrVersion = wfProcess.manager_version(t);
      String procDefId = wfProcess.process_definition_id(t);
      //得到流程定义所对应的XPDL中的process对象
      WorkflowProcess wp = WfUtilities.getWorkflowProcess(pkgId, mgrVersion, procDefId);
      //得到所有环节对象
      Activities acts = (Activities) wp.get("Activities");
      //得到环节数组集合
      Activity[] as = acts.getActivities();
      for (int i = 0; i < as.length; i++) {
        // For each non-automatic activity, builds one map with keys activityDefId,
        // activityDefName, limitTime, warnTime and durationUnit.
        if (as[i].getStartMode() != Activity.MODE_AUTOMATIC) {
          Map m = new HashMap();
          m.put("activityDefId", as[i].getId());
          m.put("activityDefName", as[i].toString());
          String limitStr = as[i].get("Limit").toString();
          m.put("limitTime", limitStr);
          //取得warntime属性值
          ExtendedAttributes eas = (ExtendedAttributes) as[i].get("ExtendedAttributes");
          ExtendedAttribute attr = eas.getExtendedAttribute("warnTime");
          String warnStr = "";
          // warnTime is the value of the warnTime extended attribute, or "" when the activity has
          // no such attribute.
          if (attr != null) {
            warnStr = attr.get("Value").toString();
          }
          m.put("warnTime", warnStr);
          // The duration unit comes from the owning process header, so every activity map carries
          // the same unit.
          ProcessHeader ph = (ProcessHeader) as[i].getOwnerProcess().get("ProcessHeader");
          String durationStr = ph.get("DurationUnit").toValue().toString();
          m.put("durationUnit", durationStr);
          retList.add(m);
        }
      }
      WfUtilities.commitTransaction(t);
    }
    catch (RootException e) {
      WfUtilities.rollbackTransaction(t, e);
      throw new BaseException(e);
    }
    finally {
      WfUtilities.releaseTransaction(t);
    }
    return retList;
  }

}
