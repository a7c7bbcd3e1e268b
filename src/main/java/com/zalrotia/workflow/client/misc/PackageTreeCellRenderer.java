/*
 * Paints each row of a package tree by letting the default renderer set text and state first, then
 * choosing an icon from ResourceManager by the type a PackageTreeNode derives from its user
 * object, and finally applying its own selection colors and focus border. Rows whose node is not a
 * PackageTreeNode, or whose type has no case, keep the "Root" image. The returned component is
 * this single renderer, reconfigured on every call, so nothing set for one row carries over unless
 * a later row sets it again.
 */
package com.zalrotia.workflow.client.misc;

import com.zalrotia.workflow.client.ResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 功能: 包的树图标渲染器
 */
public class PackageTreeCellRenderer extends DefaultTreeCellRenderer {
	/**
	 * Border objects are built once and shared by every row; the 2-pixel padding versus the
	 * 1-pixel focus line means focused content shifts by one pixel.
	 */
	private Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	private Border lineBorder = BorderFactory.createLineBorder(Color.blue, 1);

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Must run first: it sets the label text and default colors that the code below overrides.
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		// 取得当前结点
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) value;
		// 根据当前结点类型设置不同的图标
		setIcon(ResourceManager.getResourceImage("Root"));
		// Makes the label fill its cell with the background color chosen below.
		setOpaque(true);
		// 设置树节点图标
		if (currentNode instanceof PackageTreeNode) {
			int type = ((PackageTreeNode) currentNode).getTreeNodeType();
			// ROOT, ACTIVITY_TRANSITION and all higher type numbers have no case and so keep the
			// "Root" icon.
			switch (type) {
				case PackageTreeNode.ACTIVITY_BLOCK:
					setIcon(ResourceManager.getResourceImage("BlockNew"));
					break;
				case PackageTreeNode.ACTIVITY_END:
					setIcon(ResourceManager.getResourceImage("EndNew"));
					// Replaces the text taken from the node's user object with a fixed label.
					this.setText("结束");
					break;
				case PackageTreeNode.ACTIVITY_GENERIC:
					setIcon(ResourceManager.getResourceImage("GenericNew"));
					break;
				case PackageTreeNode.ACTIVITY_ROUTE:
					setIcon(ResourceManager.getResourceImage("RouteNew"));
					break;
				case PackageTreeNode.ACTIVITY_START:
					setIcon(ResourceManager.getResourceImage("StartNew"));
					this.setText("开始");
					break;
				case PackageTreeNode.ACTIVITY_SUBFLOW:
					setIcon(ResourceManager.getResourceImage("SubflowNew"));
					break;
				case PackageTreeNode.GRAPH_ACTIVITYSET:
					setIcon(ResourceManager.getResourceImage("ActivitySetNew"));
					break;
				case PackageTreeNode.GRAPH_PACKAGE:
					setIcon(ResourceManager.getResourceImage("PackageNew"));
					break;
				case PackageTreeNode.GRAPH_PROCESS:
					setIcon(ResourceManager.getResourceImage("WorkflowProcessNew"));
					break;

			}
		}
		// 设置树结点背景
		if (isSelected) {
			setForeground(tree.getForeground());
			// Selected rows get a fixed light blue instead of the tree's selection color.
			setBackground(new Color(206, 219, 247));
		} else {
			setForeground(tree.getForeground());
			setBackground(tree.getBackground());
		}

		// 设置树结点边框
		if (hasFocus) {
			setBorder(lineBorder);
		} else {
			setBorder(emptyBorder);
		}

		return this;
	}
}
