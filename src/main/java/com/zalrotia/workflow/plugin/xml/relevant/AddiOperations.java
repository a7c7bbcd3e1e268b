/*
 * Keeps an ordered collection of additional-operation elements and provides an editing panel where
 * the user builds one assignment at a time. Choosing a target field, then fields, operators and
 * reference values, appends to two parallel strings: a readable expression the user sees and a
 * hidden condition in code form. The add button Base64-encodes both onto a new element, adds it to
 * the collection and shows it as a table row, and delete removes it from both places. An undo
 * manager keeps snapshots of the two strings taken before each append, and setElements rebuilds
 * the collection from the table rows.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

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

/**
 * 附加运算的集合
 */
public class AddiOperations extends XMLCollection{

    public AddiOperations(XMLComplexElement myOwner) {
        super(myOwner);
        labelName = "addi-operations";
        name = "addi-operations";
    }

    @Override
    public XMLElement generateNewElement() {
        AddiOperation ao = new AddiOperation(this);
        ao.setRequired(true);
        return ao;
    }

    @Override
    public XMLPanel getPanel() {       
        // A new panel is built on each call and loaded from the elements the collection holds at
        // that moment.
        return new AddiOperationsPanel(this);
    }
    
    /**
     * 面板
     */
    private class AddiOperationsPanel extends XMLPanel implements ActionListener{
        /**
         * The collection that add, del and setElements change. Only the one-argument constructor
         * sets it. The no-argument constructor builds no table, so dtm stays null and setElements
         * does nothing.
         */
        private AddiOperations myOwner = null;
        private WFJTable table = null;
        /**
         * Each row shows one expression in its only column, and the AddiOperation it belongs to is
         * stored with the row as the fourth argument of setValueAt.
         */
        private WFTableModel dtm=null;
        
        private JTextField tfReference;
        
        /**
         * The readable expression, for example "Total=Price*2" once the target prefix is added. It
         * is read-only, so only the combos and buttons can change it, and it stays in step with
         * tfCondition.
         */
        private JTextField tfExpress;
        /**
         * The hidden code form built alongside tfExpress. Each append adds to both fields at the
         * same time, so they describe the same expression.
         */
        private JTextField tfCondition;
        private WFComboBox cbTarget;
        private WFComboBox cbField;
        private WFComboBox cbOperate;
        /**
         * Holds one ComboBoxCommand per append, so each undo steps the two text fields back by one
         * append.
         */
        private UndoManager history = new UndoManager();
        /**
         * Stays true until the first field selection narrows the field list by type. Reset sets it
         * back to true, and reset does nothing while it is still true.
         */
        private boolean firstchange = true;
        /**
         * The target's display text and value, each ending in "="; they stay null until a real
         * target is picked. For example, a target shown as "Total" with value "TOTAL" gives
         * "Total=" and "TOTAL=".
         */
        private String sSourceText = null;
        private String sSourceValue = null;
        
        
        public AddiOperationsPanel() {
            super();
        }

        public AddiOperationsPanel(AddiOperations owner) {
            // The owner must be set and the table built before initData, because initData writes
            // rows into dtm and table.
            myOwner = owner;
            buildPanel();
            initData();
        }

        public void buildPanel() {
            setLayout(new BorderLayout());
            
            JPanel pCBox = new JPanel(new GridBagLayout());
            
            JLabel lTarget = new JLabel("目标字段：");
            JLabel lField = new JLabel("运算字段：");
            JLabel lReference = new JLabel("参 考 值：");
            JLabel lOperate = new JLabel("选择操作：");
            
            tfReference = new JTextField();
            tfReference.setName("reference");
            JButton bReferenceAdd = new JButton("添加参数", 
                    ResourceManager.getResourceImage("FDImgDefine"));
            
            // One map feeds both combos, so target and operation fields start with the same list.
            // A form with no fields gives an empty map.
            Map formFields = getFormFieldsForAddItems();
            cbTarget = new WFComboBox();
            cbTarget.addItems(formFields);
            
            cbField = new WFComboBox();
            cbField.addItems(formFields);
            
            // The operator list starts empty and is filled only when the first operation field is
            // chosen, because the allowed operators depend on that field's type.
            Vector vOperate = new Vector();           
            cbOperate = new WFComboBox(vOperate);
            
            GridBagConstraints gridBag = new GridBagConstraints();
            gridBag.fill = GridBagConstraints.HORIZONTAL;
            gridBag.weightx=100;
            gridBag.weighty=0;
            // Labels get a 10-pixel left inset and their controls get none, so each control sits
            // close to its label.
            gridBag.insets = new Insets(5,10,10,5);
            RelevantUtil.add(pCBox, lTarget, gridBag, 0, 0, 1, 1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, cbTarget, gridBag, 1, 0, 1, 1);
            gridBag.insets = new Insets(5,10,10,5);
            RelevantUtil.add(pCBox, lField, gridBag, 2, 0, 1, 1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, cbField, gridBag, 3, 0, 1, 1);
            gridBag.insets = new Insets(5,10,10,5);
            RelevantUtil.add(pCBox, lOperate, gridBag, 4, 0, 1, 1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, cbOperate, gridBag, 5, 0, 1, 1);
            gridBag.insets = new Insets(5,10,10,5);
            RelevantUtil.add(pCBox, lReference, gridBag, 0, 1, 1,1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, tfReference, gridBag, 1, 1, 3, 1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, bReferenceAdd, gridBag, 4, 1, 1, 1);
            
            JLabel lExpress = new JLabel("表达式：");
            
            tfExpress = new JTextField();
            tfExpress.setEditable(false);
            tfExpress.setBackground(Color.WHITE);
            tfCondition = new JTextField();
            // The condition field is never shown. It is placed in the grid only to hold the code
            // form of the expression.
            tfCondition.setVisible(false);
            gridBag.insets = new Insets(5,10,10,5);
            RelevantUtil.add(pCBox, lExpress, gridBag, 0, 2, 1, 1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, tfExpress, gridBag, 1, 2, 4, 1);
            gridBag.insets = new Insets(5,0,10,5);
            RelevantUtil.add(pCBox, tfCondition, gridBag, 5, 2, 1, 1);
           
            cbTarget.setActionCommand("target");
            cbTarget.addActionListener(this);
            cbField.setActionCommand("field");
            cbField.addActionListener(this);
            bReferenceAdd.setActionCommand("addreference");
            bReferenceAdd.addActionListener(this);
            cbOperate.setActionCommand("operate");
            cbOperate.addActionListener(this);
            // The reference text is appended only by the add-parameter button, which has a
            // listener; pressing Enter in the text field does nothing here.
            tfReference.setActionCommand("reference");
            
            add(pCBox, BorderLayout.NORTH);
            add(getTablePanel(), BorderLayout.CENTER);
        }
        
        private JPanel getTablePanel() {
            XMLPanel pT = new XMLPanel();
            pT.setLayout(new BorderLayout());

            JPanel pN = new JPanel(new FlowLayout());      
            
            JButton bAdd = new JButton("添加条件",
                    ResourceManager.getResourceImage("FDImgDefine"));
            bAdd.setActionCommand("add");
            JButton bDel = new JButton("删除条件",
                        ResourceManager.getResourceImage("FDImgDeleteSmall"));
            bDel.setActionCommand("del");
            JButton bUndo = new JButton("撤消",
                    ResourceManager.getResourceImage("FDImgUndo"));
            bUndo.setActionCommand("undo");
            JButton bReset = new JButton("重置",
                    ResourceManager.getResourceImage("FDImgUndo"));
            bReset.setActionCommand("reset");
            
            pN.add(bAdd);
            pN.add(bDel);
            pN.add(bUndo);
            pN.add(bReset);
            pT.add(pN, BorderLayout.NORTH);
            
            Vector names = new Vector();
            // A single column holds the readable expression; the element itself travels hidden
            // with each row.
            names.add("表达式");

            dtm = new WFTableModel(new Vector(), names);
            table = new WFJTable(dtm, new Vector());
            table.getTableHeader().setReorderingAllowed(false);
            table.getTableHeader().setResizingAllowed(true);
            table.setPreferredScrollableViewportSize(new Dimension(300, 100));
            JScrollPane scrollPane = new JScrollPane(table);
            pT.add(scrollPane, BorderLayout.CENTER);
            
            bAdd.addActionListener(this);
            bDel.addActionListener(this);
            bUndo.addActionListener(this);
            bReset.addActionListener(this);
            
            return pT;
        }
        
        public void initData() {
            // Loads one row per existing element, in collection order. Only condistr is decoded
            // for display, and the element keeps its encoded condition unchanged.
            if(AddiOperations.this.refCollectionElements.size()>0){
                Iterator it = AddiOperations.this.refCollectionElements.iterator();
                AddiOperation ao = null;
                while(it.hasNext()){
                    ao = ((AddiOperation)it.next());
                    dtm.addRow(new Vector());
                    table.setValueAt(RelevantUtil.UNBase64(ao.get("condistr").toString()), dtm.getRowCount()-1, 0, ao);
                }                
            }
        }
        
        /**
         * Rebuilds the collection from the objects held in the table rows. Rows without an object
         * are skipped. A LinkedHashSet drops duplicate elements and keeps row order.
         */
        public void setElements(){
            AddiOperation ao = null;
            if(dtm!=null){
                // Clearing first means the collection ends up holding only the elements that the
                // table rows still carry.
                myOwner.clear();
                HashSet newAddiOperations = new LinkedHashSet();
                for(int i=0;i<table.getRowCount();i++){
                    ao = (AddiOperation)table.getValueAtHidd(i, 0);
                    if(ao!=null) 
                        newAddiOperations.add(ao);
                }
                myOwner.refreshCollection(newAddiOperations, true); 
            }
        }

        public void actionPerformed(ActionEvent e) {
            if ("add".equals(e.getActionCommand())) {
                // Add needs a non-empty expression and a chosen target; otherwise it either does
                // nothing or shows a warning and returns.
                String t = tfExpress.getText();
                if (t != null & !"".equals(t)) {
                    if(sSourceValue==null||"".equals(sSourceValue)||sSourceText==null||"".equals(sSourceText)){
                        WfD.getInstance().showWoringMsg("请选择目标字段！");
                        return ;
                    }
                    StringBuffer condiValue = new StringBuffer("");
                    condiValue.append(sSourceValue);
                    // The type comes from the currently selected operation field, not from the
                    // target. Only date-time wraps the condition in new Date(...), so "TOTAL="
                    // plus a date expression becomes "TOTAL=new Date(...)".
                    String fieldType = getFieldType((String)cbField.getSelectedItemValue());
                    if("date-time".equals(fieldType)){
                        condiValue.append("new Date(").append(tfCondition.getText()).append(")");
                    }else{
                        condiValue.append(tfCondition.getText());
                    }
                    
                    
                    AddiOperation ao = new AddiOperation(myOwner);
                    // Both strings are stored Base64-encoded. For example, condistr holds
                    // Base64("Total=Price*2") and condition holds
                    // Base64("TOTAL=PRICE.floatValue()*new Float(2).floatValue()"). Both text
                    // fields are then emptied for the next expression.
                    ao.set("condistr", RelevantUtil.Base64(sSourceText+t));
                    ao.set("condition", RelevantUtil.Base64(condiValue.toString()));
                    myOwner.add(ao);
                    dtm.addRow(new Vector());
                    table.setValueAt(sSourceText+t, dtm.getRowCount()-1, 0, ao);
                    tfExpress.setText("");
                    tfCondition.setText("");
                }
            }
            if ("del".equals(e.getActionCommand())){
                // Deletes the selected row and, when the row carries an element, removes that
                // element from the collection too. Nothing happens when no row is selected (index
                // -1).
                int rc = table.getSelectedRow();
                if (rc >= 0) {
                    AddiOperation ao = (AddiOperation)table.getValueAtHidd(rc, 0);
                    if(ao!=null)
                        myOwner.remove(ao);
                    table.removeRow(dtm, rc);
                }
            }
            if ("undo".equals(e.getActionCommand())) {
                // Each undo restores the snapshot taken just before the latest remaining append.
                // Undo does nothing once the history is empty.
                if (history.canUndo()) {
                    try {
                        history.undo();
                    } catch (CannotUndoException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            if ("reset".equals(e.getActionCommand())) {
                // Reset restores the full field list, empties the operators and text fields, and
                // re-arms the type narrowing. It leaves the target choice and the undo history as
                // they are.
                if(firstchange){
                    return;
                }
                cbField.removeAllItems();
                cbField.addItems(getFormFieldsForAddItems());
                cbOperate.removeAllItems();
                firstchange = true;
                tfReference.setText("");
                tfExpress.setText("");
                tfCondition.setText("");
            }
            if("target".equals(e.getActionCommand())){
                // The placeholder and a null selection leave any earlier target in place. The "="
                // is appended here so that later concatenation reads as an assignment.
                if(!"请选择".equals(String.valueOf(cbTarget.getSelectedItem())) 
                        && cbTarget.getSelectedItem() != null){
                    sSourceText = String.valueOf(cbTarget.getSelectedItem()).concat("=");
                    sSourceValue = String.valueOf(cbTarget.getSelectedItemValue()).concat("=");
                }
            }
            
            if("field".equals(e.getActionCommand())){
                if(!"请选择".equals(String.valueOf(cbField.getSelectedItem()))){
                    // Only the first real selection after construction or reset narrows the field
                    // combo to fields of the same type and fills the operators. Later selections
                    // keep those lists.
                    if(firstchange){
                        firstchange = false;
                        String fieldType = getFieldType((String) cbField.getSelectedItemValue());
                        Object obj = cbField.getSelectedItem();
                        cbOperate.removeAllItems();
                        cbField.removeActionListener(this);
                        // String fields get only "+". Float and Long get the four arithmetic
                        // operators plus parentheses. Date-time gets "+", "-" and parentheses, and
                        // any other type gets only "+". Each list starts with the placeholder.
                        if ("String".equals(fieldType)) {
                            cbField.removeAllItems();
                            cbField.addItems(getFormFieldsByType("String"));
                            cbField.setSelectedItem(obj);
                            cbOperate.addItem("请选择", "请选择");
                            cbOperate.addItem("+", "+");
                        } else if ("Float".equals(fieldType)) {
                            cbField.removeAllItems();
                            cbField.addItems(getFormFieldsByType("Float"));
                            cbField.setSelectedItem(obj);
                            cbOperate.addItem("请选择", "请选择");
                            cbOperate.addItem("+", "+");
                            cbOperate.addItem("-", "-");
                            cbOperate.addItem("*", "*");
                            cbOperate.addItem("/", "/");
                            cbOperate.addItem("(", "(");
                            cbOperate.addItem(")", ")");
                        } else if ("Long".equals(fieldType)) {
                            cbField.removeAllItems();
                            cbField.addItems(getFormFieldsByType("Long"));
                            cbField.setSelectedItem(obj);
                            cbOperate.addItem("请选择", "请选择");
                            cbOperate.addItem("+", "+");
                            cbOperate.addItem("-", "-");
                            cbOperate.addItem("*", "*");
                            cbOperate.addItem("/", "/");
                            cbOperate.addItem("(", "(");
                            cbOperate.addItem(")", ")");
                        } else if ("date-time".equals(fieldType)) {
                            cbField.removeAllItems();
                            cbField.addItems(getFormFieldsByType("date-time"));
                            cbField.setSelectedItem(obj);
                            cbOperate.addItem("请选择", "请选择");
                            cbOperate.addItem("+", "+");
                            cbOperate.addItem("-", "-");
                            cbOperate.addItem("(", "(");
                            cbOperate.addItem(")", ")");
                        }else{
                            cbField.removeAllItems();
                            cbField.addItems(getFormFieldsByType(fieldType));
                            cbField.setSelectedItem(obj);
                            cbOperate.addItem("请选择", "请选择");
                            cbOperate.addItem("+", "+");
                        }
                        cbField.addActionListener(this);
                    }
                    // Changing the items or selection in code can also fire this command, so the
                    // block above detaches this listener while it narrows the list. Only a selection
                    // made while the combo has focus appends to the expression.
                    if(cbField.isFocusOwner()){
                        // The snapshot is taken before the field is appended, so one undo removes
                        // exactly this field from both strings.
                        ComboBoxCommand cmd = new ComboBoxCommand();
                        cmd.execute();
                        history.addEdit(cmd);
                        String oText = tfExpress.getText();
                        String oCondition = tfCondition.getText();
                        tfExpress.setText(oText.concat(String.valueOf(cbField.getSelectedItem())));
                        String fieldType = getFieldType(
                                (String) cbField.getSelectedItemValue());
                        String selItemValue="";
                        // The suffix turns the field into a primitive value in the condition. For
                        // example, a Float column "PRICE" becomes "PRICE.floatValue()" and a
                        // date-time column becomes "...getTime()", while String and other types
                        // are used as they are.
                        if("String".equals(fieldType)){
                            selItemValue = String.valueOf(cbField.getSelectedItemValue());
                        }else if("Float".equals(fieldType)){
                            selItemValue = String.valueOf(cbField.getSelectedItemValue())+".floatValue()";
                        }else if("Long".equals(fieldType)){
                            selItemValue = String.valueOf(cbField.getSelectedItemValue())+".longValue()";
                        }else if("date-time".equals(fieldType)){
                            selItemValue = String.valueOf(cbField.getSelectedItemValue())+".getTime()";
                        }else{
                            selItemValue = String.valueOf(cbField.getSelectedItemValue());
                        }                   
                        tfCondition.setText(
                                oCondition.concat(selItemValue));
                    }
                }
            }
            
            if("operate".equals(e.getActionCommand())){
                if(!"请选择".equals(String.valueOf(cbOperate.getSelectedItem()))
                        && cbOperate.getSelectedItem()!=null){
                    // This fires only when the user picks from the operator combo, so a change
                    // made in code appends nothing. Each operator has the same text and value, so
                    // the same symbol goes into both strings.
                    if(cbOperate.isFocusOwner()){
                        ComboBoxCommand cmd = new ComboBoxCommand();
                        cmd.execute();
                        history.addEdit(cmd);
                        String oText = tfExpress.getText();
                        String oCondition = tfCondition.getText();
                        tfExpress.setText(oText.concat(
                                String.valueOf(cbOperate.getSelectedItem())));
                        tfCondition.setText(oCondition.concat(
                                String.valueOf(cbOperate.getSelectedItemValue())));
                    }
                }
            }
            
            if("addreference".equals(e.getActionCommand())){
                // Unlike the combos, this has no focus or empty check, so pressing the button with
                // blank reference text still records an undo step and appends nothing visible.
                ComboBoxCommand cmd = new ComboBoxCommand();
                cmd.execute();
                history.addEdit(cmd);
                String oText = tfExpress.getText();
                String oCondition = tfCondition.getText();
                tfExpress.setText(
                        oText.concat(tfReference.getText()));
                String fieldType = getFieldType((String)cbField.getSelectedItemValue());
                String inpParaValue = "";
                if("String".equals(fieldType)){
                    // The conversion depends on the selected operation field's type. For example,
                    // reference 2 on a Float field becomes "new Float(2).floatValue()", and on a
                    // String field it becomes "\"2\"".
                    inpParaValue = "\"" + tfReference.getText() + "\"";
                }else if("Float".equals(fieldType)){
                    inpParaValue = "new Float(" + tfReference.getText() + ").floatValue()";
                }else if("Long".equals(fieldType)){
                    inpParaValue = "new Long(" + tfReference.getText() + ").longValue()";
                }else if("date-time".equals(fieldType)){
                    // 参考值按天数换算为毫秒
                    inpParaValue = "1000l*60*60*24*" + tfReference.getText();
                }else{
                    inpParaValue = tfReference.getText();
                }
                tfCondition.setText( oCondition.concat(inpParaValue));
            }
        }
        
        private Map getFormFieldsFiltered() {
            Map m = new HashMap();
            m =  RelevantUtil.getFormFields();
            return m;
        }
        
        /**
         * Instance field initializers run before the constructor body, so wform is already set
         * when buildPanel fills the combos.
         */
        private WorkForm wform = wfdform32.getWorkForm();
        
        /**
         * 取出所有字段，除了指定类型(select-field和special-edit)的。
         * @return Map
         */
        private Map getFormFieldsForAddItems(){
            // Returns parallel "text" and "value" vectors headed by the placeholder, or an empty
            // map when the form has no fields. Field types are resolved through getFieldType, so
            // text and calculate fields are filtered by their data type.
            Map m = new HashMap();
            if (wform.getfieldCount() > 0) {
                Vector text = new Vector();
                Vector value = new Vector();
                text.add("请选择");
                value.add("请选择");
                for (int i = 0; i < wform.getfieldCount(); i++) {
                    field f = wform.getField(i);
                    String ft = getFieldType(f.getColumnName());
                    if (!"select-field".equals(ft) && !"special-edit".equals(ft)) {
                        text.add(f.getColumnTitle());
                        value.add(f.getColumnName());
                    }
                }
                m.put("text", text);
                m.put("value", value);
            }

            return m;
        }
        
        private Map getFormFieldsByType(String ftype) {
            // Unlike the full list, this one has no placeholder entry. A null or empty type
            // returns an empty map.
            Map m = new HashMap();
            if (ftype == null || "".equals(ftype))
                return m;
            if (wform.getfieldCount() > 0) {
                Vector text = new Vector();
                Vector value = new Vector();
                for (int i = 0; i < wform.getfieldCount(); i++) {
                    field f = wform.getField(i);
                    String ft = getFieldType(f.getColumnName());
                    if (ftype.equals(ft)) {
                        text.add(f.getColumnTitle());
                        value.add(f.getColumnName());
                    }
                }
                m.put("text", text);
                m.put("value", value);
            }

            return m;
        }
        
        /**
         * Text and calculate fields report their data type (for example "Float"), and every other
         * field reports its field type (for example "date-time"). The type checks throughout the
         * panel compare against these values.
         */
        protected String getFieldType(String sId) {
                field ofield = RelevantUtil.getFieldById(sId);
                String fieldType = ofield.getFieldType();
                if ("text".equals(fieldType) || "calculate".equals(fieldType))
                    return ofield.getType();
                else 
                    return fieldType;
        }
        
        /**
         * A snapshot of both text fields taken just before one append. Undo and redo both write
         * that snapshot back, and canUndo and canRedo always return true, so the undo manager
         * never marks it as spent.
         */
        private class ComboBoxCommand extends AbstractUndoableEdit{
            private String oExpress;
            private String oCondition;
            
            public void execute(){
                // This must run before the append so that the snapshot holds the earlier text.
                oExpress = tfExpress.getText();
                oCondition = tfCondition.getText();
            }
            
            public boolean canRedo(){
                return true;
            }
            
            public boolean canUndo(){
                return true;
            }
            
            public void redo() throws CannotRedoException{
                tfExpress.setText(oExpress);
                tfCondition.setText(oCondition);           
            }
            
            public void undo() throws CannotUndoException{
                tfExpress.setText(oExpress);
                tfCondition.setText(oCondition);
            }
        }
    }

    public Object clone() {
        // The clone is given this collection's owner reference.
        AddiOperations ops = (AddiOperations)super.clone();
        ops.myOwner = myOwner;
        return ops;
    }

}
