/*
 * Text template bean that reads the bytes at filesPath + getFileName(), passes them to
 * UtilObject.getObject and returns the String result. After printing any throwable it returns "".
 */
package com.zalrotia.workform.manager.bean;

abstract public class AbstractTextTemplate extends com.ibm.etools.xmlschema.beans.ComplexType{

	/**文本模板的文件名*/
	abstract public String getFileName();
	
	/**得到模板文件的二进制文件转为的base64编码字符串*/
	public String getBase64Str(String filesPath){		
		try {
			return (String) com.zalrotia.commons.util.UtilObject.getObject(com.zalrotia.commons.util.UtilFile.readBytes(filesPath+this.getFileName()));
		} catch (Throwable e) {
			e.printStackTrace();
			return "";
		}		
	}
	
	
}
