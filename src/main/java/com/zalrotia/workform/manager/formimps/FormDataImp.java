/*
 * Holds the data of one form instance in memory: a main-table map, per-entity sub-table row lists,
 * and row lists for select fields, complex edit fields, special-edit entries, suggestions,
 * adjuncts and text. Writers tag each row map with FIELDNAME, and often with the user and submit
 * time, then biuldDataId stamps DATAID and ID on every row list. Readers filter the shared lists
 * by FIELDNAME, wrap rows in bean classes or render select rows as XML, and initContext gathers
 * everything into a template context keyed "field_<column>". The isEdit flag decides whether
 * adjunct and text reads use the lists set in this session or the content-less rows loaded
 * earlier, in which case text content is read through the shared adjunct writer. Lock columns kept
 * in the main map, together with a switch read once at class load, drive isLocked.
 */
package com.zalrotia.workform.manager.formimps;

import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilDateTime;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.bean.specialEdit;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.iforms.AdjunctWriter;
import com.zalrotia.workform.manager.iforms.FormData;
import com.zalrotia.workform.manager.iforms.SpecialEditData;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import net.privatra.workflow.api.WfTransaction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * @see com.zalrotia.workform.manager.iforms.FormData
 */
public class FormDataImp implements FormData {
	/** 选择域显示值拼接后的最大长度。 */
	public static final int maxL = 400;
	private static final long serialVersionUID = 1L;
	/**
	 * One data access object shared by every instance, assigned once in the static block and used
	 * only to draw sequence ids.
	 */
	private static DatabaseAccessObject dao = null;
	private static AdjunctWriter adjunctWriter = null;
	/**
	 * Starts true. The three assignments below run in order inside one try, so a failure in an
	 * earlier one leaves this at true and leaves any later static null.
	 */
	private static boolean suppotLock = true;
	static {
		// Failures are only printed, so the class still loads with whatever assignments completed
		// before the exception.
		try {
			dao = DatabaseAccessFactory.getDatabaseAccessObject();
			adjunctWriter = FormDataManagerFactory.getAdjunctWriter();
			suppotLock = FormConfigReader.newInstance().isSuppotLock();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建一个新的数据实例
	 */
	protected static FormData newInstance() {
		// The constructor is private, so this package-level factory is the only way to create an
		// instance.
		return new FormDataImp();
	}

	/**
	 * Row maps of complex edit fields. setEditData(String, Map) keeps one row per FIELDNAME, but
	 * setEditData(List) stores whatever list it is given.
	 */
	private List editData = null;

	/**
	 * Column name to value. Besides ordinary columns it holds DATAID, the three lock columns and,
	 * under each select field's name, the comma-joined display text of its items.
	 */
	private Map mainFormData = null;

	/**
	 * Form definition. getFormId, the reserve-data methods, hasSelectData and initContext all
	 * dereference it, so setForm must run before any of them or before adding select data.
	 */
	private WorkForm oForm = null;

	/**
	 * Rows of all select fields in one list, told apart by FIELDNAME and matched on KEYVALUE.
	 */
	private List selectData = null;

	/**
	 * Special-edit rows. Rows whose SENDED is "true" are history, and the others are the entry
	 * still being edited.
	 */
	private List specialData = null;

	/**
	 * Sub-form entity name to its list of row maps.
	 */
	private Map subFormData = null;

	private List suggestData = null;
	/**
	 * adjunctData and textData hold rows set during this edit (isEdit true). The two NoContent
	 * lists hold rows loaded without content and are read when isEdit is false.
	 */
	private List adjunctData = null;
	private List textData = null;
	private List adjunctDataNoContent = null;
	private List textDataNoContent = null;
	/**
	 * false: adjunct and text reads go to the NoContent lists. true: they go to adjunctData and
	 * textData. Each set method for adjunct or text turns it on, while clearAdjunctAndTextData and
	 * setAdjunctAndTextDataNoContent turn it off.
	 */
	private boolean isEdit = false;

	/**
	 * Lock time is kept as the decimal string of epoch milliseconds so getLockTime can parse it
	 * back.
	 */
	protected static final String COLUMN_NAME_LOCK_TIME = "LOCKTIME";

	protected static final String COLUMN_NAME_LOCK_USERID = "LOCKUSERID";

	protected static final String COLUMN_NAME_LOCK_USERNAME = "LOCKUSERNAME";

	/**
	 * Appends to the NoContent lists without clearing them, so calling it twice accumulates rows.
	 * Rows whose TYPENAME is neither "adjunct" nor "text" are dropped.
	 */
	void setAdjunctAndTextDataNoContent(List adjunctData) {
		this.isEdit = false;
		for (int i = 0; i < adjunctData.size(); i++) {
			Map item = (Map) adjunctData.get(i);
			Object type = item.get("TYPENAME");
			if ("adjunct".equals(type)) {
				this.adjunctDataNoContent.add(item);
			} else if ("text".equals(type)) {
				this.textDataNoContent.add(item);
			}
		}
	}

	/**
	 * 私有构造方法，用来防止此类被new。
	 * 
	 */
	private FormDataImp() {
		// Every list and map starts non-null so that getters and loops can call size() without
		// null checks.
		adjunctDataNoContent = new ArrayList();
		textDataNoContent = new ArrayList();
		mainFormData = new HashMap();
		subFormData = new HashMap();
		selectData = new ArrayList();
		suggestData = new ArrayList();
		editData = new ArrayList();
		adjunctData = new ArrayList();
		textData = new ArrayList();
		specialData = new ArrayList();
		adjunctDataNoContent = new ArrayList();
		textDataNoContent = new ArrayList();

	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#addSelectData(String fieldName,
	 *      List selectData)
	 */
	public void addSelectData(String fieldName, List selectData) {
		// Only matters after setSelectData(null) has replaced the list.
		if (this.selectData == null) {
			this.selectData = new ArrayList();
		}
		// Builds the comma-joined display text that is stored in the main map under the field
		// name.
		String value = "";
		Map item;
		for (int i = 0; i < selectData.size(); i++) {
			item = (Map) selectData.get(i);
			// The caller's row maps are changed in place and then kept by reference.
			item.put("FIELDNAME", fieldName);
			// Requires a form to be set, because getFormId dereferences it.
			item.put("FORMID", this.getFormId());
			String dispStr = (String) item.get("DISPLAYSTR");
			// The item is appended only if it fits in the room left, and the comma is not counted.
			// Example: with maxL 400 and a 390-character value, a 9-character item fits (9 < 10)
			// and brings the value to 400, while a 10-character item is skipped. Each row must
			// carry a non-null DISPLAYSTR.
			if (dispStr.length() < (maxL - value.length())) {
				if (i == 0) {
					value = value.concat(dispStr);
				} else {
					value = value.concat(",").concat(dispStr);
				}
			}
			// Every row is kept, even when its display text was left out of the joined string.
			this.selectData.add(item);
		}
		// Overwrites any earlier joined value for this field, with "" when the list is empty.
		this.mainFormData.put(fieldName, value);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#addSelectDataXml(String fieldName,
	 *      String dataXml)
	 */
	public void addSelectDataXml(String fieldName, String dataXml)
			throws SAXException, ParserConfigurationException, IOException {
		if (this.selectData == null) {
			this.selectData = new ArrayList();
		}
		// Blank XML returns before the main map is touched, so an earlier joined value for this
		// field stays.
		if (dataXml == null || "".equals(dataXml.trim())) {
			return;
		}
		String value = "";
		Document doc = UtilXml.readXmlDocument(dataXml);
		// getElementsByTagName finds select-item elements at any depth, in document order.
		NodeList items = doc.getElementsByTagName("select-item");
		Element el;
		for (int i = 0; i < items.getLength(); i++) {
			el = (Element) items.item(i);
			Map item = new HashMap();
			item.put("DISPLAYURL", this.getElementValue(el, "display-url"));
			// getElementValue returns null when the element is absent, but display-str must be
			// present because its length is read next.
			String dispStr = this.getElementValue(el, "display-str");
			item.put("DISPLAYSTR", dispStr);
			// Same fit rule as addSelectData: the item is added only if its length is below maxL
			// minus the current joined length.
			if (dispStr.length() < (maxL - value.length())) {
				if (i == 0) {
					value = value.concat(dispStr);
				} else {
					value = value.concat(",").concat(dispStr);
				}
			}
			// KEYVALUE is what hasSelectData and getSelectDataXmlList compare and return.
			item.put("KEYVALUE", this.getElementValue(el, "primary-value"));
			item.put("FIELDNAME", fieldName);
			item.put("FORMID", this.getFormId());
			this.selectData.add(item);
		}
		this.mainFormData.put(fieldName, value);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#addSpecialData(String fieldName,
	 *      List specialData)
	 */
	public void addSpecialData(String fieldName, List specialData) {
		if (this.specialData == null) {
			this.specialData = new ArrayList();
		}
		Map item;
		for (int i = 0; i < specialData.size(); i++) {
			item = (Map) specialData.get(i);
			// Rows with null or blank CONTENT are skipped. CONTENT must be a String, or the cast
			// fails.
			if (item.get("CONTENT") == null
					|| "".equals(((String) item.get("CONTENT")).trim())) {
				continue;
			}
			// Rows are appended to any existing ones. The setSpecialData overloads that take a
			// field name remove that field's rows first.
			item.put("FIELDNAME", fieldName);
			this.specialData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#addSpecialData(String fieldName,
	 *      List specialData, String curUserId, String curUserName)
	 */
	public void addSpecialData(String fieldName, List specialData,
			String curUserId, String curUserName) {
		// Delegates with "" as the activity id and null as its name.
		this.addSpecialData(fieldName, specialData, curUserId, curUserName, "",
				null);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#addSpecialData(String fieldName,
	 *      List specialData, String curUserId, String curUserName, String
	 *      actDefId, String actDefName)
	 */
	public void addSpecialData(String fieldName, List specialData,
			String curUserId, String curUserName, String actDefId,
			String actDefName) {
		if (this.specialData == null) {
			this.specialData = new ArrayList();
		}
		Map item;
		// Rows with null or blank CONTENT are skipped here as well. Each kept row is stamped with
		// the current user, the time and the activity.
		for (int i = 0; i < specialData.size(); i++) {
			item = (Map) specialData.get(i);
			if (item.get("CONTENT") == null
					|| "".equals(((String) item.get("CONTENT")).trim())) {
				continue;
			}
			item.put("FIELDNAME", fieldName);
			item.put("USERID", curUserId);
			item.put("USERNAME", curUserName);
			// SUBTIME is set to the current time for every kept row, replacing any earlier value.
			item.put("SUBTIME", UtilDateTime.nowTimestamp());

			// Any SENDED other than "true" becomes "false", so getUncomiteSpecialData finds the
			// row, while rows already marked "true" stay history.
			String sendFlag = (String) item.get("SENDED");
			if (!"true".equals(sendFlag)) {
				item.put("SENDED", "false");
			}
			item.put("ACTDEFID", actDefId);
			item.put("ACTNAME", actDefName);

			this.specialData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#biuldDataId(WfTransaction
	 *      transaction)
	 */
	public void biuldDataId(WfTransaction transaction) {
		try {
			// Draws a new id from the "WorkFormDataId" sequence inside the given transaction.
			String dataId = dao
					.getSequenceId("WorkFormDataId", transaction);
			// Stored in the main map before delegating, because the overload requires the id to
			// equal the DATAID already there.
			this.getMainFormData().put("DATAID", dataId);
			this.biuldDataId(dataId, transaction);
		} catch (Throwable temp) {
			// Any failure, including the overload's own RuntimeException, is wrapped again with
			// the same message.
			throw new RuntimeException("数据ID初始化失败！", temp);
		}
	}

	void clearAdjunctAndTextData() {

		// Fresh empty lists, and isEdit off so reads go back to the NoContent lists.
		this.adjunctData = new ArrayList();
		this.textData = new ArrayList();
		this.isEdit = false;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#biuldDataId(String, WfTransaction
	 *      transaction)
	 */
	public void biuldDataId(String dataId, WfTransaction transaction) {
		// A null id falls back to the DATAID already stored. With none stored, a
		// NullPointerException follows.
		if (dataId == null)
			dataId = this.getDataId();
		if (dataId == null)
			throw new java.lang.NullPointerException("dataId is null");
		// The id must match the main map's DATAID, so the main map has to be stamped first, for
		// example by the no-id overload.
		if (!dataId.equals(this.getMainFormData().get("DATAID")))
			throw new RuntimeException("指定的表单数据ID“" + dataId + "”和已有的表单数据ID“"
					+ this.getMainFormData().get("DATAID") + "”不符。");
		try {
			// One counter starting at 10000 numbers sub-form, select and edit rows in that order.
			// Example: two sub rows and one select row get 10000, 10001 and 10002. It restarts at
			// 10000 on every call, while suggestion and special rows take database sequence
			// values.
			int subId = 10000;
			Object[] keys = subFormData.keySet().toArray();
			String entityName;
			List subData;
			for (int i = 0; i < keys.length; i++) {
				entityName = (String) keys[i];
				// Every key present in the map must have a non-null list, or size() fails.
				subData = this.getSubFormData(entityName);
				for (int j = 0; j < subData.size(); j++) {
					((Map) subData.get(j)).put("DATAID", dataId);
					((Map) subData.get(j)).put("ID", String.valueOf(subId++));
				}
			}

			for (int j = 0; j < this.getSelectData().size(); j++) {
				((Map) this.getSelectData().get(j)).put("DATAID", dataId);
				((Map) this.getSelectData().get(j)).put("ID", String
						.valueOf(subId++));
			}
			// Suggestion ids come from the "WorkFormSuggestId" sequence inside the same
			// transaction.
			for (int j = 0; j < this.getSuggestData().size(); j++) {
				((Map) this.getSuggestData().get(j)).put("DATAID", dataId);
				((Map) this.getSuggestData().get(j)).put("ID", dao
						.getSequenceId("WorkFormSuggestId", transaction));
			}
			for (int j = 0; j < this.getEditData().size(); j++) {
				((Map) this.getEditData().get(j)).put("DATAID", dataId);
				((Map) this.getEditData().get(j)).put("ID", String
						.valueOf(subId++));
			}
			// Every special row, history rows included, receives a new id from the
			// "WorkFormSpecialId" sequence.
			for (int j = 0; j < this.getSpecialData().size(); j++) {
				((Map) this.getSpecialData().get(j)).put("DATAID", dataId);
				((Map) this.getSpecialData().get(j)).put("ID", dao
						.getSequenceId("WorkFormSpecialId", transaction));
			}
		} catch (Throwable temp) {
			throw new RuntimeException("数据ID初始化失败！", temp);
		}
	}

	public List getAdjunctAndTextData() {
		// Returns a new list with adjunct rows first and then text rows. When isEdit is false, the
		// text part is read through the adjunct writer.
		List data = new ArrayList();
		data.addAll(this.getAdjunctData());
		data.addAll(this.getTextData());
		return data;
	}

	/**
	 * Always reads the session lists, whatever the value of isEdit.
	 */
	List getAdjunctAndTextDataVariable() {
		List data = new ArrayList();
		data.addAll(this.getAdjunctDataVariable());
		data.addAll(this.getTextDataVariable());
		return data;
	}

	public List getAdjunctData() {
		// Outside an edit this returns the NoContent list itself, not a copy.
		if (!this.isEdit)
			return this.adjunctDataNoContent;
		return this.getAdjunctDataVariable();
	}

	List getAdjunctDataVariable() {
		return this.adjunctData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getDataId()
	 */
	public String getDataId() {
		// null until biuldDataId stamps it or setMainFormData supplies it.
		return (String) this.getMainFormData().get("DATAID");
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getEditData()
	 */
	public List getEditData() {
		return editData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getEditData(String fieldName)
	 */
	public Map getEditData(String fieldName) {
		// A blank name yields null. Otherwise the first row with that FIELDNAME is returned.
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		Map data;
		for (int i = 0; i < getEditData().size(); i++) {
			data = (Map) getEditData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))) {
				return data;
			}
		}
		return null;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getEditDataBean()
	 */
	public List getEditDataBean() {
		List result = new ArrayList();
		for (int i = 0; i < getEditData().size(); i++) {
			// Wraps every edit row, in list order.
			result.add(new EditDataBean(((Map) getEditData().get(i))));
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getEditDataBean(String
	 *      fieldName)
	 */
	public EditDataBean getEditDataBean(String fieldName) {
		// getEditData may return null, and that null is handed to the bean as is.
		return new EditDataBean(getEditData(fieldName));
	}

	/**
	 * Reads the first descendant with the given tag and joins the values of its child nodes, so
	 * text split over several nodes, such as text plus CDATA, comes back whole. An empty element
	 * gives "" and a missing one gives null.
	 */
	private String getElementValue(Element el, String name) {
		NodeList nodes = el.getElementsByTagName(name);
		if (nodes != null && nodes.getLength() > 0) {
			if (nodes.item(0) == null) {
				return null;
			}
			NodeList node = nodes.item(0).getChildNodes();
			String reStr = "";
			for (int i = 0; i < node.getLength(); i++) {
				reStr += node.item(i).getNodeValue();
			}
			return reStr;
		} else {
			return null;
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getForm()
	 */
	public WorkForm getForm() {
		return this.oForm;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getFormId()
	 */
	public String getFormId() {
		// Throws a NullPointerException if no form has been set.
		return (this.oForm).getFormId();
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getLockTime()
	 */
	public long getLockTime() {
		// Long.parseLong throws NumberFormatException when no lock time is stored. isLocked only
		// calls this once a lock user is present.
		return Long.parseLong((String) mainFormData
				.get(COLUMN_NAME_LOCK_TIME));
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getLockUserId()
	 */
	public String getLockUserId() {
		return (String) mainFormData.get(COLUMN_NAME_LOCK_USERID);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getLockUserName()
	 */
	public String getLockUserName() {
		return (String) mainFormData.get(COLUMN_NAME_LOCK_USERNAME);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getMainFormData()
	 */
	public Map getMainFormData() {
		return mainFormData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getReserveData()
	 */
	public Map getReserveData() {
		// Maps each reserve key of the form to the type/value map built by the single-field
		// overload.
		field[] reserveFields = this.getForm().getReserveFields();
		Map reserveData = new HashMap();
		for (int i = 0; i < reserveFields.length; i++) {
			reserveData.put(reserveFields[i].getReserveKey(), this
					.getReserveData(reserveFields[i]));
		}
		return reserveData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getReserveData(field
	 *      oField)
	 */
	public Map getReserveData(field oField) {
		// A null field, for example an unknown reserve key, yields null.
		if (oField == null)
			return null;
		Map data = new HashMap();
		// The field type decides the shape. An edit field gives a String CONTENT, or "" when there
		// is no row. Select and special fields give lists of beans. Any other type gives the raw
		// main-map value.
		if ("edit-field".equals(oField.getFieldType())) {
			data.put("type", "String");
			Map tempData = getEditData(oField.getColumnName());
			if (tempData == null)
				data.put("value", "");
			else
				data.put("value", tempData.get("CONTENT"));
		} else if ("select-field".equals(oField.getFieldType())) {
			data.put("type", "SelectFieldDataBean");
			List resultDataBean = new ArrayList();
			// getSelectData returns null for a blank column name, so a reserve select field needs
			// a non-blank column.
			List resultData = this.getSelectData(oField.getColumnName());
			for (int i = 0; i < resultData.size(); i++) {
				resultDataBean
						.add(new SelectFieldDataBean((Map) resultData.get(i)));
			}
			data.put("value", resultDataBean);
		} else if ("special-edit".equals(oField.getFieldType())) {
			data.put("type", "SpecialDataBean");
			List resultDataBean = new ArrayList();
			List resultData = this.getSpecialData(oField.getColumnName());
			for (int i = 0; i < resultData.size(); i++) {
				resultDataBean
						.add(new SpecialDataBean((Map) resultData.get(i)));
			}
			data.put("value", resultDataBean);
		} else {
			data.put("type", "String");
			data.put("value", this.getMainFormData()
					.get(oField.getColumnName()));
		}
		return data;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getReserveData(String
	 *      reserveKey)
	 */
	public Map getReserveData(String reserveKey) {
		// Looks up the field by reserve key and then delegates.
		field oField = this.getForm().getReserveField(reserveKey);
		return this.getReserveData(oField);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectData()
	 */
	public List getSelectData() {
		return selectData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectData(String
	 *      fieldName)
	 */
	public List getSelectData(String fieldName) {
		List result = new ArrayList();
		// The result list is created first, but a blank name still returns null rather than an
		// empty list.
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		Map data;
		for (int i = 0; i < getSelectData().size(); i++) {
			data = (Map) getSelectData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))) {
				result.add(data);
			}
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectDataBean()
	 */
	public List getSelectDataBean() {
		// Wraps every select row, in list order, whatever its field.
		int size = this.getSelectData().size();
		List result = new ArrayList();
		for (int i = 0; i < size; i++) {
			result.add(new SelectFieldDataBean(
					(Map) this.getSelectData().get(i)));
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectDataBean(String
	 *      fieldName)
	 */
	public List getSelectDataBean(String fieldName) {
		List result = new ArrayList();
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		Map data;
		for (int i = 0; i < getSelectData().size(); i++) {
			data = (Map) getSelectData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))) {
				result.add(new SelectFieldDataBean(data));
			}
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectDataXml()
	 */
	public String getSelectDataXml() {
		// Groups rows by FIELDNAME. fieldNames keeps the order in which each name first appears,
		// since HashMap order is not defined. Example: rows a1, b1, a2 give a "select-return"
		// block for a holding a1 and a2, then one for b holding b1.
		Map fieldMap = new HashMap();
		List fieldNames = new ArrayList();
		List curField;
		Object curFieldName;
		for (int i = 0; i < this.getSelectData().size(); i++) {
			Map item = (Map) this.getSelectData().get(i);
			curField = null;
			curFieldName = item.get("FIELDNAME");
			if (fieldMap.containsKey(curFieldName)) {
				curField = (List) fieldMap.get(curFieldName);
			} else {
				curField = new ArrayList();
				fieldNames.add(curFieldName);
			}
			curField.add(item);
			fieldMap.put(curFieldName, curField);
		}
		StringBuffer xml = new StringBuffer(
				"<all>\n");
		Object curName;
		for (int i = 0; i < fieldNames.size(); i++) {
			curName = fieldNames.get(i);
			xml.append("\t<select-return field-name=\"");
			xml.append(curName);
			xml.append("\">\n");
			curField = (List) fieldMap.get(curName);
			for (int j = 0; j < curField.size(); j++) {
				Map item = (Map) curField.get(j);
				xml.append("\t\t");
				// Each item's XML comes from SelectFieldDataBean.toXml.
				xml.append(new SelectFieldDataBean(item).toXml());
				xml.append("\n");
			}
			xml.append("\t</select-return>\n");
		}
		xml.append("</all>");
		return xml.toString();
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectDataXml(String
	 *      fieldName)
	 */
	public String getSelectDataXml(String fieldName) {
		// Emits one "select-return" block without a field-name attribute. With no matching rows
		// the result is an empty element pair. fieldName must be non-null.
		StringBuffer xml = new StringBuffer(
				"<select-return>\n");
		for (int i = 0; i < this.getSelectData().size(); i++) {
			Map item = (Map) this.getSelectData().get(i);
			if (fieldName.equals(item.get("FIELDNAME"))) {
				xml.append("\t");
				xml.append(new SelectFieldDataBean(item).toXml());
				xml.append("\n");
			}
		}
		xml.append("</select-return>");
		return xml.toString();
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSelectDataXmlList(String
	 *      fieldName)
	 */
	public List getSelectDataXmlList(String fieldName) {
		// Key values of that field's rows in stored order. initContext exposes them as
		// "selectKey_<field>".
		List data = new ArrayList();
		for (int i = 0; i < this.getSelectData().size(); i++) {
			Map item = (Map) this.getSelectData().get(i);
			if (fieldName.equals(item.get("FIELDNAME"))) {
				data.add(new SelectFieldDataBean(item).getKeyValue());
			}
		}
		return data;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSpecialData()
	 */
	public List getSpecialData() {
		return specialData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getUncomiteSpecialData()
	 */
	public List getUncomiteSpecialData() {
		// Keeps only rows whose SENDED is exactly "false". Rows added through the two-argument
		// addSpecialData or setSpecialData carry no SENDED and are left out.
		List result = new ArrayList();
		Map spe_item;
		String send;
		for (int i = 0; i < specialData.size(); i++) {
			spe_item = (Map) specialData.get(i);
			send = (String) spe_item.get("SENDED");
			if ("false".equals(send)) {
				result.add(spe_item);
			}
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSpecialData(String
	 *      fieldName)
	 */
	public List getSpecialData(String fieldName) {
		List result = new ArrayList();
		// A blank name yields null. Otherwise every row of that field is returned in stored order.
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		Map data;
		for (int i = 0; i < getSpecialData().size(); i++) {
			data = (Map) getSpecialData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))) {
				result.add(data);
			}
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSpecialDataBean()
	 */
	public List getSpecialDataBean() {
		List result = new ArrayList();
		for (int i = 0; i < this.getSpecialData().size(); i++) {
			result
					.add(new SpecialDataBean((Map) this
							.getSpecialData().get(i)));
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSpecialDataBean(String
	 *      fieldName)
	 */
	public List getSpecialDataBean(String fieldName) {
		// Same filtering as getSpecialData(String), with each row wrapped in a bean.
		List result = new ArrayList();
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		Map data;
		for (int i = 0; i < getSpecialData().size(); i++) {
			data = (Map) getSpecialData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))) {
				result.add(new SpecialDataBean(data));
			}
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSpecialEditData(String
	 *      fieldName)
	 */
	public Map getSpecialEditData(String fieldName) {
		// Returns the first row of the field that is not marked "true". Unlike
		// getUncomiteSpecialData, a row with no SENDED counts as the current entry here.
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		Map data = null;
		for (int i = 0; i < getSpecialData().size(); i++) {
			data = (Map) getSpecialData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))
					&& !"true".equals(data.get("SENDED"))) {
				return data;
			}
		}
		return null;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSpecialHistoryData(String
	 *      fieldName)
	 */
	public List getSpecialHistoryData(String fieldName) {
		// History is the rows of the field whose SENDED is exactly "true", in stored order.
		if (fieldName == null || fieldName.trim().equals("")) {
			return null;
		}
		List result = new ArrayList();
		Map data;
		for (int i = 0; i < getSpecialData().size(); i++) {
			data = (Map) getSpecialData().get(i);
			if (fieldName.equals(data.get("FIELDNAME"))
					&& "true".equals(data.get("SENDED"))) {
				result.add(data);
			}
		}
		return result;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSubFormData(String
	 *      subFormName)
	 */
	public List getSubFormData(String subFormName) {
		// null when no list has been set for that entity name.
		return (List) subFormData.get(subFormName);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getSuggestData()
	 */
	public List getSuggestData() {
		return suggestData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#getTextContent()
	 */
	public Object getTextContent() {
		// CONTENT of the first text row, or null when there is none. With isEdit false this
		// triggers a read through the adjunct writer.
		List testL = this.getTextData();
		if (!(testL.size() > 0) || testL.get(0) == null)
			return null;
		return ((Map) testL.get(0)).get("CONTENT");
	}

	public List getTextData() {
		// Outside an edit only the first content-less text row is used. Its ID and this form's
		// DATAID are used to read the stored item, so the result holds at most one element, and
		// each call reads again.
		if (!this.isEdit) {
			List result = new ArrayList();
			if (!this.textDataNoContent.isEmpty()) {
				Map map = (Map) this.textDataNoContent.get(0);
				String adjunctId = (String) map.get("ID");
				try {
					result.add(adjunctWriter.readAdjunct(this.getDataId(),
							adjunctId));
				} catch (DatabaseAccessException e) {
					// Checked database and I/O failures are rethrown unchecked so the getter can
					// keep its plain signature.
					throw new RuntimeException("数据库访问错误！", e);
				} catch (IOException e) {
					throw new RuntimeException("文件访问错误！", e);
				}
			}
			return result;
		}
		return this.getTextDataVariable();
	}

	List getTextDataVariable() {
		return this.textData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#hasSelectData(String
	 *      selectKey, List selectDataList)
	 */
	public boolean hasSelectData(String selectKey, List selectDataList) {
		// A null or empty list counts as a match, while a non-empty list with a blank key never
		// matches.
		if (selectDataList == null) {
			return true;
		}
		if (selectDataList.size() <= 0) {
			return true;
		}
		if (selectKey == null || "".equals(selectKey)) {
			return false;
		}
		field[] selects = null;
		// A radio or checkbox suffix is stripped and passed separately. Example: "dept_radio"
		// becomes getSelectFields("dept", "_radio").
		if (selectKey.endsWith("_radio")) {
			selects = this.getForm().getSelectFields(
					selectKey.substring(0, selectKey.length()
							- "_radio".length()), "_radio");
		} else if (selectKey.endsWith("_checkbox")) {
			selects = this.getForm().getSelectFields(
					selectKey.substring(0, selectKey.length()
							- "_checkbox".length()), "_checkbox");
		} else {
			selects = this.getForm().getSelectFields(selectKey, null);
		}
		if (selects == null || selects.length <= 0) {
			return false;
		}
		List thisData;
		// True as soon as one matching field's stored rows contain every key value of the given
		// list.
		for (int i = 0; i < selects.length; i++) {
			thisData = this.getSelectData(selects[i].getColumnName());
			if (selectDataEquals(selectDataList, thisData)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#hasSelectData(String
	 *      selectKey, String selectDataXml)
	 */
	public boolean hasSelectData(String selectKey, String selectDataXml)
			throws SAXException, ParserConfigurationException, IOException {
		// Parses items the same way addSelectDataXml does, but without FIELDNAME or FORMID, and
		// nothing is stored. The XML must be non-null.
		List selectData = new ArrayList();
		Document doc = UtilXml.readXmlDocument(selectDataXml);
		NodeList items = doc.getElementsByTagName("select-item");
		Element el;
		for (int i = 0; i < items.getLength(); i++) {
			el = (Element) items.item(i);
			Map item = new HashMap();
			item.put("DISPLAYURL", this.getElementValue(el, "display-url"));
			item.put("DISPLAYSTR", this.getElementValue(el, "display-str"));
			item.put("KEYVALUE", this.getElementValue(el, "primary-value"));
			selectData.add(item);
		}
		return this.hasSelectData(selectKey, selectData);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#initContext(String curUserId,
	 *      Map context)
	 */
	public Map initContext(String curUserId, Map context) {
		// isLocked compares curUserId with the lock user, so it must be non-null once a lock is
		// set.
		context.put("isLocked", Boolean.valueOf(this.isLocked(curUserId)));
		context.put("lockUserName", this.getLockUserName());
		context.put("field_DATAID", this.getDataId());
		field oField;
		// Each form field puts one "field_<column>" entry, and its value form depends on the field
		// type.
		for (int i = 0; i < this.getForm().getfieldCount(); i++) {
			oField = this.getForm().getField(i);
			if ("edit-field".equals(oField.getFieldType())) {
				// Edit fields give their CONTENT, or "" when there is no row.
				context.put("field_" + oField.getColumnName(), this
						.getEditData(oField.getColumnName()) == null ? ""
						: this.getEditData(oField.getColumnName()).get(
								"CONTENT"));
			} else if ("select-field".equals(oField.getFieldType())) {
				String fieldName = oField.getColumnName();
				// Select fields give both the XML block and the list of key values.
				context.put("field_" + fieldName, this
						.getSelectDataXml(fieldName));
				context.put("selectKey_" + fieldName, this
						.getSelectDataXmlList(fieldName));
			} else if ("special-edit".equals(oField.getFieldType())) {
				// The current activity id must be placed in the context by the caller before this
				// call.
				String actDefId = (String) context.get("curActDefId");
				try {
					// The field's special-edit key selects a configuration whose show class is
					// created by name. That class decides which entry is current and how the
					// history is rendered.
					specialEdit special = FormConfigReader.newInstance()
							.getSpecialField(oField.getSpecialEdit().getKey());
					SpecialEditData specialData = (SpecialEditData) ObjectType
							.getInstance(special.getShowClass());
					// getSpecialEditData is called twice, once for the null test and once for the
					// value, so the implementation must return the same result both times.
					context
							.put(
									"field_" + oField.getColumnName(),
									specialData.getSpecialEditData(this
											.getSpecialData(), context, oField
											.getColumnName(), actDefId,
											curUserId) == null ? "" : specialData
											.getSpecialEditData(
													this.getSpecialData(),
													context,
													oField.getColumnName(),
													actDefId, curUserId).get(
													"CONTENT"));

					// History rows are filtered here first, then handed to the implementation for
					// its own filtering and for HTML rendering.
					List oldSpecialData = this.getSpecialHistoryData(oField
							.getColumnName());
					context.put("field__Dis_" + oField.getColumnName(),
							specialData.getShowHtml(specialData
									.getSpecialHistoryData(oldSpecialData,
											context, oField.getColumnName(),
											actDefId, curUserId), special));
				} catch (Throwable e) {
					e.printStackTrace();
					context.put("field__Dis_" + oField.getColumnName(),
							this.getSpecialHistoryData(oField.getColumnName())
									.toString());
				}

			} else {
				context.put("field_" + oField.getColumnName(), this
						.getMainFormData().get(oField.getColumnName()));
			}
		}
		// May read the stored text through the adjunct writer when not editing.
		context.put("documentContent", this.getTextContent());
		context.put("suggestContent", this.getSuggestData());

		String subName;
		// Each sub-form entity is exposed as "subEntity_<name>", with null when no rows were set.
		for (int i = 0; i < this.getForm().getsubFieldsEntityCount(); i++) {
			subName = this.getForm().getSubFieldsEntity(i).getEntityName();
			context.put("subEntity_" + subName, this.getSubFormData(subName));
		}
		// The list is chosen by isEdit, as in getAdjunctData.
		context.put("adjunctList", this.getAdjunctData());
		return context;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#isLocked(String userId)
	 */
	public boolean isLocked(String userId) {
		// Not locked when locking is off, when no lock user is set, when the asking user holds the
		// lock, or when the lock has expired.
		if (!suppotLock) {
			return false;
		}
		if (mainFormData.get(COLUMN_NAME_LOCK_USERID) == null
				|| "".equals(((String) mainFormData
						.get(COLUMN_NAME_LOCK_USERID)).trim())) {
			return false;
		}
		// The holder of the lock never sees it as locked. userId must be non-null here.
		if (userId.equals(mainFormData.get(COLUMN_NAME_LOCK_USERID))) {
			return false;
		}
		// Expiry uses a strict comparison with the form's lock over-time in milliseconds. Example:
		// locked at 1000 with over-time 600 means still locked at 1600 and free at 1601.
		if (UtilDateTime.nowTimestamp().getTime() > this.getLockTime()
				+ this.getForm().getLockOverTime()) {
			return false;
		}
		return true;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#removeEditData(String fieldName)
	 */
	public void removeEditData(String fieldName) {
		if (editData == null || editData.size() == 0) {
			return;
		}
		Map item;
		// Walks backwards so that removing an index does not shift rows that have not been visited
		// yet.
		for (int i = editData.size() - 1; i >= 0; i--) {
			item = (Map) editData.get(i);
			if (fieldName.equals(item.get("FIELDNAME"))) {
				editData.remove(i);
			}
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#removeSelectData(String
	 *      fieldName)
	 */
	public void removeSelectData(String fieldName) {
		if (selectData == null || selectData.size() == 0) {
			return;
		}
		Map item;
		// Reverse walk as in removeEditData. Every row of the field is removed.
		for (int i = selectData.size() - 1; i >= 0; i--) {
			item = (Map) selectData.get(i);
			if (fieldName.equals(item.get("FIELDNAME"))) {
				selectData.remove(i);
			}
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#removeSpecialData(String
	 *      fieldName)
	 */
	public void removeSpecialData(String fieldName) {
		if (specialData == null || specialData.size() == 0) {
			return;
		}
		Map item;
		// Reverse walk. History and current rows of the field are both removed.
		for (int i = specialData.size() - 1; i >= 0; i--) {
			item = (Map) specialData.get(i);
			if (fieldName.equals(item.get("FIELDNAME"))) {
				specialData.remove(i);
			}
		}
	}

	/**
	 * True when every KEYVALUE in the first list appears in the second. It is not symmetric: {A}
	 * against {A,B} is true, {A,B} against {A} is false, and an empty first list is always true. A
	 * null key in the first list, or one met while scanning the second, gives false.
	 */
	private boolean selectDataEquals(List selectData1, List selectData2) {
		int j;
		String value1;
		String value2;
		for (int i = selectData1.size() - 1; i >= 0; i--) {
			value1 = (String) ((Map) selectData1.get(i)).get("KEYVALUE");
			if (value1 == null) {
				return false;
			}
			for (j = selectData2.size() - 1; j >= 0; j--) {
				value2 = (String) ((Map) selectData2.get(j)).get("KEYVALUE");
				if (value2 == null) {
					return false;
				}
				if (value1.equals(value2)) {
					break;
				}
			}
			// j below zero means the inner scan ended without a match.
			if (j < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setAdjunctAndTextData(List
	 *      adjunctData)
	 */
	public void setAdjunctAndTextData(List adjunctData) {
		// Replaces both session lists and turns isEdit on. This overload keeps rows with null
		// CONTENT, unlike the one with user arguments.
		this.isEdit = true;
		this.adjunctData = new ArrayList();
		this.textData = new ArrayList();
		for (int i = 0; i < adjunctData.size(); i++) {
			Map item = (Map) adjunctData.get(i);
			Object type = item.get("TYPENAME");
			if ("adjunct".equals(type)) {
				this.adjunctData.add(item);
			} else if ("text".equals(type)) {
				this.textData.add(item);
			}
		}

	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setAdjunctAndTextData(List
	 *      adjunctData, String curUserId, String curUserName)
	 */
	public void setAdjunctAndTextData(List adjunctData, String curUserId,
			String curUserName) {
		this.isEdit = true;
		this.adjunctData = new ArrayList();
		this.textData = new ArrayList();
		Object type;
		for (int i = 0; i < adjunctData.size(); i++) {
			Map item = (Map) adjunctData.get(i);
			// Only null CONTENT is skipped, so rows with blank content are kept.
			if (item.get("CONTENT") == null) {
				continue;
			}
			item.put("USERID", curUserId);
			item.put("USERNAME", curUserName);
			item.put("SUBTIME", UtilDateTime.nowTimestamp());
			type = item.get("TYPENAME");
			if ("adjunct".equals(type)) {
				this.adjunctData.add(item);
			} else if ("text".equals(type)) {
				this.textData.add(item);
			}
		}

	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setAdjunctData(List
	 *      adjunctData)
	 */
	public void setAdjunctData(List adjunctData) {
		// Only the adjunct list is replaced, yet isEdit turns on, so text reads switch to textData
		// as well.
		this.isEdit = true;
		this.adjunctData = new ArrayList();
		for (int i = 0; i < adjunctData.size(); i++) {
			Map item = (Map) adjunctData.get(i);
			if (item.get("CONTENT") == null) {
				continue;
			}
			// TYPENAME is forced, so getAdjunctAndTextData treats every kept row as an adjunct.
			item.put("TYPENAME", "adjunct");
			this.adjunctData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setAdjunctData(List
	 *      adjunctData, String curUserId, String curUserName)
	 */
	public void setAdjunctData(List adjunctData, String curUserId,
			String curUserName) {
		this.isEdit = true;
		this.adjunctData = new ArrayList();
		for (int i = 0; i < adjunctData.size(); i++) {
			Map item = (Map) adjunctData.get(i);
			if (item.get("CONTENT") == null) {
				continue;
			}
			item.put("USERID", curUserId);
			item.put("USERNAME", curUserName);
			item.put("SUBTIME", UtilDateTime.nowTimestamp());
			item.put("TYPENAME", "adjunct");
			this.adjunctData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setEditData(List
	 *      editData)
	 */
	public void setEditData(List editData) {
		// Stores the caller's list by reference, without tagging. Later reads call size() on it,
		// so pass a non-null list.
		this.editData = editData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setEditData(String fieldName,
	 *      Map editData)
	 */
	public void setEditData(String fieldName, Map editData) {
		// Removing first keeps a single row per field. The caller's map is tagged in place.
		this.removeEditData(fieldName);
		editData.put("FIELDNAME", fieldName);
		this.editData.add(editData);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setForm(String formId)
	 */
	public void setForm(String formId) {
		try {
			// A lookup failure is only printed, and the form stays as it was.
			this.oForm = FormManagerFactory.getFormManager().getWorkForm(formId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setForm(WorkForm)
	 */
	public void setForm(WorkForm oForm) {
		this.oForm = oForm;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setLockData(String lockUserId,
	 *      String lockUserName)
	 */
	public void setLockData(String lockUserId, String lockUserName) {
		// Does nothing when locking is switched off, so no lock columns are written.
		if (!suppotLock) {
			return;
		}
		mainFormData.put(COLUMN_NAME_LOCK_USERID, lockUserId);
		mainFormData.put(COLUMN_NAME_LOCK_USERNAME, lockUserName);
		// Written as epoch milliseconds, the form getLockTime parses back.
		mainFormData.put(COLUMN_NAME_LOCK_TIME, Long.toString(UtilDateTime
				.nowTimestamp().getTime()));
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setMainFormData(Map
	 *      formData)
	 */
	public void setMainFormData(Map formData) {
		// Merges rather than replaces, so keys absent from formData, such as DATAID or lock
		// columns, keep their values.
		mainFormData.putAll(formData);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSelectData(List
	 *      selectData)
	 */
	public void setSelectData(List selectData) {
		// Stored by reference with no FIELDNAME or FORMID tagging, so the rows must already carry
		// them.
		this.selectData = selectData;
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSelectData(String
	 *      fieldName, List selectData)
	 */
	public void setSelectData(String fieldName, List selectData) {
		// Replaces the rows of one field only, and refreshes its joined display text.
		this.removeSelectData(fieldName);
		this.addSelectData(fieldName, selectData);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSelectDataXml(String
	 *      dataXml)
	 */
	public void setSelectDataXml(String dataXml) throws SAXException,
			ParserConfigurationException, IOException {
		// The whole list is reset even when the XML is blank. Joined values in the main map for
		// fields not in the XML are left unchanged.
		this.selectData = new ArrayList();
		if (dataXml == null || "".equals(dataXml.trim())) {
			return;
		}
		String value;
		Document doc = UtilXml.readXmlDocument(dataXml);
		NodeList items = doc.getElementsByTagName("select-return");
		Element itemNode;
		Element curEl;
		for (int i = 0; i < items.getLength(); i++) {
			// value restarts for every "select-return" block, so each field gets its own joined
			// string under its field-name attribute.
			value = "";
			itemNode = (Element) items.item(i);
			String fieldName = itemNode.getAttribute("field-name");
			NodeList curItems = itemNode.getElementsByTagName("select-item");
			for (int j = 0; j < curItems.getLength(); j++) {
				Map item = new HashMap();
				item.put("FIELDNAME", fieldName);
				curEl = (Element) curItems.item(j);
				item.put("DISPLAYURL", this.getElementValue(curEl,
						"display-url"));
				String dispStr = this.getElementValue(curEl, "display-str");
				item.put("DISPLAYSTR", dispStr);
				// Same fit rule against maxL, counted per field.
				if (dispStr.length() < (maxL - value.length())) {
					if (j == 0) {
						value = value.concat(dispStr);
					} else {
						value = value.concat(",").concat(dispStr);
					}
				}
				item.put("KEYVALUE", this.getElementValue(curEl, "primary-value"));
				item.put("FORMID", this.getFormId());
				this.selectData.add(item);
			}
			this.mainFormData.put(fieldName, value);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSelectDataXml(String fieldName,
	 *      String dataXml)
	 */
	public void setSelectDataXml(String fieldName, String dataXml)
			throws SAXException, ParserConfigurationException, IOException {
		this.removeSelectData(fieldName);
		this.addSelectDataXml(fieldName, dataXml);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSpecialData(List
	 *      specialData)
	 */
	public void setSpecialData(List specialData) {
		// Rows with null or blank CONTENT are dropped. FIELDNAME is not set here, so each row must
		// already carry it.
		this.specialData = new ArrayList();
		for (int i = 0; i < specialData.size(); i++) {
			Map item = (Map) specialData.get(i);
			if (item.get("CONTENT") == null
					|| "".equals(((String) item.get("CONTENT")).trim())) {
				continue;
			}
			this.specialData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSpecialData(List
	 *      specialData, String curUserId, String curUserName)
	 */
	public void setSpecialData(List specialData, String curUserId,
			String curUserName) {
		// Like the overload above, but each kept row is also stamped with the user and the current
		// time.
		this.specialData = new ArrayList();
		for (int i = 0; i < specialData.size(); i++) {
			Map item = (Map) specialData.get(i);
			if (item.get("CONTENT") == null
					|| "".equals(((String) item.get("CONTENT")).trim())) {
				continue;
			}
			item.put("USERID", curUserId);
			item.put("USERNAME", curUserName);
			item.put("SUBTIME", UtilDateTime.nowTimestamp());
			this.specialData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSpecialData(String
	 *      fieldName, List specialData)
	 */
	public void setSpecialData(String fieldName, List specialData) {
		// Remove then add replaces only this field's rows. No SENDED value is set on them.
		this.removeSpecialData(fieldName);
		this.addSpecialData(fieldName, specialData);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSpecialData(String
	 *      fieldName, List specialData, String curUserId, String curUserName)
	 */
	public void setSpecialData(String fieldName, List specialData,
			String curUserId, String curUserName) {
		// Replaces this field's rows with entries marked unsent unless they already say "true".
		this.removeSpecialData(fieldName);
		this.addSpecialData(fieldName, specialData, curUserId, curUserName);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSpecialData(String
	 *      fieldName, List specialData, String curUserId, String curUserName,
	 *      String actDefId, String actDefName)
	 */
	public void setSpecialData(String fieldName, List specialData,
			String curUserId, String curUserName, String actDefId,
			String actDefName) {
		// Same as the four-argument form, but the activity id and name are recorded on each row.
		this.removeSpecialData(fieldName);
		this.addSpecialData(fieldName, specialData, curUserId, curUserName,
				actDefId, actDefName);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSubFormData(String subFormName,
	 *      List subFormData)
	 */
	public void setSubFormData(String subFormName, List subFormData) {
		// Replaces any earlier list for that entity. biuldDataId later numbers whatever list is
		// stored.
		this.subFormData.put(subFormName, subFormData);
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSuggestData(List
	 *      suggestDate)
	 */
	public void setSuggestData(List suggestData) {
		// Always starts a new list, so an empty input clears suggestions.
		this.suggestData = new ArrayList();
		if (suggestData.size() == 0) {
			return;
		}
		Map item;
		// Walks from the end, so the stored order is reversed: input s1, s2, s3 is kept as s3, s2,
		// s1. CONTENT is compared with "" without trimming, so whitespace-only content is kept.
		for (int i = suggestData.size() - 1; i >= 0; i--) {
			item = (Map) suggestData.get(i);
			if (item.get("CONTENT") == null || "".equals(item.get("CONTENT"))) {
				continue;
			}
			this.suggestData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setSuggestData(List
	 *      suggestDate, String curUserId, String curUserName)
	 */
	public void setSuggestData(List suggestData, String curUserId,
			String curUserName) {
		// Same reversal and filtering as the one-argument form, plus the user and time stamps.
		this.suggestData = new ArrayList();
		if (suggestData.size() == 0) {
			return;
		}
		Map item;
		for (int i = suggestData.size() - 1; i >= 0; i--) {
			item = (Map) suggestData.get(i);
			if (item.get("CONTENT") == null || "".equals(item.get("CONTENT"))) {
				continue;
			}
			item.put("USERID", curUserId);
			item.put("USERNAME", curUserName);
			item.put("SUBTIME", UtilDateTime.nowTimestamp());
			this.suggestData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setTextData(List
	 *      textData)
	 */
	public void setTextData(List textData) {
		// Only the text list is replaced, yet isEdit turns on, so adjunct reads switch to
		// adjunctData as well.
		this.isEdit = true;
		this.textData = new ArrayList();
		for (int i = 0; i < textData.size(); i++) {
			Map item = (Map) textData.get(i);
			if (item.get("CONTENT") == null || "".equals(item.get("CONTENT"))) {
				continue;
			}
			// TYPENAME is forced so that these rows are treated as text.
			item.put("TYPENAME", "text");
			this.textData.add(item);
		}
	}

	/**
	 * @see com.zalrotia.workform.manager.iforms.FormData#setTextData(List
	 *      textData, String curUserId, String curUserName)
	 */
	public void setTextData(List textData, String curUserId, String curUserName) {
		// Same as the one-argument form, with the user and current time stamped on each kept row.
		this.isEdit = true;
		this.textData = new ArrayList();
		for (int i = 0; i < textData.size(); i++) {
			Map item = (Map) textData.get(i);
			if (item.get("CONTENT") == null || "".equals(item.get("CONTENT"))) {
				continue;
			}
			item.put("USERID", curUserId);
			item.put("USERNAME", curUserName);
			item.put("SUBTIME", UtilDateTime.nowTimestamp());
			item.put("TYPENAME", "text");
			this.textData.add(item);
		}
	}

	@Override
	public String toString() {
		// Prints the form, main map, sub-forms, select, edit, adjunct and suggestion data. Special
		// and text rows are not printed, and the adjunct part follows isEdit.
		StringBuffer dataString = new StringBuffer();
		dataString.append("所属表单：：\n");
		dataString.append(this.getForm());

		dataString.append("\n主表数据：：");
		dataString.append(this.getMainFormData());

		dataString.append("\n子表数据：：");
		dataString.append(subFormData);

		dataString.append("\n选择域数据：：");
		dataString.append(this.getSelectData());

		dataString.append("\n复杂编辑域数据：：");
		dataString.append(this.getEditData());

		dataString.append("\n附件数据：：");
		dataString.append(this.getAdjunctData());

		dataString.append("\n意见和建议数据：：");
		dataString.append(this.getSuggestData());

		return dataString.toString();
	}
}
