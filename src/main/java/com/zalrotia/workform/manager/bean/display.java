/*
 * Bean for a display field with one attribute, relative-field, which is read, removed and written
 * under that exact hyphenated name.
 */
package com.zalrotia.workform.manager.bean;

/** 
 * <!--显示字段-->动态表单中的一个字段生成类
 */
public class display extends com.ibm.etools.xmlschema.beans.ComplexType
{

    public display()
    {
		super();
    }

    /** 相关字段 */
    public java.lang.String getRelativeField()
    {
        return this.getAttributeValue("relative-field");
    }

    /** 相关字段 */
    public boolean removeRelativeField()
    {
        return this.removeAttribute("relative-field");
    }

    /** 相关字段 */
    public void setRelativeField(java.lang.String relativeField)
    {
        this.setAttributeValue("relative-field", relativeField);
    }

	
}
