/*
 * Declares the rendering operations that turn a work form and its runtime context map into HTML,
 * plus the shared names used by renderers and their callers. FormRendererFactory returns either a
 * TemplateFormRenderer or a NoTemplateFormRenderer, depending on whether the form has a template.
 * The constants fix field-name prefixes, keys read from or written to the context map, separators
 * for print data, and the state values used for fields and tabs. Methods taking a StringBuffer
 * append into the caller's buffer, while the variants taking only a map or an id return the markup
 * as a string.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.field.subfieldtype.SubField;

import java.util.Map;

/**
 * 表单解析接口
 * 
 */
public interface FormRenderer {
	
	/**
	 * FIELD_SUBSELECT_NAME has the same value as FIELD_SUB_NAME, so names built with either cannot
	 * be told apart by prefix.
	 */
	public static final String FIELD_INS_NAME = "Ins_";
	public static final String FIELD_SUB_NAME = "Sub_";
	public static final String FIELD_DISPLAY_NAME = "Dis_";
	public static final String FIELD_SELECT_NAME = "Select_";
	public static final String FIELD_SUBSELECT_NAME = "Sub_";
	public static final String FIELD_EDIT_NAME = "Edit_";
    public static final String FIELD_SPECIAL_NAME = "Special_";
	public static final String PRIM_KEY = "DATAID";
	public static final String FIELD_FORM_TITLE = "formTitle";
	
	/** 打印业务数据中行分隔符 */
	public static final String PRINT_DATA_SPLIT_ROWS = "Э";
	/** 打印业务数据中列分隔符 */
	public static final String PRINT_DATA_SPLIT_COLS = "Я";
	/** 打印评论信息中行分隔符 */
	public static final String PRINT_DATA_SPLIT_SUGR = "э";
	/** 打印评论信息中列分隔符 */
	public static final String PRINT_DATA_SPLIT_SUGC = "я";
	/** 打印业务数据中 评论信息 标示 */
	public static final String PRINT_DATA_SUG_NAME = "sugGest";
	public static final String PRINT_DATA_SUG_TITLE = "评论信息";
	/** 打印评论信息类型 */
	public static final String PRINT_SUG_TYPE = "SugGest";
    
    /** 普通字段状态 */
	public static final String PRINT_STATE_COMMON = "common";
	/** 只读字段状态 */
	public static final String PRINT_STATE_READONLY = "readonly";
	/** 隐藏字段状态 */
	public static final String PRINT_STATE_HIDDEN = "hidden";
	
    
    /**
     * Same value as the search section name in Fields.
     */
    public static final String RENDER_SEARCH = "search";
    public static final String SEARCH_TAB = "searchTabList";
    public static final String SEARCH_TAB_DATA = "mostlyData";
	public static final String SEARCH_TAB_ISSUB = "issub";
    public static final String SEARCH_TAB_SUBS = "subentitys";
    public static final String SEARCH_TAB_SUBENTITY = "subentity";
    public static final String SEARCH_TEXT = "text";
    public static final String SEARCH_VALUE = "value";
    public static final String SEARCH_STATE = "state"; 
    public static final String SEARCH_SUBNAME = "subName";
    public static final String SEARCH_TITLE = "title"; 
    public static final String SEARCH_TEMP = "temp";
    
    /**
     * TEMPLATE_TITLE shares its value with SEARCH_TITLE, and TEMPLATE_TEXT with SEARCH_TEXT.
     */
    public static final String TEMPLATE_TITLE = "title";
    public static final String TEMPLATE_MENU = "menu";
    public static final String TEMPLATE_TEXT = "text";
    
	/**
	 * 解析有模板表单（业务表单）.
	 * @param workFormHtml
	 *            存放内容的SrtingBuffer.
	 * @param context
	 *            低层传来的resultMap内容。
	 * @param workForm
	 *            需要解析的业务表单对象
	 */
	public abstract void renderForm(StringBuffer workFormHtml, Map context,
			WorkForm workForm);

    /**
     * 解析扩展表单.
     * @param workFormHtml
     *            存放内容的SrtingBuffer.
     * @param context
     *            低层传来的resultMap内容。
     */
    public abstract void renderExtendForm(StringBuffer workFormHtml, Map context, WorkForm workForm);
    
    /**
     * 解析扩展表单.
     * @param context
     *            低层传来的resultMap内容。
     */
	public abstract String renderExtendForm(Map context);
    
	/**
	 * 解析有模板表单（业务表单）.
	 * @param context
	 *            低层传来的resultMap内容。
	 */
	public abstract String renderForm(Map context);
    
    /**
	 * 解析打印表单.
	 * @param resultMap
	 *            动态数据内容
	 */
	public abstract String renderPrintForm(Map resultMap);
	
	/**
	 * 解析表单动态菜单，没有菜单表头表单返回null.
	 * @param context
	 *            动态数据内容
	 */
	public abstract String renderMenu(Map context);
    
    /**
     * 解析出表单中可以用于查询的字段.
     * @param workFormId
     *            业务表单id
     */
    public abstract String renderSearchForm(String workFormId);
    
    /**
     * 解析表单的子表.
     * @param subFieldType
     *            将动态数据与模版的子表结合
     * @param context
     *            动态数据内容
     * @param subEntity
     *            xml构造的子表对象
     * @param action
     *            子表操作标示
     * @param workForm
     *            业务表单对象
     */
    @SuppressWarnings("unchecked")
	public abstract void renderSubEntity(SubField subFieldType, Map context,
			subFieldsEntity subEntity,  String action, WorkForm workForm);
    
}
