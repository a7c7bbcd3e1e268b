/*
 * Builds the HTML for a form's advanced search page. The form is fetched by id through the form
 * manager factory, and each tab becomes a map of rendered main-table fields and sub-table fields.
 * That list of tab maps is passed under "searchTabList", with "search" set to "true", to a
 * FreeMarker template taken from LoadFileCache. The fields member stays null until
 * renderSearchForm(String) loads it, and the buffer-based overload passes it on to field
 * renderers. Field types unsuited to searching are skipped, and fields whose rendering yields
 * empty text are dropped.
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
import com.zalrotia.workform.manager.renderer.field.subfieldtype.SubField;
import com.sun.image.codec.jpeg.TruncatedFileException;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 高级搜索表单
public class SearchRenderer {
	
	/**
	 * Field style map from LoadFileCache, reloaded on every renderSearchForm(String) call and
	 * handed to each field renderer.
	 */
	protected Map fields;

	public static final String module = SearchRenderer.class.getName();
	
	/**
	 * 渲染搜索表单
	 */
	public String renderSearchForm(String formId) {
		

		// startRun returns 0 when info logging is off, and countTime then logs nothing and returns
		// 0.
		long l1 = startRun("---查询数据---");

		// Must be set before rendering, because renderSearchField and renderSearchTabs pass it to
		// the field renderers.
		fields = LoadFileCache.getFields();

		StringBuffer buf = new StringBuffer("");
		
		try {
			FormManager formMan = FormManagerFactory.getFormManager();
			WorkForm form = formMan.getWorkForm(formId);
			// The three reflection errors from obtaining the form manager are rethrown as
			// RuntimeException carrying only the original exception's text.
			renderSearchForm(buf,form);
		} catch (InstantiationException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IllegalAccessException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (ClassNotFoundException e) {
			String errMsg = "Error 没有获得FormManager对象 " + e.toString();
			throw new RuntimeException(errMsg);
		}
		
		countTime(l1,"---查询数据---");
		return buf.toString();
	}
	
	
	/**
	 * Assembles the template context; "searchTabList" holds one map per tab with the keys title,
	 * mostlyData, issub and subentitys.
	 */
	public void renderSearchForm(StringBuffer buffer,WorkForm form) {
		Map context = new HashMap();
		context.put("search","true");
		List tabList = renderSearchTabs(context,form);
		context.put("searchTabList",tabList);
		CommonsDebug.logVerbose(context, module);
		renderSearchFormClose(buffer,context);
	}

	
	public void renderSearchFormClose(StringBuffer buffer,Map context) {

		
		String xml = LoadFileCache.getSearchTemplate();
		
		String reHtml = new String();
		
		try {
			// The template text's hash code is used as the template name, so identical text always
			// maps to the same name.
			reHtml = UtilFreeMarker.renderTemplate(String.valueOf(xml.hashCode()), xml, context);
		} catch (MalformedURLException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (TruncatedFileException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (IOException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		} catch (TemplateException e) {
			String errMsg = "Error rendering included template: " + e.toString();
			throw new RuntimeException(errMsg);
		}
		
		// Output is appended only after rendering succeeds; any failure throws before the buffer
		// is touched.
		buffer.append(reHtml);
		
	}
	


	
	
//渲染模块
    private List renderSearchTabs(Map context,WorkForm form) {
    	tabs otabs = form.getTabs();
    	List tabList = new ArrayList();
        for (int i = 0; i < otabs.gettabCount(); i++) {
        	tab otab = otabs.getTab(i);
        	String title = UtilFormatOut.checkNull(otab.getTitle());
        	//渲染模块数据
        	Map tabMap = new HashMap();
        	
        	// With exactly one tab the title is left empty; with two or more, each tab keeps its
        	// own title.
        	if(otabs.gettabCount() == 1){
        		tabMap.put("title", "");
        	}else{
        		tabMap.put("title", title);
        	}
        	
        	List mostyList = new ArrayList();
        	

        	
        	// Fields are scanned from last to first, so mostlyData lists them in reverse
        	// declaration order. A field belongs to this tab when its tabIndex string equals the
        	// tab's index as text, e.g. "2" for index 2.
        	for(int j = form.getfieldCount() - 1; j >= 0 ; j--) {
            	field ofield = form.getField(j);
            	String tabIndex = UtilFormatOut.checkNull(ofield.getTabIndex());
            	
            	if(tabIndex.equals(String.valueOf(otab.getIndex()))) {
            		StringBuffer buff = new StringBuffer();
            		// Each field gets its own buffer so its output can be tested for emptiness;
            		// excluded types leave it empty and are not added.
            		Field mostlyField = new Field(context,buff);
            		

            		renderSearchField(mostlyField,ofield,form);
            		Map fieldMap = new HashMap();
            		
            		String reBuf = buff.toString();//渲染模块的字段数据
            		
            		fieldMap.put("title",UtilFormatOut.checkNull(ofield.getColumnTitle()));
            		fieldMap.put("text",reBuf);
            		
            		if(reBuf != null && !"".equals(reBuf)){
            			mostyList.add(fieldMap);
            		}
            		

            	}
            }

        	tabMap.put("mostlyData",mostyList);
        	
        	//渲染子表成员
        	List subEntitys = new ArrayList();
        	// issub only tells whether the form has any sub-entities at all, so it can be true for
        	// a tab whose subentitys list ends up empty.
        	if(form.getsubFieldsEntityCount()>0){
        		tabMap.put("issub", Boolean.TRUE);
            	for(int j = 0; j < form.getsubFieldsEntityCount(); j++) {
                	subFieldsEntity subEn = form.getSubFieldsEntity(j);
                	
                	Map subMap = new HashMap();
                	String subTableName = subEn.getEntityName();
                	
                	List subFieldList = new ArrayList();
                	// Only sub-entities whose tab index matches this tab are rendered here; the
                	// rest are skipped for this tab.
                	if(subEn.getTabIndex() == otab.getIndex()){
                		subMap.put("title", UtilFormatOut.checkNull(subEn.getTitle()));
                		
                		for(int k=0;k<subEn.getfieldCount();k++){
                			field ofield = subEn.getField(k);
                			StringBuffer buff = new StringBuffer();
                			SubField subField = new SubField(context,buff);
                			// Rendered with no form context and no data, with write and display
                			// both on and row index -1.
                			renderSearchSubField(subField,ofield,null,fields,null,subTableName,true,true,-1,form);
                			Map subFieldMap = new HashMap();
                    		String reBuf = buff.toString();//渲染模块的字段数据
                    		subFieldMap.put("title",UtilFormatOut.checkNull(ofield.getColumnTitle()));
                    		subFieldMap.put("text",reBuf);
                    		if(reBuf != null && !"".equals(reBuf)){
                    			subFieldList.add(subFieldMap);
                    		}
                			
                		}
                		subMap.put("subentity", subFieldList);
                		subEntitys.add(subMap);
                	}
            	}
        	}else{
        		tabMap.put("issub", Boolean.FALSE);
        	}
        	tabMap.put("subentitys", subEntitys);
        	tabList.add(tabMap);
        }
        return tabList;
	}
    

    public void renderSearchField(Field mostlyField, field ofield,WorkForm form) {

    	
    	// The empty branches are the excluded types; every other type is rendered with the
    	// "common" level.
    	String fieldType = ofield.getFieldType();
    	// 以下类型的字段不出现在搜索表单中
    	if ("display".equals(fieldType)) {
    	} else if ("hidden".equals(fieldType)) {
    	} else if("hyperlink".equals(fieldType)){
    	}else if("image".equals(fieldType)){
    	} else if("file".equals(fieldType)){
    	} else if("edit-field".equals(fieldType)){
    	} else if("special-edit".equals(fieldType)){
    	}else {
    		mostlyField.renderer(ofield, "common",fields,form);
    	}
    }

    
    public void renderSearchSubField(SubField subField, field ofield ,Map formContext,Map fieldsStyle,Map data,String subEntityName,
    		boolean isWrite,boolean isDisplay,int index,WorkForm form) {
    	

    	// Unlike the main-field list, file, edit-field and special-edit are allowed here, while
    	// select-field is excluded.
    	String fieldType = ofield.getFieldType();
    	// 以下类型的子表字段不出现在搜索表单中
    	if ("display".equals(fieldType)) {
    	} else if ("hidden".equals(fieldType)) {
    	} else if("hyperlink".equals(fieldType)){
    	}else if("image".equals(fieldType)){
    	} else if("select-field".equals(fieldType)){
    	} else {
    		subField.renderer(ofield, formContext,fieldsStyle,data,subEntityName,isWrite,isDisplay,index,form);
    	}
    
}
    /**
     * 计算操作时间
     */
	private float countTime(long startTime,String str){	
		if(CommonsDebug.infoOn()){
			long time = new Date().getTime();
			CommonsDebug.logInfo(str+" 结束时间：["+new Timestamp(time)+"]","");
			// The millisecond difference is divided by 1000, e.g. 1500 ms gives 1.5 seconds.
			float  runTime  = Float.parseFloat(String.valueOf(time - startTime))/1000;
			CommonsDebug.logInfo(str+"执行时间："+runTime+"秒","");
		
			return runTime;
		}else{
			return 0f;
		}

	}
	
	/**
	 * Returns the current time in milliseconds only when info logging is on, otherwise 0.
	 */
	private long startRun(String str) {
		if(CommonsDebug.infoOn()){
			long startTime = new Date().getTime();
			CommonsDebug.logInfo(str+" 开始时间：["+new Timestamp(startTime)+"]","");
			return startTime;
		}else{
			return 0;
		}

	}
}
