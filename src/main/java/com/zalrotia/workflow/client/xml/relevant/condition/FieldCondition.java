/*
 * Holds an ordered list of Expression objects joined by one connection. It turns them into XML,
 * display text or .exp text by wrapping each expression's own output in parentheses and placing
 * the connection between them. Expressions are added, looked up and removed either by index or by
 * equality under Expression.compareTo. getPanel returns null, so this class supplies no editing
 * panel of its own.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.UtilFormatOut;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 字段条件
 */
public class FieldCondition extends Condition {
	
	
	/**
	 * Keeps Expression instances in insertion order; that order decides both the output order and
	 * the comparison.
	 */
	private List exps;
	
	
	
	public FieldCondition(){
		exps=new ArrayList();
		// A null connection makes every conversion throw until a connection is set.
		this.connection=null;
	}
	
	public FieldCondition(String connection){
		exps=new ArrayList();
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
	 * 添加表达式
	 * @param exp
	 */
	public void add(Expression exp){
		this.exps.add(exp);
	}
	
	/**
	 * 获得第i个表达式
	 * @param i
	 * @return
	 */
	public Expression getExpression(int i){
		return (Expression)this.exps.get(i);
	}
	
	/**
	 * 返回表达式的个数
	 * @return
	 */
	public int expressionCount(){
		return this.exps.size();
	}
	
	/**
	 * 移除表达式
	 * @param exp
	 */
	public void removeExpression(Expression exp){
		for(int i=0;i<this.expressionCount();i++){
			// Removes every equal entry. After a removal the next element shifts into index i, and
			// i-- makes the loop revisit that index instead of skipping it. With entries [x, x, y]
			// and x as the argument, both copies go and [y] remains.
			if(this.getExpression(i).compareTo(exp)) removeExpression(i--);
		}
	}
	
	/**
	 * 移除第index个表达式
	 * @param index
	 */
	public void removeExpression(int index){
		this.exps.remove(index);
	}
	
	
	/**
	 * 比较本对象和指定的对象是否相等
	 */
	public boolean compareTo(Condition cond){
		boolean b=false;
		if(cond instanceof FieldCondition){
			FieldCondition fc=(FieldCondition)cond;
			// The connections must match first, then the counts, then each expression pair at the
			// same position, so order matters.
			if(!UtilFormatOut.checkNull(fc.getConnection()).equals(this.connection)) return b;
			if(this.expressionCount()!=fc.expressionCount()) return b;
			// b only becomes true inside this loop, so two lists with no expressions return false
			// even when their connections match.
			for(int i=0;i<fc.expressionCount();i++){
				Expression expTemp=fc.getExpression(i);
				Expression expThisTemp=this.getExpression(i);
				b=expTemp.compareTo(expThisTemp);
				if(!b) return b;
			}
		}
		return b;
	}


    /**
     * 返回 XML表达式
     */
	public String toXML() throws ConditionException {
		StringBuffer buf=new StringBuffer();
		String connection=getConnection();
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		buf.append("<fieldCondition type=\"").append(UtilFormatOut.encodeXmlValue(connection)).append("\">");
        for(int i=0;i<this.expressionCount();i++){
        	buf.append(this.getExpression(i).toXML());
        }
        buf.append("</fieldCondition>");
		return buf.toString();
		
	}

	/**
	 * 返回中文表达式
	 */
	public String toStr()throws ConditionException {
		StringBuffer buf=new StringBuffer();
		String connection=getConnection();
		if(Condition.CONDITION_AND.equals(connection)){
			connection="&&";
		}
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		// Example: expressions a, b and c joined by "||" give "(a) || (b) || (c)". With AND the
		// separator is " && ", and an empty list gives an empty string.
		for(int i=0;i<this.expressionCount();i++){
			if(i==0){
				buf.append("(");
				buf.append(this.getExpression(i).toStr());
				buf.append(")");
			}else{
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(this.getExpression(i).toStr());
				buf.append(")");
			}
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
		
		for(int i=0;i<this.expressionCount();i++){
			if(i==0){
				buf.append("(");
				buf.append(this.getExpression(i).toExp());
				buf.append(")");
			}else{
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(this.getExpression(i).toExp());
				buf.append(")");
			}
		}
		return buf.toString();
	}

	public JPanel getPanel() {
		return null;
	}

	

}
