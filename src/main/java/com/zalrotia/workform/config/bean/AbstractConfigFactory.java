/*
 * Loads the root config bean from XML, either from a SAX InputSource or from an in-memory string,
 * through the document loader inherited from Factory.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.Factory;

import java.io.CharArrayReader;

import org.xml.sax.InputSource;

public class AbstractConfigFactory extends Factory {

	private static final long serialVersionUID = 7076789669695389759L;

	
	AbstractConfigFactory() {
		super();
		// packageName is inherited from Factory and is set to the package holding the bean classes
		// that the factory methods cast their results to.
		packageName = "com.zalrotia.workform.config.bean";
	}
	
	public config loadDocument(InputSource xmlSource){
		return (config)loadDocument("config",xmlSource);
	}
	
	public config loadXmlDocument(String xml){
		// The string's characters are read directly, so no byte encoding is involved; a null xml
		// throws NullPointerException at toCharArray.
		return loadDocument( new InputSource( new CharArrayReader(xml.toCharArray())));
	}

}
