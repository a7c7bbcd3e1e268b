/*
 * Static helpers for the workflow definition editor. They cover Swing widget builders, Base64
 * wrappers and conversions between time amounts and milliseconds. Other helpers look up the fields
 * and subforms of the work form from wfdform32.getWorkForm, and agents, tasks and conditions
 * through WfD.getSystemConfigReader. Most form helpers return maps keyed by the field's column
 * title, so fields with equal titles collapse to the last one read. No method keeps state between
 * calls.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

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

import org.loushang.wfdefinition.config.wfDSystemConfig.AgentDocument;
import org.loushang.wfdefinition.config.wfDSystemConfig.ConditionDocument;
import org.loushang.wfdefinition.config.wfDSystemConfig.TaskDocument;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class RelevantUtil {
	
	/**
	 * Builds a radio button drawn with the FDBrowse1 to FDBrowse5 resource images for the normal,
	 * pressed, rollover, rollover-selected and selected states.
	 */
	static public WFJRadioButton getImgWFJRadioBtn(String sTitle,String sToolTipText){
		WFJRadioButton radio = new WFJRadioButton(sTitle,ResourceManager.getResourceImage("FDBrowse1"),"");
		radio.setToolTipText(sToolTipText);
		radio.setPressedIcon(ResourceManager.getResourceImage("FDBrowse2"));
		radio.setRolloverIcon(ResourceManager.getResourceImage("FDBrowse3"));
		radio.setRolloverSelectedIcon(ResourceManager.getResourceImage("FDBrowse4"));
		radio.setSelectedIcon(ResourceManager.getResourceImage("FDBrowse5"));
		return radio;
	}
	
	static public WFComboBox getWFComboBox(Map mValue){
		WFComboBox cb = new WFComboBox(mValue); 
		return cb;
	}

	public static String Base64(String s) {
		String v = "";
		// Null input yields an empty string rather than calling the encoder.
		if(s!=null && s!=""){
			v= Base64.base64Encode(s);
		}
		return v;
	}
	
	public static String UNBase64(String s) {
		String v = "";
		if(s!=null && s!=""){
			v = Base64.base64Decode(s);
		}
		return v;
	}
	
	/**
	 * Sets the grid position and span on the caller's gbc and adds c with it; gbc keeps these
	 * values for later calls.
	 */
	public static void add(Container cn, Component c, GridBagConstraints gbc, int x, int y, int w, int h)
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = h;
		gbc.gridwidth = w;
		cn.add(c, gbc);
	}
	
	/**
	 * The 0.0f alignments line the panel up at the left and top when it sits inside another
	 * BoxLayout.
	 */
	public static JPanel createHorizontalPanel()
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setAlignmentY(0.0f);
		p.setAlignmentX(0.0f);
		
		return p;
	}
	
	public static JPanel createVerticalPanel()
	{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setAlignmentY(0.0f);
		p.setAlignmentX(0.0f);
		
		return p;
	}
	
	/**
	 * Converts an amount to milliseconds, choosing the unit by its first character only: Y is 365
	 * days, M is 30 days, D is days, m is minutes, s is seconds, and h is hours, which is also the
	 * default for a null or empty unit. Any other letter leaves the number unchanged. For example,
	 * time "2" with unit "h" gives 2*60*60*1000 = "7200000". A null or empty time returns "", and
	 * a non-numeric time throws NumberFormatException.
	 */
	public static String getMillisecond(String time, String timeUnit)
	{
		if (time != null & !"".equals(time))
		{
			if (timeUnit == null | "".equals(timeUnit))
				timeUnit = "h";
			
			long d = Long.valueOf(time);
			
			switch(timeUnit.charAt(0))
			{
				case 'Y':
					d = d * 365 * 24 * 60 * 60 * 1000;
					break;
				case 'M':
					d = d * 30 * 24 * 60 * 60 * 1000;
					break;
				case 'D':
					d = d * 24 * 60 * 60 * 1000;
					break;
				case 'h':
					d = d * 60 * 60 * 1000;
					break;
				case 'm':
					d = d * 60 * 1000;
					break;
				case 's':
					d = d * 1000;
					break;
			}
				
			return String.valueOf(d);
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Reverses getMillisecond with the same unit letters, lengths and default. Integer division
	 * truncates, so 5400000 ms in h gives 5400000/1000/60/60 = 1, not 1.5.
	 */
	public static String getUseTime(String time, String timeUnit) {
		if (time != null & !"".equals(time))
		{
			if (timeUnit == null | "".equals(timeUnit))
				timeUnit = "h";
			
			long d = Long.valueOf(time);

			switch(timeUnit.charAt(0))
			{
				case 'Y': //年
					d = d/1000/60/60/24/365;
					break;
				case 'M':  //月
					d = d/1000/60/60/24/30;
					break;
				case 'D':  //日
					d = d/1000/60/60/24;
					break;
				case 'h':  //小时
					d = d/1000/60/60;
					break;
				case 'm':   //分
					d = d/1000/60;
					break;
				case 's':   //秒
					d = d/1000;
					break;
			}
				
			return String.valueOf(d);
		}
		else
		{
			return "";
		}
	}
	/**
	 * Maps column title to column name for the fields on the given tab, skipping hidden ones;
	 * tabIndex must not be null, since equals is called on it.
	 */
	public static Map getFormFieldsByTabs(String tabIndex) {
		Map m = new HashMap();
		WorkForm wf = wfdform32.getWorkForm();
		if(wf.getfieldCount()>0)
		{
			for(int i=0;i<wf.getfieldCount();i++){
				field f = wf.getField(i);
				if(tabIndex.equals(f.getTabIndex()) && !"hidden".equals(f.getFieldType()))
					m.put(f.getColumnTitle(),f.getColumnName());
			}
				return m;
		}
		else{
			return m;
		}
	}
	
	/**
	 * Maps a form type to a parameter type, ignoring case: Long becomes INTEGER, Float becomes
	 * FLOAT and date-time becomes DATETIME. Anything else, null included, stays STRING.
	 */
	public static String getParamType(String sType){
		String theType = "STRING";
		if("String".equalsIgnoreCase(sType)) theType = "STRING";
		if("Float".equalsIgnoreCase(sType)) theType = "FLOAT";
		if("Long".equalsIgnoreCase(sType)) theType = "INTEGER";
		if("date-time".equalsIgnoreCase(sType)) theType = "DATETIME";
		return theType;
	}

	/**
	 * Maps the title to the subform name for every subfields entity of the current form.
	 */
	public static Map getSubForms(){
		Map m = new HashMap();
		WorkForm wf = wfdform32.getWorkForm();
		if(wf.getsubFieldsEntityCount()>0)
		{
			for(int i=0;i<wf.getsubFieldsEntityCount();i++){
				subFieldsEntity sFE=wf.getSubFieldsEntity(i);
				m.put(sFE.getTitle(),sFE.getSubName());
			}
				return m;
		}
		else{
			return m;
		}
	}
	
	/**
	 * Maps column title to column name for every field; a later field with the same title replaces
	 * the earlier one.
	 */
	public static Map getFormFields(){
		Map m = new HashMap();
		WorkForm wf = wfdform32.getWorkForm();
		if(wf.getfieldCount()>0)
		{
			for(int i=0;i<wf.getfieldCount();i++){
				field f = wf.getField(i);
				m.put(f.getColumnTitle(),f.getColumnName());
			}
				return m;
		}
		else{
			return m;
		}
	}

	
	/**
	 * A linear search for the first field whose column name equals sId; it returns null when none
	 * matches or the form has no fields.
	 */
	public static field getFieldById(String sId){
		field f = null;
		WorkForm wf = wfdform32.getWorkForm();
		if(wf.getfieldCount()>0)
		{
			for(int i=0;i<wf.getfieldCount();i++){
				f = wf.getField(i);
				if(sId.equals(f.getColumnName())) return f;
			}
				return null;
		}
		else{
			return null;
		}
	}
	
	public static String getFieldNameById(String sId){
		field f = getFieldById(sId);
		if(f!=null){
			return f.getColumnTitle();
		}
		else{
			return null;
		}
	}
	
	public static String getFieldType(String sId){
		field f = getFieldById(sId);
		if(f!=null){
			return f.getType();
		}
		else{
			return null;
		}
	}
	
	/**
	 * Keeps only the fields that TypeFilter accepts, that is, fields whose type matches none of
	 * the entries in vType.
	 */
	public static Map getFieldByTypeFilter(Vector vType){
		Map m = new HashMap();
		WorkForm wf = wfdform32.getWorkForm();
		if(wf.getfieldCount()>0)
		{
			for(int i=0;i<wf.getfieldCount();i++){
				field f = wf.getField(i);
				if(TypeFilter(vType,f))
					m.put(f.getColumnTitle(),f.getColumnName());
			}
				return m;
		}
		else{
			return m;
		}
	}

	/**
	 * Once any entry matches, b becomes false, and an empty vType accepts every field. The entries
	 * String, Float and Long are compared with the field's getType, and other entries with its
	 * getFieldType. That final comparison is case-sensitive, and a null fType throws
	 * NullPointerException.
	 */
	public static boolean TypeFilter(Vector vType,field f){
		boolean b = true;
		for(int i=0;i<vType.size();i++){
			String sType = vType.get(i).toString();
			String fType;
			if("String".equalsIgnoreCase(sType) || "Float".equalsIgnoreCase(sType) || "Long".equalsIgnoreCase(sType)) fType = f.getType();
			else fType = f.getFieldType();
			if(fType.equals(sType)) b= false;
		}
		return b;
	}
	
	/**
	 * Builds parallel text and value vectors for a choice list. The first pair is the placeholder
	 * "请选择" with an empty value, and after it each displayable field's title is paired with its
	 * form index as a string. For example, if fields 0 and 2 are displayable, value holds "", "0",
	 * "2".
	 */
	public static Map getFieldName()
	{
		Map map = new HashMap();

		WorkForm oform = (WorkForm) wfdform32.getWorkForm();

		Vector vecText = new Vector();
		Vector vecValue = new Vector();

		vecText.add("请选择");
		vecValue.add("");

		for (int i = 0; i < oform.getfieldCount(); i++)
		{
			if (isDisplay(oform.getField(i)))
			{
				vecText.add(oform.getField(i).getColumnTitle());
				vecValue.add(Integer.toString(i));
			}
		}
		
		map.put("text", vecText);
		map.put("value", vecValue);
		
		return map;
	}
	
	
	/**
	 * Only the eight listed widget types count as displayable; any other type, null included, is
	 * excluded.
	 */
	private static boolean isDisplay(field ofield)
	{
		String type = ofield.getFieldType();
		if (!"text".equals(type) && !"calculate".equals(type) && !"date-time".equals(type)
				&& !"drop-down".equals(type) && !"select-field".equals(type) && !"textarea".equals(type)
				&& !"hidden".equals(type) && !"radio".equals(type))
			return false;
		return true;
	}

	/**
	 *  解析指定文件名的内容
	 * @param sFilename
	 * @return
	 */
	public static String getConfigStringByFile(String sFilename)
	{
		// Resolves sFilename as a resource, parses it and writes the document back out as a
		// string. A missing resource prints a message and returns null, while parse and read
		// errors are printed and rethrown wrapped in RuntimeException.
		URL xmlUrl = UtilURL.fromResource(sFilename);
		if ( xmlUrl != null && ! xmlUrl.equals("") )
		{
			try {				
				Document doc = UtilXml.readXmlDocument(xmlUrl);
				String result = UtilXml.writeXmlDocument(doc);
				return result;
			} catch (SAXException e) {
				System.err.println("xml读取 错误:" + sFilename);
				throw new RuntimeException(e);
			}catch (ParserConfigurationException e) {
				System.err.println("xml读取 错误:" + sFilename);
				throw new RuntimeException(e);
			}catch (IOException e) {
				System.err.println("xml读取 错误:" + sFilename);
				throw new RuntimeException(e);
			}			
		}
		else
		{
			System.out.println("没有找到需要载入的文件：" + sFilename);
			return null;
		}
	}

	
	public static Map getLimitAgentClass(){
		Map m = new HashMap();
		List lAgent = new ArrayList();
		if(lAgent.size()>0)
		{
			for(int i=0;i<lAgent.size();i++){
				AgentDocument.Agent a = (AgentDocument.Agent)lAgent.get(i);
				m.put(a.getName(),a.getAgentClass());
			}
		}
		
		// Maps agent name to agent class for every agent that getAgentsByType("") returns. The map
		// also gets an entry from "" to "".
		lAgent=WfD.getSystemConfigReader().getAgentsByType("");
		if(lAgent.size()>0)
		{
			for(int i=0;i<lAgent.size();i++){
				AgentDocument.Agent a = (AgentDocument.Agent)lAgent.get(i);
				m.put(a.getName(),a.getAgentClass());
			}
		}
		
		m.put("","");
		
		return m;
	}
	
	public static AgentDocument.Agent getAgentByClass(String sClass){
		return WfD.getSystemConfigReader().getAgentByClass(sClass);
	}
	
	public static TaskDocument.Task getTask(String sId){
		return WfD.getSystemConfigReader().getTaskById(sId);
	}
	
	/**
	 * Copies every task from getTasksByType("") into a new list, which is empty when there are
	 * none.
	 */
	public static List getAllTask(){
		List l = new ArrayList();
		
		TaskDocument.Task tasks[]=new TaskDocument.Task[0];

		tasks=WfD.getSystemConfigReader().getTasksByType("");
		
		if(tasks.length>0){
			for(int j=0;j<tasks.length;j++){
				l.add(tasks[j]);
			}
			return l;
		}
		else{
			return l;
		}
	}
	
	public static Map getAutoTaskMap(){
		Map m = new HashMap();
		
		TaskDocument.Task tasks[]=new TaskDocument.Task[0];
		if(tasks.length>0){
			for(int i=0;i<tasks.length;i++){
				m.put(tasks[i].getName(),tasks[i].getId());
			}
		}

		// Maps task name to task id; tasks sharing a name keep the last id, and a "" to "" entry
		// is added after them.
		tasks=WfD.getSystemConfigReader().getTasksByType("");
		
		if(tasks.length>0){
			for(int j=0;j<tasks.length;j++){
				m.put(tasks[j].getName(),tasks[j].getId());
			}
		}
		
		m.put("","");
		
		return m;
	}
	
	/**
	 * Maps each condition's name to its string value; with no conditions the result is null, not
	 * an empty map.
	 */
	public static Map getOperateCondi(){
		Map m =null;
		ConditionDocument.Condition condis[]=WfD.getSystemConfigReader().getConditions();
		if(condis.length>0)
		{
			m = new HashMap();
			for(int i=0;i<condis.length;i++){
				m.put(condis[i].getName(),condis[i].getStringValue());
			}
				return m;
		}
		else{
			return m;
		}
	}
	
}
