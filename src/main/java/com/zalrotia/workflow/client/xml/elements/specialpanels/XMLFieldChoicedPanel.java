/*
 * Lets the user pick form fields into a one-column table and turns them into formal parameters of
 * a workflow process. Each constructor stores the owner parameters and process, then calls
 * buildPanel before initData, because initData fills the model and table that buildPanel creates.
 * Existing selections come either from the owner's FormalParameters or, when an
 * OvertimeLimitInterface object is given, from its comma-separated warn-time string. Every row
 * shows a field name and keeps the field id as a hidden value. collectData reads that hidden value
 * back to build FormalParameter objects.
 */
package com.zalrotia.workflow.client.xml.elements.specialpanels;

import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.xml.FormUtil;
import com.zalrotia.workflow.client.xml.OvertimeLimitInterface;
import com.zalrotia.workflow.client.xml.elements.Application;
import com.zalrotia.workflow.client.xml.elements.BasicType;
import com.zalrotia.workflow.client.xml.elements.DataType;
import com.zalrotia.workflow.client.xml.elements.DataTypes;
import com.zalrotia.workflow.client.xml.elements.ExternalReference;
import com.zalrotia.workflow.client.xml.elements.FormalParameter;
import com.zalrotia.workflow.client.xml.elements.FormalParameters;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;
import com.zalrotia.workflow.client.xml.panels.WFComboBox;
import com.zalrotia.workflow.client.xml.panels.WFJTable;
import com.zalrotia.workflow.client.xml.panels.WFTableModel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class XMLFieldChoicedPanel extends XMLPanel implements ActionListener {
    private transient FormalParameters myOwner;
    private transient WorkflowProcess myProcess = null;
    private transient OvertimeLimitInterface processHeaderOrAct = null;
    private WFComboBox cbField;
    private WFTableModel dtm;
    private WFJTable table;

    /**
     * The process may have no FormalParameters yet, in which case myOwner is null and initData
     * adds no rows.
     */
    public XMLFieldChoicedPanel(WorkflowProcess wp) {
        myOwner = (FormalParameters) wp.get("FormalParameters");
        myProcess = wp;
        buildPanel();
        initData();
    }

    /**
     * Setting processHeaderOrAct makes initData read rows from that object's warn-time string
     * instead of from the owner's parameters.
     */
    public XMLFieldChoicedPanel(WorkflowProcess wp, OvertimeLimitInterface obj) {
        myOwner = (FormalParameters) wp.get("FormalParameters");
        myProcess = wp;
        processHeaderOrAct = obj;
        buildPanel();
        initData();
    }

    public XMLFieldChoicedPanel(FormalParameters owner, WorkflowProcess wp) {
        super();
        myOwner = owner;
        myProcess = wp;
        buildPanel();
        initData();
    }

    /**
     * Only swaps the owner; the table keeps its rows until initData runs again.
     */
    public void setFormalParameters(FormalParameters fps) {
        myOwner = fps;
    }

    private void buildPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("所需字段选择"));

        JPanel pCN = FormUtil.createHorizontalPanel();
        JLabel lField = new JLabel("选择字段：");
        cbField = new WFComboBox(FormUtil.getFormFields());
        pCN.add(lField);
        pCN.add(cbField);

        add(pCN, BorderLayout.NORTH);
        add(getTablePanel(), BorderLayout.CENTER);
    }

    /**
     * Each call creates a new model and table and stores them in the fields, so later handlers act
     * on the most recently built table.
     */
    public JPanel getTablePanel() {
        JPanel pT = new JPanel(new BorderLayout());
        JPanel pN = new JPanel(new FlowLayout());
        JButton bAdd = new JButton("添加", ResourceManager.getResourceImage("FDImgDefine"));
        bAdd.setActionCommand("add");
        JButton bDel = new JButton("删除", ResourceManager.getResourceImage("FDImgDeleteSmall"));
        bDel.setActionCommand("del");
        pN.add(bAdd, 0);
        pN.add(bDel, 1);
        pT.add(pN, BorderLayout.NORTH);

        Vector names = new Vector();
        names.add("所需字段");
        dtm = new WFTableModel(new Vector(), names);
        table = new WFJTable(dtm, new Vector());
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(true);
        table.setPreferredScrollableViewportSize(new Dimension(300, 100));
        pT.add(new JScrollPane(table), BorderLayout.CENTER);

        bAdd.addActionListener(this);
        bDel.addActionListener(this);
        return pT;
    }

    /**
     * 回显已经选择的字段
     */
    public void initData() {
        // This check comes before the branch, so a null owner leaves the table empty even when
        // processHeaderOrAct is set.
        if (myOwner == null) return;
        //流程初始定义的字段
        if (processHeaderOrAct == null) {
            if (dtm.getRowCount() > 0) {
                // Rows are removed from the last one down so that the remaining indexes do not
                // shift, e.g. three rows are removed as 2, 1, 0.
                for (int i = dtm.getRowCount(); i > 0; i--) {
                    table.removeRow(dtm, i - 1);
                }
            }
            for (int i = 0; i < myOwner.size(); i++) {
                FormalParameter fp = (FormalParameter) myOwner.get(i);
                String key = fp.getID();
                dtm.addRow(new Vector());
                // Column 0 gets the field name looked up by id, and the id itself is stored as the
                // row's hidden value.
                table.setValueAt(FormUtil.getFieldNameById(key), dtm.getRowCount() - 1, 0, key);
            }
        } else {
            //节点定义的字段（限定处理时限，提醒时限）
            String formalParams = processHeaderOrAct.getWarnTimeFormalParam();
            // Unlike the branch above, this branch keeps existing rows and appends the keys.
            if (formalParams == null || "".equals(formalParams)) {
                return;
            } else {
                // Splits on commas, e.g. "f1,f2" gives two rows with keys f1 and f2; String.split
                // drops trailing empty parts.
                int length = formalParams.split(",").length;
                String[] keys = new String[length];
                keys = formalParams.split(",");
                for (int i = 0; i < length; i++) {
                    String key = keys[i];
                    dtm.addRow(new Vector());
                    table.setValueAt(FormUtil.getFieldNameById(key), dtm.getRowCount() - 1, 0, key);
                }
            }
        }
    }

    /**
     * 收集表格中所选字段对应的形式参数
     */
    public List collectData() {
        // Returns null, not an empty list, when the table has no rows.
        List lFps = null;
        if (table.getRowCount() > 0) {
            lFps = new ArrayList();
            // Makes sure the process has a FormalParameters, creating and attaching one if absent.
            // myOwner falls back to it so that insertFieldForParam can call getOwner on it.
            FormalParameters fps = (FormalParameters) myProcess.get("FormalParameters");
            if (fps == null) {
                fps = new FormalParameters(myProcess, myProcess.getPackage());
                myProcess.set("FormalParameters", fps);
            }
            if (myOwner == null) myOwner = fps;
            int j = 0;
            for (int i = 0; i < table.getRowCount(); i++) {
                // String.valueOf turns a missing hidden value into the text "null".
                String key = String.valueOf(table.getValueAtHidd(i, 0));
                Map f = FormUtil.getFieldById(String.valueOf(key));
                FormalParameter fp = insertFieldForParam(f);
                // Rows whose lookup yields no parameter are skipped, and j keeps the list free of
                // gaps.
                if (fp != null) lFps.add(j++, fp);
            }
            return lFps;
        }
        return lFps;
    }

    /**
     * Returns null when mf is null. For an Application owner, the field is also inserted into
     * myOwner, but the returned parameter always comes from the one-argument call.
     */
    public FormalParameter insertFieldForParam(Map mf) {
        FormalParameter ap = null;
        if (mf != null) {
            if (myOwner.getOwner() instanceof Application) {
                FormUtil.getInsertFieldForParam(myOwner, mf);
            }
            ap = FormUtil.getInsertFieldForParam(mf);
        }
        return ap;
    }

    /**
     * Reuses the existing DataType or creates one, then sets its first child. A paramtype such as
     * "External_Customer" becomes an ExternalReference with location "Customer"; any other value
     * becomes a BasicType with that Type.
     */
    public void addDataType(FormalParameter fp, Map mf) {
        DataType iDataType = (DataType) fp.get("DataType");
        if (iDataType == null) {
            iDataType = new DataType(myProcess.getPackage());
        }
        DataTypes iDataTypes = (DataTypes) iDataType.get(0);
        BasicType iBasicType = new BasicType();
        String paramType = mf.get("paramtype").toString();
        if (paramType.startsWith("External_")) {
            ExternalReference iExternalReference = new ExternalReference();
            iExternalReference.set("location", paramType.substring("External_".length()));
            iDataTypes.setValue(iExternalReference);
            iDataTypes.getChoices();
        } else {
            iBasicType.set("Type", paramType);
            iDataTypes.setValue(iBasicType);
        }
        fp.set("DataType", iDataType);
    }

    public void actionPerformed(ActionEvent e) {
        if ("add".equals(e.getActionCommand())) {
            WFComboBox wfcb = cbField;
            // The non-short-circuit & still evaluates both sides; together they reject null and
            // empty selections.
            if (wfcb.getSelectedItem() != null & !"".equals(wfcb.getSelectedItem())) {
                dtm.addRow(new Vector());
                // The visible cell is the selected item, and the hidden value is the key that
                // collectData later reads.
                table.setValueAt(wfcb.getSelectedItem(), dtm.getRowCount() - 1, 0, wfcb.getSelectedItemValue());


            } else {
                WfD.getInstance().showWoringMsg("对不起，请选择所需字段！");
            }
        }

        if ("del".equals(e.getActionCommand())) {
            // Only the selected row is removed; with no selection getSelectedRow returns -1 and
            // nothing happens.
            int rc = table.getSelectedRow();
            if (rc >= 0) {
                table.removeRow(dtm, rc);
            }
        }
    }
}
