/*
 * Chooses an Unziper implementation for a file extension. It reads the Unziper attribute from a
 * FileType.xml resource whose path differs from FileConfig's. Attribute lookup follows the same ID
 * lookup and fallback to "default". Each implementation class is created once and cached by class
 * name.
 */
package com.zalrotia.workform.file.zip;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * <p>Description: 文件解压工厂类</p>
 */
public class UnziperFactroy {
  private static String module = UnziperFactroy.class.getName();
  private static Document doc = null;
  /**
   * Maps implementation class name to its single instance, so every caller gets the same object
   * and shares any state it keeps.
   */
  private static Map unzipers = new HashMap();

  /**
   * 创建文件解压对象
   * @param sExt 文件扩展名
   * @return 文件解压对象
   */
  public static Unziper createUnziper(String sExt) {
    // Keeps the text after the last dot, so "a.tar.zip" gives "zip". Unlike FileConfig, it is not
    // trimmed here.
    sExt = sExt.substring(sExt.lastIndexOf(".") + 1);
    Map data = getFileAttributes(sExt);
    if (CommonsDebug.infoOn()) {
      CommonsDebug.logInfo(new StringBuilder("文件扩展属性：").append(data).toString(), module);
    }
    // No Unziper attribute, or an empty one, means this extension has no extractor, and the caller
    // gets null.
    if (data.get("Unziper") == null || "".equals(data.get("Unziper"))) {
      return null;
    }
    try {
      String unziperClassName = data.get("Unziper").toString();
      if (CommonsDebug.infoOn()) {
        CommonsDebug.logInfo(new StringBuilder("文件解压者类为：").append(unziperClassName).toString(), module);
      }
      // Locking the cache makes concurrent first requests for one class create only one instance.
      synchronized (unzipers) {
        if (unzipers.get(unziperClassName) == null) {
          unzipers.put(unziperClassName, ObjectType.loadClass(unziperClassName).newInstance());
        }
        return (Unziper) unzipers.get(unziperClassName);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Map getFileAttributes(String sExt) {
    sExt= sExt.toLowerCase();
    HashMap data= new HashMap();
    // Parses lazily. On failure it returns an empty map and leaves doc null, so the next call
    // retries.
    if (doc == null) {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        ClassLoader classLoader = Thread.currentThread().
            getContextClassLoader();
        doc = builder.parse(classLoader.getResource(
            "com/zalrotia/webcustom/file/FileType.xml").toString());
      }
      catch (Exception e) {
        return data;
      }
    }
    if (doc == null) {
      return data;
    }
    Element el= doc.getElementById(sExt);
    if (el == null) { //如果指定的扩展名未找到，那么使用默认值
      el= doc.getElementById("default");
    }
    if (el == null) {
      return data;
    }
    NamedNodeMap attrst= el.getAttributes();
    for (int j= 0; j < attrst.getLength(); j++) {
      data.put(attrst.item(j).getNodeName(),
          attrst.item(j).getNodeValue());
    }
    // Compares ignoring case, unlike FileConfig, and expects the matched element to carry an
    // ExtendName attribute.
    if ("default".equalsIgnoreCase(data.get("ExtendName").
                                   toString())) {
      data.put("FileType", sExt.toUpperCase() + " " +
                 data.get("FileType"));
    }
    return data;
  }
}
