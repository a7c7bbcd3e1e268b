/*
 * Bean for a check field. It reads and writes the dictionaryClass, dictionaryName and style
 * attributes and the indexed option child elements through ComplexType's generic attribute and
 * element methods.
 */
package com.zalrotia.workform.manager.bean;

/** 
 * <!--字典字段-->动态表单中的一个字段生成类
 */
public class check extends com.ibm.etools.xmlschema.beans.ComplexType
{
    

    public check()
    {
		super();
    }

    /** 类型名 */
    public java.lang.String getDictionaryClass()
    {
        // Attribute names are case-sensitive; getter, remover and setter all use
        // "dictionaryClass", the same name dropDown uses.
        return this.getAttributeValue("dictionaryClass");
    }

    /** 名字，对应数据字典的ID */
    public java.lang.String getDictionaryName()
    {
        return this.getAttributeValue("dictionaryName");
    }

    /** 选项 */
    public com.zalrotia.workform.manager.bean.option getOption(int index)
    {
        // Valid indexes run from 0 to getoptionCount() - 1.
        return(com.zalrotia.workform.manager.bean.option) this.getElementValue("option", "option", index);
    }

    /** 选项 */
    public int getoptionCount()
    {
        return this.sizeOfElement("option", "option");
    }

    /** 类型名 */
    public boolean removeDictionaryClass()
    {
        // Returns whatever boolean ComplexType.removeAttribute reports for this attribute.
        return this.removeAttribute("dictionaryClass");
    }

    /** 名字，对应数据字典的ID */
    public boolean removeDictionaryName()
    {
        return this.removeAttribute("dictionaryName");
    }

    /** 选项 */
    public boolean removeOption(int index)
    {
        return this.removeElement(index, "option");
    }

    /** 类型名 */
    public void setDictionaryClass(java.lang.String dictionaryClass)
    {
        this.setAttributeValue("dictionaryClass", dictionaryClass);
    }

    /** 名字，对应数据字典的ID */
    public void setDictionaryName(java.lang.String dictionaryName)
    {
        this.setAttributeValue("dictionaryName", dictionaryName);
    }

    /** 选项 */
    public void setOption(int index, com.zalrotia.workform.manager.bean.option option)
    {
        // Writes under the same "option" element name that getOption and getoptionCount read.
        this.setElementValue(index, "option", option);
    }

	
	/** 样式 */
	public java.lang.String getStyle()
	{
		return this.getAttributeValue("style");
	}

	/** 样式 */
	public boolean removeStyle()
	{
		return this.removeAttribute("style");
	}

	/** 样式 */
	public void setStyle(java.lang.String style)
	{
		this.setAttributeValue("style", style);
	}

}
