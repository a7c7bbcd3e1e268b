/*
 * Loads the root forms bean from XML, given either an InputSource or a string wrapped in a
 * CharArrayReader; the constructor sets packageName to this package.
 */
package com.zalrotia.workform.manager.bean;

import java.io.CharArrayReader;

import org.xml.sax.InputSource;

/** 
 * 动态表单工厂类
 */
public class AbstractFormsFactory extends com.ibm.etools.xmlschema.beans.Factory
{
    

    AbstractFormsFactory()
    {
		super();
		this.packageName = "com.zalrotia.workform.manager.bean";
    }
    
    public forms loadDocument(org.xml.sax.InputSource xmlSource)
    {
        return(forms) this.loadDocument("forms", xmlSource);
    }
	
    public forms loadXmlDocument(String xml){
    	return this.loadDocument(new InputSource(new CharArrayReader(xml.toCharArray())));
    	}
}
