/*
 * Adds no members of its own; all access goes through inherited ComplexType methods.
 */
package com.zalrotia.workform.manager.bean;

/** 
 * <!--计算字段-->动态表单中的一个字段生成类
 */
public class calculate extends com.ibm.etools.xmlschema.beans.ComplexType
{
    

    public calculate()
    {
		super();
    }

	
}
