/*
 * Renders the comment section of a form: it first records a print-data entry in the shared
 * context, then renders the "default" template of the "common" style map against that context and
 * stores the output back under "suggestContent".
 */
package com.zalrotia.workform.manager.renderer.field.fieldtype;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilFreeMarker;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SugGestField {

    private Map context = null;

    private StringBuffer buf = null;

    private Map fieldStyle = null;

    /**
     * Keeps references to the caller's context and style maps, so changes made while rendering
     * appear in the caller's context.
     */
    public SugGestField(Map context, StringBuffer buf, Map fieldStyle) {
        this.context = context;
        this.buf = buf;
        this.fieldStyle = fieldStyle;
    }
    /**
     * setPrintData must run before rendering, because it reads "suggestContent" as a List while
     * rendering replaces that entry with the rendered String.
     */
    public void renderField() 
    {	
    	setPrintData();
        String reText = null;
        try {
            String tempLa = getTemplateStr((Map) fieldStyle.get("common"));
            // The template name is the hash of its text, so identical template texts get the same
            // name.
            reText = UtilFreeMarker.renderTemplate(String.valueOf(tempLa
                    .hashCode()), tempLa, context);
            context.put("suggestContent", reText);
        } catch (TemplateException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "Error rendering included template: " + e.toString();
            throw new RuntimeException(errMsg);
        }
    }
    /**
     * Only the "default" entry of the given style map is used.
     */
    protected String getTemplateStr(Map map) {
        return UtilFormatOut.checkNull((String) map.get("default"));
    }
    protected void setPrintData(){
        List content=(List)context.get("suggestContent");
        StringBuffer tValue=new StringBuffer();
        for(int i=0;i<content.size();i++){
        	Map tMap=(Map) content.get(i);
        	if (i==0){
        		tValue.append(tMap.get("content"));
        		tValue.append("я").append(tMap.get("userName"));
        		tValue.append("я").append(tMap.get("subTime"));        		
        	}else{
        		tValue.append("э").append(tMap.get("content"));
        		tValue.append("я").append(tMap.get("userName"));
        		tValue.append("я").append(tMap.get("subTime"));        		
        	}
        }
        // With at least one entry, a fixed four-part descriptor is appended to "formPrintData",
        // joined to any earlier value by a separator; with no entries the context is left
        // unchanged.
        if (content.size()>0){
            String values=(String) context.get("formPrintData");                 
            StringBuffer tBuf=new StringBuffer();
            if (values!=null)    tBuf.append(values).append("Э");
            tBuf.append("sugGest").append("Я");
            tBuf.append("评论信息").append("Я");
            tBuf.append("SugGest").append("Я");
            tBuf.append("common");
            values=tBuf.toString();
            context.put("formPrintData", values);
        }
    }

}
