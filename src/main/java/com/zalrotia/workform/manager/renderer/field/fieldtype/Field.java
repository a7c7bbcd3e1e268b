/*
 * Fills the renderer's shared fieldContext with the values one form field's template needs,
 * choosing the branch by the field's configured type string and the matching style map from
 * fieldsStyle. Option lists for drop-down, check and radio fields come from an external dictionary
 * when one is returned, otherwise from the configured options. Select-field values are parsed from
 * XML into maps, may be filtered by a configured SelectFieldSecurity class, and get a display
 * separator. renderContextData may set styleName, which getTemplateStr then uses to pick the
 * template text from the style map.
 */
package com.zalrotia.workform.manager.renderer.field.fieldtype;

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
import com.zalrotia.workform.manager.bean.editField;
import com.zalrotia.workform.manager.bean.hyperlink;
import com.zalrotia.workform.manager.bean.image;
import com.zalrotia.workform.manager.bean.option;
import com.zalrotia.workform.manager.bean.radio;
import com.zalrotia.workform.manager.bean.selectField;
import com.zalrotia.workform.manager.bean.specialEdit;
import com.zalrotia.workform.manager.bean.text;
import com.zalrotia.workform.manager.bean.textarea;
import com.zalrotia.workform.manager.iforms.WorkForm;
import com.zalrotia.workform.manager.renderer.FormExpandImp;
import com.zalrotia.workform.manager.renderer.field.MostlyFieldRenderer;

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

public class Field extends MostlyFieldRenderer {

    private static final String FIELD_NEW_STYLE = "style";

    private static final String FIELD_SIZE = "textSize";

    private static final String FIELD_MAXLENGTH = "maxlength";

    private static final String FIELD_KEY = "key";

    private static final String FIELD_DESCRIPTION = "description";

    private static final String FIELD_DEFAULT_VALUE = "defaultValue";

    private static final String FIELD_DATETYPE = "dateType";

    private static final String FIELD_DECODE_VALUE = "fieldDecodeValue";

    private static final String FIELD_EDIT_URL = "editUrl";

    private static final String FIELD_HIDDEN_NAME = "hiddenField";

    /**
     * Instance state shared with getTemplateStr; only the select-field, edit-field and
     * special-edit branches assign it, and a null or empty value makes getTemplateStr use the
     * "default" template.
     */
    private String styleName = "";

    private static final String FIELD_DISPLAY_TEXT = "displayText";

    private static final String FIELD_DISPLAY_URL = "displayUrl";

    private static final String FIELD_EDIT_SRC = "src";

    private static final String FIELD_DISPLAY_VALUE = "displayValue";

    private static final String FIELD_SIGN = "signType";

    private static final String FIELD_COLS = "cols";

    private static final String FIELD_ROWS = "rows";

    private static final String FIELD_BORDER = "border";

    private static final String FIELD_HEIGHT = "height";

    private static final String FIELD_WIDTH = "width";

    private static final String FIELD_SRC = "src";

    private static final String FIELD_TARGET = "target";

    private static final String FIELD_TARGET_WINDOW = "targetWindow";
    //加入页面统计用
    private static final String FIELD_PAGE_SUM = "sumField";

    private static final String FIELD_PAGE_FUN = "FUNC";

    private static final String FIELD_PAGE_FUNARG = "FUNARG";

    /**
     * Hands context and buffer straight to the superclass; the fields used below, such as ofield
     * and fieldContext, are inherited.
     */
    public Field(Map context, StringBuffer buffer) {
        super(context, buffer);
    }

    // 在具体的子类录入各自的奇特东西
    @Override
    protected void renderContextData(Map fieldsStyle, WorkForm form) {
        // These three entries are put for every field, before and regardless of the type dispatch.
        fieldContext.put(FIELD_PAGE_SUM, ofield.getSumField());
        fieldContext.put(FIELD_PAGE_FUN, ofield.getFUNC());
        fieldContext.put(FIELD_PAGE_FUNARG, ofield.getFUNARG());
        // Each comparison puts the literal first, so a null type matches no branch and only the
        // three entries above are set.
        String fieldType = ofield.getFieldType();
        if ("text".equals(fieldType)) {
            // Style-map keys do not always equal the type name, for example "textarea" reads
            // "textArea" and "date-time" reads "dataTime".
            fieldStyle = (Map) fieldsStyle.get("text");
            fieldContext.put("fieldValue", this.getValue());
            text otext = ofield.getText();
            // Numeric getters are turned into strings with String.valueOf before they reach the
            // template.
            fieldContext.put(FIELD_MAXLENGTH, String.valueOf(otext.getMaxlength()));
            fieldContext.put(FIELD_SIZE, String.valueOf(otext.getSize()));
            fieldContext.put(FIELD_NEW_STYLE, otext.getStyle());
        } else if ("textarea".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("textArea");
            fieldContext.put("fieldValue", this.getValue());
            textarea textar = ofield.getTextarea();
            // Rows and cols are put as the getters return them, with no String.valueOf conversion,
            // unlike text sizes.
            fieldContext.put(FIELD_ROWS,textar.getRows());
            fieldContext.put(FIELD_COLS,textar.getCols());
            fieldContext.put(FIELD_NEW_STYLE, textar.getStyle());
        } else if ("display".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("display");
            // A display field shows the field's default value rather than getValue.
            fieldContext.put("fieldValue", this.fieldDefaultValue());
        } else if ("hidden".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("hidden");
            fieldContext.put("fieldValue", this.getValue());
        } else if ("date-time".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("dataTime");
            fieldContext.put("fieldValue", this.getValue());
            dateTime oDateTime = ofield.getDateTime();
            fieldContext.put(FIELD_DATETYPE, oDateTime.getType());
            fieldContext.put(FIELD_SIZE, String.valueOf(oDateTime.getSize()));
        } else if ("drop-down".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("dropDown");
            fieldContext.put("fieldValue", this.getValue());
            dropDown oDropDown = ofield.getDropDown();
            
            /* -------------取ExtendEvent 的外部数据 begin ----------------------*/
            Map dictData = FormExpandImp.getDictionaryData(context, oDropDown.getDictionaryName(), oDropDown
                    .getDictionaryClass());
            /* -------------取ExtendEvent 的外部数据 end ----------------------*/

            String dataId = (String) context.get("field_DATAID");

            // With no dictionary data, the configured options are used in their configured order;
            // when a data id is present the defaultValue key is left out of every option map.
            if (dictData == null) {
                List listValue = new ArrayList();
                for (int i = 0; i < oDropDown.getoptionCount(); i++) {
                    option oOption = oDropDown.getOption(i);
                    Map map = new HashMap();
                    map.put(FIELD_KEY, UtilFormatOut.checkNull(oOption.getKey()));
                    map.put(FIELD_DESCRIPTION, UtilFormatOut.checkNull(oOption.getDescription()));
                    if (dataId == null || "".equals(dataId)) {//没有值才放默认值selected
                        map.put(FIELD_DEFAULT_VALUE, oOption.getSelected());
                    }
                    listValue.add(map);
                }
                fieldContext.put("listValue", listValue);
            } else {
                //从外部数据中获得数据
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

        } else if ("calculate".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("calculate");
            fieldContext.put("fieldValue", this.getValue());
        } else if ("hyperlink".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("hyperLink");
            fieldContext.put("fieldValue", this.getValue());
            hyperlink link = ofield.getHyperlink();
            // Both description and target are passed through checkNull before the
            // empty-description test.
            String linkDes = UtilFormatOut.checkNull(link.getDescription());
            String url = UtilFormatOut.checkNull(link.getTarget());
            // An editable link with no description shows its target URL as link text; a readonly
            // one keeps the empty description.
            if ("".equals(linkDes) && !this.readonly()) {
                linkDes = url;
            }
            fieldContext.put(FIELD_DESCRIPTION, linkDes);
            fieldContext.put(FIELD_TARGET, url);
            fieldContext.put(FIELD_TARGET_WINDOW, UtilFormatOut.checkNull(link.getTargetWindow()));
        } else if ("check".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("check");
            // A check field's stored value holds several keys joined by one separator character;
            // an empty value yields an empty list, so the template always receives a List here,
            // not a String.
            String value = this.getValue();
            List values = new ArrayList();
            if (!"".equals(value)) {
                values = StringUtil.split(value, "Щ");
            }
            fieldContext.put("fieldValue", values);
            check oCheck = ofield.getCheck();

            /* -------------取ExtendEvent 的外部数据 begin ----------------------*/
            Map dictData = FormExpandImp.getDictionaryData(context, oCheck.getDictionaryName(), oCheck
                    .getDictionaryClass());
            /* -------------取ExtendEvent 的外部数据 end ----------------------*/

            String dataId = (String) context.get("field_DATAID");

            // Same option rule as the drop-down branch: configured options with selected flags
            // only when no data id exists, otherwise dictionary entries.
            if (dictData == null) {
                List listValue = new ArrayList();
                for (int i = 0; i < oCheck.getoptionCount(); i++) {
                    option oOption = oCheck.getOption(i);
                    Map map = new HashMap();
                    map.put(FIELD_KEY, UtilFormatOut.checkNull(oOption.getKey()));
                    map.put(FIELD_DESCRIPTION, UtilFormatOut.checkNull(oOption.getDescription()));
                    if (dataId == null || "".equals(dataId)) {//没有值才放默认值selected
                        map.put(FIELD_DEFAULT_VALUE, oOption.getSelected());
                    }

                    listValue.add(map);
                }
                fieldContext.put("listValue", listValue);
            } else {
                //从外部数据中获得数据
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
        } else if ("radio".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("radio");
            fieldContext.put("fieldValue", this.getValue());
            radio oradio = ofield.getRadio();
            /* -------------取ExtendEvent 的外部数据 begin ----------------------*/
            Map dictData = FormExpandImp.getDictionaryData(context, oradio.getDictionaryName(), oradio
                    .getDictionaryClass());
            /* -------------取ExtendEvent 的外部数据 end ----------------------*/

            String dataId = (String) context.get("field_DATAID");
            // Radio options follow the same dictionary-or-configured rule as drop-down and check
            // fields.
            if (dictData == null) {
                List listValue = new ArrayList();
                for (int i = 0; i < oradio.getoptionCount(); i++) {
                    option oOption = oradio.getOption(i);
                    Map map = new HashMap();
                    map.put(FIELD_KEY, UtilFormatOut.checkNull(oOption.getKey()));
                    map.put(FIELD_DESCRIPTION, UtilFormatOut.checkNull(oOption.getDescription()));
                    if (dataId == null || "".equals(dataId)) {//没有值才放默认值selected
                        map.put(FIELD_DEFAULT_VALUE, oOption.getSelected());
                    }

                    listValue.add(map);
                }
                fieldContext.put("listValue", listValue);
            } else {
                //从外部数据中获得数据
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
        } else if ("image".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("image");
            // Like display, an image field uses the default value rather than getValue.
            fieldContext.put("fieldValue", super.fieldDefaultValue());
            image oimage = ofield.getImage();
            fieldContext.put(FIELD_SRC, UtilFormatOut.checkNull(oimage.getValue()));
            fieldContext.put(FIELD_BORDER, String.valueOf(oimage.getBorder()));
            fieldContext.put(FIELD_HEIGHT, String.valueOf(oimage.getHeight()));
            fieldContext.put(FIELD_WIDTH, String.valueOf(oimage.getWidth()));
        } else if ("file".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("file");
            fieldContext.put("fieldValue", this.getValue());
        } else if ("select-field".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("select");
            fieldContext.put("fieldValue", this.getValue());
            // The input name gets the "Select_" prefix, so it differs from the plain field name.
            fieldContext.put("name", "Select_" + getName());
            List list = new ArrayList();
            try {
                //解析出xml数据到map中
                String reXML = this.getValue();
                List xmlList = new ArrayList();
                Document doc;
                if (!"".equals(reXML)) {
                    doc = UtilXml.readXmlDocument(reXML);
                    xmlList = UtilXml.childElementList(doc.getDocumentElement());
                }

                // Each child element of the document root becomes one map of child node name to
                // text.
                for (int i = 0; i < xmlList.size(); i++) {
                    Map map = new HashMap();
                    Node node = (Node) xmlList.get(i);
                    NodeList nodeList = node.getChildNodes();
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        String nodeName = nodeList.item(j).getNodeName();
                        NodeList disValues = nodeList.item(j).getChildNodes();
                        String nodeValue = "";
                        // Only CDATA sections count and the last one in a child wins; a child
                        // holding plain text alone maps to "".
                        for (int k = 0; k < disValues.getLength(); k++) {
                            if (Node.CDATA_SECTION_NODE == disValues.item(k).getNodeType()) {
                                nodeValue = disValues.item(k).getNodeValue();
                            }
                        }
                        // Per DOM, whitespace text nodes between elements carry the name "#text",
                        // so they are stored here too with an empty value.
                        if (!"".equals(nodeName)) {
                            // 空的值也存进去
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
            // The field's key selects a select-field configuration map; its "permission-class",
            // "icon", "select-url" and "style-name" entries are read below.
            Map selMap = FormConfigReader.newInstance().getSelectFieldMap(key);
            String className = (String) selMap.get("permission-class");
            List newList = null;
            if (className != null && !"".equals(className)) {
                SelectFieldSecurity obj = null;
                try {
                    // The class is created through its no-arg constructor; instantiation, access
                    // and lookup failures are only logged here, then the null check below turns
                    // them into a RuntimeException.
                    obj = (SelectFieldSecurity) ObjectType.loadClass(className).newInstance();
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
                // The security object receives the parsed list and the context's "curUser" value,
                // and its returned list replaces the parsed one.
                newList = obj.processSecurity(list, (String) context.get("curUser"));
            } else {
                newList = list;
            }
            //设计权限到这儿结束如以后要增加权限可从这里增加

            //加入字段分格字符
            boolean isSplit = false;
            // The separator comes from the style map's "selectSplit" entry, defaulting to ",".
            String split = (String) fieldStyle.get("selectSplit");
            if (split == null || "".equals(split))
                split = ",";
            // The separator goes before every non-empty display string except the first; for
            // display-str values "A", "", "B" the display texts become "A", "" and ",B".
            for (int i = 0; i < newList.size(); i++) {
                Map map = (Map) newList.get(i);
                // The hyphenated keys from the XML are copied into the template keys displayUrl
                // and displayText on the same map objects.
                map.put(FIELD_DISPLAY_URL, UtilFormatOut.checkNull((String) map.get("display-url")));
                String disStr = UtilFormatOut.checkNull((String) map.get("display-str"));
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
            fieldContext.put(FIELD_SRC, UtilFormatOut.checkNull((String) selMap.get("icon")));
            fieldContext.put(FIELD_EDIT_URL, selMap.get("select-url"));
            // style-name is taken as stored, so a missing entry leaves styleName null and
            // getTemplateStr falls back to "default".
            styleName = (String) selMap.get("style-name");
        } else if ("edit-field".equals(fieldType)) {
            fieldStyle = (Map) fieldsStyle.get("edit");
            // Two values are exposed: fieldValue for display and fieldDecodeValue, the
            // HTML-decoded form of the raw value.
            fieldContext.put("fieldValue", this.getValue());//这儿是显示的内容
            fieldContext.put("name", "Edit_" + getName());
            fieldContext.put(FIELD_DECODE_VALUE, decodeHTMLValue(super.getValue()));//这儿是results或encode的值
            editField oeditField = ofield.getEditField();
            String key = UtilFormatOut.checkNull(oeditField.getKey());
            // The edit-field configuration is looked up by the field's key and supplies hidden
            // field names, edit URL and style name.
            com.zalrotia.workform.config.bean.editField newEdit = FormConfigReader.newInstance().getEditField(key);
            if (CommonsDebug.verboseOn()) {
                CommonsDebug.logVerbose("隐藏域的数量：" + newEdit.gethiddenCount(), module);
                CommonsDebug.logVerbose(newEdit.getHiddenList(), module);
            }
            // Hidden field names are joined with "|" into one string for the template.
            fieldContext.put(FIELD_HIDDEN_NAME, UtilFormatOut.checkNull(StringUtil.join(newEdit
                    .getHiddenList(), "|")));
            fieldContext.put(FIELD_EDIT_URL, newEdit.getEditUrl());
            styleName = newEdit.getStyleName();
            if (CommonsDebug.verboseOn()) {
                CommonsDebug.logVerbose("获取编辑域的样式：" + this.styleName, module);
            }
            fieldContext.put(FIELD_NEW_STYLE, oeditField.getStyle());
                
        }else if("special-edit".equals(fieldType)){
        	fieldStyle = (Map) fieldsStyle.get("special");
        	fieldContext.put("name", "Special_" + getName());
            // signType runs first so signType is already in fieldContext when the template
            // renders.
            signType();
            fieldContext.put("fieldValue", this.getValue());//这儿是显示的内容
            // The display text is read from the context entry "field__Dis_" followed by the field
            // name.
            fieldContext.put(FIELD_DISPLAY_VALUE, UtilFormatOut.checkNull((String)context.get("field__Dis_"+getName())));//这儿是显示的内容
        	specialEdit special=ofield.getSpecialEdit();
        	String key = UtilFormatOut.checkNull(special.getKey());
        	// The special-edit configuration supplies the edit URL and style name, as the
        	// edit-field branch does.
        	com.zalrotia.workform.config.bean.specialEdit newSpe = FormConfigReader.newInstance().getSpecialField(key);
        	fieldContext.put(FIELD_EDIT_URL, newSpe.getEditUrl());
        	styleName = newSpe.getStyleName();
        	fieldContext.put(FIELD_NEW_STYLE, special.getStyle());
        }
    }

    @Override
    protected String getTemplateStr(Map map) {
        // The lookup falls back twice: an unset styleName becomes "default", and a styleName
        // missing from the map also yields the "default" entry; with styleName "blue" absent from
        // the map, the "default" template is returned.
        if (styleName == null || "".equals(styleName))
            styleName = "default";
        String style = UtilFormatOut.checkNull((String) map.get(styleName));
        if ("".equals(style))
            style = UtilFormatOut.checkNull((String) map.get("default"));
        return style;
    }

    /**
     * Sets signType to "1" when the context's "signFields" list contains this field's column name
     * and to "0" otherwise, so the context must hold that list.
     */
    private void signType() {
        //处理印章域 取数值
        List temList = (List) context.get("signFields");
        if (temList.contains(ofield.getColumnName())) {
            fieldContext.put(FIELD_SIGN, "1");
        } else {
            fieldContext.put(FIELD_SIGN, "0");
        }
    }

}
