/*
 * A single system condition: a display name plus a stored expression string, rendered as an XML
 * element, as display text or as .exp text. This class never sets its connection, so it keeps the
 * inherited CONDITION_AND unless setConnection is called.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.UtilFormatOut;

import javax.swing.JPanel;

public class SysCondition extends Condition {
	public static final String NAME="name";
	public static final String EXPRESSION="expression";
	
	private String attrName;
	private String attrExpr;//表达式
	 
	public SysCondition(String name,String expr){
		this.attrName=name;
		this.attrExpr=expr;
	}
	
	public void setName(String name){
		this.attrName=name;
	}
	
	public String getName(){
		return this.attrName;
	}
	
	public void setExpression(String expression){
		this.attrExpr=expression;
	}
	
	public String getExpression(){
		return this.attrExpr;
	}

	public boolean compareTo(Condition cond) {
		boolean b=false;
		if(cond instanceof SysCondition){
			SysCondition sc=(SysCondition)cond;
			if(!UtilFormatOut.checkNull(sc.getConnection()).equals(this.connection)){
				return b;
			}
			// Equal only when the connections, the names and the expressions all match.
			if(sc.getName().equals(getName())&&sc.getExpression().equals(this.getExpression()))return true;
		}
		return b;
	}

    /**
     * 转化成中文表达式
     */
	public String toStr() throws ConditionException {
		return UtilFormatOut.checkNull(getExpression());
	}
	
	/**
	 * 转换成Exp表达式
	 */
	public String toExp()throws ConditionException{
		// Unlike toStr, this passes the stored expression through UtilCondition.UNBase64.
		// SysConditions builds new conditions with UtilCondition.Base64(expr), so the stored text
		// is in that form.
		return UtilCondition.UNBase64(UtilFormatOut.checkNull(getExpression())).toString();
	}
	
	/**
	 * 产生XML 表达式
	 */
	public String toXML()throws ConditionException{
	
		StringBuffer buf=new StringBuffer();
		buf.append("<sysCondition");
		buf.append(" ").append(NAME).append("=\"").append(UtilFormatOut.checkNull(getName())).append("\"");
		buf.append(" ").append(EXPRESSION).append("=\"").append(UtilFormatOut.checkNull(getExpression())).append("\"");
		buf.append("/>");
		return buf.toString();
	}

	public JPanel getPanel() {
		return null;
	}

}
