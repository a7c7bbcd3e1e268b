/*
 * Reads config/formModule.xml through the context class loader and turns each module element into
 * a FormModuleConfig that holds its FormModuleField mappings. loadModuleDocument parses the file
 * and loadFormModules walks the resulting DOM. Any failure to find or parse the file surfaces as a
 * RuntimeException.
 */
package net.privatra.workform.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 从配置文件中读取流程模块与表单匹配信息的配置文件
 */
public class FormModuleConfigure {
    /**
     * 读取配置文件中表单流程与表单的匹配配置信息
     * @return 配置信息列表
     */
    public static List loadFormModules(){
        Document document = loadModuleDocument();
        Element root = document.getDocumentElement();
        // getElementsByTagName matches descendants at any depth, in document order, so nested
        // module elements are also picked up.
        NodeList modules = root.getElementsByTagName("module");
        List list = new ArrayList();
        for(int i=0;i<modules.getLength();i++){
            FormModuleConfig c = new FormModuleConfig ();
            Element module = (Element)modules.item(i);
            // The DOM returns an absent attribute as an empty string rather than null, so every
            // string property set here is non-null.
            String id = module.getAttribute("id");
            c.setId(id);
            c.setSelFieldId(module.getAttribute("selFieldId"));
            c.setWorkformId(module.getAttribute("workformId"));
            // Only the text true, in any letter case, sets the flag. A missing or different value
            // leaves it false.
            c.setReserveKey("true".equalsIgnoreCase(module.getAttribute("isReserveKey")));
            // The search runs only below this module element, so fields outside it are not
            // attached to this module.
            NodeList fields = module.getElementsByTagName("field");
            for(int j=0;j<fields.getLength();j++){
                Element field = (Element)fields.item(j);
                FormModuleField f = new FormModuleField ();
                f.setBsId(field.getAttribute("bsId"));
                f.setFormFieldId(field.getAttribute("formFieldId"));
                f.setReserveKey("true".equalsIgnoreCase(field.getAttribute("isReserveKey")));
                c.addField(f);
            }
            list.add(c);
        }
        return list;
    }

    public static Document loadModuleDocument() {
        InputStream is = null;

        try {
            is = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("config/formModule.xml");

            // If the resource is absent, the stream is null and parse rejects it with
            // IllegalArgumentException, which the catch below wraps in the same way as any parse
            // error.
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory
                .newInstance();
            // 不解析外部实体
            documentbuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentbuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Leaves entity references in the tree as reference nodes instead of expanding their
            // text.
            documentbuilderfactory.setExpandEntityReferences(false);
            DocumentBuilder documentbuilder = documentbuilderfactory
                .newDocumentBuilder();
            Document document = documentbuilder.parse(is);

            return document;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // The stream is closed on every path, including after a parse failure. A failure to
            // close is only printed.
            if (is != null) {
                try {
                    is.close();
                }
                catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
