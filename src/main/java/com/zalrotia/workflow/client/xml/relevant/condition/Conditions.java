/*
 * Combines a group of system conditions and a group of field conditions under one connection. It
 * produces XML, display text and .exp text by delegating to each group and joining the two
 * results. Both groups must be supplied through setFieldConditions and setSysConditions before any
 * conversion, comparison or getPanel call, because none of these checks them for null. getPanel
 * builds the editing UI and keeps the relation radio buttons wired to setConnection.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.xml.panels.WFJRadioButton;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Conditions extends Condition {
	
	
	private WFJRadioButton rAnd;
	private WFJRadioButton rOr;
	private FieldConditions fCons;
	private SysConditions sCons;
	
	/**
	 * Leaves connection null, so every conversion throws ConditionException until setConnection or
	 * a radio button supplies a connection.
	 */
	public Conditions(){
		this.connection=null;
	}
	
	/**
	 * Same normalisation as setConnection: unknown or null input becomes CONDITION_AND.
	 */
	public Conditions(String connection){
		if(Condition.CONDITION_AND.equals(connection)){
			this.connection=Condition.CONDITION_AND;
		}else if(Condition.CONDITION_OR.equals(connection)){
			this.connection=Condition.CONDITION_OR;
		}else if("&&".equals(connection)){
			this.connection=Condition.CONDITION_AND;
		}else{
			this.connection=Condition.CONDITION_AND;
		}
	}
	
	
	
	/**
	 * 返回该条件的XML表达式
	 */
	public String toXML() throws ConditionException {
		StringBuffer buf=new StringBuffer();
		String connection=getConnection();
		// Null only arises after the no-arg constructor, because setConnection never produces it.
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		// Output shape: <conditions type="…">, then the field group's XML, then the system group's
		// XML.
		buf.append("<conditions type=\"").append(UtilFormatOut.encodeXmlValue(connection)).append("\">").append(fCons.toXML()).append(sCons.toXML());
		buf.append("</conditions>");
		return buf.toString();
	}
	
	/**
	 * 返回中文表达式
	 */
	public String toStr()throws ConditionException{
		StringBuffer buf=new StringBuffer();
		String connection=getConnection();
		// The stored AND token is swapped for "&&" in display text; "||" passes through unchanged.
		if(Condition.CONDITION_AND.equals(connection)){
			connection="&&";
		}
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		String strFC=fCons.toStr();
		String strSC=sCons.toStr();
		// Example: field text "(a) && (b)" and system text "(s)" with OR give "((a) &&
		// (b))||((s))". If either side is empty, the other is returned alone with no added
		// parentheses, and two empty sides give an empty string.
		if(!"".equals(strFC)&&!"".equals(strSC)){
			buf.append("(").append(strFC).append(")").append(connection).append("(").append(strSC).append(")");
		}else{
			buf.append(strFC).append(strSC);
		}
		return buf.toString();
	}
	
	/**
	 * 返回Exp表达式
	 */
	public String toExp()throws ConditionException{
		StringBuffer buf=new StringBuffer();
		String connection=getConnection();
		if(Condition.CONDITION_AND.equals(connection)){
			connection="&&";
		}
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		String strFC=fCons.toExp();
		String strSC=sCons.toExp();
		// Same joining rule as toStr, applied to the .exp forms.
		if(!"".equals(strFC)&&!"".equals(strSC)){
			buf.append("(").append(strFC).append(")").append(connection).append("(").append(strSC).append(")");
		}else{
			buf.append(strFC).append(strSC);
		}
		Utils.getDebug().logInfo("Conditions.toExp="+buf.toString());
		return buf.toString();
	}
	
	
	
	/**
	 * 设置字段条件
	 * @param conditions
	 */
	public void setFieldConditions(FieldConditions conditions){
		this.fCons=conditions;
	}
	
	public FieldConditions getFieldConditions(){
		return this.fCons;
	}
	
	/**
	 * 设置系统条件
	 * @param conditions
	 */
	public void setSysConditions(SysConditions conditions){
		this.sCons=conditions;
	}
	
	public SysConditions getSysConditions(){
		return this.sCons;
	}
	

	/**
	 * 比较本对象是否与另外一个对象相等
	 * @param cond
	 * @return
	 */
	public boolean compareTo(Condition cond){
		boolean b=false;
		// Only the two groups are compared, each through its own compareTo. The connection between
		// them is not part of the test, and any argument that is not a Conditions yields false.
		if(cond instanceof Conditions){
		  Conditions conds=(Conditions)cond;
		  b=conds.getFieldConditions().compareTo(getFieldConditions());
		  if(!b) return b;
		  b=conds.getSysConditions().compareTo(getSysConditions());
		}
		return b;
	}

	/**
	 * 返回条件的面板形式
	 */
	public JPanel getPanel() {
		XMLPanel p=new XMLPanel();		
		XMLPanel pRelation=new XMLPanel();
		pRelation.setBorder(BorderFactory.createTitledBorder("条件关系"));
		JLabel lRelation=new JLabel("系统条件与字段条件之间关系：");
		rAnd=new WFJRadioButton("并且",Condition.CONDITION_AND);
		rOr=new WFJRadioButton("或者","||");
		ButtonGroup group=new ButtonGroup();
		group.add(rAnd);
		group.add(rOr);
		// rAnd is selected first as a default; the setSelected calls after each listener then set
		// the buttons from the current connection.
		rAnd.setSelected(true);		
		// Each button writes its hidden value back through setConnection, so a click normalises
		// the connection and replaces a null one.
		rAnd.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				setConnection((String)rAnd.getHiddenObj());				
			}
			
		});
		rAnd.setSelected(Condition.CONDITION_AND.equals(getConnection()));
		rOr.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				setConnection((String)rOr.getHiddenObj());
			}
			
		});
		rOr.setSelected(Condition.CONDITION_OR.equals(getConnection()));
		pRelation.setLayout(new FlowLayout());
		pRelation.add(lRelation,0);
		pRelation.add(rAnd);
		pRelation.add(rOr);
		XMLPanel pC=new XMLPanel();
		pC.setLayout(new BorderLayout());
		// Layout: system conditions on top, and field conditions in the centre with the relation
		// row beneath them.
		pC.add(getFieldConditions().getPanel(),BorderLayout.CENTER);
		pC.add(pRelation,BorderLayout.SOUTH);
        p.setLayout(new BorderLayout());
		p.add(getSysConditions().getPanel(),BorderLayout.NORTH);
		p.add(pC,BorderLayout.CENTER);		
		return p;
	}
 
}
