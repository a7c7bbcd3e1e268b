/*
 * Static helpers for the workflow designer: they build Swing widgets and layouts, convert time
 * amounts to and from milliseconds, and turn the form from wfdform32.getWorkForm() and the system
 * config reader from WfD into maps and lists for choosers. Several form lookups build a
 * title-to-column-name map, so a later field with the same title replaces an earlier one. The
 * class keeps no state of its own. Each call reads the form or config afresh, so results follow
 * whatever form is loaded at call time.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.commons.util.Base64;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJRadioButton;
import com.zalrotia.workflow.plugin.wfdform32;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.bean.subFieldsEntity;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.xml.parsers.ParserConfigurationException;

import com.zalrotia.wfdefinition.config.wfDSystemConfig.AgentDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.ConditionDocument;
import com.zalrotia.wfdefinition.config.wfDSystemConfig.TaskDocument;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *
 * <p>Title: 流程相关的工具类</p>
 *
 * <p>Description: 流程相关的工具类</p>
 *
 *
 */
public class RelevantUtil {

    /**
     * 创建带图片的RadioButton
     * @param sTitle 显示的文字
     * @return WFJRadioButton
     */
    public static WFJRadioButton getImgWFJRadioBtn(String sTitle,String sToolTipText){
        // Uses a separate resource image for the normal, pressed, rollover, rollover-selected and
        // selected states.
        WFJRadioButton radio = new WFJRadioButton(sTitle,ResourceManager.getResourceImage("FDBrowse1"),"");
        radio.setToolTipText(sToolTipText);
        radio.setPressedIcon(ResourceManager.getResourceImage("FDBrowse2"));
        radio.setRolloverIcon(ResourceManager.getResourceImage("FDBrowse3"));
        radio.setRolloverSelectedIcon(ResourceManager.getResourceImage("FDBrowse4"));
        radio.setSelectedIcon(ResourceManager.getResourceImage("FDBrowse5"));
        return radio;
    }

    /**
     * 根据一个Map集合创建一个WFComboBox
     * @param mValue Map
     * @return WFComboBox
     */
    public static WFComboBox getWFComboBox(Map mValue){
        return new WFComboBox(mValue);
    }

    /**
     * 调用Base64编码工具
     * @param s String
     * @return String
     */
    public static String Base64(String s){
        // A null input returns an empty string without calling the encoder.
        if (s != null && s != ""){
            return Base64.base64Encode(s);
        }else {
            return "";
        }
    }

    /**
     * 调用Base64解密工具
     * @param s String
     * @return String
     */
    public static String UNBase64(String s){
        // Same guard as the encoder: null yields an empty string, otherwise the codec decodes.
        if (s != null && s != ""){
            return Base64.base64Decode(s);
        }else {
            return "";
        }
    }

    /**
     * 添加一个GridBagConstraints对象
     * @param cn Container
     * @param c Component
     * @param gbc GridBagConstraints
     * @param x int
     * @param y int
     * @param w int
     * @param h int
     */
    public static void add(Container cn, Component c, GridBagConstraints gbc,int x,int y,int w,int h){
        // Only grid position and span are overwritten; fill, insets, weights and anchor stay as
        // the passed gbc already holds them, so a gbc shared across calls carries those settings
        // from one component to the next.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridheight = h;
        gbc.gridwidth = w;
        cn.add(c,gbc);
    }

    /**
     * 创建一个水平的JPanel
     * @return JPanel
     */
    public static JPanel createHorizontalPanel() {
        JPanel p = new JPanel();
        // Top and left alignment make panels built here line up at the top-left edge when nested
        // inside another BoxLayout.
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
        return p;
    }

    /**
	 * 创建一个垂直的JPanel
	 * @return JPanel
	 */
    public static JPanel createVerticalPanel() {
        JPanel p = new JPanel();
        // Same alignment as the horizontal panel, only stacking children top to bottom.
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setAlignmentY(Component.TOP_ALIGNMENT);
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
        return p;
    }


    /**
     * 把时间转换成毫秒数
     * @param time String
     * @param timeUnit String
     * @return String
     */
    public static String getMillisecond(String time,String timeUnit) {
        // A null or empty time yields an empty string. Only the first character of timeUnit is
        // read, and a null or empty unit means hours; e.g. time "2" with unit "min" reads 'm' and
        // gives 2*60*1000 = "120000".
        if (time != null  & !"".equals(time)) {
            if (timeUnit == null | "".equals(timeUnit)) {
                timeUnit = "h";
            }
            // A non-numeric time makes Long.valueOf throw NumberFormatException.
            long d = Long.valueOf(time).longValue();
            // Unit letters are case-sensitive: lower 'm' is minutes, upper 'M' a 30-day month, 'D'
            // a day and 'Y' a 365-day year; any other letter leaves the number unchanged, as if it
            // were already milliseconds.
            switch (timeUnit.charAt(0)) {
            case 's': //秒
                d = d * 1000;
                break;
            case 'm': //分
                d = d * 60 * 1000;
                break;
            case 'h': //小时
                d = d * 60 * 60 * 1000;
                break;
            case 'D': //天
                d = d * 24 * 60 * 60 * 1000;
                break;
            case 'M':
                d = d * 30 * 24 * 60 * 60 * 1000;
                break;
            case 'Y':
                d = d * 365 * 24 * 60 * 60 * 1000;
                break;
            }
            return String.valueOf(d);
        } else {
            return "";
        }
    }

    /**
     * 根据毫秒数转换用时
     * @param time String
     * @param timeUnit String
     * @return String
     */
    public static String getUseTime(String time,String timeUnit) {
        // Inverse of getMillisecond with the same unit letters and the same default of hours. Each
        // division truncates, so "5400000" in hours gives "1" rather than 1.5.
        if (time != null  & !"".equals(time)) {
            if (timeUnit == null | "".equals(timeUnit)) {
                timeUnit = "h";
            }
            long d = Long.valueOf(time).longValue();
            // An unknown unit letter returns the millisecond value unchanged.
            switch (timeUnit.charAt(0)) {
            case 's': //秒
                d = d / 1000;
                break;
            case 'm': //分
                d = d / 1000 / 60;
                break;
            case 'h': //小时
                d = d / 1000 / 60 / 60;
                break;
            case 'D': //天
                d = d / 1000 / 60 / 60 / 24;
                break;
            case 'M':
                d = d / 1000 / 60 / 60 / 24 / 30;
                break;
            case 'Y':
                d = d / 1000 / 60 / 60 / 24 / 365;
                break;
            }
            return String.valueOf(d);
        } else {
            return "";
        }
    }

    /**
     * 根据表单的tabIndex获取页签中所有字段
     * 参数：页签的tabIndex
     * @return Map
     * 返回类型：Map
     */
    public static Map getFormFieldsByTabs(String tabIndex) {
        // Maps column title to column name for fields on the given tab, skipping fields of type
        // "hidden"; tabIndex must not be null since equals is called on it. A form without fields
        // returns an empty map.
        Map m = new HashMap();
        WorkForm wf = wfdform32.getWorkForm();
        if (wf.getfieldCount() > 0) {
            for (int i = 0; i < wf.getfieldCount(); i++) {
                field f = wf.getField(i);
                if (tabIndex.equals(f.getTabIndex())&&!"hidden".equals(f.getFieldType())){
                    m.put(f.getColumnTitle(),f.getColumnName());
                }
            }
            return m;
        } else {
            return m;
        }
    }

    /**
     * 根据表单字段子表tabIndex获取页签中所有子表
     * 参数：子表的tabIndex
     * @return Map
     * 返回类型：Map
     */
    public static Map getSubFormsByTabIndex(String tabIndex) {
        Map m = new HashMap();
        WorkForm wf = wfdform32.getWorkForm();
        if (wf.getsubFieldsEntityCount() > 0) {
            for (int i = 0; i < wf.getsubFieldsEntityCount(); i++) {
                subFieldsEntity sFE = wf.getSubFieldsEntity(i);
                // The entity's tab index is turned into its Integer text before comparing, so
                // tabIndex "2" matches index 2; a null tabIndex matches nothing and leaves the map
                // empty.
                if (tabIndex !=null&&tabIndex.equals((new Integer(sFE.getTabIndex())).toString())){
                    m.put(sFE.getTitle(),sFE.getSubName());
                }
            }
            return m;
        } else {
            return m;
        }
    }

    /**
     * 根据表单中的字段类型获取表单展开类型
     * 参数：String 字段类型
     * @return String 展开类型
     */
    public static String getParamType(String sType){
        // Matching ignores case; null or any unlisted type falls through to "STRING", and "Long"
        // becomes "INTEGER", not "LONG".
        String theType = "STRING";
        if ("String".equalsIgnoreCase(sType)){
            theType = "STRING";
        }
        if ("Float".equalsIgnoreCase(sType)){
            theType = "FLOAT";
        }
        if ("Long".equalsIgnoreCase(sType)){
            theType = "INTEGER";
        }
        if ("date-time".equalsIgnoreCase(sType)){
            theType = "DATETIME";
        }
        return theType;
    }

    /**
     * 获取表单中的所有子表字段
     * @return Map 返回所有子表字段
     */
    public static Map getSubForms() {
        Map m = new HashMap();
        WorkForm wf = wfdform32.getWorkForm();
        if (wf.getsubFieldsEntityCount() > 0) {
            for (int i = 0; i < wf.getsubFieldsEntityCount(); i++) {
                subFieldsEntity sFE = wf.getSubFieldsEntity(i);
                // Title to sub-form name for every entity, whatever its tab.
                m.put(sFE.getTitle(),sFE.getSubName());
            }
            return m;
        } else {
            return m;
        }
    }

    /**
     * 获取字段中的所有字段
     * @return Map 所有字段
     */
    public static Map getFormFields() {
        Map m = new HashMap();
        WorkForm wf = wfdform32.getWorkForm();
        if (wf.getfieldCount() > 0) {
            for (int i = 0; i < wf.getfieldCount(); i++) {
                field f = wf.getField(i);
                // Hidden fields are included here, unlike in getFormFieldsByTabs.
                m.put(f.getColumnTitle(),f.getColumnName());
            }
            return m;
        } else {
            return m;
        }
    }

    /**
     * 根据字段id获取字段对象
     * @return field 字段对象，找不到时为null
     */
    public static field getFieldById(String sId){
        // Returns the first field whose column name equals sId, or null when none does or the form
        // has no fields; sId must be non-null.
        field f = null;
        WorkForm wf = wfdform32.getWorkForm();
        if (wf.getfieldCount() > 0) {
            for (int i = 0; i < wf.getfieldCount(); i++) {
                f = wf.getField(i);
                if (sId.equals(f.getColumnName())){
                    return f;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 根据字段的id获取字段标题
     * @return String 字段标题
     */
    public static String getFieldNameById(String sId){
        // Null when no field has this column name.
        field f = getFieldById(sId);
        if (f != null){
            return f.getColumnTitle();
        }
        return null;
    }

    /**
     * 根据字段的id获取字段类型
     * @param sId String 字段id
     * @return String 字段类型
     */
    public static String getFieldType(String sId){
        field f = getFieldById(sId);
        if (f != null){
            return f.getType();
        }
        return null;
    }

    /**
     * 根据参数过滤字段，
     * 参数：Vector String是字段形式，类型不过滤，
     * 可能的字段形式是：String、Long、Float 注意大小写，
     * 可能的字段类型是：text、textarea、drop-down 等
     * 返回过滤后的字段名称
     * @return Map 字段名称
     */
    public static Map getFieldByTypeFilter(Vector vType){
        // Keeps the fields for which TypeFilter returns true, that is those matching none of the
        // listed types, keyed title to column name.
        Map m = new HashMap();
        WorkForm wf = wfdform32.getWorkForm();
        if (wf.getfieldCount() > 0) {
            for (int i = 0; i < wf.getfieldCount(); i++) {
                field f = wf.getField(i);
                //根据过滤条件过滤字段
                if (TypeFilter(vType,f)){
                    m.put(f.getColumnTitle(),f.getColumnName());
                }
            }
            return m;
        } else {
            return m;
        }

    }

    /**
     * 根据Vector中的值过滤字段的类型
     * @return boolean
     */
    public static boolean TypeFilter(Vector vType,field f){
        // Starts true and turns false once any entry in vType matches, so an empty vector keeps
        // every field. The names String, Float and Long, in any case, select the data type from
        // getType; every other entry is checked against getFieldType.
        boolean b = true;
        for (int i = 0; i < vType.size();i++){
            String sType = vType.get(i).toString();
            String fType = "";
            //注意大小写问题
            if ("String".equalsIgnoreCase(sType)||"Float".equalsIgnoreCase(sType)||"Long".equalsIgnoreCase(sType)){
                fType = f.getType();
            }else{
                fType = f.getFieldType();
            }
            // The comparison itself is case-sensitive: entry "string" picks getType but only
            // excludes a field whose type is exactly "string".
            if (fType.equals(sType)){
                b = false;
            }
        }
        return b;
    }

    /**
     * 取字段名称
     * @return Map 字段名称
     */
    public static Map getFieldName() {
        // Returns two parallel vectors under "text" and "value". Position 0 holds the prompt with
        // an empty value; each shown field adds its title and its index in the form, not its
        // column name. E.g. if only fields 0 and 3 pass isDisplay, the values are "", "0", "3".
        Map map = new HashMap();
        WorkForm oform = wfdform32.getWorkForm();
        Vector vecText = new Vector();
        Vector vecValue = new Vector();
        vecText.add("请选择");
        vecValue.add("");
        for(int i=0;i<oform.getfieldCount();i++){
            if(isDisplay(oform.getField(i)))
            {
            vecText.add(oform.getField(i).getColumnTitle());
            vecValue.add(Integer.toString(i));
            }
        }
        map.put("text",vecText);
        map.put("value",vecValue);

        return map;
    }

    /**
     * 过滤需过滤的字段
     * @return boolean
     */
    private static boolean isDisplay(field ofield)
    {
        // Whitelist of field types offered for selection; "hidden" is included and any other type
        // is left out.
        String type = ofield.getFieldType();
        if (    "text".equals(type) ||
                "calculate".equals(type) ||
                "date-time".equals(type) ||
                "drop-down".equals(type) ||
                "select-field".equals(type) ||
                "textarea".equals(type) ||
                "hidden".equals(type)||
                "radio".equals(type)
         ) {
              return true;

         }
         else {
              return false;

         }
    }

    /**
     * 从文件中读取workflow配置信息
     * @param sFilename String
     * @return String
     */
    public static String getConfigStringByFile(String sFilename){
        URL xmlUrl;
        // Resolves the name as a resource via UtilURL and, when found, parses it and writes it
        // back out as an XML string.
        xmlUrl = UtilURL.fromResource(sFilename);
        if (xmlUrl != null&&!xmlUrl.equals("")) {
            try {
                Document doc = UtilXml.readXmlDocument(xmlUrl);
                return UtilXml.writeXmlDocument(doc);
            } catch (SAXException e1) {
                System.err.println("xml读取 错误:" + sFilename);
                throw new RuntimeException(e1);
            } catch (ParserConfigurationException e1) {
                System.err.println("xml读取 错误:" + sFilename);
                throw new RuntimeException(e1);
            } catch (IOException e1) {
                System.err.println("xml读取 错误:" + sFilename);
                throw new RuntimeException(e1);
            }
        } else {
            // A missing resource is only reported on stdout, and the method returns null.
            System.out.println("没有找到需要载入的文件：" + sFilename);
        }
        return null;
    }

    /**
     * 获取限定的代理类
     * @return Map 代理名称与代理类
     */
    public static Map getLimitAgentClass() {
        Map m = new HashMap();
        List lAgent = new ArrayList();
        if (lAgent.size() > 0) {
            for (int i = 0; i < lAgent.size(); i++) {
            	AgentDocument.Agent a = (AgentDocument.Agent)lAgent.get(i);
                m.put(a.getName(),a.getAgentClass());
            }
        }
        // Name to agent class for the agents the config reader returns for type "", later names
        // overwriting earlier ones.
        lAgent = WfD.getSystemConfigReader().getAgentsByType("");
        if (lAgent.size() > 0) {
            for (int i = 0; i < lAgent.size(); i++) {
            	AgentDocument.Agent a = (AgentDocument.Agent)lAgent.get(i);
                m.put(a.getName(),a.getAgentClass());
            }
        }
        // The empty key is always present, and because it is put last it replaces any agent whose
        // name is empty.
        m.put("","");
        return m;
    }

    /**
     * 根据代理类获取代理
     * @return AgentDocument.Agent 代理
     */
    public static AgentDocument.Agent getAgentByClass(String sClass) {
    	// Returns the reader's result unchanged, null included.
    	AgentDocument.Agent ag = WfD.getSystemConfigReader().getAgentByClass(sClass);
        if (ag != null){
            return ag;
        }else{
            return null;
        }
    }

    /**
     * 根据id获取任务
     * @return TaskDocument.Task 任务
     */
    public static TaskDocument.Task getTask(String sId) {
        return WfD.getSystemConfigReader().getTaskById(sId);
    }

    /**
     * 获取任务
     * @return List 所有任务
     */
    public static List getAllTask() {
        List l = new ArrayList();
        TaskDocument.Task[] tasks = new TaskDocument.Task[0];
        // Copies the tasks of type "" from the config reader into a list in their array order; an
        // empty array yields an empty list.
        tasks = WfD.getSystemConfigReader().getTasksByType("");
        if (tasks.length > 0) {
            for (int j = 0; j < tasks.length; j++) {
            	TaskDocument.Task task = tasks[j];
                l.add(task);
            }
            return l;
        }
        return l;
    }

    /**
     * 从文件中读取定时任务
     * @return Map
     */
    public static Map getAutoTaskMap() {
        Map m = new HashMap();
        TaskDocument.Task[] tasks = new TaskDocument.Task[0];
        if (tasks.length > 0) {
            for (int i = 0; i < tasks.length; i++) {
                m.put(tasks[i].getName(),tasks[i].getId());
            }
        }
        // Task name to task id for the tasks of type ""; a repeated name keeps the last id.
        tasks = WfD.getSystemConfigReader().getTasksByType("");
        if (tasks.length > 0) {
            for (int j = 0; j < tasks.length; j++) {
                m.put(tasks[j].getName(),tasks[j].getId());
            }
        }
        // Always adds an empty name with an empty id, replacing any task named "".
        m.put("","");
        return m;
    }
    /**
     * 从文件中读取条件
     * @return Map
     */
    public static Map getOperateCondi() {
        Map m = null;
        // Condition name to its string value; unlike the other lookups this returns null, not an
        // empty map, when there are no conditions.
        ConditionDocument.Condition[] condis = WfD.getSystemConfigReader().getConditions();
        if (condis.length > 0) {
            m = new HashMap();
            for (int i = 0; i < condis.length; i++) {
                m.put(condis[i].getName(),condis[i].getStringValue());
            }
            return m;
        }
        return m;
    }
}
