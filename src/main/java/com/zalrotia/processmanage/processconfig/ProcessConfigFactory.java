/*
 * Parses XML into a ProcessConfig root or builds new elements of each bean type. Every method
 * passes a type-name string to an inherited Factory call and casts the result, so the string and
 * the cast must name the same class or the cast fails. Get a document first through loadDocument,
 * loadXmlDocument or createRoot. The create methods then make child elements, which parents attach
 * with their indexed set methods.
 */
package com.zalrotia.processmanage.processconfig;

import com.ibm.etools.xmlschema.beans.Factory;

import java.io.CharArrayReader;

import org.xml.sax.InputSource;

public class ProcessConfigFactory extends Factory
{
    public ProcessConfigFactory()
    {
        super();
        // Assigned this package's own name, which is the package of every class named in the type
        // strings below.
        packageName="com.zalrotia.processmanage.processconfig";
        
    }

    public ProcessConfig loadDocument(InputSource xmlSource)
    {
        return (ProcessConfig)loadDocument("ProcessConfig", xmlSource);
    }

    /**
     * Reads XML held in memory: the string's characters go through a CharArrayReader into an
     * InputSource, which is passed to loadDocument(InputSource).
     */
    public ProcessConfig loadXmlDocument(String xml){

    	return loadDocument(new InputSource(new CharArrayReader(xml.toCharArray())));
    }
    
    public ProcessConfig createRoot(String rootElementname)
    {
        return (ProcessConfig)createRootDOMFromComplexType("ProcessConfig", rootElementname);
    }
    
    public ProcessConfig loadDocument(String filename)
    {
        return (ProcessConfig)loadDocument("ProcessConfig", filename);
    }
    
    
    public ProcessConfig createProcessConfig(String elementName)
    {
        return (ProcessConfig)createDOMElementFromComplexType("ProcessConfig", elementName);
    }

    public ProcessType createProcessType(String elementName)
    {
        return (ProcessType)createDOMElementFromComplexType("ProcessType", elementName);
    }
    public Process createProcess(String elementName)
    {
        return (Process)createDOMElementFromComplexType("Process", elementName);
    }
    public VersionType createVersionType(String elementName)
    {
        return (VersionType)createDOMElementFromComplexType("VersionType", elementName);
    }

    public XpdlType createXpdlType(String elementName)
    {
        return (XpdlType)createDOMElementFromComplexType("XpdlType", elementName);
    }

    public XmlType createXmlType(String elementName)
    {
        return (XmlType)createDOMElementFromComplexType("XmlType", elementName);
    }

    public FileType createFileType(String elementName)
    {
        return (FileType)createDOMElementFromComplexType("FileType", elementName);
    }
}
