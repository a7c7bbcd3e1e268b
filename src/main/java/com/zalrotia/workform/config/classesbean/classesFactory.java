package com.zalrotia.workform.config.classesbean;

/**
 * Factory for classes document
 */
public class classesFactory  extends com.ibm.etools.xmlschema.beans.Factory
{
  //========================================================
  // creation methods
  //========================================================
  public cimplement createcimplement(String tagName)
  {
    // The first argument is the complex type and the second the element tag, so a type can appear
    // under any tag.
    return (cimplement)createDOMElementFromComplexType( "cimplement" , tagName);
  } // end of create method
  public cinterface createcinterface(String tagName)
  {
    return (cinterface)createDOMElementFromComplexType( "cinterface" , tagName);
  } // end of create method
  public classes createclasses(String tagName)
  {
    return (classes)createDOMElementFromComplexType( "classes" , tagName);
  } // end of create method
  public initParameter createinitParameter(String tagName)
  {
    return (initParameter)createDOMElementFromComplexType( "initParameter" , tagName);
  } // end of create method
  public classes createRoot(String tagName)
  {
    return (classes)createRootDOMFromComplexType("classes" , tagName);
  } // end of create Root method
  //========================================================
  // loading methods
  //========================================================
  public classes loadDocument(String uri)
  {
    // The root is cast to classes, so the loaded file's root must map to that type.
    return (classes)loadDocument("classes" , uri);
  } // end of load method

} // end of factory
