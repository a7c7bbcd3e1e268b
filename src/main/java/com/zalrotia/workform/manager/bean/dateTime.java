/*
 * Bean for a date-time field with an integer size attribute and a string type attribute, both read
 * and written through ComplexType's attribute methods.
 */
package com.zalrotia.workform.manager.bean;

/** 
 * <!--日期字段-->动态表单中的一个字段生成类
 */
public class dateTime extends com.ibm.etools.xmlschema.beans.ComplexType
{
    

    public dateTime()
    {
		super();
    }

    /** 长度 */
    public int getSize()
    {
        // Read through getAttributeIntegerValue; setSize(int) writes the same "size" attribute.
        return this.getAttributeIntegerValue("size");
    }

    /** 类型名 */
    public java.lang.String getType()
    {
        return this.getAttributeValue("type");
    }

    /** 长度 */
    public boolean removeSize()
    {
        return this.removeAttribute("size");
    }

    /** 类型名 */
    public boolean removeType()
    {
        return this.removeAttribute("type");
    }

    /** 长度 */
    public void setSize(int size)
    {
        this.setAttributeValue("size", size);
    }

    /** 类型名 */
    public void setType(java.lang.String type)
    {
        this.setAttributeValue("type", type);
    }

	
}
