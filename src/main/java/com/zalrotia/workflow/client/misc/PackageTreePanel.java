/*
 * Keeps a Swing tree of packages, processes, activity sets and activities in step with the WfD
 * window's tabbed graph editors. Picking a tree node opens the matching editor tab and swaps in
 * that editor's toolbars. Tab switches, graph selections and graph model inserts and removes move
 * the tree focus or add and drop tree nodes. The shared synTreeAndPane flag is cleared while any
 * of these handlers runs, so the selection changes a handler causes itself are ignored by the
 * other handlers. Right clicks build a context menu from menu items cached by action name.
 */
package com.zalrotia.workflow.client.misc;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.AbstractGraph;
import com.zalrotia.workflow.client.BarFactory;
import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.Utils;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.WfDConfig;
import com.zalrotia.workflow.client.WorkflowElement;
import com.zalrotia.workflow.client.actions.EditProperties;
import com.zalrotia.workflow.client.graph.Activity;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.graph.BlockActivityEditor;
import com.zalrotia.workflow.client.graph.Transition;
import com.zalrotia.workflow.client.xml.panels.XMLPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;

/**
 * Every handler below branches on PackageTreeNode.getTreeNodeType() or on the class of a graph
 * cell, and finds tree nodes by identity of their user objects.
 */
public class PackageTreePanel extends XMLPanel implements
		TreeSelectionListener, MouseListener, ChangeListener,
		GraphSelectionListener, GraphModelListener
{

	/**
	 * The window whose define tab pane, model mode and toolbars this panel drives; the constructor
	 * registers listeners on this instance's tab pane.
	 */
	private WfD wfd = null;

	/**
	 * Static, so every instance gives its scroll pane the same 300 by 300 preferred size.
	 */
	private static Dimension treeDimension = new Dimension(300, 300);

	private final JTree packageTree;

	protected JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Reentrancy guard: each sync handler sets it false before it changes tree or tab selection
	 * and true afterwards, and a handler that finds it false does nothing.
	 */
	private boolean synTreeAndPane = true;

	public PackageTreePanel(WfD wfd)
	{
		// Builds a single-selection tree under one root node, registers the listeners, and applies
		// the configured colours last.
		setLayout(new BorderLayout());
		this.wfd = wfd;
		// 初始化节点
		packageTree = new JTree(new PackageTreeNode("我的包"))
		{

			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};

		// 设置只能单选
		packageTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		packageTree.setRootVisible(true);

		// refreshPackageTreePanel casts the tree's renderer to DefaultTreeCellRenderer, so this
		// renderer has to be one.
		packageTree.setCellRenderer(new PackageTreeCellRenderer());

		// 侧面板
		JScrollPane packageTreePane = new JScrollPane();

		packageTreePane.setViewportView(packageTree);

		packageTreePane.setPreferredSize(treeDimension);

		// "Center" is the BorderLayout.CENTER constraint, so the scrolled tree fills the panel.
		add(packageTreePane, "Center");

		// 事件监听
		packageTree.addMouseListener(this);

		packageTree.addTreeSelectionListener(this);

		// Tab switches in the define pane reach stateChanged, which moves the tree focus to the
		// shown graph.
		wfd.getTabbedPaneDefine().addChangeListener(this);

		// Clicks on the define pane reach mouseClicked, which retitles the selected tab.
		wfd.getTabbedPaneDefine().addMouseListener(this);

		refreshPackageTreePanel();

	}

	public void setWfD(WfD wfd)
	{
		this.wfd = wfd;
	}

	public WfD getWfD()
	{
		return this.wfd;
	}

	/**
	 * Sets the configured background on the tree and on the renderer, including the non-selection
	 * background, so unselected rows match the tree; it runs again after each property dialog
	 * closes.
	 */
	public void refreshPackageTreePanel()
	{
		JTree jt = getTree();

		jt.setBackground(Utils.getColor(WfDConfig.getInstance()
				.getBackgroundColor()));
		DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) jt
				.getCellRenderer();
		dtcr.setBackground(Utils.getColor(WfDConfig.getInstance()
				.getBackgroundColor()));
		dtcr.setBackgroundNonSelectionColor(Utils.getColor(WfDConfig
				.getInstance().getBackgroundColor()));
	}

	public void updateTreeUI()
	{
		if (packageTree != null)
		{
			packageTree.updateUI();
		}
	}

	public JTree getTree()
	{
		return packageTree;
	}

	public PackageTreeNode getTreeRoot()
	{
		return (PackageTreeNode) packageTree.getModel().getRoot();
	}

	/**
	 * A null node is ignored; otherwise the node goes under the selected node, or under the root
	 * if nothing is selected.
	 */
	public void addTreeNodeToCurrentNode(DefaultMutableTreeNode treeNode)
	{
		if (treeNode == null)
		{
			return;
		}
		// 当前节点
		Object node = this.getTree().getLastSelectedPathComponent();

		if (node != null)
		{
			// 加到当前节点下
			((DefaultMutableTreeNode) node).add(treeNode);
		}
		else
		{
			getTreeRoot().add(treeNode);
		}
		// DefaultMutableTreeNode.add does not notify the tree model, so the node is selected and
		// the UI rebuilt to show the new child.
		setTreeNodeFocus(treeNode);
		getTree().updateUI();
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public PackageTreeNode getCurrentTreeNoe()
	{
		return (PackageTreeNode) packageTree.getLastSelectedPathComponent();
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		// Tree selection handler; it also fires when setTreeNodeFocus selects a node, and the flag
		// check below makes those calls return at once.
		Object currentNode = (DefaultMutableTreeNode) packageTree
				.getLastSelectedPathComponent();
		if (synTreeAndPane && currentNode instanceof PackageTreeNode)
		{
			synTreeAndPane = false;
			int nodeType = ((PackageTreeNode) currentNode).getTreeNodeType();
			// ROOT does nothing. GRAPH_PACKAGE only switches to package mode and refreshes the
			// toolbars. Every other type opens an editor tab.
			if (nodeType != PackageTreeNode.ROOT
					&& nodeType != PackageTreeNode.GRAPH_PACKAGE)
			{

				// Process mode is set first, because getCurrentEditor and getCurrentGraph read the
				// selected tab only in that mode.
				wfd.setModel(WfD.MODEL_DEFINE_PROCESS);
				JComponent component = null;
				PackageTreeNode node = (PackageTreeNode) currentNode;
				Object userObject = null;
				if (nodeType == PackageTreeNode.GRAPH_PROCESS
						|| nodeType == PackageTreeNode.GRAPH_ACTIVITYSET)
				{
					userObject = node.getUserObject();
				}
				else
				{
					// Node types above GRAPH_ACTIVITYSET show their parent's editor, so the parent node
					// must hold the graph or component that owns this element.
					userObject = ((PackageTreeNode) (node.getParent()))
							.getUserObject();
				}

				// A graph yields its editor; any other user object here is cast straight to
				// JComponent.
				if (userObject instanceof AbstractGraph)
				{
					component = ((AbstractGraph) userObject).getEditor();
				}
				else
				{
					component = (JComponent) userObject;
				}

				// Null components are skipped by setTabbedPane.
				setTabbedPane(component);

				// 设置图编辑器中选择节点为当前节点
				if (node.getUserObject() instanceof Activity)
				{
					// The opened tab's graph is now current, so the activity is selected in it;
					// the graph selection event this fires is ignored while the flag is false.
					getCurrentGraph().setSelectionCell(node.getUserObject());
				}

				freshGraphToolBar();

			}
			else if (nodeType == PackageTreeNode.GRAPH_PACKAGE)
			{
				// Package mode makes getCurrentEditor return the package editor, whose toolbars
				// are then installed.
				wfd.setModel(WfD.MODEL_DEFINE_PACKAGE);
				this.freshGraphToolBar();
			}
			synTreeAndPane = true;
		}

	}

	/**
	 * Installs the current editor's element and main toolbars; does nothing when no editor is
	 * current, such as a non-editor tab in process mode.
	 */
	private void freshGraphToolBar()
	{
		AbstractEditor graphEditor = getCurrentEditor();
		if (graphEditor != null)
		{
			wfd.setGraphToolBar(graphEditor.getElementsToolBar());
			wfd.setMainToolBar(graphEditor.getMainToolBar());
		}

	}

	public void setTabbedPane(JComponent Component)
	{
		if (Component == null)
		{
			return;
		}
		wfd.addComponentToTabbedPane(Component);
	}

	/**
	 * Cache of popup menu items by action key, filled on first request.
	 */
	private Map popMenuMap = new HashMap();

	/**
	 * The action is bound through the editor current at the first request for a key; later
	 * requests return the same item without rebinding, so a current editor must exist the first
	 * time.
	 */
	public JMenuItem getPopupMenuItem(String key)
	{
		JMenuItem popMenuItem = null;
		if (!popMenuMap.containsKey(key))
		{

			popMenuItem = BarFactory.createMenuItem(key);
			this.getCurrentEditor().getBarFactory().setMenuAction(popMenuItem,
					key);
			popMenuMap.put(key, popMenuItem);

		}
		else
		{
			popMenuItem = (JMenuItem) popMenuMap.get(key);
		}
		return popMenuItem;

	}

	public void showPopMenu(Component sourceComponent, Object object, int x,
			int y)
	{
		Utils.getDebug().logInfo(
				"showPopMenu=" + sourceComponent.getClass().getName());
		// The menu is rebuilt on every call, reusing the cached items.
		popupMenu.removeAll();
		int type = -1;
		// treeEvent
		boolean isTreeEvent = false;
		// Tree nodes give their type directly; any other object is wrapped in a throwaway node
		// only to compute its type.
		if (object instanceof PackageTreeNode)
		{
			type = ((PackageTreeNode) object).getTreeNodeType();
			isTreeEvent = true;
		}
		else
		{
			type = new PackageTreeNode(object).getTreeNodeType();
		}
		// The Property item is made fresh each time because its listener carries this click's
		// coordinates.
		JMenuItem Property = BarFactory
				.createMenuItem(Utils.getUnqualifiedClassName(EditProperties.class));

		Property.addActionListener(new ShowPropertyDialogActionListener(
				packageTree, x, y));

		// Example: a right click on a process node in the tree gives ProcessProperties, a
		// separator and WorkflowProcessDelete; the same call for a non-tree object also adds a
		// separator and Paste after ProcessProperties. Types with no case, such as ROOT, show an
		// empty menu.
		switch (type)
		{
		case PackageTreeNode.GRAPH_PACKAGE:
			popupMenu.add(getPopupMenuItem("WorkflowProcessNew"));
			popupMenu.add(getPopupMenuItem("PackageProperties"));
			break;
		case PackageTreeNode.GRAPH_PROCESS:

			popupMenu.add(getPopupMenuItem("ProcessProperties"));
			if (!isTreeEvent)
			{
				popupMenu.addSeparator();
				popupMenu.add(getPopupMenuItem("Paste"));
			}

			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("WorkflowProcessDelete"));
			break;
		case PackageTreeNode.GRAPH_ACTIVITYSET:

			popupMenu.add(Property);
			if (!isTreeEvent)
			{
				popupMenu.addSeparator();
				popupMenu.add(getPopupMenuItem("Paste"));
			}

			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("ActivitySetDelete"));
			break;
		// Activity and transition types get Copy, Paste and Cut only when the object did not come
		// from the tree.
		case PackageTreeNode.ACTIVITY_BLOCK:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;
		case PackageTreeNode.ACTIVITY_END:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;
		case PackageTreeNode.ACTIVITY_ROUTE:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;

		case PackageTreeNode.ACTIVITY_START:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;
		case PackageTreeNode.ACTIVITY_SUBFLOW:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;
		case PackageTreeNode.ACTIVITY_GENERIC:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;
		case PackageTreeNode.ACTIVITY_TRANSITION:
			if (!isTreeEvent)
			{
				popupMenu.add(getPopupMenuItem("Copy"));
				popupMenu.add(getPopupMenuItem("Paste"));
				popupMenu.add(getPopupMenuItem("Cut"));
				popupMenu.addSeparator();
			}
			popupMenu.add(Property);
			popupMenu.addSeparator();
			popupMenu.add(getPopupMenuItem("Delete"));
			break;
		default:
			break;
		}

		popupMenu.show(sourceComponent, x, y);
	}

	/**
	 * Opens the property dialog of the tree node under the remembered click point, then reapplies
	 * the panel colours.
	 */
	class ShowPropertyDialogActionListener implements ActionListener
	{
		JTree jtree;

		int x;

		int y;

		public ShowPropertyDialogActionListener(JTree jtree, int x, int y)
		{
			this.jtree = jtree;
			this.x = x;
			this.y = y;
		}

		public void actionPerformed(ActionEvent e)
		{
			showPropertyDialog(jtree, x, y);
			refreshPackageTreePanel();
		}

		private void showPropertyDialog(JTree jtree, int x, int y)
		{
			// A point that hits no row gives a null path, and no dialog is shown.
			TreePath treePath = jtree.getPathForLocation(x, y);
			if (treePath == null)
			{
				return;
			}
			Object[] pathArray = treePath.getPath();
			// The last path element is the clicked node; its user object is cast to
			// WorkflowElement, and the dialog gets the current editor's graph.
			PackageTreeNode selectedNode = (PackageTreeNode) pathArray[pathArray.length - 1];

			((WorkflowElement) selectedNode.getUserObject()).showPropertyDialog(
					WfD.getInstance().getMainFrame(), getCurrentEditor().getGraph());

		}
	}

	public void mouseClicked(MouseEvent e)
	{
		// 点击标签页时用当前图更新标题；右键树节点时弹出菜单
		Object source = e.getSource();
		// A click on the define tab pane renames the selected tab after the current graph's
		// toString.
		if (source instanceof JTabbedPane)
		{

			JTabbedPane jtp = (JTabbedPane) source;
			jtp.setTitleAt(jtp.getSelectedIndex(), getCurrentGraph().toString());
		}
		else if (source instanceof AbstractGraph)
		{
		}
		else if (source == getTree())
		{
			// A right click with no other modifiers selects the nearest row, even below the last
			// row, so the menu acts on the clicked node.
			if (e.getModifiers() == InputEvent.BUTTON3_MASK)
			{
				int i = getTree().getClosestRowForLocation(e.getPoint().x,
						e.getPoint().y);
				getTree().setSelectionRow(i);
			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getTree()
					.getLastSelectedPathComponent();

			PackageTreeNode currentNode = null;
			// No selection, or a node of another class, ends the handling here.
			if (!(node instanceof PackageTreeNode))
			{
				return;
			}
			else
			{
				currentNode = ((PackageTreeNode) node);
			}

			// The popup opens at the click point on the tree, for the node just selected.
			if (SwingUtilities.isRightMouseButton(e))
			{
				showPopMenu(e.getComponent(), currentNode, e.getX(), e.getY());
			}
			else
			{

				e.getClickCount();
			}
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Depth-first search over the root's children, so the root's own user object is never matched.
	 * Objects are compared with ==, not equals, and the first match in pre-order wins; null means
	 * no node holds the object. Example: for root, package, process graph, activity, a search for
	 * the activity visits the package, the graph, then the activity.
	 */
	public PackageTreeNode getSpecifyTreeNode(Object userObject)
	{
		PackageTreeNode node = getTreeRoot();
		int length = node.getChildCount();
		PackageTreeNode childNode;
		for (int i = 0; i < length; i++)
		{
			childNode = (PackageTreeNode) node.getChildAt(i);
			PackageTreeNode nodeTemp = getTreeNodeCyc(childNode, userObject);
			if (nodeTemp != null)
			{
				return nodeTemp;

			}
		}
		return null;
	}

	/**
	 * Recursive pre-order step: the node itself first, then each child subtree in index order.
	 */
	private PackageTreeNode getTreeNodeCyc(PackageTreeNode parent,
			Object userObject)
	{

		if (parent.getUserObject() == userObject)
		{
			return parent;
		}
		else
		{
			int length = parent.getChildCount();
			PackageTreeNode childNode;

			for (int i = 0; i < length; i++)
			{

				childNode = (PackageTreeNode) parent.getChildAt(i);

				PackageTreeNode nodeTemp = getTreeNodeCyc(childNode, userObject);
				if (nodeTemp != null)
				{
					return nodeTemp;

				}
			}
			return null;
		}
	}

	/**
	 * When another editor tab is selected, focuses the tree node holding that editor's graph; if
	 * none is found, setTreeNodeFocus(null) only refreshes the tree and the old selection stays.
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object source = e.getSource();
		if (synTreeAndPane && source instanceof JTabbedPane)
		{
			synTreeAndPane = false;
			Object graphEditor = ((JTabbedPane) source).getSelectedComponent();
			if (graphEditor instanceof AbstractEditor)
			{
				Object graph = ((AbstractEditor) graphEditor).getGraph();
				setTreeNodeFocus (getSpecifyTreeNode(graph));
				freshGraphToolBar();
			}
			synTreeAndPane = true;
		}
	}

	public void valueChanged(GraphSelectionEvent event)
	{
		if (synTreeAndPane)
		{

			// Only added cells count; a deselection yields null and leaves the tree unchanged.
			Object cellSelected = event.isAddedCell() ? event.getCell() : null;
			synTreeAndPane = false;
			if (cellSelected != null)
			{

				// The tree holds a block's inner graph, not the block cell, so the lookup uses
				// that graph.
				if (cellSelected instanceof BlockActivity)
				{
					cellSelected = ((BlockActivity) cellSelected)
							.getImplementationEditor().getGraph();
				}
				PackageTreeNode node = getSpecifyTreeNode(cellSelected);
				// A selected cell with no node yet, other than a transition, process or block, is
				// added under the current graph's node; if that graph has no node, nothing is
				// added.
				if (node == null
						&& !(cellSelected instanceof Transition) // 如果是连线不用添加
						&& !(cellSelected instanceof com.zalrotia.workflow.client.graph.Process)
						&& !(cellSelected instanceof com.zalrotia.workflow.client.graph.BlockActivity))
				{

					node = new PackageTreeNode(cellSelected);
					PackageTreeNode parentNode = getSpecifyTreeNode(getCurrentGraph());
					if (parentNode != null)
					{
						parentNode.add(node);
					}
				}
				if (node != null)
				{
					setTreeNodeFocus(node);
				}
			}
			synTreeAndPane = true;
		}
	}

	public void graphChanged(GraphModelEvent event)
	{
		if (synTreeAndPane)
		{
			synTreeAndPane = false;
			// Inserts are filed under the current graph's node; if that node is missing, all
			// inserts are skipped. Each insert is first looked up, so a cell that already has a
			// node gets no second node.
			Object[] inserts = event.getChange().getInserted();
			Object[] removes = event.getChange().getRemoved();
			if (inserts != null)
			{
				int length = inserts.length;
				PackageTreeNode parentNode = getSpecifyTreeNode(getCurrentGraph());
				if (parentNode != null)
				{
					for (int i = 0; i < length; i++)
					{
						// Plain activities get their own node, processes and blocks a node for
						// their implementation graph; focus goes to the parent, not the new node.
						if (inserts[i] instanceof com.zalrotia.workflow.client.graph.Activity
								&& !(inserts[i] instanceof com.zalrotia.workflow.client.graph.Process)
								&& !(inserts[i] instanceof com.zalrotia.workflow.client.graph.BlockActivity))
						{
							PackageTreeNode tempNode = getSpecifyTreeNode(inserts[i]);
							if (tempNode == null)
							{
								parentNode.add(new PackageTreeNode(inserts[i]));
								setTreeNodeFocus(parentNode);
							}

						}
						else if (inserts[i] instanceof com.zalrotia.workflow.client.graph.Process)
						{
							ProcessEditor pe = ((com.zalrotia.workflow.client.graph.Process) inserts[i])
									.getImplementationEditor();
							PackageTreeNode tempNode = getSpecifyTreeNode(pe
									.getGraph());
							if (tempNode == null)
							{
								tempNode = new PackageTreeNode(pe.getGraph());
								parentNode.add(tempNode);
								setTreeNodeFocus(parentNode);
							}
						}
						else if (inserts[i] instanceof BlockActivity)
						{
							BlockActivityEditor blaEditor = ((BlockActivity) inserts[i])
									.getImplementationEditor();
							PackageTreeNode tempNode = getSpecifyTreeNode(blaEditor
									.getGraph());
							if (tempNode == null)
							{
								parentNode
										.add(new PackageTreeNode(blaEditor
												.getGraph()));
								setTreeNodeFocus(parentNode);
								// A newly inserted block also gets its editor opened as a tab.
								setTabbedPane(blaEditor);
							}
						}
					}
				}
			}
			// Removed cells are found anywhere in the tree, not only under the current graph.
			if (removes != null)
			{
				int length = removes.length;
				for (int i = 0; i < length; i++)
				{
					if (removes[i] instanceof com.zalrotia.workflow.client.graph.Activity
							&& !(removes[i] instanceof com.zalrotia.workflow.client.graph.Process)
							&& !(removes[i] instanceof com.zalrotia.workflow.client.graph.BlockActivity))
					{
						PackageTreeNode tempNode = getSpecifyTreeNode(removes[i]);
						if (tempNode != null)
						{
							// Focus moves to the parent before the node is detached, so the
							// selection never points at a removed node.
							setTreeNodeFocus((PackageTreeNode) tempNode
									.getParent());
							tempNode.removeFromParent();
						}

					}
					else if (removes[i] instanceof com.zalrotia.workflow.client.graph.Process)
					{
						ProcessEditor pe = ((com.zalrotia.workflow.client.graph.Process) removes[i])
								.getImplementationEditor();
						PackageTreeNode tempNode = getSpecifyTreeNode(pe
								.getGraph());
						if (tempNode != null)
						{
							setTreeNodeFocus((PackageTreeNode) tempNode
									.getParent());
							tempNode.removeFromParent();
							// A removed process also loses its editor tab, and the window goes
							// back to package mode.
							wfd.removeComponentFromTabbedPane(pe);
							wfd.setModel(WfD.MODEL_DEFINE_PACKAGE);

							this.updateTreeUI();

						}
					}
					else if (removes[i] instanceof BlockActivity)
					{
						BlockActivityEditor blaEditor = ((BlockActivity) removes[i])
								.getImplementationEditor();
						PackageTreeNode blaNode = getSpecifyTreeNode(blaEditor
								.getGraph());
						if (blaNode != null)
						{
							setTreeNodeFocus((PackageTreeNode) blaNode
									.getParent());
							blaNode.removeFromParent();
							wfd.removeComponentFromTabbedPane(blaEditor);
							this.updateTreeUI();
						}

					}
				}
			}
			synTreeAndPane = true;
		}
	}

	/**
	 * In process mode the selected tab counts only if it is an AbstractEditor, otherwise null; in
	 * every other mode the package editor is returned.
	 */
	public AbstractEditor getCurrentEditor()
	{

		if (wfd.getCurrentModelSelectIndex() == WfD.MODEL_DEFINE_PROCESS)
		{
			Object graphEditor = wfd.getTabbedPaneDefine()
					.getSelectedComponent();
			if (graphEditor instanceof AbstractEditor)
			{
				return (AbstractEditor) graphEditor;
			}
			return null;
		}
		else
		{
			return wfd.getPackageEditor();
		}

	}

	/**
	 * Null when getCurrentEditor gives null.
	 */
	public AbstractGraph getCurrentGraph()
	{
		Object graphEditor = getCurrentEditor();
		if (graphEditor instanceof AbstractEditor)
			return ((AbstractEditor) graphEditor).getGraph();
		else
			return null;
	}

	/**
	 * Both branches return false, so parsePakcageToTree always goes on to add a node.
	 */
	public boolean validPackageInTreeNode(
			com.zalrotia.workflow.client.xml.elements.Package pkg)
	{
		if (pkg == null)
		{
			return false;
		}
		return false;
	}

	/**
	 * A null node only refreshes the tree. Selecting the path fires valueChanged, which is why
	 * callers inside sync handlers clear the flag first.
	 */
	public void setTreeNodeFocus(DefaultMutableTreeNode treeNode)
	{

		TreePath path = null;
		if (treeNode != null)
		{
			path = new TreePath(treeNode.getPath());
			getTree().setSelectionPath(path);
		}

		getTree().updateUI();

	}

	/**
	 * The package is only checked for null; the node added under the root and selected wraps the
	 * current editor's graph, so a current editor must exist.
	 */
	public void parsePakcageToTree(
			com.zalrotia.workflow.client.xml.elements.Package pkg)
	{
		if (pkg == null)
		{
			return;
		}
		if (validPackageInTreeNode(pkg))
		{
			WfD.getInstance().message("包不存在！", JOptionPane.WARNING_MESSAGE);
			return;
		}
		PackageTreeNode parentNode = new PackageTreeNode(getCurrentEditor()
				.getGraph());
		getTreeRoot().add(parentNode);
		setTreeNodeFocus(parentNode);
		return;
	}

}
