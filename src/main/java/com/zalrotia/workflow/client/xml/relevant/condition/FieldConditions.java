/*
 * Holds an ordered list of per-field conditions joined by one connective, and renders them as XML,
 * as a display string and as an expression string. getPanel builds a Swing editor over that same
 * list. In the editor, choosing a field resets the operator lists and value boxes to suit the
 * field's type. Add turns the two operator/value pairs into a FieldCondition, appends it to the
 * list and adds a table row whose hidden column 6 holds that object, which Delete then uses to
 * remove it. The select and date buttons call JavaScript in the hosting browser page and write the
 * results into the value boxes. All widgets live in outer fields shared by every listener, so
 * buildPanel must run before any handler or getFieldType reads them.
 */
package com.zalrotia.workflow.client.xml.relevant.condition;

import com.zalrotia.commons.util.UtilFormatOut;
import com.zalrotia.commons.util.UtilXml;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJTable;
import com.zalrotia.workflow.client.xml.panels.WFTableModel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.xml.parsers.ParserConfigurationException;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 字段条件,以一个FC的集合表示,FC代表Field Condition
 */
public class FieldConditions extends Condition {
	/**
	 * Passed as the source tag to the debug log calls made by the popup handler.
	 */
	private static final String module = FieldConditions.class.getName();

	private JButton bSelect; // 选择按钮
	private JButton bSelectTwo; // 选择按钮
	private JButton bSelectDate; // 选择日期
	private JButton bSelectDateTwo; // 选择日期
	private JTextField tfValue; // 参考值
	private JTextField tfValueTwo; // 参考值
	private WFComboBox cbCondition; // 条件
	private WFComboBox cbConditionTwo; // 条件2
	private WFComboBox cbField; // 字段
	private WFComboBox cbFieldCondiRelation; // 条件1和条件2的关系
	private WFComboBox cbRelation; // 和其他条件的关系
	private WFTableModel dtm; // 删除用defaulttablemodel
	private WFJTable table; // 删除用jtable
	/**
	 * Refreshed from the chosen field's "selectUrl" entry when a Select or date-time field is
	 * picked; PopAction reads this shared field at click time, so the popup always uses the latest
	 * field's URL.
	 */
	private String selectUrl; // js弹出窗口的URL

	/**
	 * FieldCondition objects in insertion order; that order decides output order, the index
	 * pairing in compareTo and which equal entry removeCondition drops.
	 */
	protected List conds;

	// 字段和字段的类型对应
	protected Map lfps;

	/**
	 * Leaves the inherited connection untouched, so toXML, toStr and toExp throw until a
	 * connection is set some other way.
	 */
	public FieldConditions() {
		conds = new ArrayList();
		lfps = new HashMap();
	}

	public FieldConditions(String connection) {
		lfps = new HashMap();
		conds = new ArrayList();

		// Normalises the connective to one of two stored forms: "||" stays, while "AND", "&&",
		// null and any other text all become "AND".
		if ("AND".equals(connection))
			this.connection = "AND";
		else if ("||".equals(connection))
			this.connection = "||";
		else if ("&&".equals(connection))
			this.connection = "AND";
		else
			this.connection = "AND";
	}

	/**
	 * 是否和另一个条件一致
	 */
	public boolean compareTo(Condition cond) {
		// Stays false unless the other object is a FieldConditions, has the same connective and
		// the same number of conditions, and matches pairwise by position.
		boolean b = false;
		if (cond instanceof FieldConditions) {
			FieldConditions fcs = ((FieldConditions) cond);

			if (UtilFormatOut
					.checkNull(fcs.getConnection()).equals(
							this.connection) == false)
				return b;

			// Counts must match first, because the loop below indexes both lists with the same i.
			if (ConditionsCount() != fcs.ConditionsCount())
				return b;

			// Order matters: [A,B] against [B,A] fails at i=0 even though both hold the same
			// conditions.
			for (int i = 0; i < fcs.ConditionsCount(); i++) {
				FieldCondition fctemp = fcs.getCondition(i);
				FieldCondition fc = getCondition(i);
				b = fc.compareTo(fctemp);
				if (b == false)
					return b; // b是false 说明找不到一致的 跳出
			}
		}

		return b;

	}

	/**
	 * 添加字段条件
	 */
	public void add(FieldCondition con) {
		conds.add(con);
	}

	/**
	 * 直接用list添加
	 * 
	 * @param conList
	 */
	public void addAll(List conList) {
		conds.addAll(conList);
	}

	/**
	 * 直接用list添加
	 * 
	 * @param conList
	 * @param connection
	 */
	public void addAll(List conList, String connection) {
		// Appends to the existing list rather than replacing it, then normalises the connective
		// exactly as the one-argument constructor does.
		conds.addAll(conList);
		if ("AND".equals(connection))
			this.connection = "AND";
		else if ("||".equals(connection))
			this.connection = "||";
		else if ("&&".equals(connection))
			this.connection = "AND";
		else
			this.connection = "AND";
	}

	/**
	 * 获得指定条件
	 */
	public FieldCondition getCondition(int i) {
		// Throws IndexOutOfBoundsException for an index outside 0..ConditionsCount()-1.
		return (FieldCondition) conds.get(i);
	}

	/**
	 * 获得条件个数
	 */
	public int ConditionsCount() {
		return conds.size();
	}

	/**
	 * Matches by FieldCondition.compareTo, not by identity, and removes only the first equal
	 * entry, so a duplicate added twice needs two calls.
	 */
	public void removeCondition(FieldCondition fc) {
		for (int i = 0; i < ConditionsCount(); i++) {
			if (getCondition(i).compareTo(fc)) {
				removeCondition(i);
				break;
			}
		}
	}

	public void removeCondition(int index) {
		conds.remove(index);
	}

	/**
	 * 返回条件表达式xml
	 */
	public String toXML() throws ConditionException {
		// The connective goes into the type attribute as stored, so "AND" is written as "AND"
		// here, not as "&&".
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		// Only a null connective is rejected; an empty list still yields an element with no
		// children.
		if (connection == null)
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");

		buf.append("<fieldConditions type=\""
				+ UtilFormatOut.encodeXmlValue(connection) + "\">");
		for (int i = 0; i < ConditionsCount(); i++) {
			buf.append(getCondition(i).toXML());
		}
		buf.append("</fieldConditions>");
		return buf.toString();
	}

	/**
	 * 返回字符串形式表达式
	 */
	public String toStr() throws ConditionException {
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		// The stored "AND" is shown as "&&", while "||" passes through unchanged.
		if ("AND".equals(connection)) {
			connection = "&&";
		}
		if (connection == null)
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");

		// Each condition is wrapped in parentheses and joined by the connective, so two conditions
		// A and B under "AND" give "(A) && (B)"; an empty list gives "".
		for (int i = 0; i < ConditionsCount(); i++) {
			if (i == 0) {
				buf.append("(");
				buf.append(getCondition(i).toStr());
				buf.append(")");
			} else {
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(getCondition(i).toStr());
				buf.append(")");
			}
		}
		return buf.toString();
	}

	/**
	 * 返回条件表达式
	 */
	public String toExp() throws ConditionException {
		StringBuffer buf = new StringBuffer();
		String connection = getConnection();
		// Same joining and mapping as toStr; the only difference is that each part comes from
		// FieldCondition.toExp.
		if ("AND".equals(connection)) {
			connection = "&&";
		}
		if (connection == null)
			throw new ConditionException("条件不足,不能生成条件表达式：条件之间的关系必须是“&&”或者“||”");

		for (int i = 0; i < ConditionsCount(); i++) {
			if (i == 0) {
				buf.append("(");
				buf.append(getCondition(i).toExp());
				buf.append(")");
			} else {
				buf.append(" ").append(connection).append(" ");
				buf.append("(");
				buf.append(getCondition(i).toExp());
				buf.append(")");
			}
		}
		return buf.toString();
	}

	/**
	 * 返回条件面板
	 */
	public JPanel getPanel() {
		// Builds a fresh panel on every call, and that panel rebinds all the widget fields of this
		// object.
		return new FieldConditionsPanel(this);
	}

	/**
	 * 私有内部类JPanel
	 */
	private class FieldConditionsPanel extends XMLPanel {
		/**
		 * The object whose list the Add and Delete handlers change and whose connective selects
		 * the initial "自身关系" entry.
		 */
		private FieldConditions myOwner = null;

		public FieldConditionsPanel(FieldConditions fcs) {
			this.myOwner = fcs;
			buildPanel();
		}

		/**
		 * 构造界面
		 */
		private void buildPanel() {
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createTitledBorder("字段条件"));

			JPanel pN = new JPanel(new GridBagLayout());

			GridBagConstraints gridBag = new GridBagConstraints();
			gridBag.fill = GridBagConstraints.HORIZONTAL;
			// Used only for the two value text fields, so its weightx lets them take the spare
			// width of their row.
			gridBag.weightx = 100;
			gridBag.weighty = 0;

			JLabel lField = new JLabel("字段：");
			cbField = new com.zalrotia.workflow.client.xml.panels.WFComboBox();
			// The field list comes from the form definition; each item's value is the field id
			// that getFieldType and getFieldInfo look up.
			cbField.addItems(FormUtil.getFormFieldsByVector());

			JLabel lCondition = new JLabel("条件1：");
			cbCondition = new com.zalrotia.workflow.client.xml.panels.WFComboBox();
			JLabel lValue = new JLabel("参考值1：");
			tfValue = new JTextField("");

			bSelect = new JButton("选择1");
			bSelect.setActionCommand("select");
			bSelect.setVisible(false);

			bSelectDate = new JButton("日期");
			bSelectDate.setActionCommand("selectdate");
			bSelectDate.setVisible(false);

			// One text/value map feeds both relation combos: 并且 stores "AND" and 或者 stores "||",
			// the same two forms the constructors keep.
			Map connMap = new HashMap();
			Vector connVecText = new Vector();
			Vector connVecValue = new Vector();
			connVecText.add("并且");
			connVecValue.add("AND");
			connVecText.add("或者");
			connVecValue.add("||");

			connMap.put("text", connVecText);
			connMap.put("value", connVecValue);

			cbFieldCondiRelation = new com.zalrotia.workflow.client.xml.panels.WFComboBox();
			cbFieldCondiRelation.addItems(connMap);

			JLabel lConditionTwo = new JLabel("条件2：");
			cbConditionTwo = new com.zalrotia.workflow.client.xml.panels.WFComboBox();
			JLabel lValueTwo = new JLabel("参考值2：");
			tfValueTwo = new JTextField("");
			bSelectTwo = new JButton("选择2");
			bSelectTwo.setActionCommand("select2");
			bSelectTwo.setVisible(false);

			bSelectDateTwo = new JButton("日期2");
			bSelectDateTwo.setActionCommand("selectdate2");
			bSelectDateTwo.setVisible(false);

			JLabel lRelation = new JLabel("自身关系：");
			cbRelation = new com.zalrotia.workflow.client.xml.panels.WFComboBox();
			cbRelation.addItems(connMap);
			// Writes each new choice straight into the connective, so the overall relation changes
			// as soon as the user picks it, without pressing Add.
			cbRelation.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setConnection((String) cbRelation.getSelectedItemValue());
				}
			});
			// Any connective other than "AND", including null, preselects 或者, whose value is "||".
			cbRelation.setSelectedItem("AND".equals(myOwner.getConnection()) ? "并且"
					: "或者");

			JPanel addel = new JPanel(new FlowLayout());
			JButton bAdd = new JButton("添加", ResourceManager
					.getResourceImage("FDImgDefine"));
			bAdd.setActionCommand("add");
			JButton bDel = new JButton("删除", ResourceManager
					.getResourceImage("FDImgDeleteSmall"));
			bDel.setActionCommand("del");
			addel.add(bAdd);
			addel.add(bDel);

			Vector names = new Vector();
			names.add("字段"); // 0
			names.add("条件1"); // 1
			names.add("参考值1"); // 2
			names.add("关系"); // 3
			names.add("条件2"); // 4
			names.add("参考值2"); // 5
			names.add("类型"); // 6

			dtm = new com.zalrotia.workflow.client.xml.panels.WFTableModel(
					new Vector(), names);

			// Each table cell holds a shown value plus a hidden value (fourth argument of
			// setValueAt); column 6 hides the FieldCondition itself so Delete can find it.
			table = new WFJTable(dtm, new Vector());
			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setResizingAllowed(true);
			table.setPreferredScrollableViewportSize(new Dimension(300, 90));
			JScrollPane s = new JScrollPane(table);

			FormUtil.add(pN, lField, getGridBag(200, 0), 0, 0, 1, 1);
			FormUtil.add(pN, cbField, getGridBag(200, 0), 1, 0, 1, 1);
			FormUtil.add(pN, lCondition, getGridBag(200, 0), 2, 0, 1, 1);
			FormUtil.add(pN, cbCondition, getGridBag(200, 0), 3, 0, 1, 1);
			FormUtil.add(pN, lValue, getGridBag(200, 0), 4, 0, 1, 1);
			FormUtil.add(pN, tfValue, gridBag, 5, 0, 1, 1);
			// The select and date buttons share grid cell (6,0); the field listener makes at most
			// one of them visible, depending on the field type.
			FormUtil.add(pN, bSelect, getGridBag(200, 0), 6, 0, 1, 1);
			FormUtil.add(pN, bSelectDate, getGridBag(200, 0), 6, 0, 1, 1);

			FormUtil.add(pN, new JLabel("关系:"), getGridBag(200, 0), 0, 1, 1, 1);
			FormUtil.add(pN, cbFieldCondiRelation, getGridBag(200, 0), 1, 1, 1,
					1);
			FormUtil.add(pN, lConditionTwo, getGridBag(200, 0), 2, 1, 1, 1);
			FormUtil.add(pN, cbConditionTwo, getGridBag(200, 0), 3, 1, 1, 1);
			FormUtil.add(pN, lValueTwo, getGridBag(200, 0), 4, 1, 1, 1);
			FormUtil.add(pN, tfValueTwo, gridBag, 5, 1, 1, 1);
			FormUtil.add(pN, bSelectTwo, getGridBag(200, 0), 6, 1, 1, 1);
			FormUtil.add(pN, bSelectDateTwo, getGridBag(200, 0), 6, 1, 1, 1);

			// Add/Delete sit in a block four columns wide, leaving columns 4 and 5 of row 2 for
			// the overall relation.
			FormUtil.add(pN, addel, getGridBag(1000, 0), 0, 2, 4, 1);
			FormUtil.add(pN, lRelation, getGridBag(200, 0), 4, 2, 1, 1);
			FormUtil.add(pN, cbRelation, getGridBag(200, 0), 5, 2, 1, 1);

			this.add(pN, BorderLayout.NORTH);
			this.add(s, BorderLayout.CENTER);

			// Both buttons share one handler class, which tells them apart by action command.
			bAdd.addActionListener(new ButtonAction(myOwner));
			bDel.addActionListener(new ButtonAction(myOwner));
			// All four buttons share one PopAction handler class, which uses the action command to
			// decide which popup to open and which text field to fill.
			bSelect.addActionListener(new PopAction(tfValue, tfValueTwo,
					selectUrl));
			bSelectTwo.addActionListener(new PopAction(tfValue, tfValueTwo,
					selectUrl));
			bSelectDate.addActionListener(new PopAction(tfValue, tfValueTwo,
					selectUrl));
			bSelectDateTwo.addActionListener(new PopAction(tfValue, tfValueTwo,
					selectUrl));

			// Each field change clears the previous field's values, hidden keys and operators
			// first, because they may not suit the new type.
			cbField.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					bSelect.setVisible(false);
					bSelectTwo.setVisible(false);
					bSelectDate.setVisible(false);
					bSelectDateTwo.setVisible(false);
					tfValue.setEditable(true);
					tfValue.setText("");
					tfValue.setName("");
					tfValueTwo.setEditable(true);
					tfValueTwo.setText("");
					tfValueTwo.setName("");
					cbCondition.removeAllItems();
					cbConditionTwo.removeAllItems();

					String ofieldType = getFieldType();
					// Every type except Select gets = and !=; a Select field only offers
					// containment.
					if (!"Select".equals(ofieldType)) {
						cbCondition.addItem("=", UtilFormatOut
								.encodeXmlValue("=="));
						cbConditionTwo.addItem("=", UtilFormatOut
								.encodeXmlValue("=="));

						cbCondition.addItem("!=", UtilFormatOut
								.encodeXmlValue("!="));
						cbConditionTwo.addItem("!=", UtilFormatOut
								.encodeXmlValue("!="));
					}

					// Numeric types add the four ordering operators on top of = and !=.
					if ("Long".equalsIgnoreCase(ofieldType)) {
						cbCondition.addItem(">", UtilFormatOut
								.encodeXmlValue(">"));
						cbConditionTwo.addItem(">", UtilFormatOut
								.encodeXmlValue(">"));

						cbCondition.addItem(">=", UtilFormatOut
								.encodeXmlValue(">="));
						cbConditionTwo.addItem(">=", UtilFormatOut
								.encodeXmlValue(">="));

						cbCondition.addItem("<", UtilFormatOut
								.encodeXmlValue("<"));
						cbConditionTwo.addItem("<", UtilFormatOut
								.encodeXmlValue("<"));

						cbCondition.addItem("<=", UtilFormatOut
								.encodeXmlValue("<="));
						cbConditionTwo.addItem("<=", UtilFormatOut
								.encodeXmlValue("<="));
					} else if ("Float".equalsIgnoreCase(ofieldType)) {
						cbCondition.addItem(">", UtilFormatOut
								.encodeXmlValue(">"));
						cbConditionTwo.addItem(">", UtilFormatOut
								.encodeXmlValue(">"));

						cbCondition.addItem(">=", UtilFormatOut
								.encodeXmlValue(">="));
						cbConditionTwo.addItem(">=", UtilFormatOut
								.encodeXmlValue(">="));

						cbCondition.addItem("<", UtilFormatOut
								.encodeXmlValue("<"));
						cbConditionTwo.addItem("<", UtilFormatOut
								.encodeXmlValue("<"));

						cbCondition.addItem("<=", UtilFormatOut
								.encodeXmlValue("<="));
						cbConditionTwo.addItem("<=", UtilFormatOut
								.encodeXmlValue("<="));

					} else if ("date-time".equals(ofieldType)) {
						// Date values come only from the date popup, so the text boxes become
						// read-only and the date buttons appear.
						bSelectDate.setVisible(true);
						bSelectDateTwo.setVisible(true);
						tfValue.setEditable(false);
						tfValueTwo.setEditable(false);
						selectUrl = getSelectFieldURL();

						cbCondition.addItem(">", UtilFormatOut
								.encodeXmlValue(">"));
						cbConditionTwo.addItem(">", UtilFormatOut
								.encodeXmlValue(">"));

						cbCondition.addItem(">=", UtilFormatOut
								.encodeXmlValue(">="));
						cbConditionTwo.addItem(">=", UtilFormatOut
								.encodeXmlValue(">="));

						cbCondition.addItem("<", UtilFormatOut
								.encodeXmlValue("<"));
						cbConditionTwo.addItem("<", UtilFormatOut
								.encodeXmlValue("<"));

						cbCondition.addItem("<=", UtilFormatOut
								.encodeXmlValue("<="));
						cbConditionTwo.addItem("<=", UtilFormatOut
								.encodeXmlValue("<="));
					} else if ("Select".equals(ofieldType)) {
						// Select values come only from the selection popup, which stores keys in
						// each text field's name and labels in its text.
						bSelect.setVisible(true);
						bSelectTwo.setVisible(true);
						tfValue.setEditable(false);
						tfValueTwo.setEditable(false);
						selectUrl = getSelectFieldURL();

						cbCondition.addItem("包含", UtilFormatOut
								.encodeXmlValue("IN"));
						cbCondition.addItem("不包含", UtilFormatOut
								.encodeXmlValue("NOT"));
						cbConditionTwo.addItem("包含", UtilFormatOut
								.encodeXmlValue("IN"));
						cbConditionTwo.addItem("不包含", UtilFormatOut
								.encodeXmlValue("NOT"));
					} else if ("".equals(ofieldType)) {
						// No field found (getFieldType gave ""), so no operators are offered.
						cbCondition.removeAllItems();
						cbConditionTwo.removeAllItems();
					} else {
						// Any other type is treated as text: =, != plus contains, not-contains,
						// prefix and suffix.
						cbCondition.addItem("包含", "IN");
						cbConditionTwo.addItem("包含", "IN");

						cbCondition.addItem("不包含", "NOT");
						cbConditionTwo.addItem("不包含", "NOT");

						cbCondition.addItem("前缀", "PREFIX");
						cbConditionTwo.addItem("前缀", "PREFIX");

						cbCondition.addItem("后缀", "SUFFIX");
						cbConditionTwo.addItem("后缀", "SUFFIX");
					}
				}
			});

			/** 初始化table */
			FieldCondition fc = null;
			// Rebuilds one table row per stored condition, so a reopened panel shows what is
			// already in the list.
			for (int i = 0; i < ConditionsCount(); i++) {
				fc = getCondition(i);
				// The new row is always the last, so dtm.getRowCount() - 1 addresses it below.
				dtm.addRow(new Vector());

				Expression expr = null;
				for (int j = 0; j < fc.expressionCount(); j++) {
					expr = fc.getExpression(j);
					// Column 0 is rewritten for each expression; both expressions of one condition
					// carry the same key, so the result is the same.
					table.setValueAt(FormUtil.getFieldNameById(expr.getKey()),
							dtm.getRowCount() - 1, 0, expr.getKey());

					// The first expression fills columns 1 and 2 and blanks 3 to 5, so a
					// single-expression condition shows empty second-half cells.
					if (j == 0) {
						table.setValueAt(getSignTitle(expr.getSign()), dtm
								.getRowCount()
								- 1, 1, expr.getSign());
						table.setValueAt(expr.getDisplayValue(), dtm
								.getRowCount()
								- 1, 2, expr.getValue());

						Utils.getDebug().logInfo(
								"参考值1=" + expr.getValue());
						table.setValueAt("", dtm.getRowCount() - 1, 3, "");
						table.setValueAt("", dtm.getRowCount() - 1, 4, "");
						table.setValueAt("", dtm.getRowCount() - 1, 5, "");
					}
					// The second expression fills the relation, showing "||" as 或者 and anything
					// else as 并且, with the raw connective kept hidden.
					if (j == 1) {
						String relation = fc.getConnection();
						if ("||".equals(relation)) {
							relation = "或者";
						} else {
							relation = "并且";
						}
						table.setValueAt(relation, dtm.getRowCount() - 1, 3, fc
								.getConnection());
						table.setValueAt(getSignTitle(expr.getSign()), dtm
								.getRowCount()
								- 1, 4, expr.getSign());
						table.setValueAt(expr.getDisplayValue(), dtm
								.getRowCount()
								- 1, 5, expr.getValue());
					}
				}

				// The type shown is that of the last expression read; the FieldCondition is hidden
				// here for Delete to find.
				table.setValueAt(expr.getType(), dtm.getRowCount() - 1, 6,
						fc);
			}
		}

		/**
		 * 私有内部类,实现ActionListener,处理弹出js窗口时触发的事件
		 */
		private class PopAction implements ActionListener {

			private String txt;

			/**
			 * Writes the given components and URL back into the outer fields, so the handler reads
			 * the same shared widgets and URL as the rest of the panel.
			 */
			public PopAction(JTextField tfo, JTextField tft, String iTxt) {
				tfValue = tfo; // 记录弹出窗口要添加的textfield
				tfValueTwo = tft; // 第二个文本框
				selectUrl = iTxt; // 弹出窗口的url
			}

			public void actionPerformed(ActionEvent e) {

				// "select" fills the first value box and "select2" the second; both use the same
				// popup and the same parsing.
				if ("select".equals(e.getActionCommand())
						|| "select2".equals(e.getActionCommand())) {
					try {
						JSObject win = JSObject.getWindow(WfD
								.getInstance());
						// Calls appletSelectField in the hosting page and expects an XML string
						// describing the chosen items.
						String jsV = String.valueOf(win.eval("appletSelectField('"
								+ selectUrl + "');"));
						try {
							Utils.getDebug().logInfo(
									"js弹出窗口返回:" + jsV, module);

							// Parse errors are only printed, which leaves both the text and the
							// name of the value box unchanged.
							AppletSelectField asf = new AppletSelectField(jsV);
							if ("select".equals(e.getActionCommand())) {
								tfValue.setText(asf
										.getAllSelectFieldsDisplay());
								Utils.getDebug().logInfo(
										"setText:"
												+ asf
														.getAllSelectFieldsDisplay(),
										module);
								// The keys are stored in the component name because Add reads
								// getName() for Select fields and getText() otherwise.
								tfValue.setName(asf.getAllSelectFieldsPrimary());
								Utils
										.getDebug()
										.logInfo("setName:" + jsV, module);
							}

							if ("select2".equals(e.getActionCommand())) {
								tfValueTwo
										.setText(asf.getAllSelectFieldsDisplay());
								Utils.getDebug().logInfo(
										"setText:"
												+ asf
														.getAllSelectFieldsDisplay(),
										module);
								tfValueTwo.setName(asf
										.getAllSelectFieldsPrimary());
								Utils
										.getDebug()
										.logInfo("setName:" + jsV, module);
							}
						} catch (SAXException e1) {
							e1.printStackTrace();
						} catch (ParserConfigurationException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					} catch (JSException ex) {
						// A failed JavaScript call surfaces as a RuntimeException carrying only
						// the message text.
						throw new RuntimeException("弹出窗口出错！");
					} finally {
						// Runs on success and failure alike, bringing the panel's dialog back in
						// front of the browser popup.
						getDialog().toFront();
					}
				}

				if ("selectdate".equals(e.getActionCommand())
						|| "selectdate2".equals(e.getActionCommand())) {
					try {
						JSObject win = JSObject.getWindow(WfD
								.getInstance());
						// Calls appletGetDate with the current URL; the returned text is used as
						// both the display value and the stored value.
						String jsV = String.valueOf(win.eval("appletGetDate('"
								+ selectUrl + "');"));
						Utils.getDebug().logInfo("js弹出窗口返回:" + jsV,
								module);

						if ("selectdate".equals(e.getActionCommand())) {
							tfValue.setText(jsV);
							tfValue.setName(jsV);
						}

						if ("selectdate2".equals(e.getActionCommand())) {
							tfValueTwo.setText(jsV);
							tfValueTwo.setName(jsV);
						}
					} catch (JSException ex) {
						throw new RuntimeException("弹出窗口出错！");
					} finally {
						getDialog().toFront();
					}
				}
			}
		}
	}

	/**
	 * 显示给用户看的信息
	 */
	protected String getSignTitle(String signValue) {
		// Unknown signs fall through to a warning dialog, and the raw value is returned as the
		// label.
		String signTitle = signValue;
		Utils.getDebug().logInfo("条件显示值=" + signValue);

		// Stored signs are compared in the encoded form that the combo boxes store, so "==" saved
		// by the panel maps back to "=".
		if (UtilFormatOut.encodeXmlValue(UtilFormatOut
				.checkNull("==")).equals(signValue)) {
			signTitle = "=";
		} else if (UtilFormatOut.encodeXmlValue(
				UtilFormatOut.checkNull("!=")).equals(signValue)) {
			signTitle = "!=";
		} else if (UtilFormatOut.encodeXmlValue(
				UtilFormatOut.checkNull(">")).equals(signValue)) {
			signTitle = ">";
		} else if (UtilFormatOut.encodeXmlValue(
				UtilFormatOut.checkNull(">="))
				.equals(signValue)) {
			signTitle = ">=";
		} else if (UtilFormatOut
				.encodeXmlValue(UtilFormatOut.checkNull("<"))
				.equals(signValue)) {
			signTitle = "<";
		} else if (UtilFormatOut.encodeXmlValue(
				UtilFormatOut.checkNull("<=")).equals(
				signValue)) {
			signTitle = "<=";
		} else if (UtilFormatOut
				.encodeXmlValue(UtilFormatOut.checkNull("IN"))
				.equals(signValue)) {
			signTitle = "包含";
		} else if (UtilFormatOut
				.encodeXmlValue(UtilFormatOut.checkNull("NOT"))
				.equals(signValue)) {
			signTitle = "不包含";
		} else if (UtilFormatOut.encodeXmlValue(
				UtilFormatOut.checkNull("PREFIX")).equals(signValue)) {
			signTitle = "前缀";
		} else if (UtilFormatOut.encodeXmlValue(
				UtilFormatOut.checkNull("SUFFIX")).equals(signValue)) {
			signTitle = "后缀";
		} else {
			WfD.getInstance().showWoringMsg(
					"获得表达式计算符号错误");
		}
		return signTitle;
	}

	/** 生成字段的GridBagConstraint */
	private GridBagConstraints getGridBag(int width, int height) {
		// width and height go into gridwidth and gridheight as given; fill is horizontal and
		// everything else keeps GridBagConstraints defaults.
		GridBagConstraints gridBag = new GridBagConstraints();
		gridBag.fill = GridBagConstraints.HORIZONTAL;
		gridBag.gridwidth = width;
		gridBag.gridheight = height;
		return gridBag;
	}

	/**
	 * 获得字段表达式的类型
	 */
	protected String getFieldType() {
		// Reads the "expressiontype" entry of the selected field's definition.
		Map ofield = FormUtil
				.getFieldById((String) cbField.getSelectedItemValue());

		// An unknown or unselected field yields "", which the field listener treats as having no
		// operators.
		if (ofield == null)
			return "";
		return ofield.get("expressiontype").toString();
	}

	/**
	 * 获得字段信息
	 */
	protected Map getFieldInfo() {
		return FormUtil.getFieldById((String) cbField.getSelectedItemValue());
	}

	/**
	 * 获得字段选择窗口的URL
	 */
	protected String getSelectFieldURL() {
		Map ofield = FormUtil
				.getFieldById((String) cbField.getSelectedItemValue());

		return ofield.get("selectUrl").toString();
	}

	/**
	 * 返回字段和字段类型的对应
	 */
	public Map getFieldParams() {
		// Returns the live map, not a copy, so callers see entries added later by Add.
		return lfps;
	}

	/**
	 * 内部类
	 */
	private class ButtonAction implements ActionListener {
		private FieldConditions fcs = null;

		public ButtonAction(FieldConditions fcs) {
			this.fcs = fcs;
		}

		public void actionPerformed(ActionEvent e) {

			if ("add".equals(e.getActionCommand())) {
				// An empty value means nothing is chosen in the field combo.
				if ("".equals(cbField.getSelectedItemValue())) {
					alert("请选择字段");
					return;
				}

				String ofieldType = getFieldType();

				String key = "" + (String) cbField.getSelectedItemValue();

				String condOne = UtilFormatOut
						.checkNull((String) cbCondition.getSelectedItemValue());

				// 选择型字段取主键值,其它取文本
				String valueOne = UtilFormatOut
						.checkNull("Select".equals(ofieldType) ?
								tfValue.getName() : tfValue.getText());

				String condTwo = UtilFormatOut
						.checkNull((String) cbConditionTwo.getSelectedItemValue());

				String valueTwo = UtilFormatOut
						.checkNull("Select".equals(ofieldType) ?
								tfValueTwo.getName() : tfValueTwo.getText());

				String type = getFieldType();

				// At least one of the two values must be present; either half may be left empty.
				if ("".equals(key) || ("".equals(valueOne) && "".equals(valueTwo))) {
					alert("条件参数不全");
					return;
				}

				// 字段+字段类型
				lfps.put(key, getFieldInfo().get("paramtype").toString());
				// The table shows the box text, while the condition stores valueOne/valueTwo,
				// which hold the keys for Select fields.
				FieldCondition fc = getFieldCondition(key, condOne, valueOne,
						tfValue.getText(), condTwo, valueTwo, tfValueTwo
								.getText(), type);

				// getFieldCondition returns null only for an empty key, which has already been
				// rejected above.
				if (fc == null)
					return;
				fcs.add(fc);

				dtm.addRow(new Vector());

				// Each shown label is paired with its hidden value: the key, the operator value
				// and the stored value.
				table.setValueAt(cbField.getSelectedItem().toString(), dtm
						.getRowCount()
						- 1, 0, key);
				table.setValueAt(cbCondition.getSelectedItem().toString(), dtm
						.getRowCount()
						- 1, 1, condOne);
				table.setValueAt(tfValue.getText(), dtm.getRowCount() - 1, 2,
						valueOne);

				table.setValueAt(cbFieldCondiRelation.getSelectedItem()
						.toString(), dtm.getRowCount() - 1, 3, "");
				table.setValueAt(cbConditionTwo.getSelectedItem().toString(),
						dtm.getRowCount() - 1, 4, condTwo);
				table.setValueAt(tfValueTwo.getText(), dtm.getRowCount() - 1, 5,
						valueTwo);

				// Column 6 shows the type and hides the new FieldCondition, which links this row
				// to the list entry.
				table.setValueAt(type, dtm.getRowCount() - 1, 6, fc);

				// Clears text and name together so a following Add cannot reuse stale select keys.
				tfValue.setText("");
				tfValue.setName("");
				tfValueTwo.setText("");
				tfValueTwo.setName("");
			}

			if ("del".equals(e.getActionCommand())) {
				int rc = table.getSelectedRow();

				// Reads the hidden FieldCondition of the selected row; a null value ends the
				// handler with nothing removed.
				FieldCondition fc = (FieldCondition) table
						.getValueAtHidd(rc, 6);
				if (fc == null)
					return;

				// The list is changed first, then the table row, so the two stay in step row for
				// row.
				fcs.removeCondition(fc);

				table.removeRow(dtm, rc);
			}
		}

		// 生成一个条件对象
		private FieldCondition getFieldCondition(String key, String condOne,
				String valueOne, String displayOne, String condTwo,
				String valueTwo, String displayTwo, String type) {
			// Repeats the key check so this helper can be called with a blank key without building
			// a condition.
			if ("".equals(key)) {
				alert("条件参数不全");
				return null;
			}

			FieldCondition fc = new FieldCondition();

			// An empty value leaves that half out, so a FieldCondition may hold one or two
			// expressions.
			if (!"".equals(valueOne)) {
				// "&empty&" is the way to ask for an explicit empty reference value, since a truly
				// empty box means "no expression".
				if ("&empty&".equals(valueOne))
					valueOne = "";
				Expression expOne = new Expression(key, condOne, valueOne,
						displayOne, type);
				fc.add(expOne);
			}

			if (!"".equals(valueTwo)) {
				if ("&empty&".equals(valueTwo))
					valueTwo = "";
				Expression expTwo = new Expression(key, condTwo, valueTwo,
						displayTwo, type);
				fc.add(expTwo);
			}

			// The inner relation applies even when only one expression was added.
			fc.setConnection((String) cbFieldCondiRelation.getSelectedItemValue());

			return fc;
		}
	}

	/**
	 * 解析js弹出窗口返回的xml,每个子元素含primary-value和display-str
	 */
	private class AppletSelectField {
		/**
		 * The parsed reply of the selection popup, read by the methods below.
		 */
		Document doc;

		public AppletSelectField(Document docu) {
			this.doc = docu;
		}

		/**
		 * Parses the XML text returned by the popup; any parse failure is thrown to PopAction.
		 */
		public AppletSelectField(String xml) throws SAXException,
				ParserConfigurationException, IOException {
			doc = UtilXml.readXmlDocument(xml);
		}

		/** 解析返回的xml */
		public List getSelectFieldsList() {
			List selectFields = new ArrayList(); // 存放field对象数组

			// Each child of the root is one selected item, and each grandchild becomes a
			// name-to-text entry in that item's map.
			Element element = doc.getDocumentElement();
			List eleList = UtilXml.childElementList(element);
			for (int i = 0; i < eleList.size(); i++) {
				Map selField = new HashMap();
				Element ele = (Element) eleList.get(i);
				List itemList = UtilXml.childElementList(ele);
				for (int j = 0; j < itemList.size(); j++) {
					Element item = (Element) itemList.get(j);
					selField.put(item.getNodeName(), UtilXml.elementValue(item));
				}
				selectFields.add(selField);
			}
			return selectFields;
		}

		/**
		 * 返回所有的显示值
		 * 
		 * @return
		 */
		public String getAllSelectFieldsDisplay() {
			// Each call reparses the whole document.
			List selectFields = getSelectFieldsList();
			StringBuffer allDisplay = new StringBuffer();
			for (int i = 0; i < selectFields.size(); i++) {
				// Items are joined with ";" in document order, so two items labelled A and B give
				// "A;B".
				if (i > 0)
					allDisplay.append(";");
				Map map = (Map) selectFields.get(i);
				// An item without display-str adds the text "null", because StringBuffer appends a
				// null String that way.
				allDisplay.append((String) (map.get("display-str")));
			}
			return allDisplay.toString();
		}

		/**
		 * 返回所有隐藏值
		 * 
		 * @return
		 */
		public String getAllSelectFieldsPrimary() {
			List selectFields = getSelectFieldsList();
			StringBuffer allPrimary = new StringBuffer();
			for (int i = 0; i < selectFields.size(); i++) {
				if (i > 0)
					allPrimary.append(";");
				Map map = (Map) selectFields.get(i);
				// Joined like the display labels, keeping the same item order, so the n-th key
				// matches the n-th label.
				allPrimary.append(((String) map.get("primary-value")));
			}
			return allPrimary.toString();
		}
	}

	/**
	 * 弹出一个显示字符串
	 */
	private void alert(String msg) {
		// Shows the message in a warning dialog owned by the application instance.
		WfD.getInstance().showWoringMsg(msg);
	}
}
