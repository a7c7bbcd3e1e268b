/*
 * Keeps work-form definitions as rows of the WORKFORM table, each row holding one form's XML
 * inside a forms element, and mirrors them as a list of attribute maps cached under
 * "WorkForm.Formlist". initCache rebuilds that list from every row, and the create, update and
 * delete paths each end with clearCache then initCache. createForm and updateForm build the form
 * object, run an XmlTrancactionDbImpl over it, create or alter the form's data table, write the
 * row and fire the configured change event. deleteForm drops templates, table and row per id.
 * These three write paths hold the lock on module, so they run one at a time.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.transaction.XmlTrancactionDbImpl;
import com.zalrotia.commons.util.transaction.XmlTransactionException;
import com.zalrotia.commons.util.transaction.XmlWriteTran;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.form;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.iforms.FormChangeEvent;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * 基于数据库实现表单管理类，将表单数据管理在数据库中
 */

public class FormManagerForDB extends FormManagerImp {
	/**
	 * Used both as the lock for createForm, deleteForm and updateForm and as the source name
	 * passed with the retry warnings in updateForm.
	 */
	private final static String module = "com.zalrotia.workform.manager.formimps.FormManagerForDB";

	/**
	 * 重新更新表格XML文档数据时的，出现异常是重试次数
	 */
	private final static int RETRY_COUNT = 10;
	/**
	 * 重新更新表格XML文档数据时的，出现异常是的睡眠时间秒为单位
	 */
	private final static double SLEEP_TIME_SEC = 0.3;
	/**
	 * 重新更新表格XML文档数据时的，出现异常是的睡眠时间毫秒为单位
	 */
	private final static long SLEEP_TIME_MI = (long) (SLEEP_TIME_SEC * 1000);

	/**
	 * 初始化缓存所有的数据模型,将数据模型载入系统</p>
	 */
	protected final synchronized void initCache() {

		// Runs with the instance monitor held. Reads all WORKFORM rows (null condition), parses
		// each FORMXML value into a form and keeps its attribute map. On DatabaseAccessException
		// the trace is printed and the cache key is not written.
		List formList = new ArrayList();
		List formCursor = null;
		WorkForm oForm = null;
		try {
			
			formCursor = dao.queryData("WORKFORM",null);
			int formCount = formCursor.size();
			for (int i = 0; i < formCount; i++) {
				// Each row is a Map keyed by column name; FORMXML holds the text written by
				// createForm or updateForm, "<forms>\n" + form XML + "</forms>".
				Map item = (Map) formCursor.get(i);
				String formXml = (String) item.get("FORMXML");
				oForm = FormManagerFactory.getWorkForm(formXml);
				formList.add(formToMap(oForm));
			}

			cache.put("WorkForm.Formlist", formList);

		} catch (DatabaseAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建指定编号的表单
	 * 
	 * @param formXml
	 *            创建表单的XML代码
	 * @param template
	 *            表单的表单条的内容
	 * @param html
	 *            表单展现的内容
	 * @param organizeId
	 *            表单所属的组色
	 * @param organizeName
	 *            表单所属组色姓名
	 * @param processType
	 *            流程图类型
	 * @return 新建表单的属性Map
	 * @throws DOMException
	 *             传入的XML文档非法异常
	 * @throws SAXException
	 *             传入的XML文档非法异常
	 * @throws ParserConfigurationException
	 *             不能生成文档对象
	 * @throws IOException
	 *             IO异常
	 * @throws DatabaseAccessException
	 *             数据库操作异常
	 */
	public Map createForm(String formXml, String template, String html,
			String organizeId, String organizeName, String processType)
			throws DOMException, SAXException, ParserConfigurationException,
			IOException, DatabaseAccessException {
		synchronized (module) {

			form newForm = null;
			XmlWriteTran xmlTran = null;
			// A fresh id comes from the WorkFormSequnceId sequence before the form is built; if
			// either step throws, xmlTran is still null, so the catches below skip the rollback
			// and only rebuild the cache.
			try {

				// 生成XML表单
				newForm = createForm(dao.getTableSequenceId("WorkFormSequnceId",null), formXml,
						template, html, organizeId, organizeName, processType);
				// begin and commit run back to back with no step between them; a failure in either
				// is rolled back and rethrown wrapped in a RuntimeException.
				xmlTran = new XmlTrancactionDbImpl(newForm);
				xmlTran.begin();

				xmlTran.commit();
			} catch (DOMException e) {
				// Each catch rolls back if the transaction exists, rebuilds the cache from the
				// table, then rethrows; a failed rollback is wrapped in a RuntimeException that
				// replaces the original exception.
				try {
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (XmlTransactionException e) {
				try {
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw new RuntimeException("保存发生错误，已经回滚", e);
			} catch (SAXException e) {
				try {
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (ParserConfigurationException e) {
				try {
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (IOException e) {
				try {
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (DatabaseAccessException e) {
				try {
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			}
			// Runs only after the commit. The data table is created before the WORKFORM row is
			// inserted; a DatabaseAccessException from either removes the templates already made
			// for the form and is rethrown without a cache rebuild.
			try {

				createFormTable(newForm);
				// The forms wrapper matches what initCache reads back and passes to
				// FormManagerFactory.getWorkForm.
				dao.insertData("WORKFORM",
						UtilMisc.toMap("FORMID", newForm.getFormId(),
								"FORMXML", "<forms>\n"
										+ newForm.toString() + "</forms>"),null);
			} catch (DatabaseAccessException e) {
				// 将之前生成的表单条回滚
				getFormTemplate().deleteTemplates(newForm);
				throw e;
			}
			
			// 若配置了表单事件接口，则触发表单创建事件
			if (isEventConfig) // 如果触发表单事件没有配制事件接口则无需操作
			{
				// The form and its table are already stored here, so a failure to obtain the event
				// handler is thrown as a RuntimeException while the new form stays in place.
				FormChangeEvent event = null;
				try {
					event = getFormChangeEvent();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				event.formCreate(newForm); // 触发创建事件
			}

			clearCache();
			initCache();
			return newForm.atributesToMap();
		}

	}

	/**
	 * 删除指定编号的表单
	 * 
	 * @param formIds
	 *            需要删除的表单编号
	 */
	public void deleteForm(String[] formIds) throws DatabaseAccessException {
		synchronized (module) {
			// Each id is handled on its own with no enclosing transaction: a
			// DatabaseAccessException for one id leaves the earlier ids deleted and skips the
			// cache rebuild. An empty array only rebuilds the cache.
			for (int j = 0; j < formIds.length; j++) {

				WorkForm oForm = getWorkForm(formIds[j]);

				try {
					// Template removal errors of any kind are printed and ignored, so the table
					// and row are still deleted.
					getFormTemplate().deleteTemplates(oForm);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				deleteFormTable(oForm);
				dao.deleteData("WORKFORM", UtilMisc.toMap("FORMID", formIds[j]),null);

				// 若配置了表单事件接口，则触发表单删除事件
				if (isEventConfig) // 如果触发表单事件没有配制事件接口则无需操作
				{
					FormChangeEvent event = null;
					try {
						event = getFormChangeEvent();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					event.formDelete(oForm.getFormId()); // 触发删除事件
				}

			}

			clearCache();
			initCache();

		}

	}

	/**
	 * 修改指定的数据模型,以新的数据模型代替原有的数据模型。
	 * 
	 * <p>
	 * 该方法实现了将原有的数据模型备份，并生成新的数据模型模型 将新的数据模型定义XML文档更新到数据模型XML文档
	 * </p>
	 * 
	 * 
	 * @param formXml
	 *            数据模型的描述XML文档
	 * @param template
	 *            数据模型中表单条的XML文档
	 * @param html
	 *            数据模型中表单的HTML文档
	 * @param organizeId
	 *            数据模型所属的组织ID
	 * @param organizeName
	 *            数据模型所属的组织名称
	 * @param processType
	 *            数据模型所属的流程图ID
	 * @return 新数据模型的属性Map
	 * @throws DatabaseAccessException
	 * @throws DOMException
	 *             ,SAXException,ParserConfigurationException,IOException
	 *             传入的XML文档非法异常
	 */
	public Map updateForm(String formId, String formXml, String template,
			String html, String organizeId, String organizeName,
			String processType) throws DatabaseAccessException, DOMException,
			SAXException, ParserConfigurationException, IOException {
		// Delegates with isCreateTable false, so the existing data table is altered to match the
		// new definition.
		return updateForm(formId, formXml, template, html, organizeId, organizeName,processType,false);
	}

	/**
	 * 修改指定的数据模型,以新的数据模型代替原有的数据模型。
	 * 
	 * <p>
	 * 该方法实现了将原有的数据模型备份，并生成新的数据模型模型 将新的数据模型定义XML文档更新到数据模型XML文档
	 * </p>
	 * 
	 * 
	 * @param formXml
	 *            数据模型的描述XML文档
	 * @param template
	 *            数据模型中表单条的XML文档
	 * @param html
	 *            数据模型中表单的HTML文档
	 * @param organizeId
	 *            数据模型所属的组织ID
	 * @param organizeName
	 *            数据模型所属的组织名称
	 * @param processType
	 *            数据模型所属的流程图ID
	 * @param isCreateTable
	 *            是否创建表
	 * @return 新数据模型的属性Map
	 * @throws DatabaseAccessException
	 * @throws DOMException
	 *             ,SAXException,ParserConfigurationException,IOException
	 *             传入的XML文档非法异常
	 */
	public Map updateForm(String formId, String formXml, String template,
			String html, String organizeId, String organizeName,
			String processType, boolean isCreateTable)
			throws DatabaseAccessException, DOMException, SAXException,
			ParserConfigurationException, IOException {
		synchronized (module) {

			// The old form is fetched before the static form.workformCache is cleared; it supplies
			// the reserved fields and is the source for updateFormTable.
			form oldForm = (form) getWorkForm(formId); // 载入原有的表单
			form.workformCache.clear();
			form newForm = null; // 新建表单
			XmlWriteTran xmlTran = null;
			try {

				newForm = createForm(formId, formXml, template, html,
						organizeId, organizeName, processType); // 生致新的数据模型
				// the reserved fields (GROUPID, LOCK*), left out of the XML the Change page
				// shows (getWorkFormXml), stay
				for (int i = 0; i < oldForm.getfieldCount(); i++) {
					field f = oldForm.getField(i);
					// A reserved field is copied only when the new form has no field with the same
					// column name; setField at index getfieldCount() appends it, so with 5 fields
					// it lands at index 5.
					if (f.getReserved() && newForm.getField(f.getColumnName()) == null)
						newForm.setField(newForm.getfieldCount(), createField(f.getXMLElement()));
				}

				// The old form carries "old_" + formId only while the table step runs; the id is
				// restored right after, and every catch below restores it too.
				oldForm.setFormId("old_" + formId);
				// With isCreateTable true a new table is created for the new form instead of
				// altering the existing one.
				if (!isCreateTable) {
					updateFormTable(oldForm, newForm);
				} else {
					createFormTable(newForm);
				}
				oldForm.setFormId(formId);
				xmlTran = new XmlTrancactionDbImpl(newForm);
				xmlTran.begin();
				xmlTran.commit();

			} catch (RuntimeException e) {
				// RuntimeException is caught here, so a failure in the table step also triggers a
				// rollback and a cache rebuild.
				try {
					oldForm.setFormId(formId);
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (XmlTransactionException e) {
				try {
					oldForm.setFormId(formId);
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw new RuntimeException("保存发生错误，已经回滚", e);
			} catch (SAXException e) {
				try {
					oldForm.setFormId(formId);
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (ParserConfigurationException e) {
				try {
					oldForm.setFormId(formId);
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (IOException e) {
				try {
					oldForm.setFormId(formId);
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;

			} catch (DatabaseAccessException e) {
				try {
					oldForm.setFormId(formId);
					if (xmlTran != null) {
						xmlTran.rollback();
					}
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			}

			// The WORKFORM row is written only after the table step and the transaction succeeded.
			// Attempts 1 to 9 that fail log a warning and sleep 300 ms; the 10th failure is
			// rethrown, so the worst case waits 9 × 0.3 = 2.7 s.
			for (int i = 1; i <= RETRY_COUNT; i++) {
				try {
					// The row is matched by the old formId; FORMID is set to the new form's id and
					// the XML gets the same forms wrapper as in createForm.
					dao.updateData("WORKFORM",
							UtilMisc.toMap("FORMID", formId),
							UtilMisc.toMap("FORMID", newForm.getFormId(),
									"FORMXML", "<forms>\n"
											+ newForm.toString() + "</forms>"),null);
					break;
				} catch (DatabaseAccessException e) {
					if (i < RETRY_COUNT) {
						CommonsDebug.logWarning("第" + i
								+ "次更新表单数据失败，等待"
								+ SLEEP_TIME_SEC + "秒后重试。", module);

						try {
							Thread.sleep(SLEEP_TIME_MI);
						} catch (InterruptedException t) {
							// Restores the interrupt flag and stops retrying by rethrowing the
							// exception from the failed attempt.
							Thread.currentThread().interrupt();
							throw e;
						}

					} else {
						throw e;
					}

				}

			}
			
			
			// 若配置了表单事件接口，则触发表单修改事件
			if (isEventConfig) // 如果触发表单事件没有配制事件接口则无需操作
			{

				FormChangeEvent event = null;
				try {
					event = getFormChangeEvent();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				event.formUpdate(newForm); // 触发表单修改事件
			}

			clearCache();
			initCache();
			return newForm.atributesToMap();
		}

	}

	/**
	 * 生致指定数据模型的数据输入表单
	 * 
	 * @param formId
	 *            数据模型ID
	 * @param formXml
	 *            数据模型描述的XML文档
	 * @param html
	 * @param organizeId
	 *            数据模型所属的组织ID
	 * @param organizeName
	 *            数据模型所属的组织名称
	 * @param processType
	 *            数据模型所属的流程图ID
	 * @param isCreate
	 * @return 新数据模型的属性Map
	 * @throws DOMException
	 *             ,SAXException,ParserConfigurationException,IOException
	 *             传入的XML文档非法异常
	 * @throws DatabaseAccessException
	 */
	public Map createFormTableDirectlyInDatabase(String formId, String formXml,
			String html, String organizeId, String organizeName,
			String processType, boolean isCreate) throws DOMException,
			SAXException, ParserConfigurationException, IOException,
			DatabaseAccessException {
		form newForm = null;
		// Takes a fresh sequence id and ignores the formId and isCreate parameters; createFormNew
		// builds the form without a template, and only its data table is created, with no WORKFORM
		// row, so initCache will not list it.
		String formid = dao.getTableSequenceId("WorkFormSequnceId",null);
		newForm = createFormNew(formid, formXml, html, organizeId,
				organizeName, processType);
		createFormTable(newForm);
		clearCache();

		return newForm.atributesToMap();
	}

}
