/*
 * Reads per-extension file settings from an XML resource on the classpath and answers questions
 * about editability, content type and display type. initDoc parses the document once into the
 * shared doc field, and every lookup calls it first, returning an empty result if parsing fails.
 * getFileAttributes normalizes the extension, looks up the element whose ID equals it, and falls
 * back to the element with ID "default". getCanModifyTypes scans all file elements instead and
 * caches its list.
 */
package com.zalrotia.workform.file;

import com.zalrotia.commons.util.CommonsDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * <p>Title: 文件配置类</p>
 * <p>Description: 通过配置文件获取文件的匹配属性</p>
 */
public class FileConfig {
  /**
   * Class name used as the source tag for error logging.
   */
  private static final String module = FileConfig.class.getName();
  private final static String CONFIG_FILE = "com/zalrotia/workform/file/FileType.xml";
  /**
   * Cache filled by getCanModifyTypes and never reset here, so later calls return the same list
   * object.
   */
  private static List canModify = null;
  /**
   * Shared parsed configuration; stays null until a parse succeeds, so a failed parse is retried
   * on the next call.
   */
  private static Document doc = null;
  /**
   * 判断指定扩展名的文件是否可以被修改
   * @param sExt 文件扩展名
   * @return 是否可以被修改
   */
  public static boolean canBeModify(String sExt) {
    // Only the exact string "true" counts, so a missing CanEdit attribute or "TRUE" yields false.
    return "true".equals(getFileAttributes(sExt).get("CanEdit"));
  }
  /**
   * 取得所有可以被修改的文件后缀的List
   * @return List
   */
  public static List getCanModifyTypes() {
    if (canModify != null) {
      return canModify;
    }
    List data = new ArrayList();
    // When parsing fails the empty list is returned without being cached, so a later call tries
    // again.
    if (!initDoc()) {
      return data;
    }
    NodeList list = doc.getElementsByTagName("file");
    for (int i = 0; i < list.getLength(); i++) {
      NamedNodeMap attrst = list.item(i).getAttributes();
      if (attrst.getNamedItem("CanEdit") != null
          && "true".equals(attrst.getNamedItem("CanEdit").getNodeValue())) {
        // Collects ExtendName only for elements whose CanEdit is exactly "true".
        data.add(attrst.getNamedItem("ExtendName").getNodeValue());
      }
    }
    canModify = data;
    return canModify;
  }
  /**
   * 取得扩展名文件的ContentType
   * @param sExt String
   * @return String
   */
  public static String getContentType(String sExt) {
    Map data = getFileAttributes(sExt);
    if (data.get("ContentType") == null) {
      // Used when neither the extension's element nor the default element has a ContentType
      // attribute.
      return "www/unknown";
    } else {
      return data.get("ContentType").toString();
    }
  }
  /**
   * 获得指定文件扩展名在配置文件中的配置
   * @param sExt 文件扩展名
   * @return 配置信息Map
   */
  public static Map getFileAttributes(String sExt) {
    HashMap data = new HashMap();
    if (sExt == null) {
      return data;
    }
    // " Report.PDF" becomes "report.pdf" and then "pdf"; with no dot, lastIndexOf gives -1 and the
    // whole string is kept.
    sExt = sExt.toLowerCase().trim();
    sExt = sExt.substring(sExt.lastIndexOf(".") + 1);
    if (!initDoc()) {
      return data;
    }
    // DOM getElementById finds only attributes declared as ID type in the document's DTD or
    // schema.
    Element el = doc.getElementById(sExt);
    if (el == null) { // 如果指定的扩展名未找到，那么使用默认值
      el = doc.getElementById("default");
    }
    if (el == null) {
      return data;
    }
    NamedNodeMap attrst = el.getAttributes();
    for (int j = 0; j < attrst.getLength(); j++) {
        data.put(attrst.item(j).getNodeName(), attrst.item(j).getNodeValue());
    }
    // Marks the fallback case: for "xyz", FileType becomes "XYZ " followed by the default
    // element's FileType.
    if ("default".equals(data.get("ExtendName"))) {
      data.put("FileType", sExt.toUpperCase() + " " + data.get("FileType"));
    }
    return data;
  }

  /**
   * 初始化配置文档
   * @return boolean
   */
  private static boolean initDoc() {
    if (doc == null) {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        ClassLoader classLoader = Thread.currentThread().
            getContextClassLoader();
        // A missing resource makes getResource return null, and the resulting exception is caught
        // below and reported as false.
        doc = builder.parse(classLoader.getResource(CONFIG_FILE).toString());
      } catch (Exception e) {
        if (CommonsDebug.errorOn()) {
          CommonsDebug.logError(("初始化配置错误："+e.getMessage()),module);
        }
        return false;
      }
    }
    if (doc == null) {
      return false;
    }
    return true;
  }
}
