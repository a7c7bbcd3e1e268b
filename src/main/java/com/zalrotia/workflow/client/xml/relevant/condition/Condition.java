/*
 * Abstract base for workflow relevance conditions. Each subclass renders itself as a Swing panel,
 * a Chinese display string, an .exp expression and XML, and compares itself with another
 * condition. The shared connection field holds the operator that joins a subclass's parts, and it
 * starts as CONDITION_AND.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import javax.swing.JPanel;

public abstract class Condition {
	
	/**
	 * Stored, and written to XML, as "AND"; the subclasses' toStr and toExp replace it with "&&"
	 * in their output.
	 */
	public static final String CONDITION_AND="AND";
	
	public static final String CONDITION_OR="||";
	
	protected String connection=CONDITION_AND;
	
	/**
	 * 设置关系
	 * @param connection
	 */
	public void setConnection(String connection){
		// Normalises the input: "AND" and "&&" both store CONDITION_AND, and "||" stores
		// CONDITION_OR. Anything else, null included, falls back to CONDITION_AND, so this setter
		// never stores null.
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
	 * 返回关系字符串
	 * @return
	 */
	public String getConnection(){
		return this.connection;
	}
	
	
	/**
	 * 返回 该对象的JPanel形式
	 * @return
	 */
	public abstract JPanel getPanel();
	
	/**
	 * 比较本对象是否与另外一个对象相等
	 * @param cond
	 * @return
	 */
	public abstract boolean compareTo(Condition cond);
    
	/**
	 * 转换成中文表达式
	 * @return
	 * @throws ConditionException
	 */
	public abstract String toStr()throws ConditionException;
	
	/**
	 * 转换成*.exp的表达式
	 * @return
	 * @throws ConditionException
	 */
	public abstract String toExp()throws ConditionException;
	
	/**
	 * 转换成XML的表达式
	 * @return
	 * @throws ConditionException
	 */
	public abstract String toXML()throws ConditionException;
	
	
}
