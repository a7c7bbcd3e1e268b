/*
 * Models a transition's condition as an XML element made of a Type attribute and an expression,
 * and provides a Swing editor for it. The type is kept in step with the owning Transition.
 * afterImporting and the panel build map the transition's stored type through getCondiTypeName.
 * The panel's setElements writes the chosen type, expression, encoded field-condition XML and
 * exception name back to the transition. toXML writes the Type attribute plus the expression text,
 * and fromXML reads them back. afterImporting and getPanel read myTransition, so they need the
 * Transition constructor.
 */
package com.zalrotia.workflow.client.xml.elements;

import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.XMLAttribute;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.XMLComboPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.relevant.condition.ConditionException;
import com.zalrotia.workflow.client.xml.relevant.condition.FieldConditions;
import com.zalrotia.workflow.client.xml.relevant.condition.UtilCondition;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Condition extends XMLComplexElement {

  public static final String module = Condition.class.getName();
  /**
   * Type codes stored on the transition; getCondiTypeName turns each code into the label form
   * shown in the type combo box.
   */
  public static String CONDITION_TYPE_CONDITION = "CONDITION";
  public static String CONDITION_TYPE_OTHERWISE = "OTHERWISE";
  public static String CONDITION_TYPE_EXCEPTION = "EXCEPTION";
  public static String CONDITION_TYPE_DEFAULTEXCEPTION = "DEFAULTEXCEPTION";
  public static String CONDITION_TYPE_TACHE = "TACHE";
  public static String CONDITION_TYPE_RULE = "RULE";
  public static String CONDITION_TYPE_NULL = "";

  /**
   * Holds the condition expression text; toXML writes it as the element's text node and fromXML
   * refills it.
   */
  private Xpression refXpression = new Xpression();
  /**
   * Owning transition, and both source and target of the stored type, encoded condition XML and
   * exception name; stays null with the no-argument constructor.
   */
  private transient Transition myTransition;
  private transient WorkflowProcess myProcess = null;
  
  /**
   * Field conditions loaded by getConditionPanel when a form is present; setElements converts them
   * to the expression and stays null if loading failed.
   */
  private FieldConditions cons = null;

  /**
   * Choices are the empty string plus five type codes; the attribute is first in complexStructure,
   * which isEmpty relies on.
   */
  private XMLAttribute attrType = new XMLAttribute("Type",
      new String[] {"", CONDITION_TYPE_CONDITION, CONDITION_TYPE_OTHERWISE,
      CONDITION_TYPE_EXCEPTION, CONDITION_TYPE_DEFAULTEXCEPTION,
      CONDITION_TYPE_TACHE},
      0);

  public Condition() {
    fillStructure();
  }

  public Condition(Transition transition) {
    myTransition = transition;
    myProcess = transition.getOwnerProcess();
    fillStructure();
  }

  /**
   * attrType must be added at index 0 because isEmpty removes and reinserts element 0 as the type
   * attribute; clone calls this again for the copy.
   */
  protected void fillStructure() {
    complexStructure.add(attrType);
    attributes.add(attrType);
    complexStructure.add(refXpression);
  }
  
  /**
   * Converts the transition's stored type code into the label form; throws if no transition was
   * given.
   */
  public void afterImporting() {
    attrType.setValue(getCondiTypeName(myTransition.getConditype()));
  }
  
  /**
   * Accepts either a type code or its label and returns the label, so it can be applied twice
   * safely. Example: "EXCEPTION" and the exception label both give the exception label. Null,
   * empty or unknown input gives "".
   */
  static public String getCondiTypeName(String type) {
    if(type == null) {
      return "";
    }
    if (type.equals(CONDITION_TYPE_CONDITION) || type.equals("条件")) {
      return "条件";
    }
    if (type.equals(CONDITION_TYPE_DEFAULTEXCEPTION) || type.equals("缺省异常")) {
      return "缺省异常";
    }
    if (type.equals(CONDITION_TYPE_EXCEPTION) || type.equals("异常")) {
      return "异常";
    }
    if (type.equals(CONDITION_TYPE_NULL) || type == null) {
      return "";
    }
    if (type.equals(CONDITION_TYPE_OTHERWISE) || type.equals("其它")) {
      return "其它";
    }
    if (type.equals(CONDITION_TYPE_RULE) || type.equals("按规则转移")) {
      return "按规则转移";
    }
    if (type.equals(CONDITION_TYPE_TACHE) || type.equals("环节名称转移")) {
      return "环节名称转移";
    }
    return "";
  }

  public String toString() {
    return refXpression.toString();
  }

  public Object toValue() {
    return refXpression.toValue();
  }

  /**
   * Only an empty expression with a type value equal to CONDITION counts as empty. Any other type,
   * including "", makes the element non-empty, so toXML still writes it.
   */
  public boolean isEmpty() {
    // emptiness is checked without the type attribute
    complexStructure.remove(0);
    boolean isEmpty = super.isEmpty();
    // Restoring at index 0 keeps the order from fillStructure for the next call and for toXML.
    complexStructure.add(0, attrType);
    if (isEmpty && !attrType.toValue().toString().equals(CONDITION_TYPE_CONDITION)) {
      isEmpty = false;
    }
    return isEmpty;
  }

  /**
   * Writes nothing when empty; otherwise creates an element named after this element, adds the
   * Type attribute, and stores the expression text as one child text node.
   */
  public void toXML(Node parent) throws DOMException {
    if (isEmpty()) {
      return;
    }
    Node node = parent.getOwnerDocument().createElement(name);
    attrType.toXML(node);
    String retString = refXpression.toString();
    Utils.getDebug().logInfo("迁移条件1=" + retString);

    node.appendChild(parent.getOwnerDocument().createTextNode(retString));

    parent.appendChild(node);
  }

  /**
   * Resets the type to "" first, so a node without a Type attribute does not keep an earlier type.
   * The value comes from the first child node (the text), or from the node itself when it has no
   * children. A null value keeps the previous value, which is then pushed into the expression.
   */
  public void fromXML(Node node) {
    attrType.setValue("");
    if (node.hasAttributes()) {
      NamedNodeMap attribs = node.getAttributes();
      Node type = attribs.getNamedItem("Type");
      if (type != null) {
        attrType.fromXML(type);
      }
    }
    Object newVal;
    if (node.hasChildNodes()) {
      newVal = node.getChildNodes().item(0).getNodeValue();
    }
    else {
      newVal = node.getNodeValue();
    }
    if (newVal != null) {
      value = newVal;
    }
    refXpression.setValue(value);
  }

  /**
   * Copies the attribute and the expression, then re-registers those copies in the clone's
   * structure through fillStructure.
   */
  public Object clone() {
    Condition c = (Condition) super.clone();
    c.attrType = (XMLAttribute) attrType.clone();
    c.refXpression = (Xpression) refXpression.clone();
    c.fillStructure();
    return c;
  }

  public XMLPanel getPanel() {
    return new ConditionPanel(this);
  }

  /**
   * Stacks five sub-panels at fixed indexes: type combo, expression panel (kept hidden), condition
   * editor, exception chooser and rule panel; the type decides which one is visible.
   */
  private class ConditionPanel extends XMLPanel {

    private Condition myOwner;
    private XMLPanel p1, p2;
    private JPanel p3, p4, p5;
    private boolean isOk = false;
    private JTextArea ta;

    public ConditionPanel(Condition owner) {
      myOwner = owner;
      // Builds from the transition's stored type rather than from attrType's current value.
      buildPanel(myTransition.getConditype());
    }

    private void buildPanel(String type) {
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

      setBorder(BorderFactory.createTitledBorder("条件设置"));
      
      attrType.setValue(getCondiTypeName(type));
      p1 = attrType.getPanel();
      add(p1, 0);

	  p2 = refXpression.getPanel();
      p2.setVisible(false);
      add(p2, 1);
      
      p3 = getConditionPanel();
      p3.setVisible(false);
      add(p3, 2);

      p4 = getExceptionPanel();
      p4.setVisible(false);
      add(p4, 3);

      p5 = getRulePanel();
      p5.setVisible(false);
      add(p5, 4);

      // Assumes the type attribute's panel is an XMLComboPanel; the action command lets
      // EventChange filter the events.
      JComboBox typeCb = ( (XMLComboPanel) p1).getComboBox();
      typeCb.setActionCommand("ConditionType");
      typeCb.addActionListener(new EventChange(typeCb));
      // Matches either the code or the label, because the stored type may be in either form.
      if (CONDITION_TYPE_CONDITION.equals(type) || "条件".equals(type)) {
        p2.setVisible(false);
        p3.setVisible(true);
        p4.setVisible(false);
        p5.setVisible(false);
      }
      else if (CONDITION_TYPE_EXCEPTION.equals(type) || "异常".equals(type)) {
        p2.setVisible(false);
        p3.setVisible(false);
        p4.setVisible(true);
        p5.setVisible(false);
      }
      else if (CONDITION_TYPE_RULE.equals(type) || "按规则转移".equals(type)) {
        p2.setVisible(false);
        p3.setVisible(false);
        p4.setVisible(false);
        p5.setVisible(true);
      }
      else {
        p2.setVisible(false);
        p3.setVisible(false);
        p4.setVisible(false);
        p5.setVisible(false);
      }
    }

    /**
     * With a form, decodes the Base64 condition XML and picks the parser: "fieldCondition" found
     * past position 0, or empty input, uses the new loader, and anything else uses the old one.
     * Parse errors are only printed, leaving an empty panel and cons unchanged. Without a form, a
     * text area prefilled with the expression is used, and setElements reads it back.
     */
    private JPanel getConditionPanel() {
      JPanel cp = new JPanel();
      if(WfD.hasForm()) {
      try {
        String xml = FormUtil.UNBase64(myTransition.getCondixml());
        Utils.getDebug().logInfo("Condition="+xml);
        if( "".equals(xml) || xml==null || xml.indexOf("fieldCondition")>0) {
           cons = UtilCondition.loadXmlToFieldConditions(xml);
        }else {
          cons = UtilCondition.loadOldXmlToFieldConditions(xml);
        }
       
        cp = cons.getPanel();
      } catch (SAXException e) {
        e.printStackTrace();
      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      }else {
        ta = new JTextArea();
        ta.setText(refXpression.toString());
        ta.setRows(6);
        ta.setColumns(30);
        ta.setLineWrap(true);
        JScrollPane taScroll = new JScrollPane(ta);
        taScroll.setAutoscrolls(true);
        cp.add(taScroll);
      }

      return cp;
    }

    /**
     * Lists a blank "please choose" entry with value "" and then one entry per Deadline
     * ExceptionName of the source activity; text and value vectors stay parallel. The label sits
     * at index 0 and the combo at index 1, which setElements depends on.
     */
    private JPanel getExceptionPanel() {
      JPanel ep = new JPanel(new FlowLayout());
      ep.add(new JLabel("异常名称："), 0);
      Map em = new HashMap();
      Vector vecValue = new Vector();
      Vector vecText = new Vector();
      vecValue.add("");
      vecText.add("请选择异常");
      XMLComplexElement from = myTransition.getFrom();
      if(from instanceof Activity) {
        Deadlines dls = (Deadlines) from.get("Deadlines");
        if (dls != null) {
          for (int i = 0; i < dls.size(); i++) {
            Deadline dl = (Deadline) dls.get(i);
            vecValue.add(dl.get("ExceptionName").toValue());
            vecText.add(dl.get("ExceptionName").toValue());
          }
        }
      }
      em.put("text", vecText);
      em.put("value", vecValue);

      WFComboBox eCb = new WFComboBox();
      eCb.addItems(em);
      eCb.setSelectedItem(myTransition.getCondiException());
      ep.add(eCb);

      return ep;
    }

    private JPanel getRulePanel() {
      return new JPanel();
    }

    /**
     * Forwards type-combo events with the "ConditionType" command to wfChange.
     */
    public class EventChange
        implements ActionListener {

      JComboBox theTypeCb;

      public EventChange(JComboBox typeCb) {
        theTypeCb = typeCb;
      }

      public void actionPerformed(ActionEvent e) {
        if ("ConditionType".equals(e.getActionCommand())) {
          wfChange(theTypeCb);
        }
      }
    }

    /**
     * Compares the selected item with the labels, because the combo holds label values, and shows
     * the condition editor or the exception chooser to match.
     */
    public void wfChange(JComboBox typeCb) {
      Object ConditionType = typeCb.getSelectedItem();
      if (ConditionType.equals("条件")) {
        p2.setVisible(false);
        p3.setVisible(true);
        p4.setVisible(false);
      }
      else if (ConditionType.equals("异常")) {
        p2.setVisible(false);
        p3.setVisible(false);
        p4.setVisible(true);
      }
      else {
        p2.setVisible(false);
        p3.setVisible(false);
        p4.setVisible(false);
      }
    }

    /**
     * Commits the editor. The expression and the transition's condition XML, exception and type
     * are cleared first, so switching type leaves no old data behind. An early return after a
     * warning leaves them cleared.
     */
    public void setElements() {
      p1.setElements();
      refXpression.setValue("");
      myTransition.setCondixml("");
      myTransition.setCondiException("");
      myTransition.setConditype("");
      if (CONDITION_TYPE_CONDITION.equals(attrType.toValue())) {
        String sb = "";
        if(WfD.hasForm()) {
          if (cons == null) {
            WfD.getInstance().showWoringMsg("转换表达式错误");
            return;
          }
          try {
            // The expression gets an import prefix and is wrapped in parentheses. The condition
            // XML is stored Base64-encoded, and its field parameters are registered.
            sb = "import java.text.SimpleDateFormat;(" + cons.toExp() + ")";
            refXpression.setValue(sb);
            myTransition.setCondixml(FormUtil.Base64(cons.toXML()));
            FormUtil.insertFieldForParam(cons.getFieldParams());
          } catch (ConditionException e) {
            WfD.getInstance().showWoringMsg("转换表达式错误："+e.toString());
            return;
          }
        }else {
          // Without a form, the raw text-area content becomes the expression, and no condition XML
          // is stored.
          sb = ta.getText();
	      refXpression.setValue(sb);
          myTransition.setCondixml("");
        }
        
      }
      else if (CONDITION_TYPE_EXCEPTION.equals(attrType.toValue())) {
        // Index 1 of the exception panel is the WFComboBox added after the label.
        WFComboBox cb = (WFComboBox) p4.getComponent(1);
        myTransition.setCondiException(cb.getSelectedItem().toString());
      }
      else if (CONDITION_TYPE_TACHE.equals(attrType.toValue())) {
        refXpression.setValue(tacheCondiString());
      }
      else if (CONDITION_TYPE_TACHE.equals(attrType.toValue())) {

      }
      // Writing the type last keeps it empty if any branch above returned early.
      myTransition.setConditype(attrType.toValue().toString());
    }

    /**
     * Builds a script that is true only when nextActivityName is set and equals the target
     * activity's Id. Example: for target Id "A2" the result is `if(nextActivityName!=void ){
     * return  "A2".equals(nextActivityName);}else { return  false ; }`.
     */
    private String tacheCondiString() {
      StringBuffer str = new StringBuffer("");
      str.append("if(nextActivityName!=void ){");
      str.append(" return  ")
          .append("\"")
          .append(myTransition.getTo().get("Id").toString())
          .append("\".equals(nextActivityName);");
      str.append("}else { return  false ; }");
      return str.toString();
    }
    
 
  }

}
