/*
 * Collection of FormTab elements shown as one tab panel per form tab. On first open, with the
 * collection empty, it creates a FormTab for each tab of the current work form, numbered from 1.
 * It then replaces the collection with them. Later opens build panels from the stored tabs in
 * collection order. toXML writes each tab directly under the parent and skips an empty,
 * non-required collection or a null parent.
 */
package com.zalrotia.workflow.plugin.xml.relevant32;

import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.plugin.wfdform32;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.w3c.dom.DOMException;

public class FormTabs extends XMLCollection {
	public FormTabs(XMLComplexElement myOwner) {
		super(myOwner);
	}

	public XMLElement generateNewElement() {
		FormTab ft = new FormTab(this);
		ft.setRequired(true);
		return ft;
	}

	public void toXML(org.w3c.dom.Node parent) throws org.w3c.dom.DOMException {
		if ((!this.isEmpty()) || this.isRequired()) {
			if (parent == null) {
				return;
			}
			XMLElement ft;

			Iterator it = refCollectionElements.iterator();
			while (it.hasNext()) {
				ft = (XMLElement) it.next();
				ft.toXML(parent);
			}
		}
	}

	public XMLPanel getPanel() {

		// 第一次加载，应生成所有tab面板
		// 再次加载，读取XML控制tab面板显示
		if (refCollectionElements.size() > 0) {// 再次加载，读取XML控制面板
			XMLPanel[] fts = new XMLPanel[refCollectionElements.size()];

			int i = 0;
			Iterator it = refCollectionElements.iterator();
			while (it.hasNext()) {
				fts[i++] = ((FormTab) it.next()).getPanel();
			}
			XMLTabbedPanel tp = new XMLTabbedPanel(this, fts);

			return tp;
		} else {// 第一次加载，应生成所有 tab 面板
			// 获取tab页数
			int tabnum = wfdform32.getWorkForm().getTabs().gettabCount();
			XMLPanel[] fts = new XMLPanel[tabnum];

			FormTab ft;
			// A LinkedHashSet keeps creation order, so the collection's order matches the panel
			// tab order.
			HashSet newfts = new LinkedHashSet();
			for (int i = 0; i < tabnum; i++) {
				ft = new FormTab(this, i + 1);
				newfts.add(ft);
				// Building each tab's panel also builds its Fields panel, which may fill that
				// tab's field collection before this collection is refreshed.
				fts[i] = ft.getPanel();
			}
			XMLTabbedPanel tp = new XMLTabbedPanel(this, fts);
			// 刷新集合
			refreshCollection(newfts, true);
			return tp;
		}
	}
}
