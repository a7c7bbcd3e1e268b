/*
 * Parses the classpath resource config/fieldResource.xml into a map from field name to that
 * field's settings. Each field element becomes a map holding its name, the root's selectSplit
 * attribute and up to five section maps keyed common, readonly, hidden, search and append. Each
 * section map collects the attributes and text of the matching child elements. LoadFileCache calls
 * getFields and caches the result, so the file is normally read once per cache entry.
 */
package com.zalrotia.workform.manager.renderer;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilURL;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * @读取字段配置
 * 
 * 
 */
public class Fields {
    
    public static final String module = Fields.class.getName();
    
    /**
     * Child element names inside a field; getFields turns only append, common, readonly, hidden
     * and search into section maps.
     */
    public static final String NODE_APPEND = "append";
    public static final String NODE_COMMON = "common";
    public static final String NODE_READONLY = "readonly";
    public static final String NODE_HIDDEN = "hidden";
    public static final String NODE_SEARCH = "search";
    public static final String NODE_SIGN = "sign";
    public static final String NODE_FIELD = "field";
    /**
     * Key used in a section map for a child element's text when that element has no name attribute
     * or an empty one.
     */
    public static final String NODE_DEFAULT_NAME = "default";
    
    @SuppressWarnings("unchecked")
    Map getFields(){ 
        Map fields = new HashMap();
        URL url = UtilURL.fromResource("config/fieldResource.xml");
        // 分析源文件和源URI  
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document doc = null;
        try {
            // 禁止解析外部实体
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(url.openStream());
            doc.normalize();
        } catch (ParserConfigurationException e) {
            // Any configuration, parse or read failure stops loading with an unchecked exception
            // that carries only the original message text, so LoadFileCache stores nothing.
            String errMsg = "获取配置文件错误" + e.toString();
            throw new RuntimeException(errMsg);
        } catch (SAXException e) {
            String errMsg = "获取配置文件错误" + e.toString();
            throw new RuntimeException(errMsg);
        } catch (IOException e) {
            String errMsg = "获取配置文件错误" + e.toString();
            throw new RuntimeException(errMsg);
        }
        Element root = doc.getDocumentElement(); //根元素
        // getElementsByTagName matches field elements at any depth under the root, in document
        // order, not only direct children.
        NodeList eles = root.getElementsByTagName(NODE_FIELD);
        //下拉选项分隔符
        String split = UtilFormatOut.checkNull(root.getAttribute("selectSplit"));
        for(int i = 0; i < eles.getLength(); i ++) {
            //fieldName字段名称
            Map field = getDefaultMap();
            
            NamedNodeMap attr = eles.item(i).getAttributes();
            Node nameNode = attr.getNamedItem("name");
            String fieldName = "";
            // A missing name attribute leaves the name empty, so the field is skipped with a
            // warning.
            if (nameNode != null) fieldName = nameNode.getNodeValue();
            //如果字段名称不为空
            if (fieldName != null && !"".equals(fieldName)) {
            	//添加字段name
            	field.put("name", fieldName);
            	field.put("selectSplit", split);
                
                // Child nodes include text and comment nodes; only element nodes are read below.
                NodeList nodeList = eles.item(i).getChildNodes();
                
                // One map per section is shared by all children of that kind in this field, so two
                // common elements merge into one map and later keys overwrite earlier ones.
                Map commonMap = new HashMap();
                Map appendMap = new HashMap();
                Map readonlyMap = new HashMap();
                Map hiddenMap = new HashMap();
                Map searchMap = new HashMap();
                for(int j = 0; j < nodeList.getLength(); j++) {
                    Node node = nodeList.item(j);
                    if (Node.ELEMENT_NODE == node.getNodeType()) {
                        String nodeName = node.getNodeName();
                        
                        NodeList disValues = node.getChildNodes();
                        String nodeValue = "";
                        StringBuffer strBuuf = new StringBuffer();
                        // Element text is built by concatenating the values of all direct child
                        // nodes.
                        for(int k = 0; k < disValues.getLength(); k++) {
                            strBuuf.append(disValues.item(k).getNodeValue());
                        }
                        nodeValue = strBuuf.toString();
                        
                        NamedNodeMap attributes = node.getAttributes();
                        Node preNodeName = attributes.getNamedItem("name");
                        String typeName = "";
                        if(preNodeName != null) {
                            typeName = UtilFormatOut.checkNull(preNodeName.getNodeValue());
                        }
                        //默认为default
                        if("".equals(typeName))
                            typeName = NODE_DEFAULT_NAME;
                        // Every attribute, including name itself, is copied in, then the text is
                        // stored under the name value. Example: <common name="text"
                        // size="20">abc</common> gives common = {name=text, size=20, text=abc}.
                        Map attrMap = new HashMap();
                        for (int k = 0; k < attributes.getLength(); k++)
                        	attrMap.put(attributes.item(k).getNodeName(), attributes.item(k).getNodeValue());
                        // Elements with any other tag are read but dropped.
                        if(NODE_COMMON.equals(nodeName)){
                            commonMap.putAll(attrMap);
                            commonMap.put(typeName, nodeValue);
                            field.put(NODE_COMMON, commonMap);
                        }else if(NODE_READONLY.equals(nodeName)){
                            readonlyMap.putAll(attrMap);
                            readonlyMap.put(typeName, nodeValue);
                            field.put(NODE_READONLY, readonlyMap);
                        }else if(NODE_HIDDEN.equals(nodeName)){
                            hiddenMap.putAll(attrMap);
                            hiddenMap.put(typeName, nodeValue);
                            field.put(NODE_HIDDEN, hiddenMap);
                        }else if(NODE_SEARCH.equals(nodeName)){
                            searchMap.putAll(attrMap);
                            searchMap.put(typeName, nodeValue);
                            field.put(NODE_SEARCH, searchMap);
                        }else if(NODE_APPEND.equals(nodeName)){
                            appendMap.putAll(attrMap);
                            appendMap.put(typeName, nodeValue);
                            field.put(NODE_APPEND, appendMap);
                        }
                    }
                }
                // A repeated field name replaces the earlier entry.
                fields.put(fieldName, field);
            }else{
                CommonsDebug.logWarning("忽略name为空的字段" , module);
            }
        }
        return fields;
    }
    

	/**
	 * Returns a new empty map on each call, so fields never share a settings map.
	 */
	public Map getDefaultMap() {
		return new HashMap();
	}

}
