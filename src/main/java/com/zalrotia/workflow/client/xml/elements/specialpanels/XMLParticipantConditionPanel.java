/*
 * A Swing panel that edits the conditions attached to a workflow Participant and stores them as
 * the participant's extended attributes. buildPanel lays out a set of option radios, each with its
 * own child panel, plus add/delete buttons and a four-column table; initData then fills the table
 * from the stored attributes, so it must run after buildPanel has created the table and model.
 * AllAction handles every click: option radios switch the visible child panel and set curPanel,
 * type radios set wrbOptionChild, and "add" reads both to build a row by locating child components
 * through their names. collectData, reached through setElements, turns the table rows back into
 * six comma-joined attribute values.
 */
package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.elements.BasicType;
import com.zalrotia.workflow.client.xml.elements.DataType;
import com.zalrotia.workflow.client.xml.elements.DataTypes;
import com.zalrotia.workflow.client.xml.elements.ExtendedAttribute;
import com.zalrotia.workflow.client.xml.elements.ExtendedAttributes;
import com.zalrotia.workflow.client.xml.elements.ExternalReference;
import com.zalrotia.workflow.client.xml.elements.FormalParameter;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.elements.Participant;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.JNumberField;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJRadioButton;
import com.zalrotia.workflow.client.xml.panels.WFJTable;
import com.zalrotia.workflow.client.xml.panels.WFTableModel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 *定义参与者的时候扩展属性的面板
 */
 public class XMLParticipantConditionPanel extends XMLPanel {
	/**
	 * Used as the log tag when the popup reply is logged.
	 */
	private final String module = XMLParticipantConditionPanel.class.getName();
     private Participant myOwner;
     private String title = "参与者条件";
     /**
      * Each entry is a HashMap with "key" and "value"; the key's prefix decides which kind of
      * child panel the option gets, and the value is the radio label and the panel tooltip.
      */
     private List lOption;
     private List historyActivities = new ArrayList();
     private JButton bAdd;
     private JButton bDel;
     private WFJTable table = null;
     private WFTableModel dtm = null;
     /**
      * The child panel now shown; the "add" handler reads its components and its name and tooltip.
      */
     private JPanel curPanel;
     /**
      * Type radio last clicked in the current child panel; it is reset to null whenever another
      * option radio is chosen, and "add" refuses to add a row while it is null.
      */
     private WFJRadioButton wrbOptionChild = null;
     private List lFps;
     private WorkflowProcess myProcess;
     
 	 /**
 	  * buildPanel must come before initData, because initData adds rows to dtm and table, which
 	  * buildPanel creates.
 	  */
 	 public XMLParticipantConditionPanel(String theTitle, List theLOption, List theHistoryActs, WorkflowProcess theProcess, Participant owner){
 		super();
 		this.myOwner = owner;
 		this.title = theTitle;
 		lOption = theLOption;
 		historyActivities = theHistoryActs;
 		myProcess = theProcess; 	
 		buildPanel();
 		initData();
 	 }
     
     public void buildPanel(){
    	 setBorder(BorderFactory.createTitledBorder(title));
    	 setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    	 setAlignmentY(Component.TOP_ALIGNMENT);
    	 setAlignmentX(Component.LEFT_ALIGNMENT);
    	 // Added first, so the option radios and child panels sit above the buttons and table in
    	 // the vertical BoxLayout.
    	 add(getRadioPanel(lOption));
    	 
    	 JPanel jp = new JPanel(new FlowLayout());
    	 bAdd = new JButton("添加条件",ResourceManager.getResourceImage("FDImgDefine"));
    	 bAdd.setActionCommand("add");
    	 bDel = new JButton("删除条件",ResourceManager.getResourceImage("FDImgDeleteSmall"));
    	 bDel.setActionCommand("del");
    	 jp.add(bAdd,0);
    	 jp.add(bDel,1);
    	 add(jp);
    	 
    	 Vector names = new Vector();
    	 names.add("类别");
    	 names.add("类型");
    	 names.add("名称");
    	 names.add("级别");
    	 // Columns are category, type, name and level; rows are filled through
    	 // WFJTable.setValueAt, which also stores a hidden value for the first three columns.
    	 dtm = new WFTableModel(new Vector(),names);
    	 table = new WFJTable(dtm, new Vector());
    	 table.getTableHeader().setReorderingAllowed(false);
    	 table.getTableHeader().setResizingAllowed(true);
    	 table.setDragEnabled(false);
    	 table.setPreferredScrollableViewportSize(new Dimension(300,100));
    	 JScrollPane s = new JScrollPane(table);
    	 // Each button gets its own no-argument AllAction, and the handler tells them apart by
    	 // action command ("add" or "del").
    	 bAdd.addActionListener(new AllAction());
    	 bDel.addActionListener(new AllAction());
    	 add(s);
     }
     
    /**
     * 构建参与者条件的选项面板，每个选项对应一个子面板。
     */
     public JPanel getRadioPanel(List lOption){
 		JPanel p = new JPanel();
 		p.setLayout(new BorderLayout());
 		List lPanel = new ArrayList();
 		// The branch order matters: "pop_historyactlist" must be tested before the plain "pop_"
 		// prefix. For example, "pop_historyactlistA" gives a non-popup panel named "A" built from
 		// historyActivities, while "pop_dept" gives a popup panel named "dept". Any key not
 		// matched above falls to the last branch, which strips "lst_" if present.
 		for(int i = 0;i<lOption.size();i++){
 			HashMap mOption = (HashMap)lOption.get(i);
 			JPanel pChild ;
 			String sOption = String.valueOf(mOption.get("key"));
 			//弹出选择类型，数据源为历史环节列表
 			if(sOption.startsWith("pop_"+"historyactlist")){
 				pChild = getRadioChildPanel(historyActivities,false);
 				pChild.setName(getStrExceptPrefix(sOption,"pop_"+"historyactlist"));
 			//弹出选择类型
 			}else if(sOption.startsWith("pop_")){
 				pChild = getRadioChildPanel(FormUtil.getOptionChild(getStrExceptPrefix(sOption,"pop_"),true),true);
 				pChild.setName(getStrExceptPrefix(sOption,"pop_"));
 				
 			//列表类型，数据源为历史环节列表
 			}else if(sOption.startsWith("lst_"+"historyactlist")){
 				pChild = getRadioChildPanel(historyActivities,false);
 				pChild.setName(getStrExceptPrefix(sOption,"lst_"+"historyactlist"));
 			//列表类型
 			}else{
 				pChild = getRadioChildPanel(FormUtil.getOptionChild(getStrExceptPrefix(sOption,"lst_"),false),false);
 				pChild.setName(getStrExceptPrefix(sOption,"lst_"));
 			}
 			// The tooltip keeps the option's display text; "add" copies it into the category
 			// column.
 			pChild.setToolTipText(((HashMap)lOption.get(i)).get("value").toString());
 			lPanel.add(i, pChild);
 		}
 		JPanel pR  = new JPanel();
 		pR.setLayout(new GridBagLayout());
 		ButtonGroup group = new ButtonGroup();
 		GridBagConstraints gridBag = new GridBagConstraints();
 		gridBag.fill =GridBagConstraints.HORIZONTAL;
 		gridBag.weightx = 100.0;
		gridBag.weighty = 0.0;
 		// Walks the options from last to first, so the first option (i == 1) is handled last. All
 		// child panels go into BorderLayout.CENTER, which holds only one component, so the first
 		// option's panel is the one left there.
 		for(int i = lOption.size();i>0;i--){
 			HashMap mOption = (HashMap)lOption.get(i-1);
 			String sOption = String.valueOf(mOption.get("key"));
 			// The radio's hidden value is the key without its prefix. For "pop_historyactlistA"
 			// only "pop_" is stripped, which gives "historyactlistA".
 			if(sOption.startsWith("pop_")){
 				sOption = getStrExceptPrefix(sOption,"pop_");
 			}else if(sOption.startsWith("lst_"+"historyactlist")){
 				sOption = getStrExceptPrefix(sOption,"lst_"+"historyactlist");
 			}else{
 				sOption = getStrExceptPrefix(sOption,"lst_");
 			}
 			WFJRadioButton radio = new WFJRadioButton(((HashMap)lOption.get(i-1)).get("value").toString(),sOption);
 			group.add(radio);
 			FormUtil.add(pR,radio,gridBag,i,0,1,1);
 			
 			JPanel pChild = (JPanel)lPanel.get(i-1);
 			// The first option starts selected and current, and every other child panel starts
 			// hidden.
 			if(i == 1){
 				group.setSelected(radio.getModel(), true);
 				setCurPanel(pChild);
 			}else{
 				pChild.setVisible(false);
 			}
 			p.add(pChild,BorderLayout.CENTER);
 			radio.setActionCommand("parentoption");
 			// The listener keeps this radio's child panel, the list of all child panels and the
 			// outer panel, so it can swap panels in the "parentoption" branch.
 			radio.addActionListener(new AllAction(pChild,lPanel,p));
 		}
 		p.add(pR,BorderLayout.NORTH);
 		return p;
 	}
     
     /**
      * Returns the string unchanged when the prefix is absent; for example ("lst_dept", "lst_")
      * gives "dept", and ("dept", "lst_") gives "dept".
      */
     public String getStrExceptPrefix(String sP,String sPrefix){
    	 String s = sP;
    	 if(sP.startsWith(sPrefix)){
    		 s = sP.substring(sPrefix.length());
    	 }
    	 return s;
     }
     
     /**
      * Builds one line per option: a type radio, then a popup button or a combo box, a level
      * label, a begin field, the "至" label and an end field. Each option map carries a "Name" map
      * (key, value) and a "Value". Components are named from the option key (key+"_begin",
      * key+"_end", and a "_name" form), and the "add" handler finds them by exactly these names.
      */
     public JPanel getRadioChildPanel(List lOption,boolean isPop){
    	 JPanel pR = new JPanel();
    	 ButtonGroup gName = new ButtonGroup();
    	 ButtonGroup gValue= new ButtonGroup();
    	 pR.setLayout(new GridBagLayout());
    	 GridBagConstraints gridBag = new GridBagConstraints();
	     gridBag.fill =GridBagConstraints.HORIZONTAL;
	     gridBag.weightx = 100.0;
		 gridBag.weighty = 0.0;
    	 for(int i = 0;i < lOption.size();i++){
    		 HashMap mOption = (HashMap)lOption.get(i);
    		 HashMap mName = (HashMap)mOption.get("Name");
    		 String sOptionKey = mName.get("key").toString();
    		 WFJRadioButton radio = new WFJRadioButton(mName.get("value").toString(),sOptionKey);
    		 radio.setActionCommand("childoption");
    		 radio.setName(sOptionKey+"_type");
    		 // Clicking the type radio records it as the chosen type through the "childoption"
    		 // branch.
    		 radio.addActionListener(new AllAction(radio));
    		 gName.add(radio);
    		 FormUtil.add(pR,radio,gridBag,0,i,1,1);
 			 // Widens only the second-column component; ipadx is set back to 0 after that
 			 // component is added.
 			 gridBag.ipadx = 100;
 			 if(isPop){
 				WFJRadioButton rb = FormUtil.getImgWFJRadioBtn("","");
 				String sOption = String.valueOf(mOption.get("key"));
 				if(sOption.startsWith("pop_"+"history")){
 					// Both branches give the name "pop_"+key+"_name", which is the name the "add"
 					// handler looks for.
 					rb.setName("pop_"+sOptionKey+"_name");
 				}else{
 					rb.setName("pop_"+sOptionKey+"_name");
 				}
 				gValue.add(radio);
 				FormUtil.add(pR,rb,gridBag,1,i,1,1);
 				// The popup opens only when the option has a "Value", which is passed to the page
 				// script. When "Value" is missing or empty the button is hidden, and "add" then
 				// stores a blank name.
 				if(mOption.get("Value") != null){
 					rb.setActionCommand("PopAction");
 					rb.addActionListener(new AllAction(rb,mOption.get("Value").toString()));
 				}
 				if(mOption.get("Value") == null || "".equals(mOption.get("Value").toString())){
 					rb.setVisible(false);
 				}
 				
 			 }else{
 			    // The combo's entries come from the option's "Value" map. Keys starting with
 			    // "history" get the "lst_historyactlist" prefix so that they match the first combo
 			    // check in "add".
 			    WFComboBox cb = FormUtil.getWFComboBox((Map)(mOption.get("Value")));
 			    if(sOptionKey.startsWith("history")){
 			    		cb.setName("lst_"+"historyactlist"+sOptionKey+"_name");
 			    }else{
 			 			cb.setName("lst_"+sOptionKey+"_name");
    			}
 			    FormUtil.add(pR,cb,gridBag,1,i,1,1);
 			}
    		 gridBag.ipadx = 0;
    		 // A 30-pixel left inset separates the level label from the control before it; the
    		 // inset is cleared again before each field.
    		 gridBag.insets = new Insets(0,30,0,0);
   			 JLabel lAq = new JLabel("安全级别：");
   	  		 FormUtil.add(pR,lAq,gridBag,3,i,1,1);
   	  		 gridBag.insets = new Insets(0,0,0,0);
			 gridBag.ipadx =  20;
			 JTextField tfB = new JNumberField(8);
			 // Empty begin and end fields are later stored as -1 by the "add" handler.
			 tfB.setName(sOptionKey+"_begin");
			 FormUtil.add(pR,tfB,gridBag,4,i,1,1);
			 gridBag.insets = new Insets(0,30,0,0);
			 JLabel lSign = new JLabel("至");
			 FormUtil.add(pR,lSign,gridBag,5,i,1,1);
			 gridBag.insets = new Insets(0,0,0,0);
			 gridBag.ipadx =  20;
			 JTextField tfE = new JNumberField(8);
			 tfE.setName(sOptionKey+"_end");
			 FormUtil.add(pR,tfE,gridBag,6,i,1,1);
    	 }
    	 
    	 return pR;
     }
     
     //从参与者的扩展属性中读取已有条件并填入表格。
     private void initData(){
     	// Returns with an empty table when the participant has no extended attributes.
     	ExtendedAttributes refExtendedAttributes = (ExtendedAttributes)myOwner.get("ExtendedAttributes");
    	if ((refExtendedAttributes==null) || (refExtendedAttributes.isEmpty())) return;
   	    List lTypeNam = new ArrayList();
   	List lItemName = new ArrayList();
   	List lItemValue = new ArrayList();
   	List lIsAppData = new ArrayList();
   	List lSecLevelS = new ArrayList();
   	List lSecLevelE = new ArrayList();
   	    // Six attributes are read by Name. Each value is a comma-joined list with one entry per
   	    // row, and the lists are matched by index.
   	    Iterator it = refExtendedAttributes.toCollection().iterator();
 		while(it.hasNext()){
 			ExtendedAttribute eup =(ExtendedAttribute)it.next();
 			String ID = eup.get("Name").toValue().toString();
 			  if(ID.equals("typeName")){
 				 lTypeNam = Utils.split(eup.get("Value").toString(), ",");
 			  }
 			  if(ID.equals("isAppData")){
 				 lIsAppData =  Utils.split(eup.get("Value").toString(), ",");
 			  }
 			  if(ID.equals("itemName")){
 				 lItemName =  Utils.split(eup.get("Value").toString(), ",");
 			  }
 			 if(ID.equals("itemValue")){
				 lItemValue =  Utils.split(eup.get("Value").toString(), ",");
			  }
 			if(ID.equals("secLevelS")){
				 lSecLevelS =  Utils.split(eup.get("Value").toString(), ",");
			  }
 			if(ID.equals("secLevelE")){
				 lSecLevelE =  Utils.split(eup.get("Value").toString(), ",");
			  }
 		}
   	    
   	    if(lTypeNam != null){
   	    	for(int i = 0;i<lTypeNam.size();i++){
   	    		// Each entry has the form "hidden|shown"; for example the typeName entry
   	    		// "d7|Sales" puts "Sales" in column 0 with hidden value "d7". The other lists are
   	    		// indexed by the same i, so they need at least as many entries as typeName.
   	    		List typeName = Utils.split(String.valueOf(lTypeNam.get(i)), "|");
   	    		List itemName = Utils.split(String.valueOf(lItemName.get(i)), "|");
   	    		List itemValue = Utils.split(String.valueOf(lItemValue.get(i)), "|");
   	    		Utils.getDebug().logInfo("XMLParticipantConditionPanel:initData:itemValue:"+lItemValue.get(i));
   	    		// Only itemValue is padded to two empty parts, so a value with no "|" still gives
   	    		// a blank name cell instead of failing at get(1).
   	    		if(itemValue == null || itemValue.size() < 2){
   	    			itemValue = new ArrayList();
   	    			itemValue.add(0,"");
   	    			itemValue.add(1,"");
   	    		}
 	    	   String sTypeNam = String.valueOf(typeName.get(1));
 	    	   // Rebuilds the level cell as start + "—" + end, the same separator that collectData
 	    	   // splits on; for example "1" and "5" give "1—5".
 	    	   String sSecLevel = String.valueOf(lSecLevelS.get(i))+"—"+String.valueOf(lSecLevelE.get(i));
			   // Adds an empty row and then fills the last row index, with the hidden value as the
			   // fourth argument.
			   dtm.addRow(new Vector());
			   table.setValueAt(sTypeNam, dtm.getRowCount()-1, 0,String.valueOf(typeName.get(0)));
			   //名称存放中文显示,值存放在隐藏域中。
			   table.setValueAt(String.valueOf(itemName.get(1)),dtm.getRowCount()-1,1,String.valueOf(itemName.get(0)));
			   table.setValueAt(String.valueOf(itemValue.get(1)), dtm.getRowCount()-1, 2,String.valueOf(itemValue.get(0)));
			   table.setValueAt(sSecLevel, dtm.getRowCount()-1, 3);
	    	}
   	    }
    }
     
/**
 * Turns every table row into one entry of six comma-joined strings and writes them into the
 * participant's extended attributes.
 */
public void collectData(){
 	List lP = new ArrayList();
 	StringBuffer sbTypeNam = new StringBuffer("");
 	StringBuffer sbItemName = new StringBuffer("");
 	StringBuffer sbItemValue = new StringBuffer("");
 	StringBuffer sbIsAppData = new StringBuffer("");
 	StringBuffer sbSecLevelS = new StringBuffer("");
 	StringBuffer sbSecLevelE = new StringBuffer("");
 	ExtendedAttributes refExtendedAttributes = (ExtendedAttributes)myOwner.get("ExtendedAttributes");
 	// Ends any cell edit still in progress so that its value is committed before the cells are
 	// read.
 	if(table.isEditing()){
 		table.getCellEditor().stopCellEditing();
 	}
 	// A comma is added after every row except the last, so two rows give "a,b" and an empty table
 	// gives empty strings.
 	for (int i=0;i<table.getRowCount();i++) {
 		//类别(如果是业务模块特殊处理)
 		String sClassify = table.getValueAt(i, 0).toString();
 		//类型
 		String sTemp = VerifyCellValue(String.valueOf(table.getValueAtHidd(i, 0)));
 		// The typeName entry is hidden column-0 value, then "|", then the shown value.
 		// VerifyCellValue turns null or empty text into a single space, so neither side is empty.
 		sTemp = sTemp.concat("|").concat(VerifyCellValue(sClassify));
 		sbTypeNam.append(sTemp);
 		//是否是业务模块
 		if(sClassify.endsWith("模块")){
            sbIsAppData.append("true");
            setLFps(VerifyCellValue(table.getValueAtHidd(i, 2).toString()));
 		}else{
 			sbIsAppData.append("false");
 		}
 		//名称
 		sTemp = VerifyCellValue(table.getValueAtHidd(i, 1).toString());
 		// itemName is built from column 1 (type) and itemValue from column 2 (name), the reverse
 		// of how initData reads them back.
 		sTemp = sTemp.concat("|").concat(VerifyCellValue(table.getValueAt(i, 1).toString()));
 		sbItemName.append(sTemp);
 	    //具体操作对象
 		sTemp = VerifyCellValue(table.getValueAtHidd(i, 2).toString());
 		sTemp = sTemp.concat("|").concat(VerifyCellValue(table.getValueAt(i, 2).toString()));
 		sbItemValue.append(sTemp);
 		// The level cell must have the form "start—end", as written by "add" and initData; for
 		// example "-1—3" gives start "-1" and end "3".
 		List l = Utils.split(VerifyCellValue(table.getValueAt(i, 3).toString()), "—");
 		sbSecLevelS.append(VerifyCellValue(String.valueOf(l.get(0))));
 		sbSecLevelE.append(VerifyCellValue(String.valueOf(l.get(1))));
 	    if(i != table.getRowCount()-1){
 	    	sbTypeNam.append(",");
 	    	sbIsAppData.append(",");
 	    	sbItemName.append(",");
 	    	sbItemValue.append(",");
 	        sbSecLevelS.append(",");
 	        sbSecLevelE.append(",");
 	    }
 	}
 	// hasExt is set only when a "typeName" attribute exists. When it does, only the attributes
 	// already present are overwritten; when it does not, all six are appended as new attributes.
 	boolean hasExt = false;
 	Iterator it = refExtendedAttributes.toCollection().iterator();
 	while(it.hasNext()){
 		ExtendedAttribute eup =(ExtendedAttribute)it.next();
 		String ID = eup.get("Name").toValue().toString();
 		if(ID.equals("typeName")){
 			eup.set("Value",sbTypeNam.toString());
 			hasExt = true;
 		}
 		if(ID.equals("isAppData")){
 			eup.set("Value",sbIsAppData.toString());
 		}
 		if(ID.equals("itemName")){
 			eup.set("Value",sbItemName.toString());
 		}
 		if(ID.equals("itemValue")){
 			eup.set("Value",sbItemValue.toString());
 		}
 		if(ID.equals("secLevelS")){
 			eup.set("Value",sbSecLevelS.toString());
 		}
 		if(ID.equals("secLevelE")){
 			eup.set("Value",sbSecLevelE.toString());
 		}
 	}
 	if(!hasExt){
 		ExtendedAttribute iExtendedAttribute = new ExtendedAttribute(refExtendedAttributes);
 		iExtendedAttribute.set("Name","typeName");
 		iExtendedAttribute.set("Value",sbTypeNam.toString());
 		refExtendedAttributes.add(iExtendedAttribute);
 		
 		iExtendedAttribute = new ExtendedAttribute(refExtendedAttributes);
 		iExtendedAttribute.set("Name","isAppData");
 		iExtendedAttribute.set("Value",sbIsAppData.toString());
 		refExtendedAttributes.add(iExtendedAttribute);
 		
 		iExtendedAttribute = new ExtendedAttribute(refExtendedAttributes);
 		iExtendedAttribute.set("Name","itemName");
 		iExtendedAttribute.set("Value",sbItemName.toString());
 		refExtendedAttributes.add(iExtendedAttribute);
 		
 		iExtendedAttribute = new ExtendedAttribute(refExtendedAttributes);
 		iExtendedAttribute.set("Name","itemValue");
 		iExtendedAttribute.set("Value",sbItemValue.toString());
 		refExtendedAttributes.add(iExtendedAttribute);
 		lP.add(iExtendedAttribute);
 		
 		Utils.getDebug().logInfo("collectData:sbItemValue="+sbItemValue);
 		iExtendedAttribute = new ExtendedAttribute(refExtendedAttributes);
 		iExtendedAttribute.set("Name","secLevelS");
 		iExtendedAttribute.set("Value",sbSecLevelS.toString());
 		refExtendedAttributes.add(iExtendedAttribute);
 		
 		iExtendedAttribute = new ExtendedAttribute(refExtendedAttributes);
 		iExtendedAttribute.set("Name","secLevelE");
 		iExtendedAttribute.set("Value",sbSecLevelE.toString());
 		refExtendedAttributes.add(iExtendedAttribute);
 	}
}
     
     /**
      * Creates lFps if it is still null, looks up the field map for the id through FormUtil and
      * passes it on to FormUtil.getInsertFieldForParam.
      */
     public void setLFps(String sId){
    	 if(lFps == null){
    		 lFps = new ArrayList();
    	 }
    	 Map f = FormUtil.getFieldById(sId);
    	 FormUtil.getInsertFieldForParam(f);
     }
     
     /**
      * A single listener type serves every control. Each constructor fills only the fields its
      * command uses: none for add/del, radio and txt for PopAction, panel, list and container for
      * parentoption, and radio alone for childoption.
      */
     private class AllAction implements ActionListener {
		  private WFJRadioButton radio;
		  private String txt;
		  private JPanel p;
		  private List lP;
		  private Container cP;

		  public AllAction(){}

		  public AllAction(WFJRadioButton iRadio,String iTxt){
			  radio = iRadio;
			  txt = iTxt;
		  }
		  
		  public AllAction(JPanel jp,List lPanel,Container c){
			  p = jp;
			  lP = lPanel;
			  cP = c;
		  }

		  public AllAction(WFJRadioButton iRadio){
			  radio = iRadio;
		  }


		  public void actionPerformed(ActionEvent e) {
			 
			  // Calls the page function choice through the browser window object of WfD and
			  // expects a reply of the form "value|text". For example, "d7|Sales" sets the text to
			  // "Sales" and the hidden value to "d7". A reply with no "|" after its first
			  // character leaves the button unchanged, while a null reply clears both.
			  if("PopAction".equals(e.getActionCommand())){
				  try{
				  	JSObject win=JSObject.getWindow(WfD.getInstance());
				  	// txt is placed inside single quotes in the evaluated script.
				  	Object o = win.eval("choice('"+txt+"');");// 弹出dialog界面，返回格式为"值|显示文本"
					String jsV = o == null ? null : String.valueOf(o);
				  	Utils.getDebug().logInfo("js弹出窗口返回:" + jsV, module);
				  	if(jsV != null){
				  		if(jsV.indexOf("|") > 0 && !"|".equals(jsV.trim())){
				  			int iSplit = jsV.indexOf("|");
					  		radio.setText(jsV.substring(iSplit + 1));
					  		Utils.getDebug().logInfo("setHiddenObj:"+jsV.substring(0,iSplit), module);
					    	radio.setHiddenObj(jsV.substring(0,iSplit));
							Utils.getDebug().logInfo("setText:"+jsV.substring(iSplit+1), module);
				  		}
				  	}else{
				  		radio.setText("");
				  		radio.setHiddenObj("");
				  	}
			  	}catch(JSException ex){
			  		// A script failure is rethrown unchecked, but the finally block still runs
			  		// first.
			  		throw new RuntimeException("弹出窗口出错！");
			  	}finally{
			  		// Clears a literal "null" label and brings the dialog back in front after the
			  		// browser popup.
			  		if("null".equals(radio.getText()))radio.setText("");
			  		getDialog().toFront();
			  	}
			  }
			  
			  // Needs a chosen type radio. Using the chosen type's key (sTypeH), it scans the
			  // current child panel for that key's popup button or combo box and its begin and end
			  // fields.
			  if("add".equals(e.getActionCommand())){
			      JPanel p = getCurPanel();
			      String sType = "";
			      String sName = "";
			      String sBegin = "";
			      String sEnd = "";
			      String sClassify = "";
			      String sTypeH = "";
			      String sClassifyH = "";
			      String sNameH = "";
			      boolean isNull = false;
			      WFJRadioButton rb = getOptionChild(); 
				  if(rb != null){
					  sType = rb.getText();
					  sTypeH =rb.getHiddenObj().toString();
					  sClassifyH = p.getName();
			    	  for(int i = 0;i<p.getComponentCount();i++){
				          Component c = p.getComponent(i);
				          if(("pop_".concat(sTypeH).concat("_name")).equals(c.getName())){
								// A hidden popup button means the option had no "Value", so the
								// name becomes a single space.
								if(c.isVisible()){
							          rb = (WFJRadioButton)c;
							          sName = rb.getText();
							          sNameH = rb.getHiddenObj().toString();
								}else{
									sName = " ";
									sNameH = " ";
									isNull = true;
								}
				        	  sClassify = p.getToolTipText();
				          }
				          // The "lst_historyactlist" name is tested before the plain "lst_" name.
				          // Only the plain list adds the "模块" suffix, which collectData later
				          // reads as the module flag.
				          if(("lst_"+"historyactlist"+sTypeH+"_name").equals(c.getName())){
				        	  WFComboBox cb = (WFComboBox)c;
				        	  sName = cb.getSelectedItem().toString();
				        	  sNameH = cb.getSelectedItemValue().toString();

				        	  sClassify = p.getToolTipText();
				          }else if(("lst_"+sTypeH+"_name").equals(c.getName())){
				        	  WFComboBox cb = (WFComboBox)c;
				        	  sName = cb.getSelectedItem().toString();
				        	  sNameH = cb.getSelectedItemValue().toString();
				        	  
				        	  sClassify = p.getToolTipText().concat("模块");
				          }
				          if(sTypeH.concat("_begin").equals(c.getName())){
				        	  JTextField tf = (JTextField)c;
				        	  sBegin =  tf.getText();
				        	  // An empty level field is stored as "-1", so a blank begin with end
				        	  // "3" gives the level "-1—3".
				        	  if("".equals(sBegin)){
				        		  sBegin = "-1";
				        	  }
				          }
				          if(sTypeH.concat("_end").equals(c.getName())){
				        	  JTextField tf = (JTextField)c;
				        	  sEnd =  tf.getText();
				        	  if("".equals(sEnd)){
				        		  sEnd = "-1";
				        	  }
				          }
				      }
			          
			          dtm.addRow(new Vector());
					  // The category's hidden value is the child panel's name, which buildPanel
					  // set to the option key without its prefix.
					  table.setValueAt(sClassify == null ? "" : sClassify, dtm.getRowCount()-1, 0,sClassifyH == null ? "" : sClassifyH);
					  table.setValueAt(sType == null ? "" : sType, dtm.getRowCount()-1, 1,sTypeH == null ? "" : sTypeH);
					  table.setValueAt(sName == null ? "" : sName, dtm.getRowCount()-1, 2,sNameH == null ? "" : sNameH);
		  		      table.setValueAt(sBegin+"—"+sEnd, dtm.getRowCount()-1, 3);
				  }else{
				      // Warns the user when no type radio has been chosen in the current panel.
				      WfD.getInstance().showWoringMsg("对不起，请先选择操作对象！");
				  }
			  }
			  if("del".equals(e.getActionCommand())){
				  int rc = table.getSelectedRow();
				  // getSelectedRow returns -1 when nothing is selected, so then no row is removed.
				  if(rc >= 0){
                      table.removeRow(dtm,rc);
				  }
			  }
			  
			  // Only acts when a different option is chosen. It hides every child panel, shows
			  // this one and clears the chosen type, so "add" needs a fresh pick. The panel is
			  // added to CENTER again because BorderLayout keeps only the last component added
			  // there.
			  if("parentoption".equals(e.getActionCommand())){
				  if(!getCurPanel().equals(p)){
				      for(int i = 0;i<lP.size();i++){
					      JPanel jp = (JPanel)lP.get(i);
					      jp.setVisible(false);
				      }
				      p.setVisible(true);
				      setCurPanel(p);
				      setOptionChild(null);
				      cP.add(p,BorderLayout.CENTER);
				  }
			  }
  			  if("childoption".equals(e.getActionCommand())){
			      setOptionChild(radio);
			  }
		 }
	 }

     public void setCurPanel(JPanel p){
    	 curPanel = p;
     }
     public JPanel getCurPanel(){
    	 return curPanel;
     }
     
     public void setOptionChild(WFJRadioButton wfjrb){
    	 wrbOptionChild = wfjrb;
     }
     
     public WFJRadioButton getOptionChild(){
    	 return wrbOptionChild;
     }
     /**
      * Maps null or empty input to a single space and returns anything else unchanged; for example
      * "" gives " ".
      */
     public String VerifyCellValue(String sValue){
        	if(sValue == null){
    	    	return " ";
    	    }else if("".equals(sValue)){
    		    return " ";
    	    }else{
    	    	return sValue;
    	    }
     }
     public WorkflowProcess getOwnerProcess(){
  	    return myProcess;
     }
    
     public com.zalrotia.workflow.client.xml.elements.Package getPackage(){
  	    return myProcess.getPackage();
     }
     
     
     /**
      * Returns null when there is no owner process or the process has no FormalParameters.
      */
     public FormalParameters getFormalParameters(){
  	   FormalParameters fps = null;
  	   if(getOwnerProcess() != null){
  	     fps = (FormalParameters)getOwnerProcess().get("FormalParameters");
  	   }
  	   return fps;
  	 }
     
     
     
     /**
 	 * <p>
 	 * 为流程增加用户自定义的参数，已存在相同id的参数时不重复添加。
 	 * </p>
 	 * @param f 字段信息
 	 * @return 对应的形式参数，f为空时返回null
 	 */
 	public FormalParameter insertFieldForParam(Map f) {
 		if (f == null)
 			return null;
 		FormalParameter ap = null;
 		FormalParameters fps = getFormalParameters();
 		// Creates the parameter list and attaches it to the process when it is missing.
 		if (fps == null) {
 			fps = new FormalParameters(myProcess, myProcess.getPackage());
 			myProcess.set("FormalParameters", fps);
 		}
 				
 		// Reuses a parameter with the same id, or generates and adds a new one. In both cases Id,
 		// Mode "INOUT" and the data type are then set, so an existing parameter is overwritten.
 		ap = fps.getFormalParameter(f.get("id").toString());
 		if (ap == null) {
 			ap = (FormalParameter) fps.generateNewElement();
 			fps.add(ap);
 		}
 		ap.set("Id", f.get("id").toString());
 		ap.set("Mode", "INOUT");
 		addDataType(ap, f);
 		return ap;
 	}
     
 	/**
 	 * Reuses the parameter's DataType or creates a new one, then sets its first element from
 	 * "paramtype". A value like "External_orders" becomes an ExternalReference with location
 	 * "orders"; any other value becomes a BasicType with that Type.
 	 */
 	public void addDataType(FormalParameter fp, Map mf) {
 		DataType iDataType = (DataType) fp.get("DataType");
 		if (iDataType == null) {
 			iDataType = new DataType(myProcess.getPackage());
 		}
 		DataTypes iDataTypes = (DataTypes) iDataType.get(0);
 		BasicType iBasicType = new BasicType();
 		String paramType = mf.get("paramtype").toString();
 				
 		if (paramType.startsWith("External_"))// 传入的为外部应用字段
 		{
 			ExternalReference iExternalReference = new ExternalReference();
 			iExternalReference.set("location", paramType.substring("External_".length()));
 			iDataTypes.setValue(iExternalReference);
 			iDataTypes.getChoices();
 			

 		}else {//传入的为内部字段
 			iBasicType.set("Type", paramType);
 			iDataTypes.setValue(iBasicType);
 		}
 		fp.set("DataType", iDataType);
 	}

     @Override
     public void setElements(){
  	   collectData();
     }
 }
