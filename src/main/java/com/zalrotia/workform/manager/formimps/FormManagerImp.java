/*
 * Base for form managers that turn a form's XML description into bean objects, database tables and
 * saved templates, and that serve a cached list of forms. The static block builds one shared bean
 * factory, data access object and template store before any instance exists, and a failure there
 * stops class loading with a RuntimeException. createForm and createFormNew parse the XML, rename
 * placeholder entity names, fill the form bean through createField and copyAttributes, and save
 * the print, text and HTML templates. createFormTable, updateFormTable and deleteFormTable then
 * shape the tables from that bean. Lookups read a static list cache that subclasses fill in
 * initCache and that clearCache empties.
 */
package com.zalrotia.workform.manager.formimps;

import com.ibm.etools.xmlschema.beans.ComplexType;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.workform.config.ClassesConfigReader;
import com.zalrotia.workform.manager.bean.calculate;
import com.zalrotia.workform.manager.bean.check;
import com.zalrotia.workform.manager.bean.dateTime;
import com.zalrotia.workform.manager.bean.display;
import com.zalrotia.workform.manager.bean.dropDown;
import com.zalrotia.workform.manager.bean.editField;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.file;
import com.zalrotia.workform.manager.bean.form;
import com.zalrotia.workform.manager.bean.formsFactory;
import com.zalrotia.workform.manager.bean.hidden;
import com.zalrotia.workform.manager.bean.hyperlink;
import com.zalrotia.workform.manager.bean.image;
import com.zalrotia.workform.manager.bean.option;
import com.zalrotia.workform.manager.bean.printTemplate;
import com.zalrotia.workform.manager.bean.radio;
import com.zalrotia.workform.manager.bean.selectField;
import com.zalrotia.workform.manager.bean.specialEdit;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.bean.tab;
import com.zalrotia.workform.manager.bean.tabs;
import com.zalrotia.workform.manager.bean.text;
import com.zalrotia.workform.manager.bean.textTemplate;
import com.zalrotia.workform.manager.bean.textarea;
import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;
import com.zalrotia.workform.manager.filter.FormFilterFactory;
import com.zalrotia.workform.manager.filter.FormFilterRequestImp;
import com.zalrotia.workform.manager.iforms.FormChangeEvent;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.FormTemplate;
import com.zalrotia.workform.manager.iforms.WorkForm;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Subclasses supply initCache, which must store a List of form maps under CACHE_NAME_FORMLIST.
 * Every lookup below reads that entry and expects each map to carry "form-id" and "name", and, for
 * getWorkForm, "WorkForm-Object".
 */
public abstract class FormManagerImp implements FormManager {
    //表单缓存
    protected static CommUtilCache cache = new CommUtilCache(
	    "WorkFormCache.FormManage");
    //表单列表缓存名
    protected final static String CACHE_NAME_FORMLIST = "WorkForm.Formlist";

    //表单Object缓存名 
    protected final static String CACHE_NAME_FORMS_OBJECT = "WorkForm.FormsObject";

    //数据库访问对象
    protected static DatabaseAccessObject dao = null;

    //表单模版
    protected static FormTemplate formtemplate = null;
    /**
     * Shared by all instances and created once in init; every create call in this class builds
     * beans from the package set there.
     */
    protected static formsFactory factory;
    /**
     * Set once in init from whether ClassesConfigReader has a configuration entry for
     * FormChangeEvent.
     */
    protected static boolean isEventConfig = false;

    /**
     * Runs once from the static block. The factory needs no I/O, while the DAO and template
     * lookups are wrapped so that any failure becomes a RuntimeException, which surfaces as an
     * initialization error for the whole class.
     */
    private static void init() {
	factory = new formsFactory();
	factory.setPackageName("com.zalrotia.workform.manager.bean");
	factory.createRoot("forms");

	try {
	    dao = DatabaseAccessFactory.getDatabaseAccessObject();
	    formtemplate = FormManagerFactory.getFormTemplate();
	} catch (Exception e) {
	    //初始数据库访问对象失败时，抛出异常
	    throw new RuntimeException("初始化数据库访问对象失败。", e);
	}

	isEventConfig = ClassesConfigReader.newInstance().isConfig(
		FormChangeEvent.class.getName());
    }

    static {
	init();
    }

    /**
     * Returns one shared FormChangeEvent kept in ClassesConfigReader.objectCache under a fixed
     * key. The unlocked read serves the common case, and the second read under the class lock
     * stops two threads from both creating the configured implementation.
     */
    protected FormChangeEvent getFormChangeEvent()
	    throws InstantiationException, IllegalAccessException,
	    ClassNotFoundException {
	String name = "WorkForm.FormChangeEvent";
	FormChangeEvent event = (FormChangeEvent) ClassesConfigReader.objectCache
		.get(name);
	if (event == null) {
	    synchronized (FormManagerImp.class) {
		event = (FormChangeEvent) ClassesConfigReader.objectCache
			.get(name);
		if (event == null) {
		    // Reflective creation needs an accessible no-argument constructor; its checked
		    // exceptions pass to the caller, and nothing is cached when it fails.
		    event = (FormChangeEvent) ClassesConfigReader.newInstance()
			    .getImplement(FormChangeEvent.class.getName())
			    .newInstance();
		    ClassesConfigReader.objectCache.put(name, event);
		}
	    }
	}

	return event;
    }

    /**
     * Both caches are emptied together, this class's list cache and the per-form cache on the form
     * bean, so the next lookup calls initCache again instead of returning stale entries.
     */
    protected final void clearCache() {
	cache.clear();
	form.workformCache.clear();
    }

    /**
     * Builds one entry of the display list. The form object goes under "WorkForm-Object", which
     * getWorkForm reads back, then all form attributes, then the three template texts. Attributes
     * are added after the object, so an attribute with the same key would replace it.
     */
    protected final Map formToMap(WorkForm oForm) {
	Map formData = new HashMap();
	formData.put("WorkForm-Object", oForm);
	formData.putAll(oForm.atributesToMap());
	formData.put("html-code", oForm.getHtmlCodeStr());
	formData.put("print-template", oForm.getPrintTemplateStr());
	formData.put("text-template", oForm.getTextTemplateXml());

	return formData;
    }

    protected FormTemplate getFormTemplate() {
	return formtemplate;
    }

    /**
     * 把表单显示列表放入缓存中
     */
    protected abstract void initCache();

    /**
     * initCache runs on every construction; because subclasses override it, their code runs before
     * their own field initializers have run.
     */
    public FormManagerImp() {
	initCache();
    }

    /**
     * Adds columns only when the list is non-empty, so an empty list makes no database call. Every
     * element must be a String or the cast throws ClassCastException; column order follows list
     * order.
     */
    protected final void addFields(String tableName, List newFields)
	    throws DatabaseAccessException {
	if (newFields.size() > 0) {
	    String[] fieldsName = new String[newFields.size()];
	    for (int i = 0; i < newFields.size(); i++) {
		fieldsName[i] = (String) newFields.get(i);
	    }

	    dao.addField(tableName, fieldsName);
	} else {
	    return;
	}
    }

    /**
     * 从节点（sEl）中拷贝属性到元素（tEl）中
     * @param tEl 元素
     * @param sEl 节点
     * @return 拷贝属性后的元素
     */
    protected final ComplexType copyAttributes(ComplexType tEl, Node sEl) {
	// Each DOM attribute is copied by its own name and value, replacing any value of that name
	// already on the target; the same object is returned so callers can cast it back to its
	// concrete type.
	NamedNodeMap map = sEl.getAttributes();
	for (int i = 0; i < map.getLength(); i++) {
	    tEl.setAttributeValue(map.item(i).getNodeName(),
		    map.item(i).getNodeValue());
	}

	return tEl;
    }

    /**
     * 根据字段节点来初始化一个字段对象。
     * @param fieldNode 字段节点
     * @return 字段对象
     */
    protected final field createField(Node fieldNode) {
	// The field node's attributes go straight onto the field, then each element child is matched
	// by tag name to one control type and unknown tags are ignored. The calculate, display, file
	// and hidden controls get no attributes copied.
	field oField = factory.createfield("field");
	oField = (field) copyAttributes(oField, fieldNode);

	//取控件对象
	NodeList children = fieldNode.getChildNodes();
	// Only element children are considered, so whitespace text and comment nodes between controls
	// are skipped.
	for (int i = 0; i < children.getLength(); i++) {
	    if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
		Element type = (Element) children.item(i);
		if (type.getNodeType() == Node.ELEMENT_NODE) {
		    String typeName = type.getNodeName();
		    if ("calculate".equals(typeName)) {
			calculate oCalculate = factory.createcalculate("calculate");
			oField.setCalculate(oCalculate);
		    } else if ("check".equals(typeName)) {
			check oCheck = factory.createcheck("check");
			// getElementsByTagName searches all descendants, so nested option elements are
			// collected too; each is appended at index getoptionCount(), keeping document order.
			NodeList optList = type.getElementsByTagName("option");
			for (int j = 0; j < optList.getLength(); j++) {
			    option oOpt = factory.createoption("option");
			    oOpt = (option) copyAttributes(oOpt, optList.item(j));
			    oCheck.setOption(oCheck.getoptionCount(), oOpt);
			}

			oField.setCheck(oCheck);
		    } else if ("date-time".equals(typeName)) {
			dateTime oDateTime = factory.createdateTime("date-time");
			oDateTime = (dateTime) copyAttributes(oDateTime, type);
			oField.setDateTime(oDateTime);
		    } else if ("display".equals(typeName)) {
			display oDisplay = factory.createdisplay("display");
			oField.setDisplay(oDisplay);
		    } else if ("drop-down".equals(typeName)) {
			dropDown oDropDown = factory.createdropDown("drop-down");
			oDropDown = (dropDown) copyAttributes(oDropDown, type);

			NodeList optList = type.getElementsByTagName("option");
			for (int j = 0; j < optList.getLength(); j++) {
			    option oOpt = factory.createoption("option");
			    oOpt = (option) copyAttributes(oOpt, optList.item(j));
			    oDropDown.setOption(oDropDown.getoptionCount(), oOpt);
			}

			oField.setDropDown(oDropDown);
		    } else if ("edit-field".equals(typeName)) {
			editField oEdit = factory.createeditField("edit-field");
			oEdit = (editField) copyAttributes(oEdit, type);
			oField.setEditField(oEdit);
		    } else if ("file".equals(typeName)) {
			file oFile = factory.createfile("file");
			oField.setFile(oFile);
		    } else if ("hidden".equals(typeName)) {
			hidden oHidden = factory.createhidden("hidden");
			oField.setHidden(oHidden);
		    } else if ("hyperlink".equals(typeName)) {
			hyperlink oHyperlink = factory.createhyperlink("hyperlink");
			oHyperlink = (hyperlink) copyAttributes(oHyperlink, type);
			oField.setHyperlink(oHyperlink);
		    } else if ("image".equals(typeName)) {
			image oImage = factory.createimage("image");
			oImage = (image) copyAttributes(oImage, type);
			oField.setImage(oImage);
		    } else if ("radio".equals(typeName)) {
			radio oRadio = factory.createradio("radio");
			oRadio = (radio) copyAttributes(oRadio, type);

			NodeList optList = type.getElementsByTagName("option");
			for (int j = 0; j < optList.getLength(); j++) {
			    option oOpt = factory.createoption("option");
			    oOpt = (option) copyAttributes(oOpt, optList.item(j));
			    oRadio.setOption(oRadio.getoptionCount(), oOpt);
			}

			oField.setRadio(oRadio);
		    } else if ("select-field".equals(typeName)) {
			selectField oSelectField = factory.createselectField("select-field");
			oSelectField = (selectField) copyAttributes(oSelectField,
				type);
			oField.setSelectField(oSelectField);
		    } else if ("special-edit".equals(typeName)) {
			specialEdit oSpecialEdit = factory.createspecialEdit("special-edit");
			oSpecialEdit = (specialEdit) copyAttributes(oSpecialEdit,
				type);
			oField.setSpecialEdit(oSpecialEdit);
		    } else if ("text".equals(typeName)) {
			text oText = factory.createtext("text");
			oText = (text) copyAttributes(oText, type);
			oField.setText(oText);
		    } else if ("textarea".equals(typeName)) {
			textarea oTextarea = factory.createtextarea("textarea");
			oTextarea = (textarea) copyAttributes(oTextarea, type);
			oField.setTextarea(oTextarea);
		    }
		}
	    }
	}

	return oField;
    }

    /**
     * 把一个表单的各个字段按照在XMLSCHEMA中的顺序生成不同的表。
     * @param oForm 表单
     */
    protected void createFormTable(form oForm)
	    throws DatabaseAccessException {
	//主实体表
	String formTableName = oForm.getDefaultEntityName();
	// Main table columns are DATAID followed by each field's column name, so a form with 3 fields
	// gives 4 entries: DATAID, then the three columns in field order.
	String[] fields = new String[oForm.getfieldCount() + 1];
	for (int i = 0; i < oForm.getfieldCount(); i++) {
	    fields[i + 1] = oForm.getField(i).getColumnName();
	}

	fields[0] = "DATAID";

	String[] primaryKeys = new String[1];
	primaryKeys[0] = "DATAID";

	//生成主实体表
	dao.createTable(formTableName, fields, primaryKeys);

	//从实体表以及外键
	primaryKeys = new String[2];
	// Every sub-entity table is keyed on (DATAID, ID) and linked to the main table through DATAID,
	// which is why the main table is created first.
	primaryKeys[0] = "DATAID";
	primaryKeys[1] = "ID";
	Map forien = UtilMisc.toMap("DATAID", "DATAID");
	for (int i = 0; i < oForm.getsubFieldsEntityCount(); i++) {
	    subFieldsEntity oSub = oForm.getSubFieldsEntity(i);
	    // Two leading slots are reserved, so a sub-entity with 2 fields gives DATAID, ID, then its
	    // two columns.
	    fields = new String[oSub.getfieldCount() + 2];
	    for (int j = 0; j < oSub.getfieldCount(); j++) {
		fields[j + 2] = oSub.getField(j).getColumnName();
	    }

	    fields[0] = "DATAID";
	    fields[1] = "ID";
	    dao.createTable(oSub.getEntityName(), fields, primaryKeys);
	    //添加从实体外键
	    dao.createForeignKey(oSub.getEntityName(), formTableName, forien,
		    true);
	}
    }

    /**
     * 根据表单XML、HTML代码生成表单 
     * @param formId 表单标识
     * @param formXml 表单的XML字符串
     * @param html 表单HTML代码模版
     * @param organizeId 作业标识
     * @param organizeName 作业名称
     * @param processType 作业版本号
     * @return 新创建的表单对象
     * @throws DOMException
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws DatabaseAccessException
     */
    protected final form createFormNew(String formId, String formXml, String html,
    	String organizeId, String organizeName, String processType)
	    throws DOMException, SAXException, ParserConfigurationException,
	    IOException, DatabaseAccessException {
	// Only the first form element is read; without one, item(0) is null and copyAttributes fails
	// on it.
	Document doc = UtilXml.readXmlDocument(formXml);
	Node formEl = doc.getElementsByTagName("form").item(0);

	form oForm = factory.createform("form");
	oForm.setFormId(formId.trim());
	oForm = (form) copyAttributes(oForm, formEl);
	Map contex = new HashMap();
	// A default entity name written as a placeholder such as "${main}" is replaced by "WORKFORM"
	// plus formId, and the context maps "main" to that name so the HTML template renders the real
	// table name. With formId "F01" the table becomes WORKFORMF01.
	if (isNewEntity(oForm.getDefaultEntityName())) {
	    String newEntityName = new StringBuilder("WORKFORM").append(formId).toString();
	    contex.put(getVarName(oForm.getDefaultEntityName()), newEntityName);
	    oForm.setDefaultEntityName(newEntityName);
	}

	oForm.setOrganizeId(organizeId);
	oForm.setOrganizeName(organizeName);
	oForm.setProcessType(processType);
	oForm.setTemplate("FormTemplate.dat");
	oForm.setHtmlCode("FormHtmlCode.dat");

	NodeList childList = formEl.getChildNodes();

	// Walks only direct element children of form; the tags handled are tabs, sub-fields-entity,
	// field, print-template and text-template, and any other tag is ignored.
	for (int i = 0; i < childList.getLength(); i++) {
	    if (Node.ELEMENT_NODE == childList.item(i).getNodeType()) {
        Element child = (Element) childList.item(i);
        String nodeName = child.getNodeName();
        if ("tabs".equals(nodeName)) {
	        tabs oTabs = factory.createtabs("tabs");
	        oTabs = (tabs) copyAttributes(oTabs, child);

	        NodeList tabNodeList = child.getElementsByTagName("tab");

	        // Walks from the last tab to the first while placing each at index 0, so the
	        // document's first tab is the last one placed.
	        for (int j = tabNodeList.getLength() - 1; j >= 0; j--) {
		        Node tabNode = tabNodeList.item(j);
		        tab oTab = factory.createtab("tab");
		        oTab = (tab) copyAttributes(oTab, tabNode);
		        oTabs.setTab(0, oTab);
	        }

	        oForm.setTabs(oTabs);
        } else if ("sub-fields-entity".equals(nodeName)) {
	        subFieldsEntity oSub = factory.createsubFieldsEntity("sub-fields-entity");
	        oSub = (subFieldsEntity) copyAttributes(oSub, child);
	        if (isNewEntity(oSub.getEntityName())) {
	        	// A placeholder sub-entity name becomes "SUBFORM" plus the next value of a
	        	// database sequence, so parsing already makes a database call; its variable joins
	        	// the same context as the main table's.
	        	String newEntityName = new StringBuilder("SUBFORM").append(dao.getTableSequenceId("SubWorkFormSequnceId", null)).toString();
	            contex.put(getVarName(oSub.getEntityName()), newEntityName);
	        	oSub.setEntityName(newEntityName);
	        }

	        NodeList fieldList = child.getElementsByTagName("field");

	        // Same last-to-first placement at index 0 as for tabs.
	        for (int j = fieldList.getLength() - 1; j >= 0; j--) {
		        oSub.setField(0, createField(fieldList.item(j)));
	        }

	        // Each sub-entity, and each top-level field below, is placed at index 0 in document
	        // order, so the one read last is the last one placed.
	        oForm.setSubFieldsEntity(0, oSub);
        } else if ("field".equals(nodeName)) {
	        oForm.setField(0, createField(child));
        } else if ("print-template".equals(nodeName)) {
            printTemplate oPrint = factory.createprintTemplate("print-template");
	        oPrint.setFileName("FormPrintTemplate.dat");
	        oForm.setPrintTemplate(oPrint);

	        // The template body is the value of the element's first child, such as its text or
	        // CDATA node; an empty element has no first child and throws NullPointerException.
	        getFormTemplate().savePrintTemplate(
		        oForm, oPrint, child.getFirstChild().getNodeValue());
        } else if ("text-template".equals(nodeName)) {
	        textTemplate oTextTemplate = factory.createtextTemplate("text-template");
	        oTextTemplate = (textTemplate) copyAttributes(oTextTemplate,
		        child);

	        // Unlike print-template, the text template keeps the element's attributes and is set
	        // at a list index rather than as a single value.
	        oForm.setTextTemplate
		      (0, oTextTemplate);

	        getFormTemplate().saveTextTemplate(
		        oForm, oTextTemplate,
		        child.getFirstChild().getNodeValue());
        }
	    }
	}
	
	//保存Html代码	
	try {
		// The HTML is run through FreeMarker only after all children are read, because only then
		// does the context hold every placeholder from the main and sub entities. A template error
		// becomes a RuntimeException after the print and text templates were already saved.
		getFormTemplate().saveHtmlCode(oForm, UtilFreeMarker.processTemplate(html, contex));
	} catch (TemplateException e) {
		throw new RuntimeException("HTML代码模版错误。", e);
	}

	return oForm;
    }
    
    /**
     * 根据表单XML、模版生成表单 
     * @param formId 表单标识
     * @param formXml 表单的XML字符串
     * @param template 表单模版
     * @param html 表单HTML代码模版
     * @param organizeId 作业标识
     * @param organizeName 作业名称
     * @param processType 作业版本号
     * @return 新创建的表单对象
     * @throws DOMException
     * @throws SAXException
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws DatabaseAccessException
     */
    protected final form createForm(String formId, String formXml,
	    String template, String html, String organizeId, String organizeName,
	    String processType) throws DOMException, SAXException,
	    ParserConfigurationException, IOException, DatabaseAccessException {
	// Same steps as createFormNew, except that the caller's template is saved before the children
	// are read.
	Document doc = UtilXml.readXmlDocument(formXml);
	Node formEl = doc.getElementsByTagName("form").item(0);

	form oForm = factory.createform("form");
	oForm.setFormId(formId.trim());
	oForm = (form) copyAttributes(oForm, formEl);
	Map contex = new HashMap();
	if (isNewEntity(oForm.getDefaultEntityName())) {
	    String newEntityName = new StringBuilder("WORKFORM").append(formId).toString();
	    contex.put(getVarName(oForm.getDefaultEntityName()), newEntityName);
	    oForm.setDefaultEntityName(newEntityName);
	}

	oForm.setOrganizeId(organizeId);
	oForm.setOrganizeName(organizeName);
	oForm.setProcessType(processType);
	oForm.setTemplate("FormTemplate.dat");
	oForm.setHtmlCode("FormHtmlCode.dat");
	
	//保存模版	
	getFormTemplate().deleteTemplates(oForm);
	// deleteTemplates runs before any save, so it cannot remove the template saved here or the
	// templates saved below.
	getFormTemplate().saveTemplate(oForm, template);

	NodeList childList = formEl.getChildNodes();

	for (int i = 0; i < childList.getLength(); i++) {
	    if (Node.ELEMENT_NODE == childList.item(i).getNodeType()) {
        Element child = (Element) childList.item(i);
        String nodeName = child.getNodeName();
        if ("tabs".equals(nodeName)) {
	        tabs oTabs = factory.createtabs("tabs");
	        oTabs = (tabs) copyAttributes(oTabs, child);

	        NodeList tabNodeList = child.getElementsByTagName("tab");

	        for (int j = tabNodeList.getLength() - 1; j >= 0; j--) {
		        Node tabNode = tabNodeList.item(j);
		        tab oTab = factory.createtab("tab");
		        oTab = (tab) copyAttributes(oTab, tabNode);
		        oTabs.setTab(0, oTab);
	        }

	        oForm.setTabs(oTabs);
        } else if ("sub-fields-entity".equals(nodeName)) {
	        subFieldsEntity oSub = factory.createsubFieldsEntity("sub-fields-entity");
	        oSub = (subFieldsEntity) copyAttributes(oSub, child);
	        if (isNewEntity(oSub.getEntityName())) {
	        	// Sequence-based naming as in createFormNew; each placeholder sub-entity costs one
	        	// sequence value.
	        	String newEntityName = new StringBuilder("SUBFORM").append(dao.getTableSequenceId("SubWorkFormSequnceId", null)).toString();
	            contex.put(getVarName(oSub.getEntityName()), newEntityName);
	        	oSub.setEntityName(newEntityName);
	        }

	        NodeList fieldList = child.getElementsByTagName("field");

	        for (int j = fieldList.getLength() - 1; j >= 0; j--) {
		        oSub.setField(0, createField(fieldList.item(j)));
	        }
	        oForm.setSubFieldsEntity(0, oSub);
        } else if ("field".equals(nodeName)) {
	        oForm.setField(0, createField(child));
        } else if ("print-template".equals(nodeName)) {
	        printTemplate oPrint = factory.createprintTemplate(
		        "print-template");
	        oPrint.setFileName("FormPrintTemplate.dat");
	        oForm.setPrintTemplate(oPrint);
	        // Needs a non-empty element, as in createFormNew.
	        getFormTemplate().savePrintTemplate
		      (oForm, oPrint,
		       child.getFirstChild().getNodeValue());
        } else if ("text-template".equals(nodeName)) {
	        textTemplate oTextTemplate = factory.createtextTemplate("text-template");
	        oTextTemplate = (textTemplate) copyAttributes(oTextTemplate,child);
	        oForm.setTextTemplate(0, oTextTemplate);
	        getFormTemplate().saveTextTemplate(oForm, oTextTemplate, child.getFirstChild().getNodeValue());
        }
	    }
	}
	
	//保存Html代码	
	try {
		// Rendered last, once the context holds every renamed entity.
		getFormTemplate().saveHtmlCode(oForm, UtilFreeMarker.processTemplate(html, contex));
	} catch (TemplateException e) {
		throw new RuntimeException("HTML代码模版错误。", e);
	}

	return oForm;
    }

    /**
     * 删除表单的实体。
     * @param oForm 表单
     */
    protected void deleteFormTable(WorkForm oForm)
	    throws DatabaseAccessException {
    //提交使用主实体条件
    String mainTable = oForm.getDefaultEntityName();

    //删除表附件和正文表数据
    dao.deleteCommonSubData("ADJUNCTANDTEXT", mainTable, "DATAID", "DATAID", null);

    //删除单行数据
    dao.deleteCommonSubData("EDITDATA", mainTable, "DATAID", "DATAID", null);

    //删除下拉框数据表
    dao.deleteCommonSubData("SELECTDATA", mainTable, "DATAID", "DATAID", null);

    //删除特殊框数据表
    dao.deleteCommonSubData("SPECIALEDITDATA", mainTable, "DATAID", "DATAID", null);

    //删除提示框数据表
    dao.deleteCommonSubData("SUGGESTDATA", mainTable, "DATAID", "DATAID", null);

	//删除打印模板数据
	try {
		// Before this, rows belonging to this form's main table are removed from the shared data
		// tables by DATAID. Print templates are then removed by form id, and each reflective or
		// I/O failure is rethrown unchecked with its cause.
		PrintTempletData.getTempletWriter().deleteTemplet(oForm.getFormId(), null);
	} catch (IOException e1) {
		throw new RuntimeException("I/O错误:", e1);
	} catch (InstantiationException e1) {
		throw new RuntimeException("获得打印模板类错误:", e1);
	} catch (IllegalAccessException e1) {
		throw new RuntimeException("获得打印模板类错误:", e1);
	} catch (ClassNotFoundException e1) {
    	throw new RuntimeException("没有发现实现类:", e1);
	}

	//删除从实体表 
	for (int k = 0; k < oForm.getsubFieldsEntityCount(); k++) {				
	    // Sub-entity tables are dropped before the main table, whose DATAID they reference through
	    // the foreign keys made in createFormTable.
	    try {
	        dao.deleteTable(oForm.getSubFieldsEntity(k).getEntityName());
	    } catch (Throwable e) {
		// A DatabaseAccessException keeps its own type for the caller. Any other Throwable, an
		// Error included, is wrapped in a RuntimeException, and the first failure stops the
		// remaining drops.
		if (e instanceof DatabaseAccessException) {
		    throw (DatabaseAccessException) e;
		}
		throw new RuntimeException("删除从实体表失败。", e);
	    }
	}
	
	//删除主实体表 
	try {
	    dao.deleteTable(oForm.getDefaultEntityName());
	} catch (Throwable e) {
	    if (e instanceof DatabaseAccessException) {
		throw (DatabaseAccessException) e;
	    }
	    throw new RuntimeException("删除主实体表失败。", e);
	}
    }

    /**
     * 检查表单名称是否重复。
     * @param oldFormId 原始表单标识
     * @param formName 检查表单名称
     * @return true 表单名称重复，false 表单名称没有重复
     */
    public boolean formExist(String oldFormId, String formName) {
	// A name counts as taken only when a form with a different form-id uses it, so keeping a
	// form's current name is allowed. With a list holding name "A" for form-id "1",
	// formExist("1","A") is false and formExist("2","A") is true.
	List formList = getFormList();

	for (int i = 0; i < formList.size(); i++) {
	    Map item = (Map) formList.get(i);
	    if (formName.equals(item.get("name")) &&
		    !oldFormId.equals(item.get("form-id"))) {
		return true;
	    }
	}

	return false;
    }

    /**
     * 检查表单名称是否重复。
     * @param oldFormId 原始表单标识
     * @param formName 检查表单名称
     * @param filterCons 过滤器条件
     * @return true 表单名称重复，false 表单名称没有重复
     */
    public boolean formExist(String oldFormId, String formName, Map filterCons) {
        // Same rule, but only among forms that pass the filter, so a name used outside the
        // filtered set is not reported.
        List formList = getFormList(filterCons);
        for (int i = 0; i < formList.size(); i++) {
            Map item = (Map) formList.get(i);
            if (formName.equals(item.get("name")) &&
        	    !oldFormId.equals(item.get("form-id"))) {
        	return true;
            }
        }

	return false;
    }

    /**
     * 根据表单标识取得表单显示列表中的表单信息。
     * @param formId　表单标识
     * @return 表单信息
     */
    public Map getForm(String formId) {
	// If the list cache was cleared or evicted, it is rebuilt through initCache; the recheck
	// inside the lock stops callers sharing this instance from rebuilding it twice.
	List list = (List) cache.get(CACHE_NAME_FORMLIST);
	if (list == null) {
	    synchronized (this) {
		list = (List) cache.get(CACHE_NAME_FORMLIST);
		if (list == null) {
		    initCache();
		    list = (List) cache.get(CACHE_NAME_FORMLIST);
		}
	    }
	}

	// Linear search by form-id. The cached map itself is returned, so changing it changes the
	// cache; the result is null when no form matches.
	for (int i = 0; i < list.size(); i++) {
	    Map m = (Map) list.get(i);
	    String tmpFormId = (String) m.get("form-id");
	    if (formId.equals(tmpFormId)) {
		return m;
	    }
	}

	return null;
    }

    /**
     * 取出表单显示列表
     * @return 表单显示列表
     */
    public List getFormList() {
	List formList = (List) cache.get(CACHE_NAME_FORMLIST);
	if (formList == null) {
	    synchronized (this) {
		formList = (List) cache.get(CACHE_NAME_FORMLIST);
		if (formList == null) {
		    initCache();
		    formList = (List) cache.get(CACHE_NAME_FORMLIST);
		}
	    }
	}
	
	// The list is copied so callers can add or remove entries without touching the cached list;
	// the maps inside are still shared.
	List result = new ArrayList();
	result.addAll(formList);

	return result;
    }

    /**
     * 根据条件过滤器取出表单信息显示列表
     * @param filterCons 过滤器条件
     * @return 表单信息显示列表
     */
    public List getFormList(Map filterCons) {
	List formList = getFormList();
	
	// Filter conditions travel as the request's parameter map and are applied to the copy returned
	// by getFormList.
	FormFilterRequestImp request = new FormFilterRequestImp();
	request.setParameterMap(filterCons);

	return FormFilterFactory.doFilter(formList, request);
    }

    public List getFormList(String organizeId, String processType) {
	return getFormList(UtilMisc.toMap("organize-id", organizeId,
		"process-type", processType));
    }

    /**
     * Expects the "${name}" shape that isNewEntity checks. "${main}" first loses its last
     * character to give "${main", then its first two to give "main". Strings shorter than three
     * characters throw StringIndexOutOfBoundsException.
     */
    protected final String getVarName(String var) {
	//变量格式为：${变量名}，去掉开头的“${”和结尾的“}”取出变量名
	return var.substring(0, var.length() - 1).substring(2);
    }

    /**
     * 读取表单对象。
     * @param formId 表单标识
     * @return 表单对象
     */
    public WorkForm getWorkForm(String formId) {
	// Same cache recovery and search as getForm, but returns only the form object stored under
	// "WorkForm-Object".
	List list = (List) cache.get(CACHE_NAME_FORMLIST);
	if (list == null) {
	    synchronized (this) {
		list = (List) cache.get(CACHE_NAME_FORMLIST);
		if (list == null) {
		    initCache();
		    list = (List) cache.get(CACHE_NAME_FORMLIST);
		}
	    }
	}

	for (int i = 0; i < list.size(); i++) {
	    Map m = (Map) list.get(i);
	    String tmpFormId = (String) m.get("form-id");
	    if (formId.equals(tmpFormId)) {
		return (WorkForm) m.get("WorkForm-Object");
	    }
	}

	return null;
    }

    /**
     * 读取表单XML
     * @param formId 表单标识。
     * @return 表单XML
     */
    public final String getWorkFormXml(String formId) {
	WorkForm oform = getWorkForm(formId);
	StringBuffer result = new StringBuffer();

	result.append("<forms>\n");
	// An unknown form id still yields a well-formed but empty forms document.
	if (oform != null) {
	    //去除保留字段
	    result.append(oform.toString().replaceAll(
	    	"(?m)(?s)<field[^>]*?reserved *= *\"((?i)true)\".*?</field>", ""));
	}
	result.append("</forms>");

	return result.toString();
    }

    protected final boolean isNewEntity(String entityName) {
        // A null name throws NullPointerException; "${}" also counts as a placeholder and gives an
        // empty variable name.
        if (entityName.startsWith("${") && entityName.endsWith("}")) {
            return true;
        }
        
        return false;
    }
    
    protected void updateFormTable(form oldForm, form newForm)
	    throws DatabaseAccessException {
        //主实体变量名始终不变
        newForm.setDefaultEntityName(oldForm.getDefaultEntityName());

        //添加字段
        List newFieldList = new ArrayList();
        // Only additions reach the main table: a field counts as new when oldForm.getField returns
        // null for its column name, and columns of removed fields stay in place. The old default
        // entity name is copied over first so the new columns land in the existing table.
        for (int i = 0; i < newForm.getfieldCount(); i++) {
            String columnName = newForm.getField(i).getColumnName();
            if (oldForm.getField(newForm.getField(i).getColumnName()) == null) {
        	newFieldList.add(columnName);
            }
        }

        addFields(newForm.getDefaultEntityName(), newFieldList);
        String[] fields;
        //从实体表以及外键
        String[] primaryKeys = new String[2];
        primaryKeys[0] = "DATAID";
        primaryKeys[1] = "ID";

        String formTableName = newForm.getDefaultEntityName();
        Map forien = UtilMisc.toMap("DATAID", "DATAID");

        //删除子实体
        for (int i = 0; i < oldForm.getsubFieldsEntityCount(); i++) {
            // Sub-entities are matched by entity name; an old one missing from the new form has
            // its table dropped along with its data.
            subFieldsEntity oldSub = oldForm.getSubFieldsEntity(i);
            subFieldsEntity newSub = newForm.getSubFieldsEntity(oldSub.getEntityName());
            if (newSub == null) {
        	dao.deleteTable(oldSub.getEntityName());
            }
        }

        //添加新实体，添加新字段
        for (int i = 0; i < newForm.getsubFieldsEntityCount(); i++) {
            subFieldsEntity newSub = newForm.getSubFieldsEntity(i);
            subFieldsEntity oldSub = oldForm.getSubFieldsEntity(newSub.getEntityName());
            // An unmatched new sub-entity gets a full table with the same layout and foreign key
            // as in createFormTable.
            if (oldSub == null) {
        	fields = new String[newSub.getfieldCount() + 2];
        	for (int j = 0; j < newSub.getfieldCount(); j++) {
        	    fields[j + 2] = newSub.getField(j).getColumnName();
        	}

        	fields[0] = "DATAID";
        	fields[1] = "ID";
        	dao.createTable(newSub.getEntityName(), fields, primaryKeys);
        	//添加从实体外键
        	dao.createForeignKey(newSub.getEntityName(), formTableName, forien, true);
            } else {
        	//添加新字段
        	newFieldList.clear();
        	// For a matched sub-entity, each column is compared with every old column name and
        	// only missing ones are added. The shared list is cleared first because it still holds
        	// the main table's columns or the previous sub-entity's.
        	boolean isNew = false;
        	for (int j = 0; j < newSub.getfieldCount(); j++) {
        	    String columnName = newSub.getField(j).getColumnName();
        	    isNew = true;
        	    for (int k = 0; k < oldSub.getfieldCount(); k++) {
        		if (columnName.equals(oldSub.getField(k).getColumnName())) {
        		    isNew = false;
        		    break;
        		}
        	    }

        	    if (isNew) {
        		newFieldList.add(columnName);
        	    }
        	}

        	// addFields makes no call when no column is new.
        	addFields(newSub.getEntityName(), newFieldList);
            }
        }
    }
}
