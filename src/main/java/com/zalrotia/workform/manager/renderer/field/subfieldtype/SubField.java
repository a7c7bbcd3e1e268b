/*
 * Fills a per-field context map for rendering one sub-field of a work form, picking by the field's
 * configured type which values to copy and which style map to use. renderContextData reads the
 * field definition and current value, takes the type's entry from the passed style map, and writes
 * keys such as fieldValue, listValue, style and size into fieldContext. Option-based types take
 * their choices from a dictionary when one is found, else from the options in the field
 * definition. Select fields parse their stored value as XML, may filter the rows through a
 * configured security class, and record a style name that getTemplateStr later uses to pick a
 * template.
 */
package com.zalrotia.workform.manager.renderer.field.subfieldtype;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.ObjectType;
import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workform.config.FormConfigReader;
import com.zalrotia.workform.config.SelectFieldSecurity;
import com.zalrotia.workform.manager.bean.check;
import com.zalrotia.workform.manager.bean.dateTime;
import com.zalrotia.workform.manager.bean.dropDown;
import com.zalrotia.workform.manager.bean.hyperlink;
import com.zalrotia.workform.manager.bean.image;
import com.zalrotia.workform.manager.bean.option;
import com.zalrotia.workform.manager.bean.radio;
import com.zalrotia.workform.manager.bean.selectField;
import com.zalrotia.workform.manager.bean.text;
import com.zalrotia.workform.manager.bean.textarea;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.FormExpandImp;
import com.zalrotia.workform.manager.renderer.field.SubFieldRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SubField extends SubFieldRenderer {

	/**
	 * Hands the context map and output buffer straight to the base renderer.
	 */
	public SubField(Map context, StringBuffer buf) {
		super(context, buf);
	}

	/**
	 * Keys under which values are written into fieldContext for the templates; FIELD_EDIT_SRC and
	 * FIELD_SRC share the key src, holding the select icon or the image source depending on the
	 * type.
	 */
	private final String FIELD_NEW_STYLE = "style";
	private final String FIELD_MAXLENGTH = "maxlength";
	private final String FIELD_SIZE = "textSize";
	private final String FIELD_COLS = "cols";
	private final String FIELD_ROWS = "rows";
	private final String FIELD_DISPLAY_TEXT = "displayText";
	private final String FIELD_DISPLAY_URL = "displayUrl";
	private final String FIELD_EDIT_URL = "editUrl";
	private final String FIELD_EDIT_SRC = "src";
	/**
	 * Template style name taken from the select-field configuration; it stays empty for other
	 * types unless an earlier call on this instance set it, and getTemplateStr replaces an empty
	 * value with default.
	 */
	private String styleName = "";

	private final String FIELD_DESCRIPTION = "description";
	private final String FIELD_TARGET = "target";
	private final String FIELD_TARGET_WINDOW = "targetWindow";
	private final String FIELD_BORDER = "border";
	private final String FIELD_HEIGHT = "height";
	private final String FIELD_WIDTH = "width";
	private final String FIELD_SRC = "src";

	private final String FIELD_KEY = "key";

	private final String FIELD_DEFAULT_VALUE = "defaultValue";

	private final String FIELD_DATETYPE = "dateType";

	@Override
	protected void renderContextData(Map fieldsStyle, WorkForm form) {
		// Each branch matches one type string exactly; an unmatched type leaves fieldContext and
		// fieldStyle unchanged.
		String subFieldType = ofield.getFieldType();
		if ("text".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subText");

			text otext = ofield.getText();
			// Numeric settings are stored as strings, for example a max length of 20 becomes "20".
			fieldContext.put(FIELD_MAXLENGTH, String.valueOf(otext
					.getMaxlength()));
			fieldContext.put(FIELD_NEW_STYLE, otext.getStyle());
			fieldContext.put(FIELD_SIZE, String.valueOf(otext.getSize()));
		} else if ("display".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subDisplay");

		} else if ("hidden".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subHidden");
		} else if ("date-time".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subDateTime");
			dateTime oDateTime = ofield.getDateTime();
			fieldContext.put(FIELD_DATETYPE, oDateTime.getType());
			fieldContext.put(FIELD_SIZE, String.valueOf(oDateTime.getSize()));
		} else if ("drop-down".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subDropDown");

			dropDown oDropDown = ofield.getDropDown();
			// A non-null dictionary takes precedence over the options listed in the field
			// definition.
			Map dictData = FormExpandImp.getDictionaryData(context, oDropDown
					.getDictionaryName(), oDropDown.getDictionaryClass());
			// DATAID in the record data marks saved data and decides below whether configured
			// defaults are passed on.
			String dataId = null;
			if (data != null) {
				dataId = (String) data.get("DATAID");
			}
			if (dictData == null) {
				List listValue = new ArrayList();
				for (int i = 0; i < oDropDown.getoptionCount(); i++) {
					option oOption = oDropDown.getOption(i);
					Map map = new HashMap();
					map.put(FIELD_KEY, UtilFormatOut.checkNull(oOption.getKey()));
					map.put(FIELD_DESCRIPTION, UtilFormatOut
							.checkNull(oOption.getDescription()));
					// Only when DATAID is null or empty does each option carry its selected flag
					// as defaultValue, so for saved records no option gets a defaultValue.
					if (dataId == null || "".equals(dataId)) {
						map.put(FIELD_DEFAULT_VALUE, oOption.getSelected());
					}
					listValue.add(map);
				}
				fieldContext.put("listValue", listValue);
			} else {
				// Dictionary entries give key and description directly, in the order the map's key
				// set returns them, and never get a defaultValue.
				Object[] set = dictData.keySet().toArray();
				List listValue = new ArrayList();
				for (int i = 0; i < set.length; i++) {
					Map map = new HashMap();
					map.put(FIELD_KEY, set[i]);
					map.put(FIELD_DESCRIPTION, dictData.get(set[i]));
					listValue.add(map);
				}
				fieldContext.put("listValue", listValue);
			}
			fieldContext.put(FIELD_NEW_STYLE, oDropDown.getStyle());
			fieldContext.put(FIELD_SIZE, String.valueOf(oDropDown.getSize()));
		} else if ("calculate".equals(subFieldType)) {
			fieldStyle = (Map) fieldsStyle.get("subCalculate");

			fieldContext.put("fieldValue", getValue());

		} else if ("hyperlink".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subHyperLink");
			hyperlink link = ofield.getHyperlink();
			String linkDes = UtilFormatOut.checkNull(link.getDescription());
			String url = UtilFormatOut.checkNull(link.getTarget());
			// In write mode an empty link description falls back to the URL, so the link text is
			// filled whenever a target is set; in read mode the description stays as configured.
			if ("".equals(linkDes) && isWrite) {
				linkDes = url;
			}
			fieldContext.put(FIELD_DESCRIPTION, linkDes);
			fieldContext.put(FIELD_TARGET, url);
			fieldContext.put(FIELD_TARGET_WINDOW, UtilFormatOut
					.checkNull(link.getTargetWindow()));
		} else if ("check".equals(subFieldType)) {
			fieldStyle = (Map) fieldsStyle.get("subCheck");
			String value = getValue();
			List values = new ArrayList();
			// The stored value holds several checked keys joined by the Щ character; an empty
			// value yields an empty list without splitting, so fieldValue is a List here rather
			// than a String.
			if (!("".equals(value))) {
				values = StringUtil.split(value, "Щ");
			}
			fieldContext.put("fieldValue", values);
			check oCheck = ofield.getCheck();
			String dictionaryClass = oCheck.getDictionaryClass();
			// Same dictionary-or-options choice as the drop-down branch, with the same DATAID rule
			// for defaults.
			Map dictData = FormExpandImp.getDictionaryData(context, oCheck
					.getDictionaryName(), dictionaryClass);
			String dataId = null;
			if (data != null) {
				dataId = (String) data.get("DATAID");
			}
			if (dictData == null) {
				List listValue = new ArrayList();
				for (int i = 0; i < oCheck.getoptionCount(); i++) {
					option oOption = oCheck.getOption(i);
					Map map = new HashMap();
					map.put(FIELD_KEY, UtilFormatOut.checkNull(oOption.getKey()));
					map.put(FIELD_DESCRIPTION, UtilFormatOut
							.checkNull(oOption.getDescription()));
					if (dataId == null || "".equals(dataId)) {
						map.put(FIELD_DEFAULT_VALUE, oOption.getSelected());
					}
					listValue.add(map);
				}
				fieldContext.put("listValue", listValue);
			} else {
				Object[] set = dictData.keySet().toArray();
				List listValue = new ArrayList();
				for (int i = 0; i < set.length; i++) {
					Map map = new HashMap();
					map.put(FIELD_KEY, set[i]);
					map.put(FIELD_DESCRIPTION, dictData.get(set[i]));
					listValue.add(map);
				}
				fieldContext.put("listValue", listValue);
			}

			fieldContext.put(FIELD_NEW_STYLE, oCheck.getStyle());

		} else if ("radio".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());
			fieldStyle = (Map) fieldsStyle.get("subRadio");
			radio oradio = ofield.getRadio();
			Map dictData = FormExpandImp.getDictionaryData(context, oradio
					.getDictionaryName(), oradio.getDictionaryClass());
			String dataId = null;
			if (data != null) {
				dataId = (String) data.get("DATAID");
			}
			if (dictData == null) {
				List listValue = new ArrayList();
				for (int i = 0; i < oradio.getoptionCount(); i++) {
					option oOption = oradio.getOption(i);
					Map map = new HashMap();
					map.put(FIELD_KEY, UtilFormatOut.checkNull(oOption.getKey()));
					map.put(FIELD_DESCRIPTION, UtilFormatOut
							.checkNull(oOption.getDescription()));
					if (dataId == null || "".equals(dataId)) {
						map.put(FIELD_DEFAULT_VALUE, oOption.getSelected());
					}
					listValue.add(map);
				}
				fieldContext.put("listValue", listValue);
			} else {
				Object[] set = dictData.keySet().toArray();
				List listValue = new ArrayList();
				for (int i = 0; i < set.length; i++) {
					Map map = new HashMap();
					map.put(FIELD_KEY, set[i]);
					map.put(FIELD_DESCRIPTION, dictData.get(set[i]));
					listValue.add(map);
				}
				fieldContext.put("listValue", listValue);
			}
			fieldContext.put(FIELD_NEW_STYLE, oradio.getStyle());

		} else if ("image".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());

			fieldStyle = (Map) fieldsStyle.get("subImage");
			image oimage = ofield.getImage();
			// The image source comes from the image definition's own value, not from the field's
			// stored value, which is kept separately as fieldValue.
			fieldContext.put(FIELD_SRC, UtilFormatOut.checkNull(oimage
					.getValue()));
			fieldContext.put(FIELD_BORDER, String.valueOf(oimage.getBorder()));
			fieldContext.put(FIELD_HEIGHT, String.valueOf(oimage.getHeight()));
			fieldContext.put(FIELD_WIDTH, String.valueOf(oimage.getWidth()));

		} else if ("select-field".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());

			fieldStyle = (Map) fieldsStyle.get("subSelect");
			// Each row becomes a map from child element name to its CDATA text, one map per child
			// element of the XML root.
			List list = new ArrayList();
			try {
				String reXML = getValue();
				List xmlList = new ArrayList();
				// An empty stored value skips parsing and yields no rows.
				if (!"".equals(reXML)) {
					Document doc = UtilXml.readXmlDocument(reXML);
					xmlList = UtilXml.childElementList(doc.getDocumentElement());
				}
				for (int i = 0; i < xmlList.size(); i++) {
					Map map = new HashMap();
					Node node = (Node) xmlList.get(i);

					NodeList nodeList = node.getChildNodes();
					for (int j = 0; j < nodeList.getLength(); j++) {
						String nodeName = nodeList.item(j).getNodeName();

						NodeList disValues = nodeList.item(j).getChildNodes();

						String nodeValue = "";
						// If a child has several CDATA sections the last one wins; a child without
						// any maps to an empty string.
						for (int k = 0; k < disValues.getLength(); k++) {
							// 4 is the CDATA section node type
							if (4 == disValues.item(k).getNodeType()) {
								nodeValue = disValues.item(k).getNodeValue();
							}
						}
						if (!"".equals(nodeName)) {
							map.put(nodeName, nodeValue);
						}
					}
					list.add(map);
				}
			} catch (SAXException e) {
				String errMsg = "解析选择字段数据错误" + e.toString();
				throw new RuntimeException(errMsg);
			} catch (ParserConfigurationException e) {
				String errMsg = "解析选择字段数据错误" + e.toString();
				throw new RuntimeException(errMsg);
			} catch (IOException e) {
				String errMsg = "解析选择字段数据错误" + e.toString();
				throw new RuntimeException(errMsg);
			}
			List listValue = new ArrayList();
			selectField sel = ofield.getSelectField();
			String key = UtilFormatOut.checkNull(sel.getKey());
			// The select field's key picks its configuration entry, which supplies the permission
			// class, icon, select URL and style name used below.
			Map selMap = FormConfigReader.newInstance().getSelectFieldMap(key);
			String className = (String) selMap.get("permission-class");
			List newList = null;
			// Without a permission class the parsed rows are used as they are.
			if (className == null || "".equals(className)) {
				newList = list;
			} else {
				SelectFieldSecurity obj = null;

				try {
					// The class is loaded by name and created through its no-argument constructor;
					// any failure is logged and then reported as a RuntimeException just below.
					obj = (SelectFieldSecurity) ObjectType.loadClass(className)
							.newInstance();
				} catch (InstantiationException e) {
					CommonsDebug.logError("无法实例化:" + className, module);
					CommonsDebug.logError(e, module);
				} catch (IllegalAccessException e) {
					CommonsDebug.logError("类错误:" + className, module);
					CommonsDebug.logError(e, module);
				} catch (ClassNotFoundException e) {
					CommonsDebug.logError("没有类:" + className, module);
					CommonsDebug.logError(e, module);
				}
				if (obj == null) {
					String errMsg = "Error 没有获得SelectFieldSecurity对象 ";
					throw new RuntimeException(errMsg);
				}
				// The security object receives all rows and the current user from context, and its
				// returned list replaces the parsed rows.
				newList = obj.processSecurity(list, (String) context
						.get("curUser"));

			}
			// Only the first non-empty display string goes without the separator; later ones get
			// it prefixed. With display strings "A", "" and "B" and split ",", the texts become
			// "A", "" and ",B".
			boolean isSplit = false;
			// The separator comes from this type's style map and defaults to a comma when absent
			// or empty.
			String split = (String) fieldStyle.get("selectSplit");
			if (split == null || "".equals(split)) {
				split = ",";
			}
			for (int i = 0; i < newList.size(); i++) {
				Map map = (Map) newList.get(i);
				// The hyphenated keys from the XML rows are copied into the camel-case context
				// keys with null turned into an empty string; the row maps themselves are changed
				// in place.
				map.put(FIELD_DISPLAY_URL, UtilFormatOut.checkNull((String) map
						.get("display-url")));
				String disStr = UtilFormatOut.checkNull((String) map
						.get("display-str"));
				if ("".equals(disStr)) {
					map.put(FIELD_DISPLAY_TEXT, "");
				} else if (!isSplit) {
					map.put(FIELD_DISPLAY_TEXT, disStr);
					isSplit = true;
				} else {
					map.put(FIELD_DISPLAY_TEXT, split + disStr);
				}
				listValue.add(map);
			}
			fieldContext.put("listValue", listValue);
			fieldContext.put(FIELD_EDIT_SRC, UtilFormatOut
					.checkNull((String) selMap.get("icon")));
			fieldContext.put(FIELD_EDIT_URL, selMap.get("select-url"));
			// Kept on the instance because getTemplateStr runs as a separate call and reads it
			// there.
			styleName = (String) selMap.get("style-name");
		} else if ("textarea".equals(subFieldType)) {
			fieldContext.put("fieldValue", getValue());

			fieldStyle = (Map) fieldsStyle.get("subTextArea");

			textarea textar = ofield.getTextarea();
			// Rows and columns go in as Integer objects, unlike the string-valued sizes of the
			// other types.
			fieldContext.put(FIELD_ROWS, new Integer(textar.getRows()));
			fieldContext.put(FIELD_COLS, new Integer(textar.getCols()));
			fieldContext.put(FIELD_NEW_STYLE, textar.getStyle());
		}
	}

	/**
	 * Returns the template text for the current style name from the given map of templates.
	 */
	@Override
	protected String getTemplateStr(Map map) {
		// A null or empty name becomes default and stays stored in the field. Example: style name
		// compact with no compact entry in the map falls back to the map's default entry; if that
		// is also missing the result is an empty string.
		if (styleName == null || "".equals(styleName)) {
			styleName = "default";
		}
		String style = UtilFormatOut.checkNull((String) map.get(styleName));
		if ("".equals(style)) {
			style = UtilFormatOut.checkNull((String) map.get("default"));
		}
		return style;
	}

}
