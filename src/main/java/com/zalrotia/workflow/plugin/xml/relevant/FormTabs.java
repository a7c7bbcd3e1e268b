/*
 * Keeps a collection of FormTab elements in step with the tabs of the current work form and builds
 * their editor panel. getPanel reads the form's tabs, reuses an element whose id matches a tab's
 * index or creates a new one, replaces the collection with these in tab order, and puts their
 * panels in one tabbed panel above a check button. A click on that button reaches mouseClicked,
 * since this object is the button's mouse listener. toXML writes each element straight under the
 * given parent, with no element of its own.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.plugin.PluginResource;
import com.zalrotia.workflow.plugin.wfdform32;
import com.zalrotia.workform.manager.bean.tab;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * 表单上的标签集
 */

public class FormTabs extends XMLCollection implements MouseListener {
    /**
     * Decides in getPanel whether existing elements are matched against the form's tabs or
     * discarded; getPanel leaves it true on every path.
     */
    private boolean isCurrentForm = false;

    // 判断是否加载当前表单
    public void setIsCurrentForm(boolean isCurrentForm) {
        this.isCurrentForm = isCurrentForm;
    }

    // 获取当前表单
    public boolean getIsCurrentForm() {
        return this.isCurrentForm;
    }

    public FormTabs(XMLComplexElement myOwner) {
        super(myOwner);
    }

    /**
     * Every element this collection generates is a FormTab marked required.
     */
    public XMLElement generateNewElement() {
        FormTab ft = new FormTab(this, true);
        ft.setRequired(true); // 强制必须有tab标签
        return ft;
    }

    public void toXML(Node parent) throws DOMException {
        // By operator precedence this reads (empty and not required) or no parent, and either case
        // writes nothing.
        if (isEmpty() && !isRequired() || parent == null)
            return;

        Iterator it;
        for (it = refCollectionElements.iterator(); it.hasNext();) {
            XMLElement ft = (XMLElement) it.next();
            ft.toXML(parent);
            PluginResource.getDebug().logInfo("toXML FormTabs集合:" + ft.hashCode()); // test
        }
    }

    public XMLPanel getPanel() {
        XMLPanel p = new XMLPanel() {
            public void setElements() {
                for (int i = 0; i < getComponentCount(); i++) {
                    if (getComponent(i) instanceof XMLTabbedPanel) {
                        ((XMLTabbedPanel) getComponent(i)).setElements();
                    }
                }
            }
        };

        // 获取当前表单的tab个数
        int tabnum = wfdform32.getWorkForm().getTabs().gettabCount();
        // The flag becomes true when it is already set or when the plugin instance's isEqual
        // returns true, and false otherwise.
        if (isCurrentForm || wfdform32.getInstance().isEqual()) {
            isCurrentForm = true;
        } else {
            isCurrentForm = false;
        }

        int tag = 0;// 标识
        XMLTabbedPanel tp;
        // Matching runs only when there are elements to reuse and the flag is set; otherwise the
        // else branch rebuilds everything from the form.
        if (refCollectionElements.size() > 0 && isCurrentForm) {// 临时容器已经添加进数据

            // There is one panel slot per form tab, and the counter advances once per tab, so it
            // stays equal to the loop index.
            XMLPanel fts[] = new XMLPanel[tabnum];
            HashSet newfts = new LinkedHashSet();
            for (int i = 0; i < tabnum; i++) {
                tab t = wfdform32.getWorkForm().getTabs().getTab(i);
                boolean isSameTab = false;
                FormTab ft = null;
                XMLPanel pTab = null;
                // 查找与表单tab序号相同的已有标签
                for (Iterator it = refCollectionElements.iterator(); it.hasNext();) {
                    ft = (FormTab) it.next();
                    if (ft.getId() != t.getIndex())
                        continue;
                    ft.setTabIndex(ft.getId());// 用id重新设置当前标签项
                    pTab = ft.getPanel();
                    newfts.add(ft);
                    isSameTab = true;
                    break;
                }
                // No element matched, so a new one takes the form tab's index and title.
                if (!isSameTab) {
                    ft = new FormTab(this, t.getIndex(), t.getTitle(), true);
                    pTab = ft.getPanel();
                    newfts.add(ft);
                }
                fts[tag++] = pTab;
            }
            // Clearing first leaves newfts as the whole collection. newfts keeps insertion
            // order, so the collection follows the order of the tab panels.
            clear();
            refreshCollection(newfts, true);
            tp = new XMLTabbedPanel(this, fts);
        } else {// 临时容器无数据
            isCurrentForm = true;
            PluginResource.getDebug().logInfo("从表单中直接获取数据");
            // Existing elements are discarded here, so edits held in them are lost, and one new
            // FormTab is made per form tab from its index and title.
            refCollectionElements.clear();
            XMLPanel fts[] = new XMLPanel[tabnum];
            HashSet newfts = new LinkedHashSet();
            for (int i = 0; i < tabnum; i++) {
                tab t = wfdform32.getWorkForm().getTabs().getTab(i);
                FormTab ft = new FormTab(this, t.getIndex(), t.getTitle(), true);
                fts[i] = ft.getPanel();
                newfts.add(ft);

            }
            refreshCollection(newfts, true);
            tp = new XMLTabbedPanel(this, fts);
        }

        p.setLayout(new BorderLayout());
        p.add(tp, BorderLayout.CENTER);

        // 添加检查按钮
        URL url = ResourceManager.getResource("CheckFormImage");
        Utils.getDebug().logInfo("getPanel CheckFormImage ...url=" + url); // test
        JButton bCheckForm = new JButton("检查表单一致性", new ImageIcon(url));
        // Registering this object sends a click on the button to mouseClicked.
        bCheckForm.addMouseListener(this);
        p.add(bCheckForm, BorderLayout.SOUTH);

        return p;
    }

    // 克隆
    public Object clone() {
        FormTabs fts = (FormTabs) super.clone();
        PluginResource.getDebug().logInfo(
                "FormTabs=" + this.hashCode() + "FormTabs clone="
                        + fts.hashCode() + ", myOwner="
                        + fts.myOwner.hashCode()); // test

        return fts;
    }

    // 表单检查
    public void mouseClicked(MouseEvent e) {
        ImageIcon checkOKIcon = null;
        String title = "表单检查";
        String OKMessage = "检查完毕！";

        URL iconURL = ResourceManager.getResource("CheckOKImage");
        if (iconURL != null) {
            checkOKIcon = new ImageIcon(iconURL);
        }
        wfdform32.getInstance().getPackageConfig().updateForm();// 检查表单是否更新
        JOptionPane.showMessageDialog(e.getComponent(), OKMessage, title,
                JOptionPane.INFORMATION_MESSAGE, checkOKIcon);
    }

    /**
     * The remaining listener callbacks are empty because only a click triggers the check.
     */
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
