/*
 * Builds the HTML of a work form from its definition and a request context. The public entry
 * points check the context, look up the form named by curFormId and pass it to a buffer-based
 * renderer. That renderer first sets per-tab visibility flags, then runs each field (and, for the
 * full form, suggest data and sub-entity rows) through field renderers that write into a working
 * buffer. The form's own template plus a shared hidden-field template is rendered against the
 * context and appended, and the whole working buffer is then wrapped in the shared style template
 * under the key text. Tab states inherited from the base class and menu titles kept on this
 * instance are shared between steps, so tabs must be processed before fields.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.bean.tab;
import com.zalrotia.workform.manager.bean.tabs;
import com.zalrotia.workform.manager.formimps.FormManagerFactory;
import com.zalrotia.workform.manager.iforms.FormManager;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.field.fieldtype.Field;
import com.zalrotia.workform.manager.renderer.field.fieldtype.SugGestField;
import com.zalrotia.workform.manager.renderer.field.subfieldtype.SubField;
import com.sun.image.codec.jpeg.TruncatedFileException;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateFormRenderer extends InspectContext implements FormRenderer {

    public static final String module = TemplateFormRenderer.class.getName();

    //字段数据
    protected Map fields = LoadFileCache.getFields();

    /**
     * Titles from the last renderMenu call, kept on the instance; renderForm without the menu
     * reuses whatever an earlier call on the same object stored, and a fresh object starts empty.
     */
    private Map menuTitles = new HashMap();


    /**
     * Fills allTabState through the inherited getAllTabState, then writes tabHidden_<index> into
     * the context for each tab, TRUE when isDisplayTab accepts the index and FALSE otherwise; tab
     * index 2, for example, yields the key tabHidden_2.
     */
    private void renderTabs(Map context, WorkForm form) {
        tabs otabs = form.getTabs();
        List tabList = (List)context.get("tabList");
        //获得所有的state值
        getAllTabState(context, tabList, otabs, form);
        //获得显示的TAB
        for ( int i = 0; i < otabs.gettabCount(); i++ ) {
            tab otab = otabs.getTab(i);
            if (isDisplayTab(otab.getIndex())) {
                context.put("tabHidden_" + otab.getIndex(), Boolean.TRUE);
                if (CommonsDebug.verboseOn())
                CommonsDebug.logVerbose("TAB显示状态：tabHidden_"+ otab.getIndex() + " == TRUE", module);
            } else {
                context.put("tabHidden_" + otab.getIndex(), Boolean.FALSE);
                if (CommonsDebug.verboseOn())
                CommonsDebug.logVerbose("TAB显示状态：tabHidden_"+ otab.getIndex() + " == FALSE", module);
            }
        }

    }

    /**
     * Entry point for the extended layout: checks the context, resolves the form named by
     * curFormId through the factory's FormManager and renders it into a fresh buffer; a missing or
     * empty id, or a manager that cannot be created, ends in a RuntimeException carrying only the
     * message text.
     */
    public String renderExtendForm(Map context) {

        //检查Context变量正确性
        inspectContext ( context );
        if (CommonsDebug.verboseOn())
        {
            CommonsDebug.logVerbose( "********Context数据开始********", module );
            CommonsDebug.logVerbose( context, module );
            CommonsDebug.logVerbose( "********Context数据结束********", module );
        }

        // startRun returns 0 when info logging is off, and countTime then skips the measurement.
        long startLong = startRun("*创建表单代码*");
        StringBuffer buf = new StringBuffer( 20000 );

        String formId = (String)context.get("curFormId");

        if ( formId != null && !"".equals(formId) ) {
            //获得表单表定义
            try {
                FormManager formMan = FormManagerFactory.getFormManager();
                WorkForm form = formMan.getWorkForm(formId);

                //开始创建表单
                renderExtendForm(buf, context, form);

    		} catch (InstantiationException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            } catch (IllegalAccessException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            } catch (ClassNotFoundException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            }
        }
        else
        {
            String errMsg = "Error 没有获得表单FormId ";
            throw new RuntimeException( errMsg );
        }

        countTime ( startLong,"*创建表单代码*");

        return buf.toString();
    }

    /**
     * Extended layout: runs the tab pass, opens the form, renders only the top-level fields (no
     * suggest data, sub-entities or menu), closes with the form template, and appends the styled
     * result to the caller's buffer.
     */
    public void renderExtendForm(StringBuffer buffer, Map context, WorkForm form) {
        //Tab标签页
        //取出TAB信息
        renderTabsExtendForm( context, form );

        //创建表单
        StringBuffer buf = new StringBuffer( 20000 );

        //Field
        
        renderFormOpen(buf, form);
        long fieldStart = startRun("字段数据");
        Field mostlyField = new Field(context, buf);
        for ( int i = 0; i < form.getfieldCount(); i++ ) {
            field ofield = form.getField(i);
            // Tab state is looked up with the field's tab index as a string key, so allTabState
            // must already be filled by the tab pass; a field whose tab has no entry gets null.
            mostlyField.rendererExtendForm(ofield, (String)allTabState.get(String.valueOf(ofield.getTabIndex())), fields, form);
        }
        countTime(fieldStart, "字段数据");
        //表单close
        renderFormClose(buf, context, form);

        //解析表单代码HTML
        Map topContext = new HashMap();
        // Copying into a new map keeps the text entry out of the caller's context.
        topContext.putAll( context );
        topContext.put( "text", buf );

        //取出样式控制模板
        String templateStyleStr = LoadFileCache.getStyleTemplate();
        String reHtml = "";
        try {
            // The template name is the hash of the template text, so the same style text always
            // renders under the same name.
            reHtml = UtilFreeMarker.renderTemplate( String.valueOf(templateStyleStr.hashCode()), templateStyleStr,topContext);
		} catch (MalformedURLException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        } catch (TruncatedFileException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        }

        buffer.append( reHtml );
    }  
    /**
     * Same tab pass as renderTabs, except that an absent tabList is replaced by an empty list
     * before getAllTabState runs.
     */
    private void renderTabsExtendForm(Map context, WorkForm form) {
        tabs otabs = form.getTabs();
        List tabList = (List)context.get("tabList");
        if(tabList == null) tabList = new ArrayList();
        getAllTabState(context, tabList, otabs, form);
        //获得显示的TAB
        for ( int i = 0; i < otabs.gettabCount(); i++ ) {
            tab otab = otabs.getTab(i);
            if (isDisplayTab(otab.getIndex())) {
                context.put("tabHidden_" + otab.getIndex(), Boolean.TRUE);
                if (CommonsDebug.verboseOn())
                CommonsDebug.logVerbose("TAB显示状态：tabHidden_"+ otab.getIndex() + " == TRUE", module);
            } else {
                context.put("tabHidden_" + otab.getIndex(), Boolean.FALSE);
                if (CommonsDebug.verboseOn())
                CommonsDebug.logVerbose("TAB显示状态：tabHidden_"+ otab.getIndex() + " == FALSE", module);
            }
        }

    }
    
    //isRenderMenu 标示是否渲染菜单
    public void renderForm(StringBuffer buffer, Map context, WorkForm form, boolean isRenderMenu ) {
        //Tab标签页
        //取出TAB信息
        renderTabs( context, form );

        //创建表单
        StringBuffer buf = new StringBuffer( 20000 );
        // Extended fields go into the working buffer ahead of the regular fields; the extended
        // layout calls renderFormOpen at this point instead.
        renderExtendsFields(buf);

        //Field
        
        long fieldStart = startRun("字段数据");
        Field mostlyField = new Field(context, buf);
        for ( int i = 0; i < form.getfieldCount(); i++ ) {
            field ofield = form.getField(i);
            mostlyField.renderer(ofield, (String)allTabState.get(String.valueOf(ofield.getTabIndex())), fields, form);
        }
        countTime(fieldStart, "字段数据");
        // Gives SugGestField a list even when the caller supplied no suggest data; SugGestField
        // writes to the caller's buffer rather than the working one, so its output comes before
        // the styled form appended at the end.
        if (context.get("suggestContent") == null) {
        	context.put("suggestContent", Collections.EMPTY_LIST);
        }
        (new SugGestField(context, buffer, (Map)fields.get("suggest"))).renderField();
        //SubEntity
        SubField subField = new SubField( context, buf );
        // Each sub-entity stores its rows and flags in the context, so this loop must finish
        // before renderFormClose renders the form template against that context.
        for (int i = 0; i < form.getsubFieldsEntityCount(); i++) {
            subFieldsEntity subEntity = form.getSubFieldsEntity(i);
            renderSubEntity(subField, context, subEntity, (String)allTabState.get(String.valueOf(subEntity.getTabIndex())), form);
        }
        //表单close
        renderFormClose(buf, context, form);

        //解析表单代码HTML
        Map topContext = new HashMap();
        // menu is put before putAll, so a menu key already in the context overrides it; renderMenu
        // also refreshes menuTitles, which the title loop below reads.
        if(isRenderMenu)
        	topContext.put("menu",renderMenu(context));
        topContext.putAll( context );
        if(menuTitles.size() == 0)
        	topContext.put("title", "");
        // Title keys follow the entry count: with three menu titles the template gets title,
        // title_1 and title_2.
        for(int i = 0;i<menuTitles.size();i++){
        	if(i == 0)
        		topContext.put("title", menuTitles.get("title"));
        	else
        		topContext.put("title_"+i, menuTitles.get("title_"+i));
        }
        
        topContext.put( "text", buf );
        topContext.put("isLocked", context.get("isLocked"));
        topContext.put("lockUserName", context.get("lockUserName"));

        //取出样式控制模板
        String templateStyleStr = LoadFileCache.getStyleTemplate();
        String reHtml = "";
        try {
            reHtml = UtilFreeMarker.renderTemplate( String.valueOf(templateStyleStr.hashCode()), templateStyleStr,topContext);
		} catch (MalformedURLException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        } catch (TruncatedFileException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException( errMsg );
        }

        buffer.append( reHtml );
    }

    /**
     * Full-form entry point, with the same flow as renderExtendForm(Map) but rendering through
     * renderForm with the menu enabled.
     */
    public String renderForm(Map context) {

        //检查Context变量正确性
        inspectContext ( context );
        if (CommonsDebug.verboseOn())
        {
            CommonsDebug.logVerbose( "********Context数据开始********", module );
            CommonsDebug.logVerbose( context, module );
            CommonsDebug.logVerbose( "********Context数据结束********", module );
        }

        long startLong = startRun("*创建表单代码*");
        StringBuffer buf = new StringBuffer( 20000 );

        String formId = (String)context.get("curFormId");

        if ( formId != null && !"".equals(formId) ) {
            //获得表单表定义
            try {
                FormManager formMan = FormManagerFactory.getFormManager();
                WorkForm form = formMan.getWorkForm(formId);

                //开始创建表单
                renderForm(buf, context, form);

    		} catch (InstantiationException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            } catch (IllegalAccessException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            } catch (ClassNotFoundException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            }
        }
        else
        {
            String errMsg = "Error 没有获得表单FormId ";
            throw new RuntimeException( errMsg );
        }
        countTime ( startLong,"*创建表单代码*");

        return buf.toString();
    }
    
    /**
     * Delegates to MenuRender, keeps its menuTitles map on this instance as a side effect, and
     * returns the menus markup.
     */
    public String renderMenu(Map context){
    	MenuRender renderer = new MenuRender();
    	
    	Map reMap = renderer.menuRender(context);
    	
    	menuTitles = (Map)reMap.get("menuTitles");
    	
    	return (String) reMap.get("menus");
    }
    
    /**
     * 渲染子实体数据
     * @param subObj SubField 子实体渲染对象
     * @param context Map 整个表单的数据
     * @param subEntity subFieldsEntity 子实体
     * @return void
     */
    @SuppressWarnings("unchecked")
	public void renderSubEntity( SubField subObj, Map context, subFieldsEntity subEntity, String tabState, WorkForm form ) {

        // Outputs are keyed by the sub-form name, while existing rows are read from subEntity_
        // plus the entity name.
        String subFormName = subEntity.getSubName();
        String subTableName = subEntity.getEntityName();
        //DisPlay
        boolean isWrite = isWrite(context, subEntity);
        boolean isDisplay = display(context, subEntity);
        context.put("subWrite_" + subFormName, isWrite);
        context.put("subDisplay_" + subFormName, isDisplay);
        //表单HTML上下文容器，存子表每行数据
        List list = (List)context.get( "subEntity_" + subTableName );
        // With no stored rows, only the blank row below is produced.
        if ( list == null ) list = new ArrayList();

        //子表单数据，包括空数据
        List subFormList = new ArrayList();

        //增加一个空数据
        Map formContext = new HashMap();
        for (int i = 0; i < subEntity.getfieldCount(); i++) {
            field ofield = subEntity.getField(i);
            // Row index -1 with null row data renders the empty row that new entries are built
            // from.
            subObj.renderer(ofield, formContext, fields, null, subTableName, isWrite, isDisplay, -1, form);
        }
        // The blank row stays at position 0, and data rows follow in list order.
        subFormList.add(0,formContext);

        // The count excludes the blank row: two stored rows give a subFormList of size 3 and a
        // count of "2".
        int sunEntityCount = list.size();

        //开始解析整个表单的数据
        for (int j = 0; j < list.size(); j++ ) {
            formContext = new HashMap();

            //取出所有字段的信息，并解析
            for (int i = 0; i < subEntity.getfieldCount(); i++) {
                field ofield = subEntity.getField(i);
                // Each data row gets its own context map and its list position j as the row index.
                subObj.renderer(ofield, formContext, fields, (Map)list.get(j), subTableName, isWrite, isDisplay, j, form);
            }

            subFormList.add( formContext );
        }
        //子表个数
        context.put( subFormName + "_count", Integer.toString(sunEntityCount) );

        context.put( "subForm_" + subFormName, subFormList );
    }

    /**取出Form定义下模板信息HTML
     */
    public void renderFormClose(StringBuffer buffer, Map context, WorkForm form) {

        // A form without a template contributes only the hidden-field template.
        String xml = UtilFormatOut.checkNull(form.getTemplateStr());
        //添加隐藏字段
        String templateHidden =  LoadFileCache.getHiddenTemplate();
		
        xml = xml + templateHidden;

        String reHtml = new String();
        try {
            // Rendered against the live context, so the sub-entity and tab keys set earlier are
            // visible to the template.
            reHtml = UtilFreeMarker.renderTemplate( String.valueOf(xml.hashCode()), xml,context);
		} catch (MalformedURLException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            // The context is dumped to standard error before each rethrow.
            System.err.println(context);
            throw new RuntimeException( errMsg );
        } catch (TruncatedFileException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            System.err.println(context);
            throw new RuntimeException( errMsg );
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            System.err.println(context);
            throw new RuntimeException( errMsg );
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            System.err.println(context);
            throw new RuntimeException( errMsg );
        }

        buffer.append( reHtml );
    }

    /**
     * Search forms go through a separate SearchRenderer, and no context check happens here.
     */
    public String renderSearchForm(String formId ) {

        SearchRenderer render = new SearchRenderer();

        return render.renderSearchForm(formId);
    }

    /**
     * Converts the elapsed milliseconds to seconds, so 1500 ms gives 1.5; when info logging is off
     * it returns 0 without logging.
     */
    private float countTime(long startTime, String label){
        if (CommonsDebug.infoOn()) {
            long time = new Date().getTime();
            CommonsDebug.logInfo( label + " 结束时间：[" + new Timestamp(time) + "]", module );
            float miao = (Float.parseFloat(String.valueOf(time - startTime)))/1000;
            CommonsDebug.logInfo( label + "执行时间：" + miao + "秒", module );
            return miao;
        } else {
            return 0f;
        }
    }

    /**
     * Returns the current time only when info logging is on and 0 otherwise, matching the check in
     * countTime.
     */
    private long startRun(String label){
        if (CommonsDebug.infoOn()) {
            long time = new Date().getTime();
            CommonsDebug.logInfo( label + " 开始时间：[" + new Timestamp(time) + "]", module );
            return time;
        } else {
            return 0l;
        }
    }

    /**
     * 打印表单
     */
    public String renderPrintForm(Map context) {
        //检查Context变量正确性
        inspectContext ( context );
        if (CommonsDebug.verboseOn())
        {
            CommonsDebug.logVerbose( "********Context数据开始********", module );
            CommonsDebug.logVerbose( context, module );
            CommonsDebug.logVerbose( "********Context数据结束********", module );
        }

        long startLong = startRun("*创建表单代码*");
        StringBuffer buf = new StringBuffer( 20000 );

        String formId = (String)context.get("curFormId");

        if ( formId != null && !"".equals(formId) ) {
            //获得表单表定义
            try {
                // Print output uses the full renderer with the menu turned off, so titles come
                // from whatever menuTitles already holds.
                FormManager formMan = FormManagerFactory.getFormManager();
                WorkForm form = formMan.getWorkForm(formId);

                //开始创建表单
                renderForm(buf, context, form, false);

    		} catch (InstantiationException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            } catch (IllegalAccessException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            } catch (ClassNotFoundException e) {
                String errMsg = "Error 没有获得FormManager对象 " + e.toString();
                throw new RuntimeException( errMsg );
            }
        }
        else
        {
            String errMsg = "Error 没有获得表单FormId ";
            throw new RuntimeException( errMsg );
        }

        countTime ( startLong,"*创建表单代码*");

        return buf.toString();
    }

    /**
     * The three-argument form always renders the menu.
     */
    public void renderForm(StringBuffer buffer, Map context, WorkForm form) {
        renderForm(buffer, context, form, true);
    }
}
