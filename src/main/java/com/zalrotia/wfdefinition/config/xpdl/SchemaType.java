/*
 * Declares an empty ComplexType subclass, which TypeDeclaration's getSchemaType casts its element
 * value to.
 */
package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class SchemaType extends ComplexType {


}
