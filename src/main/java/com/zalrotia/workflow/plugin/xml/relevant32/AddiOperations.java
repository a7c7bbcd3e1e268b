/*
 * Keeps an ordered list of AddiOperation entries and gives a Swing panel for composing each one as
 * an assignment of the form target = expression. As the user picks an operand field, operators and
 * reference values, the panel builds two parallel strings: tfExpress holds the readable form with
 * field titles, and the hidden tfCondition holds a code form with column names and type accessors.
 * Adding an entry prefixes both strings with the chosen target, stores them Base64-encoded on a
 * new AddiOperation, and shows the entry in a one-column table that carries the object in a hidden
 * column. setElements later rebuilds the collection from the table rows in order, and an
 * UndoManager restores earlier snapshots of the two strings.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJTable;
import com.zalrotia.workflow.client.xml.panels.WFTableModel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.plugin.wfdform32;
import com.zalrotia.workform.manager.bean.field;
import com.zalrotia.workform.manager.iforms.WorkForm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class AddiOperations extends XMLCollection{

	
	public AddiOperations(XMLComplexElement myOwner){
		
		super(myOwner);
		
		labelName="addi-operations";
		
		name="addi-operations";
	}
	
	
	@Override
	public XMLElement generateNewElement() {
		
		AddiOperation ao= new AddiOperation(this);
		
		// Each new element is marked required before the framework receives it.
		ao.setRequired(true);
		
		return ao;
		
		
	}
	
	
	@Override
	public XMLPanel getPanel(){
		
		// A new panel is built on every call, so the table shows the collection's elements as
		// initData finds them at that moment.
		return new AddiOperationsPanel(this);
		
	}
	
	
	private class AddiOperationsPanel extends  XMLPanel implements ActionListener {
		
		private AddiOperations myOwner=null;
		
		private WFJTable table=null;
		
		private WFTableModel dtm = null;


		private JTextField tfReference;

		private JTextField tfExpress;

		private JTextField tfCondition;

		private WFComboBox cbTarget;

		private WFComboBox cbField;

		private WFComboBox cbOperate;
		
		/**
		 * Holds ComboBoxCommand snapshots, one per append, so each undo steps back over one
		 * appended field, operator or reference value.
		 */
		private UndoManager history=new UndoManager();
		
		/**
		 * While true, the next operand-field pick narrows cbField to fields of that type and fills
		 * the operator list. Reset sets it back to true, and reset returns at once when it is
		 * already true.
		 */
		private boolean firstchange=true;//是否更改过再回退，TRUE 没有更改过；FALSE更改过
		
		/**
		 * Set when a target is picked to its title plus "=", for example "Total=". The add action
		 * refuses to store anything while this is null or empty.
		 */
		private String sSourceText=null; //combobox得到的所选的text
		
		/**
		 * Set to the target's column name plus "=", for example "total="; it prefixes the code
		 * form that is stored.
		 */
		private String sSourceValue=null; //combobox得到的所选的value
		
		public AddiOperationsPanel(){
			
		}
		
		/**
		 * buildPanel must run before initData, because initData writes into the table and model
		 * that buildPanel creates.
		 */
		public AddiOperationsPanel(AddiOperations owner){
			
			myOwner=owner;
			
			buildPanel();
			
			initData();
		}
		
		public void buildPanel(){
			
			this.setLayout(new BorderLayout());
			
			JPanel pCBox=new JPanel(new GridBagLayout());

			JLabel lTarget=new JLabel("目标字段：");

			JLabel lField=new JLabel("运算字段：");
			
			JLabel lReference=new JLabel("参 考 值：");

			JLabel lOperate=new JLabel("选择操作：");

			tfReference=new JTextField();
			tfReference.setName("reference");
			JButton bReferenceAdd=new JButton("添加参数",ResourceManager.getResourceImage("FDImgDefine"));
			
			// The same map feeds both combos, with its leading placeholder. The operand combo is
			// later narrowed by type, while the target combo keeps every listed field.
			Map fff=getFormFieldsForAddItems();
			
			cbTarget=new WFComboBox();
			cbTarget.addItems(fff);
			
			cbField=new WFComboBox();
			cbField.addItems(fff);
			
			// Starts empty; operators appear only after the first operand field is chosen.
			Vector vOperate=new Vector();

			cbOperate=new WFComboBox(vOperate);

			// One constraints object is reused for every cell, and only the insets change: labels
			// get a left margin of 10 and controls 0. Row 0 holds target, field and operator, row
			// 1 the reference value and its button, and row 2 the expression.
			GridBagConstraints gridBag=new GridBagConstraints();

			gridBag.fill=GridBagConstraints.HORIZONTAL;

			gridBag.weightx=100;

			gridBag.weighty=0;

			gridBag.insets=new Insets(5,10,10,5);

			RelevantUtil.add(pCBox,lTarget,gridBag,0,0,1,1);

			gridBag.insets=new Insets(5,0,10,5);

			RelevantUtil.add(pCBox,cbTarget,gridBag,1,0,1,1);

			gridBag.insets=new Insets(5,10,10,5);

			RelevantUtil.add(pCBox,lField,gridBag,2,0,1,1);

			gridBag.insets=new Insets(5,0,10,5);

			RelevantUtil.add(pCBox,cbField,gridBag,3,0,1,1);

			gridBag.insets=new Insets(5,10,10,5);

			RelevantUtil.add(pCBox,lOperate,gridBag,4,0,1,1);

			gridBag.insets=new Insets(5,0,10,5);

			RelevantUtil.add(pCBox,cbOperate,gridBag,5,0,1,1);

			//添加输入参数
			gridBag.insets=new Insets(5,10,10,5);

			RelevantUtil.add(pCBox,lReference,gridBag,0,1,1,1);

			gridBag.insets=new Insets(5,0,10,5);

			RelevantUtil.add(pCBox,tfReference,gridBag,1,1,3,1);

			gridBag.insets=new Insets(5,0,10,5);

			RelevantUtil.add(pCBox,bReferenceAdd,gridBag,4,1,1,1);
			
			JLabel lExpress = new JLabel("表达式：");

			tfExpress = new JTextField();

			tfExpress.setEditable(false);

			tfExpress.setBackground(Color.WHITE);

			// Accumulates the code form of the expression. It is placed in the layout but hidden,
			// and it is read when an entry is added.
			tfCondition = new JTextField();

			tfCondition.setVisible(false);

			gridBag.insets = new Insets(5, 10, 10, 5);

			RelevantUtil.add(pCBox, lExpress, gridBag, 0, 2, 1, 1);

			gridBag.insets = new Insets(5, 0, 10, 5);

			RelevantUtil.add(pCBox, tfExpress, gridBag, 1, 2, 4, 1);

			gridBag.insets = new Insets(5, 0, 10, 5);

			RelevantUtil.add(pCBox, tfCondition, gridBag, 5, 2, 1, 1);
			
			//设置listener
			cbTarget.setActionCommand("target");
			
			cbTarget.addActionListener(this);
			
			cbField.setActionCommand("field");

			cbField.addActionListener(this);

			bReferenceAdd.setActionCommand("addreference");

			bReferenceAdd.addActionListener(this);

			cbOperate.setActionCommand("operate");

			cbOperate.addActionListener(this);
			
			tfReference.setActionCommand("reference");

			
			this.add(pCBox,BorderLayout.NORTH);
			
			this.add(getTablePanel(),BorderLayout.CENTER);

			
		}
		
		
		private JPanel getTablePanel(){
			
			XMLPanel pT=new XMLPanel();
			
			pT.setLayout(new BorderLayout());
			
			JPanel pN=new JPanel(new FlowLayout());
			
			JButton bAdd = new JButton("添加条件",ResourceManager.getResourceImage("FDImgDefine"));
			
			bAdd.setActionCommand("add");

			JButton bDel = new JButton("删除条件",ResourceManager.getResourceImage("FDImgDeleteSmall"));
			
			bDel.setActionCommand("del");
			
			JButton bUndo = new JButton("撤消",ResourceManager.getResourceImage("FDImgUndo"));
			
			bUndo.setActionCommand("undo");

			JButton bReset = new JButton("重置",ResourceManager.getResourceImage("FDImgUndo"));
			
			bReset.setActionCommand("reset");

			pN.add(bAdd);
			
			pN.add(bDel);

			pN.add(bUndo);

			pN.add(bReset);

			
			pT.add(pN,BorderLayout.NORTH);
			
			
			Vector names=new Vector();
			
			names.add("表达式");		

			// A single visible column for the readable expression. The AddiOperation for each row
			// is kept through the four-argument setValueAt and read back with getValueAtHidd.
			dtm = new WFTableModel(new Vector(), names);
			
			table = new WFJTable(dtm,new Vector());
			
			table.getTableHeader().setReorderingAllowed(false);
			
			table.getTableHeader().setResizingAllowed(true);
			
			table.setPreferredScrollableViewportSize(new Dimension(300,100));
			
			JScrollPane s = new JScrollPane(table);
			
			pT.add(s,BorderLayout.CENTER);
			
			
			bAdd.addActionListener(this);
			
			bDel.addActionListener(this);

			bUndo.addActionListener(this);

			bReset.addActionListener(this);

			
			return pT;
			
		}
		
		public void initData(){
			
			// Rebuilds one row per existing element, showing the decoded Condistr text. An empty
			// collection leaves the table empty.
			if(refCollectionElements.size()>0){
			
			AddiOperation ao=null;
			
			for(Iterator it=refCollectionElements.iterator();it.hasNext();){
				
				ao =(AddiOperation)it.next();
				
				dtm.addRow(new Vector());
				table.setValueAt(
						RelevantUtil.UNBase64(ao.get("Condistr").toString())
						,dtm.getRowCount()-1,0,ao); //在TABLE里隐藏了一列，来存放对象实体
				

			}
			
			
		}
			
		}

		/**
		 * The table, not the live collection, is the source of truth here. The collection is
		 * cleared and refilled with the row objects in row order; the LinkedHashSet keeps that
		 * order and drops a repeated object. Rows without a hidden object are skipped, and nothing
		 * happens if the table model was never built.
		 */
		@Override
		public void setElements() {

			AddiOperation ao=null;
			
			if(dtm!=null){
			
			myOwner.clear();
			
			
			HashSet newAddiOperations=new LinkedHashSet();
			
			for(int i =0;i<table.getRowCount();i++){
							
					ao=(AddiOperation)table.getValueAtHidd(i,0);
					
					if(ao!=null)
					newAddiOperations.add(ao);
				}
				
			myOwner.refreshCollection(newAddiOperations,true);

			}
			
		}

		/**
		 * One listener serves every control and branches on the action command. Each command
		 * string is distinct, so one event runs only one branch.
		 */
		public void actionPerformed(ActionEvent e) {
			
			if("add".equals(e.getActionCommand())){
				
				// Does nothing when the expression text is empty; otherwise a target must already
				// have been chosen.
				String t=tfExpress.getText();

				if (t != null & !"".equals(t)) {
						
						if(sSourceValue==null||"".equals(sSourceValue)||sSourceText==null||"".equals(sSourceText)){
							WfD.getInstance().showWoringMsg("请选择目标字段！");
							return;
						}
						//将相应的左边赋上值
						StringBuffer tfCondiValue=new StringBuffer("");
						tfCondiValue.append(sSourceValue);

						//将日期类型的表达式变成日期的函数输出，其它不变
						String fieldType = getFieldType((String) cbField
								.getSelectedItemValue());//得到运算字段的类型
						
						// The type tested is the operand combo's current selection. For date-time
						// fields, the millisecond expression is wrapped so the target receives a
						// Date, for example "due=new Date(start.getTime()+1000l*60*60*24*3)".
						if("date-time".equals(fieldType)){
							tfCondiValue.append("new Date("+tfCondition.getText()+")");
						}else{
							tfCondiValue.append(tfCondition.getText());
						}
						
						// Example: target Total (column total), Float operand Price (column price)
						// times reference 2 gives Condistr encoding "Total=Price*2" and Condition
						// encoding "total=price.floatValue()*new Float(2).floatValue()".
						AddiOperation ao=new AddiOperation(myOwner);
					
						ao.set("Condistr",RelevantUtil.Base64(sSourceText+t));

						ao.set("Condition",RelevantUtil.Base64(tfCondiValue.toString()));

						// The element enters the collection immediately as well as the table;
						// setElements later resyncs the collection from the table.
						myOwner.add(ao);

						dtm.addRow(new Vector());
						
						table.setValueAt(sSourceText+t,dtm.getRowCount()-1,0,ao); //在TABLE里隐藏了一列，来存放对象实体
						
						// Both texts are cleared after storing, but firstchange and the narrowed
						// combos stay as they are until reset.
						tfExpress.setText("");

						tfCondition.setText("");

				}

			}
			
			if("del".equals(e.getActionCommand())){
				
				// Removes the selected row and its hidden element from the collection. With no
				// selection, getSelectedRow gives -1 and nothing happens.
				int rc=table.getSelectedRow();
				
				if(rc>=0){
					
					AddiOperation ao=(AddiOperation)table.getValueAtHidd(rc,0);
					
					if(ao!=null){
						
						myOwner.remove(ao);
						
					}
					
					table.removeRow(dtm,rc);
					
				}
				
			}
			
			if("undo".equals(e.getActionCommand())){
				
				// Only text snapshots are undone; rows added or deleted in the table are not part
				// of the history.
				if(history.canUndo()){
					
					try {
						history.undo();
					} catch (CannotUndoException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			if("reset".equals(e.getActionCommand())){
				
				// When no operand has been picked since the last reset, this returns early.
				// Otherwise it restores the full field list, empties the operators and clears the
				// reference, expression and code texts. The table, the target selection and the
				// undo history are left as they are.
				if(firstchange){

					return;

				}
				//将所有内容清零

				cbField.removeAllItems();

				cbField.addItems(this.getFormFieldsForAddItems());

				cbOperate.removeAllItems();

				firstchange=true;
				
				//将表达式中的值清零
				
				tfReference.setText("");

				tfExpress.setText("");

				tfCondition.setText("");
				
			}
			
			//如果选择目标字段
			if("target".equals(e.getActionCommand())){
				
				// A placeholder or null selection leaves the previous target in place.
				if(!"请选择".equals(String.valueOf(cbTarget.getSelectedItem()))&&cbTarget.getSelectedItem()!=null){
					
					sSourceText=String.valueOf(cbTarget.getSelectedItem()).concat("=");
					sSourceValue=String.valueOf(cbTarget.getSelectedItemValue()).concat("=");
					
				}
				
			}
			
			
			//如果选择表达的特定字段
			if("field".equals(e.getActionCommand())){
				
				if(!"请选择".equals(String.valueOf(cbField.getSelectedItem()))){

					if(firstchange){
						
						// Cleared before the combo is refilled, and the listener is detached while
						// refilling, so action events raised then neither rerun this block nor append.
						firstchange=false;
						
						String fieldType = getFieldType((String) cbField
								.getSelectedItemValue());//得到表达的字段类型
						
						// The selection is captured before the list is emptied, so setSelectedItem
						// can restore it after the refill.
						Object obj=cbField.getSelectedItem();
						
						cbOperate.removeAllItems();//清空所有的表达式操作数
						cbField.removeActionListener(this);
						
						// Operators by type: String and any unlisted type get only "+", Float and
						// Long get + - * / and parentheses, and date-time gets + - and
						// parentheses.
						if("String".equals(fieldType) ) {
							
							cbField.removeAllItems();
						
							cbField.addItems(this.getFormFieldsByType("String"));
							
							cbField.setSelectedItem(obj);
							
							cbOperate.addItem("请选择", "请选择");

							cbOperate.addItem("+", "+");
							
						}
						else if("Float".equals(fieldType)) {

							cbField.removeAllItems();
							
							cbField.addItems(this.getFormFieldsByType("Float"));
							
							cbField.setSelectedItem(obj);
							
							cbOperate.addItem("请选择", "请选择");

							cbOperate.addItem("+", "+");

							cbOperate.addItem("-", "-");

							cbOperate.addItem("*", "*");

							cbOperate.addItem("/", "/");

							cbOperate.addItem("(", "(");

							cbOperate.addItem(")", ")");

						}else if("Long".equals(fieldType)) {
							
							cbField.removeAllItems();
							
							cbField.addItems(this.getFormFieldsByType("Long"));
							
							cbField.setSelectedItem(obj);
							
							cbOperate.addItem("请选择", "请选择");

							cbOperate.addItem("+", "+");

							cbOperate.addItem("-", "-");

							cbOperate.addItem("*", "*");

							cbOperate.addItem("/", "/");

							cbOperate.addItem("(", "(");
							
							cbOperate.addItem(")", ")");
							
						}else if("date-time".equals(fieldType)) {//比较特殊不能让日期加法减法乘除运算
							
							cbField.removeAllItems();
							
							cbField.addItems(this.getFormFieldsByType("date-time"));
							
							cbField.setSelectedItem(obj);
							
							cbOperate.addItem("请选择", "请选择");

							cbOperate.addItem("+", "+");

							cbOperate.addItem("-", "-");

							cbOperate.addItem("(", "(");
							
							cbOperate.addItem(")", ")");
							
						}else{
							
							cbField.removeAllItems();
						
							cbField.addItems(this.getFormFieldsByType(fieldType));
							
							cbField.setSelectedItem(obj);
							
							cbOperate.addItem("请选择", "请选择");

							cbOperate.addItem("+", "+");
							
						}
						cbField.addActionListener(this);
						
					}
					
					//如果焦点在字段上的话
					if(cbField.isFocusOwner()){
					
					// Only a pick made while the combo has focus appends text, so programmatic
					// selection changes add nothing. The snapshot is taken before appending, so
					// undo restores the text as it stood before this pick.
					ComboBoxCommand cmd=new ComboBoxCommand();
					
					cmd.execute();
					
					history.addEdit(cmd);
					
					//取得表达式文本框的值
					String oText=tfExpress.getText();
					//取得条件文件表达式的值
					String oCondition=tfCondition.getText();
					//加上新增的
					tfExpress.setText(oText.concat(String.valueOf(cbField.getSelectedItem())));
					
					String fieldType = getFieldType((String) cbField
							.getSelectedItemValue());//得到表达的字段类型
					
					// The code form unwraps the field's value by type: Float adds .floatValue(),
					// Long adds .longValue() and date-time adds .getTime() for milliseconds. Other
					// types use the bare column name.
					String selItemValue = "";//得到表达的字段名称
					
					if("String".equals(fieldType)) {
						
						selItemValue = String.valueOf(cbField
								.getSelectedItemValue());
						
					}else if("Float".equals(fieldType)) {
						
						selItemValue = String.valueOf(cbField
								.getSelectedItemValue())+".floatValue()";
						
					}else if("Long".equals(fieldType)) {
						
						selItemValue = String.valueOf(cbField
								.getSelectedItemValue())+".longValue()";
						
					}else if("date-time".equals(fieldType)) {
						
						selItemValue = String.valueOf(cbField
								.getSelectedItemValue())+".getTime()";
						
					}else {
						
						selItemValue = String.valueOf(cbField
								.getSelectedItemValue());
						
					}
					
					tfCondition.setText(oCondition.concat(selItemValue));
					}
				}
			}
			
			//如果操做符有选择的话,并且焦点在上面
			if("operate".equals(e.getActionCommand())){
				
				// Applies only to a real operator picked with focus. The display gets the item
				// text and the code gets the item value; these are equal for every operator added
				// here.
				if(!"请选择".equals(String.valueOf(cbOperate.getSelectedItem()))&&cbOperate.getSelectedItem()!=null&&cbOperate.isFocusOwner()){
					
				ComboBoxCommand cmd=new ComboBoxCommand();
				//执行操作
				cmd.execute();
				//将操作加入撤消对像中
				history.addEdit(cmd);
				//取得表达式文本框的值
				String oText=tfExpress.getText();
				//取得条件文件表达式的值
				String oCondition=tfCondition.getText();
				//加上新增的
				tfExpress.setText(oText.concat(String.valueOf(cbOperate.getSelectedItem())));
						
				tfCondition.setText(oCondition.concat(String.valueOf(cbOperate.getSelectedItemValue())));
						
				}
				
			}
			
			//如果添的是常量
			if("addreference".equals(e.getActionCommand())){

					// Appends the reference text as typed to the display, and as a typed literal
					// to the code form. The literal is chosen by the operand combo's current field
					// type.
					ComboBoxCommand cmd=new ComboBoxCommand();
					//执行操作
					cmd.execute();
					//将操作加入撤消对像中
					history.addEdit(cmd);
					//取得表达式文本框的值
					String oText=tfExpress.getText();
					//取得条件文件表达式的值
					String oCondition=tfCondition.getText();
					//加上新增的
					tfExpress.setText(oText.concat(tfReference.getText()));
										
					String fieldType = getFieldType((String) cbField
							.getSelectedItemValue());//得到表达的字段类型
	
					String inpParaValue = "";//得到表达的字段名称

					if("String".equals(fieldType)) {
						// String values are quoted, so abc becomes "abc" in the code form.
						inpParaValue = "\""+tfReference.getText()+"\"";
					}else if("Float".equals(fieldType)) {
						inpParaValue = "new Float("+tfReference.getText()+").floatValue()";
					}else if("Long".equals(fieldType)) {
						inpParaValue ="new Long("+tfReference.getText()+").longValue()";
					}else if("date-time".equals(fieldType)) {
						// The value counts days in milliseconds: 3 gives 1000*60*60*24*3 =
						// 259200000, which matches the getTime() operands.
						inpParaValue="1000l*60*60*24*"+tfReference.getText();
					}else {
						inpParaValue=tfReference.getText();
					}

					tfCondition.setText(oCondition.concat(inpParaValue));


			}

            
		}

		/**
		 * Returns RelevantUtil.getFormFields() as is.
		 */
		private Map getFormFieldsFiltered(){
		
			Map m=new HashMap();
			
			m=RelevantUtil.getFormFields();
			
			return m;
		}

		/**
		 * Field initializers run before the constructor body, so the form is set before buildPanel
		 * reads it.
		 */
		private WorkForm wform = wfdform32.getWorkForm();
		// 运算字段添加参考值时只根据此方面取字段名称，不需要取权限
		private Map getFormFieldsForAddItems(){
			
			field f=null;
			
			// The result has "text" (titles) and "value" (column names) vectors of equal length,
			// both led by the placeholder, and leaves out select-field and special-edit fields. A
			// form with no fields yields an empty map with neither key.
			Map m=new HashMap();
			
			if(wform.getfieldCount()>0){

				// 添加所有的字段名称在其中
				Vector text=new Vector();
				
				Vector value=new Vector();

				text.add("请选择");
				
				value.add("请选择");

				String ft=null;

				for (int i=0; i<wform.getfieldCount();i++) {

					f=wform.getField(i);
					////判断字段类型

					ft=this.getFieldType(f.getColumnName());

					//将特定的字段类型排除掉
					if(!("select-field".equals(ft))
							&&!("special-edit".equals(ft))
							){
						text.add(f.getColumnTitle());
						value.add(f.getColumnName());
					}
				}

				m.put("text", text);

				m.put("value", value);

				return m;
			}else{
				
				return m;
				
			}
		}

		private Map getFormFieldsByType(String ftype){
			
			// Same map shape without the placeholder, holding only fields whose resolved type
			// equals ftype. A null or empty type, or a form without fields, yields an empty map.
			Map m=new HashMap();
			if(ftype!=null&&!"".equals(ftype)){
					
				if(wform.getfieldCount()>0){
					
					Vector text=new Vector();
				Vector value=new Vector();
				
				field f=null;
				String ft=null;
				
				for (int i=0; i<wform.getfieldCount();i++) {
					
					f=wform.getField(i);
					
					ft=this.getFieldType(f.getColumnName());
					if(ftype.equals(ft)){
						text.add(f.getColumnTitle());
						value.add(f.getColumnName());
					}
				}
				
				
				m.put("text", text);
				
				m.put("value", value);
				
				return m;
			}else
				
				return m;
			}else
				return m;
		
		}


		
		/**
		 * Resolves a column name to a type. text and calculate fields report getType() instead of
		 * their field type, and the result is what callers compare against String, Float, Long and
		 * date-time.
		 */
		protected String getFieldType(String sId){
			
			field ofield = RelevantUtil.getFieldById(sId);

			//正常的情况
			String fieldType = ofield.getFieldType();
			
			if("text".equals(fieldType)||"calculate".equals(fieldType)){
				
				fieldType = ofield.getType();
				
			}
			
			return fieldType;
			
		}
		
		
		/**
		 * 撤消实体类
		 */
		private class ComboBoxCommand extends AbstractUndoableEdit{
			
			private String oExpress;

			private String oCondition;
			
			
			/**
			 * Must be called before the texts change, because undo and redo both write back this
			 * single snapshot.
			 */
			public void  execute(){
				//暂时记住文本里的值
				oExpress=tfExpress.getText();

				oCondition=tfCondition.getText();	
			}
			
			@Override
			public boolean canRedo() {
				return true;
			}

			@Override
			public boolean canUndo() {
				return true;
			}

			@Override
			public void redo() throws CannotRedoException {
				tfExpress.setText(oExpress);
				
				tfCondition.setText(oCondition);
			}

			/**
			 * Puts back the texts captured by execute, the state before the append that followed
			 * it.
			 */
			@Override
			public void undo() throws CannotUndoException {
				tfExpress.setText(oExpress);

				tfCondition.setText(oCondition);
			}
			
			
		}
		

		
	}
		
}
