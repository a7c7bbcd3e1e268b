/*
 * Keeps an ordered list of SysCondition objects joined by one connection and converts them to XML,
 * display text and .exp text the same way FieldCondition does. It also builds a Swing panel for
 * editing the list. getPanel fills a table from the current list and creates the combo boxes and
 * table that the inner ButtonAction reads. The add and delete buttons update the list and the
 * table together, and the relation combo box writes back through setConnection. The connection
 * starts as CONDITION_AND because no constructor clears it.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJTable;
import com.zalrotia.workflow.client.xml.panels.WFTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SysConditions extends Condition {
	/**
	 * These UI fields exist only after getPanel has run, and each getPanel call replaces them.
	 */
	private WFComboBox cbCondition;
	private WFComboBox cbRelation;
	private WFTableModel dtm;
	private WFJTable table;
	private List cons;
	
	public SysConditions(){
		cons=new ArrayList();
	}
	
	/**
	 * 添加系统表达式
	 * @param con
	 */
	public void add(SysCondition con){
		cons.add(con);
	}
	
	/**
	 * 添加多个系统表达式
	 */
	public void addAll(List conList){
		cons.addAll(conList);
	}
	
	/**
	 * 添加多个系统表达式
	 */
	public void addAll(List conList,String connection){
		// Appends every element of conList, then normalises connection like setConnection, so
		// unknown or null input becomes CONDITION_AND. The elements must be SysCondition
		// instances, because getCondition casts each one.
		cons.addAll(conList);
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
	 * 获得第i个系统表达式
	 * @param i
	 * @return
	 */
	public SysCondition getCondition(int i){
		return (SysCondition)cons.get(i);
	}
	
	/**
	 * 返回系统表达式个数
	 * @return
	 */
	public int ConditionsCount(){
		return cons.size();
	}
	
	/**
	 * 删除指定的系统表达式
	 * @param fc
	 */
	public void removeCondition(SysCondition fc){
		// Removes only the first entry that is equal under SysCondition.compareTo and then stops,
		// unlike FieldCondition.removeExpression, which removes every match.
		for(int i=0;i<this.ConditionsCount();i++){
			if(this.getCondition(i).compareTo(fc)){
				removeCondition(i);
				return;
			}				
		}
	}

	/**
	 * 删除第index个系统表达式
	 * @param index
	 */
	public void removeCondition(int index){
		cons.remove(index);
	}

	/**
	 * 比较是否相等
	 */
	public boolean compareTo(Condition cond) {
		boolean b=false;
		if(cond instanceof SysConditions){
			SysConditions scs=(SysConditions)cond;
			if(!UtilFormatOut.checkNull(scs.getConnection()).equals(this.connection)){
				return b;
			}
			// Same rule as FieldCondition.compareTo: matching connection, equal count and pairwise
			// equality in order. Two empty lists compare as false.
			if(this.ConditionsCount()!=scs.ConditionsCount()) return b;
			for(int i=0;i<scs.ConditionsCount();i++){
				SysCondition sctemp=scs.getCondition(i);
				SysCondition sc=this.getCondition(i);
				b=sc.compareTo(sctemp);
				if(!b) return b;
			}
		}
		return b;
	}

	/**
	 * 返回中文表达式
	 */
	public String toStr() throws ConditionException{
		StringBuffer buf=new StringBuffer();
		String connection=this.getConnection();
		if(Condition.CONDITION_AND.equals(connection)){
			connection="&&";
		}
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		// Example: two conditions joined by "||" give "(s1) || (s2)", where each part is
		// SysCondition.toStr, the stored expression unchanged.
		for(int i=0;i<this.ConditionsCount();i++){
			if(i==0){
				buf.append("(");
				buf.append(this.getCondition(i).toStr());
				buf.append(")");
			}else{
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(this.getCondition(i).toStr());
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
		String connection=this.getConnection();
		if(Condition.CONDITION_AND.equals(connection)){
			connection="&&";
		}
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		// Same layout as toStr, but each part comes from SysCondition.toExp.
		for(int i=0;i<this.ConditionsCount();i++){
			if(i==0){
				buf.append("(");
				buf.append(this.getCondition(i).toExp());
				buf.append(")");
			}else{
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(this.getCondition(i).toExp());
				buf.append(")");
			}
		}
		return buf.toString();
	}

	public String toXML()throws ConditionException {
		StringBuffer buf=new StringBuffer();
		String connection=getConnection();
		if(connection==null){
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");
		}
		// Output shape: <sysConditions type="…"> with one sysCondition element per entry, in list
		// order.
		buf.append("<sysConditions type=\"").append(UtilFormatOut.encodeXmlValue(connection)).append("\">");
        for(int i=0;i<this.ConditionsCount();i++){
        	buf.append(this.getCondition(i).toXML());
        }
        buf.append("</sysConditions>");
		return buf.toString();
	}
	
	/**
	 * 返回条件的面板形式
	 */
	public JPanel getPanel() {
		JPanel p=new JPanel(new BorderLayout());
		JPanel pN=FormUtil.createHorizontalPanel();
		p.setBorder(BorderFactory.createTitledBorder("系统条件"));
		JLabel lCondition=new JLabel("选择条件：");
		JLabel lRelation=new JLabel("自身关系：");
		cbCondition=new WFComboBox(FormUtil.getOperateCondi());
		cbRelation=new WFComboBox();
		HashMap sysMap=new HashMap();
		Vector sysVecText=new Vector();
		Vector sysVecValue=new Vector();
		// Display texts and values are kept in parallel vectors: "并且" maps to CONDITION_AND and
		// "或者" maps to CONDITION_OR. addItems receives them under the keys text and value.
		sysVecText.add("并且");
		sysVecValue.add(Condition.CONDITION_AND);
		sysVecText.add("或者");
		sysVecValue.add(Condition.CONDITION_OR);
		sysMap.put("text",sysVecText);
	    sysMap.put("value",sysVecValue);
	    cbRelation.addItems(sysMap);
	    cbRelation.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				setConnection((String)cbRelation.getSelectedItemValue());	
			}
	    	
	    });
	    // Shows "并且" when the connection is AND and "或者" otherwise; the listener added above maps
	    // a user's choice back to its value.
	    cbRelation.setSelectedItem(Condition.CONDITION_AND.equals(getConnection())?"并且":"或者");
		JButton bAdd=new  JButton("添加",ResourceManager.getResourceImage("FDImgDefine"));
		bAdd.setActionCommand("add");
		JButton bDel=new  JButton("删除",ResourceManager.getResourceImage("FDImgDeleteSmall"));
		bDel.setActionCommand("del");
		Vector names = new Vector();
		names.add("条件名称");
		names.add("参考值");
		dtm = new WFTableModel(new Vector(), names);
		table = new WFJTable(dtm, new Vector());
		// Max width 0 keeps the second column hidden. That column carries each row's SysCondition
		// as hidden data for deletion.
		table.getColumn("参考值").setMaxWidth(0);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(true);
		table.setPreferredScrollableViewportSize(new Dimension(300,90));
		JScrollPane s = new JScrollPane(table);
		pN.add(lCondition);
		pN.add(cbCondition);
		pN.add(bAdd);
		pN.add(bDel);
		pN.add(lRelation);
		pN.add(cbRelation);
	    bAdd.addActionListener(new ButtonAction(this));
	    bDel.addActionListener(new ButtonAction(this));
	    p.add(pN, BorderLayout.NORTH);
		p.add(s, BorderLayout.CENTER);
		SysCondition sc=null;
		// Rebuilds one table row per stored condition. Column 0 shows the name and carries the
		// expression, and column 1 carries the SysCondition itself, which the delete button reads
		// back with getValueAtHidd.
		for (int i = 0; i < this.ConditionsCount(); i++) {
			sc=this.getCondition(i);
			dtm.addRow(new Vector());
			table.setValueAt(sc.getName(),dtm.getRowCount() - 1, 0,sc.getExpression());
			table.setValueAt("", dtm.getRowCount() - 1, 1,sc);
			
		}
		return p;
	}
	
	


    private void alert(String msg) {
		WfD.getInstance().showWoringMsg(msg);
	} 
   
   /**
    * Button handler shared by add and delete, which it tells apart by action command. It reads
    * cbCondition, dtm and table from the enclosing object when it fires, so it acts on the widgets
    * of the latest getPanel call.
    */
   private class ButtonAction implements ActionListener {
		private SysConditions scs=null;
   	   public ButtonAction(SysConditions scs){
   		   this.scs=scs;
   	   }
	   public void actionPerformed(ActionEvent e) {
		if ("add".equals(e.getActionCommand())) {
			// An empty selected value means no real condition is chosen, so nothing is added.
			if("".equals(cbCondition.getSelectedItemValue())){
				alert("请选择系统条件!");
				return;
			}
			String name=cbCondition.getSelectedItem().toString();
			String expr=cbCondition.getSelectedItemValue().toString();
			if("".equals(name)){
				alert("条件参数不全");
				return;
			}
			// The expression is stored through UtilCondition.Base64, and toExp later passes it
			// through UNBase64. The list and the table each gain one entry, then the combo box is
			// reset to its "请选择" item.
			SysCondition sc=new SysCondition(name,UtilCondition.Base64(expr));
			scs.add(sc);
			dtm.addRow(new Vector());
			table.setValueAt(cbCondition.getSelectedItem(), dtm.getRowCount() - 1, 0,cbCondition.getSelectedItemValue());
			table.setValueAt("", dtm.getRowCount() - 1, 1,sc);
			cbCondition.setSelectedItem("请选择");
		}
		if ("del".equals(e.getActionCommand())) {
			int rc=table.getSelectedRow();
			// Column 1 of the row holds the SysCondition placed there by add or by getPanel; a
			// null value means there is nothing to delete.
			SysCondition sc = (SysCondition)table.getValueAtHidd(rc,1);
			if (sc== null) {
				return;
			}
			// List removal goes by equality, so with duplicate entries the list loses its first
			// equal entry while the table drops the selected row.
			scs.removeCondition(sc);
			table.removeRow(dtm, rc);
		}

	}

}
}
