/*
 * Renders one field of a sub-entity row into markup using FreeMarker templates taken from a style
 * map. A caller hands the row state to renderer, which stores the row data, the target
 * formContext, the sub-entity name, the write and display flags and the row index in fields, then
 * calls renderField. renderField builds fieldContext and picks the search, read-only, hidden or
 * editable variant. Each variant renders its template and stores the text in formContext under the
 * field's column name, except search, which appends to buf. Because renderField reads the row
 * state from fields, calling it without renderer reuses whatever the previous call left.
 */
package com.zalrotia.workform.manager.renderer.field;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilFreeMarker;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.defaults.DefaultValue;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.FormExpandImp;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

/**
 * 子实体字段的抽象类
 *
 */
public abstract class SubFieldRenderer extends FieldRenderer {

    /**
     * Tag passed to every CommonsDebug log call in this class.
     */
    public static final String module = SubFieldRenderer.class.getName();

    //子实体表单的数据
    protected Map data;
    //主实体内容
    protected Map formContext;
    //子实体名称
    protected String subEntityName;
    //是否可以写
    protected boolean isWrite;
    //是否可以显示
    protected boolean isDisplay;
    //次级实体数据的行号,-1代表是新行
    protected int index;


    /**
     * 构造函数
     */
    public SubFieldRenderer(Map context, StringBuffer buf) {
        super(context, buf);
    }

    /**
     * 取得子实体数据中的值
     */
    @Override
    protected String getValue() {
        // In search mode the value is always empty, so search templates never see row data or
        // defaults.
        if (context.containsKey("search")){
            return "";
        }
        
        String fieldname = getName();
        // An empty field name aborts rendering with a RuntimeException instead of reading a blank
        // key from the row data.
        if ("".equals(fieldname)) {
            String errMsg = "Error 字段名称是必须的";
            throw new RuntimeException(errMsg);
        }
        String value = "";
        // Index -1 marks a new row, so the configured default is always used.
        if (-1 == index) {
            value = fieldDefaultValue();
        } else {
            value = (String) data.get(fieldname);

            // For an existing row, a blank value falls back to the default only when the row also
            // has no DATAID. For example, value "" with DATAID "" gives the default, but value ""
            // with DATAID "12" stays "".
            String dataId = (String) data.get("DATAID");
            if ((dataId == null || "".equals(dataId)) && (value == null || "".equals(value))) {
                value = fieldDefaultValue();
            }
        }
        // The result goes through checkNull, the same normalisation applied to the other strings
        // read in this class.
        return UtilFormatOut.checkNull(value);
    }

    /**
     * 字段的缺省值
     */
    private String fieldDefaultValue() {

        // A "fixed" type returns the configured default text as is. A "dynamic" type treats that
        // text as the name of a DefaultValue class. Any other type, including blank, yields "".
        String type = UtilFormatOut.checkNull(ofield.getDefaultType());
        if ("fixed".equals(type)) {
            return UtilFormatOut.checkNull(ofield.getDefaultValue());
        } else if ("dynamic".equals(type)) {
            String className = UtilFormatOut.checkNull(ofield.getDefaultValue());
            if ("".equals(className)) {
                return "";
            }
            DefaultValue obj = null;
            try {

                // A new instance is created by reflection with a no-argument constructor on every
                // call. Load and instantiation failures are only logged here; the null check below
                // then turns them into a RuntimeException, which stops rendering.
                obj = (DefaultValue) ObjectType.loadClass(className).newInstance();
            } catch (InstantiationException e) {
                CommonsDebug.logError("无法实例化:" + className, module);
                CommonsDebug.logError(e, module);

            } catch (IllegalAccessException e) {
                CommonsDebug.logError("类错误:" + className, module);
                CommonsDebug.logError(e, module);
            } catch (ClassNotFoundException e) {
                CommonsDebug.logError("没有类:" + className, module);
                CommonsDebug.logError(e, module);
            }
            if (obj == null) {
                String errMsg = "Error 没有获得DefaultValue对象 ";
                throw new RuntimeException(errMsg);
            }
            // The generator receives this renderer's whole context plus the field type, so dynamic
            // defaults can depend on the request.
            return obj.getDefaultValue(context, ofield.getFieldType());
        }
        return "";
    }

    @Override
    protected String getTemletFieldName() {
        // Sub-entity output is keyed in formContext by column name, not by field name.
        return UtilFormatOut.checkNull(ofield.getColumnName());
    }

    /**
     * 在已有FormContext的情况下对field进行渲染
     */
    public void renderer(field ofield, Map formContext, Map fieldsStyle, Map data,
            String subEntityName, boolean isWrite, boolean isDisplay, int index, WorkForm form) {
        // The row state is kept in fields because renderField and all the variant methods read it
        // without taking parameters.
        this.data = data;
        this.formContext = formContext;
        this.subEntityName = subEntityName;
        this.isWrite = isWrite;
        this.isDisplay = isDisplay;
        this.index = index;

        renderField(ofield, fieldsStyle, form);
    }

    /**
     * 对field进行渲染
     */
    @Override
    public void renderField(field ofield, Map fieldsStyle, WorkForm form) {
        // ofield must be set first, because getValue, fieldDefaultValue and getTemletFieldName all
        // read it.
        this.ofield = ofield;

        // The input name is prefixed with the sub-entity name. For example, entity "item" and
        // field "qty" give "Sub_item_qty", which keeps the same field distinct across
        // sub-entities.
        fieldContext.put("name", "Sub_" + this.subEntityName + "_" + this.getName());
        // fieldValue is read from the outer context, not from this row's data map.
        fieldContext.put("fieldValue", context.get(getContextKey(getName())));
        renderContextData(fieldsStyle, form);

        super.getDefaultFieldContext();


        if (CommonsDebug.verboseOn()) {
            CommonsDebug.logVerbose("==========字段模版的Context[" + subEntityName  + "." + this.getName() + "]==========", module);
            CommonsDebug.logVerbose(fieldContext, module);
            CommonsDebug.logVerbose("==========-----------------------------------==========", module);
        }
        // Search mode is checked after the context is built and overrides both the display and
        // write flags. Only the exact string "true" triggers it.
        if(UtilFormatOut.checkNull((String)context.get("search")).equals("true")){
            renderSearchFieldCode();
            return;         
        }
        
        // Not displayed gives hidden, and displayed but not writable gives read-only. When
        // writable, the security state decides between hidden and read-only; any other state
        // renders the editable field.
        if (isDisplay) {
            if (!isWrite) {
                //只读
                renderReadonlyFieldCode();
            } else {
                String securityClass = ofield.getSecurityClass();
                String state = FormExpandImp.getSecurityState(context, ofield.getSecurityId(), securityClass);
                if ("hidden".equals(state)) {
                    //隐藏
                    renderHiddenFieldCode();
                } else if ("readonly".equals(state)) {
                    //只读
                    renderReadonlyFieldCode();
                } else {
                    renderFieldCode();
                }
            }
        } else {
            //隐藏
            renderHiddenFieldCode();
        }
    }

    /**
     * 字段的通用内容
     */
    @Override
    public void renderFieldCode() {
        try {
            // A missing "common" style still writes an empty entry, so the column key exists in
            // formContext after this variant runs.
            if (fieldStyle.get("common") ==null){
                formContext.put(this.getTemletFieldName(), "");
                return;
            }
            String tempLa = getTemplateStr((Map)fieldStyle.get("common"));
            // The template name is the hash code of the template text, so identical template text
            // is registered under the same name.
            String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
            formContext.put(this.getTemletFieldName(), reText);
        } catch (TemplateException e) {
            // Template and I/O failures are rethrown unchecked, carrying only the original
            // exception's text in the message.
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        }
    }

    /**
     *字段的只读内容
     */
    @Override
    public void renderReadonlyFieldCode() {
        try {
            // Same scheme as the editable variant, but it uses the "readonly" style entry.
            if (fieldStyle.get("readonly") ==null){
                formContext.put(this.getTemletFieldName(), "");
                return;
            }
            String tempLa = getTemplateStr((Map)fieldStyle.get("readonly"));
            String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
            formContext.put(this.getTemletFieldName(), reText);
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        }
    }

    /**
     *字段的隐藏内容
     */
    @Override
    public void renderHiddenFieldCode() {
        try {
            // Same scheme again with the "hidden" style entry; this variant is used for
            // undisplayed fields and for the hidden security state.
            if (fieldStyle.get("hidden") ==null){
                formContext.put(this.getTemletFieldName(), "");
                return;
            }
            String tempLa = getTemplateStr((Map)fieldStyle.get("hidden"));
            String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
            formContext.put(this.getTemletFieldName(), reText);
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        }
    }

    /**
     * 渲染字段占位符标签
     */
    @Override
    public void renderSignFieldCode() {
        // renderField never selects this variant. It renders the "sign" style with the same rule
        // of writing to formContext under the column name.
        try {
            if (fieldStyle.get("sign") ==null){
                formContext.put(this.getTemletFieldName(), "");
                return;
            }
            String tempLa = getTemplateStr((Map)fieldStyle.get("sign"));
            String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
            formContext.put(this.getTemletFieldName(), reText);
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        }
    }

    
    @Override
    public void renderSearchFieldCode() {
        try {
            // Unlike the other variants, search output is appended to the shared buf instead of
            // formContext, and a missing style writes nothing at all.
            if (fieldStyle.get("search") ==null){
                return;
            }
            String tempLa = getTemplateStr((Map)fieldStyle.get("search"));
            String reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa.hashCode()), tempLa, fieldContext);
            buf.append(reText);
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        }
    }




   @Override
   protected String getTemplateStr(Map map) {
           // Only the "default" entry of a style map is used as template source; other entries are
           // ignored.
           return UtilFormatOut.checkNull((String)map.get("default"));
   }
}
