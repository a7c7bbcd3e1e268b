/*
 * PackageConfigWrapper is the root "PackageConfig" element. It registers id, version and name
 * attributes, a process collection and extended attributes in the order they are written. toXML
 * creates the element directly under a Document and lets each registered part write itself into
 * it. getPanel builds a general tab and a processes tab. updateForm walks every activity of the
 * first process and makes its FormTabs follow the tabs of the current work form, reusing stored
 * tabs where the ids match.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLInterface;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.XMLGroupPanel;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;
import com.zalrotia.workflow.client.xml.panels.XMLTabbedPanel;
import com.zalrotia.workflow.client.xml.relevant.PackageConfig;
import com.zalrotia.workflow.client.xml.relevant.PackageConfigInterface;
import com.zalrotia.workflow.client.xml.relevant.Processes;
import com.zalrotia.workflow.plugin.PluginResource;
import com.zalrotia.workflow.plugin.wfdform32;
import com.zalrotia.workform.manager.bean.tab;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class PackageConfigWrapper extends PackageConfig implements PackageConfigInterface
{
	/**
	 * The collection is a ProcessesWrapper, so getFirstProcess yields ProcessWrapper instances.
	 */
	private Processes refProcesses = new ProcessesWrapper(this);
	private ExtendedAttributes refExtendedAttributes = new ExtendedAttributes(this);
	private ExtendedAttributes clonedEAs;

	/** 初始化PackageConfig */
	public PackageConfigWrapper(XMLInterface xmlInterface)
	{
		labelName = "PackageConfig";
		name = "PackageConfig";
		this.xmlInterface = xmlInterface;
		fillStructure();
	}

	/** 初始化PackageConfig */
	public PackageConfigWrapper(XMLInterface xmlInterface, com.zalrotia.workflow.client.xml.elements.Package p)
	{
		labelName = "PackageConfig";
		name = "PackageConfig";
		// Only this constructor sets myPackage; with the other one getPackage returns whatever the
		// superclass leaves in it.
		this.myPackage = p;
		this.xmlInterface = xmlInterface;
		fillStructure();
	}

	/** 生成PackageConfig数据结构 */
	protected void fillStructure()
	{
		// The order of the complexStructure additions is the order toXML writes: id, version,
		// name, processes, then extended attributes. Only the three plain attributes go into
		// attributes.
		isRequired = true;

		attrId.setRequired(true);
		complexStructure.add(attrId);
		attributes.add(attrId);
		attrVersion.setRequired(true);
		complexStructure.add(attrVersion);
		attributes.add(attrVersion);
		complexStructure.add(attrName);
		attributes.add(attrName);
		refProcesses.setRequired(true);
		complexStructure.add(refProcesses);
		complexStructure.add(refExtendedAttributes);
	}

	public Processes getProcesses()
	{
		return refProcesses;
	}

	public String getVersion()
	{
		return version;
	}

	public com.zalrotia.workflow.client.xml.elements.Package getPackage()
	{
		return myPackage;
	}

	/** 以ID作为显示名称 */
	public String toString()
	{
		return attrId.toString();
	}

	public XMLPanel getPanel()
	{
		// The general tab edits refExtendedAttributes directly; clonedEAs keeps a copy taken when
		// the panel is built.
		this.clonedEAs = (ExtendedAttributes) refExtendedAttributes.clone();
		// The general tab shows id, version and extended attributes; name is registered but not
		// shown here.
		XMLPanel p1 = new XMLGroupPanel(this, new XMLElement[] { attrId, attrVersion, refExtendedAttributes }, XMLUtil.getLanguageDependentString("GeneralKey"));
		XMLPanel p2 = refProcesses.getPanel();
		XMLTabbedPanel tp = new XMLTabbedPanel(this, new XMLPanel[] { p1, p2 });
		return tp;
	}

	/** 把PackageConfig对象中的所有属性写入结点 */
	public void toXML(Node parent) throws DOMException
	{
		// parent is cast to Document, so it must be the document itself and not an element inside
		// it.
		Node node = ((Document) parent).createElement(this.name);
		for (Iterator it = complexStructure.iterator(); it.hasNext();)
		{
			XMLElement el = (XMLElement) it.next();
			el.toXML(node);
		}
		parent.appendChild(node);
	}

	/**
	 * 更新表单配置中当前页面的活动设置
	 * 
	 */
	public void updateForm()
	{

		// Assumes the first process exists and that its "Activities" child is an
		// ActivitiesWrapper.
		ActivitiesWrapper allAct = (ActivitiesWrapper) this.getProcesses().getFirstProcess().get("Activities");
		for (int j = 0; j < allAct.size(); j++)
		{
			ActivityWrapper act = (ActivityWrapper) allAct.get(j);
			PluginResource.getDebug().logInfo("updateForm=" + act.getID().toString());
			FormTabs actfts = (FormTabs) act.get("FormTabs");
			int tabnum = wfdform32.getWorkForm().getTabs().gettabCount();
			// After this branch the flag is false only if it was already false and isEqual() also
			// returns false; in every other case it becomes true.
			if (!actfts.getIsCurrentForm() && !wfdform32.getInstance().isEqual())
			{
				actfts.setIsCurrentForm(false);
			}
			else
			{
				actfts.setIsCurrentForm(true);
			}
			int tag = 0;
			// For each form tab, in order, a stored FormTab whose id equals the tab index is
			// refreshed and kept; otherwise a new FormTab is built from the form. Stored tabs
			// matching no form tab are dropped. For example, stored ids {0, 2} with form tabs 0, 1
			// and 2 keep 0, create 1 and keep 2; the LinkedHashSet holds them in the order 0, 1,
			// 2.
			if (actfts.size() > 0 && actfts.getIsCurrentForm())
			{
				XMLPanel[] fts = new XMLPanel[tabnum];
				HashSet newfts = new LinkedHashSet();
				for (int i = 0; i < tabnum; i++)
				{
					tab t = wfdform32.getWorkForm().getTabs().getTab(i);
					boolean isSameTab = false;
					FormTab ft = null;
					XMLPanel pTab = null;
					for (int k = 0; k < actfts.size(); k++)
					{
						ft = (FormTab) actfts.get(k);
						if (ft.getId() == t.getIndex())
						{
							ft.updateFields(); // 这里更新数据集
							ft.setTabIndex(ft.getId());
							pTab = ft.getPanel();
							newfts.add(ft);

							isSameTab = true;
							break;
						}
					}

					if (!isSameTab)
					{
						ft = new FormTab(actfts, t.getIndex(), t.getTitle(), true); // 这里将表单中的所有字段加载进来
						pTab = ft.getPanel();
						newfts.add(ft);
					}

					fts[tag++] = pTab;
				}

				// The collection is cleared first so that only the rebuilt tabs remain after
				// refreshCollection.
				actfts.clear();
				actfts.refreshCollection(newfts, true);

			}
			else
			{
				// When there are no stored tabs, or the form is not current, every FormTab is
				// rebuilt from the form and the flag is set true.
				actfts.setIsCurrentForm(true);
				PluginResource.getDebug().logInfo("从表单中直接获取数据");
				actfts.clear();
				XMLPanel[] fts = new XMLPanel[tabnum];
				HashSet newfts = new LinkedHashSet();
				for (int i = 0; i < tabnum; i++)
				{
					tab t = wfdform32.getWorkForm().getTabs().getTab(i);
					FormTab ft = new FormTab(actfts, t.getIndex(), t.getTitle(), true); // 这里将表单中的所有字段加载进来
					fts[i] = ft.getPanel();
					newfts.add(ft);
				}

				actfts.refreshCollection(newfts, true);
			}
		}

	}
}
