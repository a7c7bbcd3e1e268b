/*
 * Default form-generator implementation that builds a package config and writes its first process
 * out as XML. The three-argument constructor stores the init parameters, the XML interface and the
 * package. iniFormAdapter must run next, because it creates the PackageConfig that
 * getPackageConfig returns and saveXml reads. saveXml stamps the first process with the id from
 * WfD, writes it into a new DOM document and returns the text from the first "<act-config" onward.
 * The two list methods return null.
 */
package com.zalrotia.workflow.client;

import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Description:表单自己添加，参考wfdformInterface写，必须实现wfdformInterface接口
 */
public class wfdformAdapter implements wfdformInterface{
    /**
     * Stays null until iniFormAdapter runs.
     */
    protected PackageConfig pkgConfig = null;
    protected Map mIniParams = null;
    protected XMLInterface xmlInterface ;
    protected com.zalrotia.workflow.client.xml.elements.Package myPackage;
    public wfdformAdapter() {

    }
    public wfdformAdapter(Map iniParams, XMLInterface xmlInterface1, com.zalrotia.workflow.client.xml.elements.Package p) {
        this.mIniParams = iniParams;
        this.xmlInterface = xmlInterface1;
        this.myPackage  = p;
    }
    public void iniFormAdapter() {
      pkgConfig = new PackageConfig(xmlInterface);
      // Copies the package's "Id" value into the config so both carry the same id.
      pkgConfig.set("Id", myPackage.get("Id"));
    }
    public PackageConfig getPackageConfig() {
        return pkgConfig;
    }

    public List getFormFieldList() {
        return null;
    }

    public List getFieldTypeList() {
        return null;
    }
    public String saveXml() {
        Document document = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbuilder = null;
        try {
            dbuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        document = dbuilder.newDocument();

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The same process id goes into both the id and the "flow-id" attribute. It is fetched
        // from getProcessId on every call.
        pkgConfig.getProcesses().getFirstProcess().setId(this.getProcessId());
        pkgConfig.getProcesses().getFirstProcess().set("flow-id",this.getProcessId());
        pkgConfig.getProcesses().getFirstProcess().toXML(document);
        String xml = null;

        try {
            xml = UtilXml.writeXmlDocument(document);
            xml = xml.substring(xml.indexOf("<act-config"));//去掉xml头
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xml;
    }
    public String getProcessId(){
        return WfD.getInstance().getProcessId();
    }
}
