package com.zalrotia.wfdefinition.config;

import com.ibm.etools.xmlschema.beans.BaseType;
import com.ibm.etools.xmlschema.beans.Factory;
import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilFile;
import com.zalrotia.commons.util.UtilURL;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlReader {
	/**
	 * Root type name passed to Factory.loadDocument by both load methods; XpdlReader sets it to
	 * "Package".
	 */
	private String sClass;

	public XmlReader(String theClass) {
		sClass = theClass;
	}
	public List arrayToList(BaseType[] res){
		// Arrays.asList gives a fixed-size view backed by the array, so add or remove on the
		// result throws UnsupportedOperationException.
		return java.util.Arrays.asList(res);
	}
	public Object[] listToArray(List res){
		return res.toArray();
	}
	/**
	 * 装载Xml对象
	 * 
	 * @return BaseType 返回装载Xml对象
	 */
	public BaseType loadConfigByFile(String sFilename) {
		// Null when the resource is not found; the method then prints the name and returns null
		// instead of throwing.
		URL xmlUrl = UtilURL.fromResource(sFilename);
		if (xmlUrl == null || xmlUrl.equals("")) {
			System.out.println("没有找到需要载入的文件：" + sFilename);
			return null;
		}

		Factory iFactory = new Factory();
		return iFactory.loadDocument(sClass, StringUtil.URLDecoding(xmlUrl.getPath()));
	}
	/**
	 * 转换为字符串
	 * 
	 * @return String
	 */
	public String getFileString(String sFilename) {
		String result=null;
		URL xmlUrl = UtilURL.fromResource(sFilename);
		if (xmlUrl == null || xmlUrl.equals("")) {
			System.out.println("没有找到需要载入的文件：" + sFilename);
			return null;
		}
		try {
			result = UtilFile.readToString(StringUtil.URLDecoding(xmlUrl.getPath()));
			
		} catch (Exception e) {
			// The new exception keeps only the message of the caught one, not the exception itself
			// as its cause.
			throw new RuntimeException("读取文件:" + sFilename+"出错！"+e.getMessage());
		}
		return result;
	}
	/**
	 * 转换为字符串
	 * 
	 * @return String
	 */
	public String getConfigStringByFile(String sFilename) {
		URL xmlUrl = UtilURL.fromResource(sFilename);
		if (xmlUrl == null || xmlUrl.equals("")) {
			System.out.println("没有找到需要载入的文件：" + sFilename);
			return null;
		}
		try {
			// Parsing and writing the document back yields the text as UtilXml serialises it, so
			// the result need not match the file byte for byte.
			org.w3c.dom.Document doc = com.zalrotia.commons.util.UtilXml
					.readXmlDocument(xmlUrl);
		
			return com.zalrotia.commons.util.UtilXml
					.writeXmlDocument(doc);
		} catch (SAXException e) {
			System.err.println("xml读取 错误:" + sFilename);
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e) {
			System.err.println("xml读取 错误:" + sFilename);
			throw new RuntimeException(e);
		} catch (IOException e) {
			System.err.println("xml读取 错误:" + sFilename);
			throw new RuntimeException(e);
		}

	}
	/**
	 * 装载Xml对象
	 * 
	 * @return BaseType 返回装载Xml对象，解析失败时返回null
	 */
	public BaseType loadConfigByStr(String sXml) {

		Factory iFactory = new Factory();
		org.w3c.dom.Document document=toDocument(sXml);
		if (document == null) {
			return null;
		}

		// The Factory is handed the root element rather than the Document.
		Element element=document.getDocumentElement();
		return iFactory.loadDocument(sClass, element);
		
	}
	/**
	 * 根据 输入的xml字符串构造xml的DOM树
	 * @param xmlStr
	 * @return 解析失败时返回null
	 */
	public Document toDocument(String xmlStr){
		try{
			Document doc = null;
			// 创建解析器工厂
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 得到解析器对象
			DocumentBuilder db = dbf.newDocumentBuilder();
			StringReader srCell = new StringReader(xmlStr);
			InputSource iSrcCell = new InputSource(srCell);
			// 解析XML得到文档文件（读入到内存中形成DOM树）
			doc = db.parse(iSrcCell);
			// 文档正文化
			doc.normalize();
			return doc;
			}catch(Exception e){
				// Any failure lands here, including malformed XML or a null xmlStr (StringReader
				// rejects null), and the method then returns null.
				e.printStackTrace();
			}
			return null;
			
	}

	/**
	 * Splits a string using the supplied delimiter and returns a List of
	 * String elements.
	 * 
	 * @param str
	 *            the string to split
	 * @param delim
	 *            the string delimiter to tokenize the string
	 * @return a List of String elements
	 */
	public static java.util.List split(String str, String delim) {
		java.util.List splitList = null;
		java.util.StringTokenizer st = null;

		if (str == null)
			return splitList;
		// A null delim falls back to the StringTokenizer default of whitespace characters.
		if (delim != null)
			st = new java.util.StringTokenizer(str, delim);
		else
			st = new java.util.StringTokenizer(str);

		// StringTokenizer skips empty tokens, so "a,,b" with "," gives [a, b]; an empty string or
		// one holding only delimiters gives null, not an empty list, as a null str does.
		if ((st != null) && st.hasMoreTokens()) {
			splitList = new java.util.ArrayList();
			int i = 0;
			while (st.hasMoreTokens()) {
				splitList.add(i++, st.nextToken());
			}
			return splitList;
		} else
			return splitList;
	}

	/**
	 * 返回以指定字符串为分隔符的字符串。
	 * 
	 * @param list
	 *            java.util.List
	 * @param delim
	 *            分隔符
	 * @return String
	 */
	public static String join(java.util.List list, String delim) {

		// Null, not an empty string, for a null or empty list.
		if (list == null || list.size() < 1) {
			return null;
		}
		StringBuffer buf = new StringBuffer();

		Iterator i = list.iterator();
		while (i.hasNext()) {

			// Each element must be a String or the cast throws ClassCastException; [a, b] with ","
			// gives "a,b", and a null delim is appended as the text "null".
			buf.append((String) i.next());

			if (i.hasNext()) {
				buf.append(delim);
			}
		}

		return buf.toString();
	}
}
