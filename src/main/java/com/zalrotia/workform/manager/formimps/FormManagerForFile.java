/*
 * Keeps all work-form definitions in one XML document, forms/FormsManageData.xml on the classpath,
 * loaded into the static allForm and also cached as a list of attribute maps under
 * "WorkForm.Formlist". The static block finds or creates that file; initCache reloads it from
 * disk, and the failure paths call it after a rollback so allForm is read back from the file.
 * createForm, updateForm and deleteForm each open an XmlTancactionImpl on the shared factory,
 * change allForm and data tables inside it, commit and clear the cache, firing the configured
 * change event along the way. The write methods lock on filename, so they run one at a time.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.transaction.XmlTancactionImpl;
import com.zalrotia.commons.util.transaction.XmlTransactionException;
import com.zalrotia.commons.util.transaction.XmlWriteTran;
import com.zalrotia.workform.manager.bean.form;
import com.zalrotia.workform.manager.bean.forms;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.iforms.FormChangeEvent;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * 基于XML文件实现表单管理类，将表单数据管理在XML文件中
 */

public class FormManagerForFile extends FormManagerImp {

	/**
	 * Returns the shared in-memory document; each initCache call replaces it, so a reference held
	 * across a reload points to the old document.
	 */
	protected final static forms getForms() {
		return allForm;
	}

	/**
	 * 所有数据模型XML文件的文件名
	 */
	private static String filename = "";

	/**
	 * 所有数据模型XML文档的载入对象
	 */
	private static forms allForm;

	static {

		URL fileUrl = null;
		try {
			// Any failure while looking up the data file is printed and treated like a missing
			// file.
			fileUrl = UtilURL.fromResource("forms/FormsManageData.xml");
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		factory.setAttributeQualified(true);
		
		// Without a data file, an empty one is generated beside the schema directory.
		if (fileUrl == null) { // 如果本地文件不存在则进行模板载入
			// 数据文件没有找到则从缺省XML文件中获得数据结构
			fileUrl = UtilURL.fromResource("dtd/formXMLSchema.xsd");

			// 若缺省XML文件不能找到，则抛出异常
			if (fileUrl == null) {
				// Throwing from the static block fails class initialization, so the class cannot
				// be used.
				throw new RuntimeException("找不到表单模式文件，请将表单模式文件添加到类路径中。");
			}
			// Cuts the two last path segments and appends the data file path, e.g.
			// /app/classes/dtd/formXMLSchema.xsd gives /app/classes/forms/FormsManageData.xml.
			filename = StringUtil.URLDecoding(fileUrl.getPath());
			filename = filename.substring(0, filename.lastIndexOf('/'));
			filename = filename.substring(0, filename.lastIndexOf('/'));
			filename += "/forms/FormsManageData.xml";

			// The new document points to the schema by a path relative to the forms directory, has
			// a forms root, and is saved to disk before the load below.
			factory.setXSDFileName("../dtd/formXMLSchema.xsd");
			factory.setEncoding("UTF8");
			factory.setEncodingTag("UTF-8");
			factory.createRoot("forms");
			factory.save(filename);
		} else {
			filename = StringUtil.URLDecoding(fileUrl.getPath());
		}

		// Both branches end by loading the file into allForm.
		allForm = factory.loadDocument(filename);
	}

	/**
	 * 初始化缓存所有的数据模型,将数据模型载入系统</p>
	 */
	protected final synchronized void initCache() {

		// Runs with the instance monitor held. Reloads the file so the list and allForm match what
		// is on disk, then converts each form into its attribute map in document order.
		List formList = new ArrayList();

		int formCount;
		form oForm;

		allForm = factory.loadDocument(filename);
		formCount = getForms().getformCount();

		for (int i = 0; i < formCount; i++) {
			oForm = getForms().getForm(i);
			formList.add(formToMap(oForm));
		}

		cache.put("WorkForm.Formlist", formList);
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
		synchronized (filename) {

			// The transaction starts before the sequence id is taken and the form is built, so any
			// later failing step is rolled back by the catches below, which also reload allForm
			// from disk.
			XmlWriteTran xmlTran = new XmlTancactionImpl(factory);
			form newForm = null;
			try {

				xmlTran.begin();

				// 生成XML表单
				newForm = createForm(dao.getTableSequenceId("WorkFormSequnceId",null), formXml,
						template, html, organizeId, organizeName, processType);
				// The data table is created inside the transaction, before the form is added to
				// the document with setForm(0, newForm).
				createFormTable(newForm);
				// 保存XML表单
				getForms().setForm(0, newForm);

				xmlTran.commit();
			} catch (DOMException e) {
				// Each catch rolls back, reloads the cache and allForm from disk and rethrows; a
				// failed rollback is wrapped in a RuntimeException instead.
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (XmlTransactionException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw new RuntimeException("保存发生错误，已经回滚", e);
			} catch (SAXException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (ParserConfigurationException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (IOException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (DatabaseAccessException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			}

			// 若配置了表单事件接口，则触发表单创建事件
			if (isEventConfig) {
				FormChangeEvent event = null;
				try {
					event = getFormChangeEvent();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				event.formCreate(newForm); // 触发创建事件
			}
			// On success the cache is only cleared, not rebuilt.
			clearCache();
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
		synchronized (filename) {
			form oForm = null;

			XmlWriteTran xmlTran = new XmlTancactionImpl(factory);

			try {
				xmlTran.begin();
				// Walks the document from its last form down, so removeForm(i) shifts only forms
				// already visited. Ids with no matching form are skipped without error.
				for (int i = getForms().getformCount() - 1; i >= 0; i--) {
					oForm = getForms().getForm(i);

					for (int j = 0; j < formIds.length; j++) {
						if (formIds[j].equals(oForm.getFormId())) {

							// Template or table removal errors are printed and ignored, so the
							// form is still taken out of the document.
							try {
								getFormTemplate().deleteTemplates(oForm);
								deleteFormTable(oForm);
							} catch (Throwable e) {
								e.printStackTrace();
							}

							getForms().removeForm(i);

							// 若配置了表单事件接口，则触发表单删除事件
							if (isEventConfig) {
								// The event fires before commit, so a failure to get the handler
								// rolls back the document changes made for every id in the call.
								FormChangeEvent event = null;
								try {
									event = getFormChangeEvent();
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
								event.formDelete(oForm.getFormId()); // 触发删除事件
							}
						}
					}

				}

				// One commit covers all ids. Runtime exceptions and XmlTransactionException are
				// handled, each by a rollback followed by a reload of the cache.
				xmlTran.commit();
			} catch (RuntimeException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw e;
			} catch (XmlTransactionException e) {
				try {
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}
				clearCache();
				initCache();
				throw new RuntimeException("保存发生错误，已经回滚", e);
			}

			clearCache();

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
		// Delegates with isCreateTable false, so the existing data table is altered rather than a
		// new one created.
		return updateForm(formId, formXml, template, html, organizeId,
				organizeName, processType, false);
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
		synchronized (filename) {
			form oldForm = (form) getWorkForm(formId); // 载入原有的表单
			form newForm = null; // 新建表单

			XmlWriteTran xmlTran = new XmlTancactionImpl(factory);
			try {
				xmlTran.begin();
				form.workformCache.clear();
				form oForm = null;
				getForms();

				newForm = createForm(formId, formXml, template, html,
						organizeId, organizeName, processType); // 生致新的数据模型

				// 将操作表单重命名
				oldForm.setFormId("old_" + formId);
				// With isCreateTable true, a new table is built for the new form instead of
				// altering the old one.
				if (!isCreateTable) {
					updateFormTable(oldForm, newForm);
				} else {
					createFormTable(newForm);
				}
				// 将表单重命名回来
				oldForm.setFormId(formId);

				// Removes the first form with formId found from the end, then adds the new
				// definition with setForm(0, newForm); if no form matches, nothing is removed.
				for (int i = getForms().getformCount() - 1; i >= 0; i--) {
					oForm = getForms().getForm(i);
					if (formId.equals(oForm.getFormId())) {

						getForms().removeForm(i);
						break;
					}
				}
				getForms().setForm(0, newForm);
				xmlTran.commit();
			} catch (RuntimeException e) {
				// Every catch restores the old form's id, since the failure may have happened
				// while it carried the "old_" prefix, then rolls back, reloads from disk and
				// rethrows.
				try {
					oldForm.setFormId(formId);
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (XmlTransactionException e) {
				try {
					oldForm.setFormId(formId);
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw new RuntimeException("保存发生错误，已经回滚", e);
			} catch (SAXException e) {
				try {
					oldForm.setFormId(formId);
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (ParserConfigurationException e) {
				try {
					oldForm.setFormId(formId);
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (IOException e) {
				try {
					oldForm.setFormId(formId);
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
			} catch (DatabaseAccessException e) {
				try {
					oldForm.setFormId(formId);
					xmlTran.rollback();
				} catch (XmlTransactionException te) {
					throw new RuntimeException("riback error", te);
				}

				clearCache();
				initCache();
				throw e;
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

			// On success the cache is cleared but not rebuilt, unlike the failure paths.
			clearCache();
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
			String processType, boolean isCreate)
			throws DatabaseAccessException, DOMException, SAXException,
			ParserConfigurationException, IOException {
		synchronized (filename) {
			form newForm = null;
			// Ignores the formId and isCreate parameters and takes a fresh sequence id; the form
			// is built without a template and only its data table is created, so the XML document
			// and allForm are left unchanged.
			String formid = dao.getTableSequenceId("WorkFormSequnceId",null);

			newForm = createFormNew(formid, formXml, html, organizeId,
					organizeName, processType);

			createFormTable(newForm);

			clearCache();

			return newForm.atributesToMap();
		}
	}

}
