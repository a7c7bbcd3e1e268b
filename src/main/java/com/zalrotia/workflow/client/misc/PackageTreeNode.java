/*
 * Wraps a workflow graph or element as a tree node and derives a numeric nodeType from the class
 * of its user object. The type is recomputed whenever the user object is set, through the
 * constructor or setUserObject, and is read by the tree renderer to choose an icon. isRoot answers
 * from that type rather than from the node's position in the tree.
 */
package com.zalrotia.workflow.client.misc;

import com.zalrotia.workflow.client.PackageGraph;
import com.zalrotia.workflow.client.ProcessGraph;
import com.zalrotia.workflow.client.graph.Activity;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.graph.BlockActivityGraph;
import com.zalrotia.workflow.client.graph.End;
import com.zalrotia.workflow.client.graph.Route;
import com.zalrotia.workflow.client.graph.Start;
import com.zalrotia.workflow.client.graph.Subflow;
import com.zalrotia.workflow.client.graph.Transition;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 功能: 包树结点
 */
public class PackageTreeNode extends DefaultMutableTreeNode implements Serializable {

	/**
	 * Type codes; values 11 to 14 and 23 are each given to two constants, so a number alone does
	 * not tell those kinds apart.
	 */
	public final static int ROOT = 0;
	public final static int GRAPH_PACKAGE = 1;
	public final static int GRAPH_PROCESS = 2;
	public final static int GRAPH_ACTIVITYSET = 3;
	public final static int ACTIVITY_BLOCK = 4;
	public final static int ACTIVITY_END = 5;
	public final static int ACTIVITY_ROUTE = 6;
	public final static int ACTIVITY_START = 7;
	public final static int ACTIVITY_SUBFLOW = 8;
	public final static int ACTIVITY_GENERIC = 9;
	public final static int ACTIVITY_TRANSITION = 10;
	public final static int XPDL_EXTERNAL_PACKAGE = 11;
	public final static int XPDL_REDEFINABLEHEADER = 12;
	public final static int XPDL_RESPONSIBLES = 13;
	public final static int XPDL_PARTICIPANTS = 14;
	public final static int OM_ORGANISE = 11;
	public final static int OM_PATTERN = 12;
	public final static int OM_PERSON = 13;
	public final static int OM_RESOURCE_GROUP = 14;
	public final static int OM_RESOURCE = 15;
	public final static int OM_SYSTEM = 16;
	public final static int OM_ROLE = 17;
	public final static int OM_MODEL = 18;
	public final static int OM_GRAPH = 19;
	public final static int OM_OMCELL = 20;
	public final static int OM_ELEMENT_MODULE = 21;
	public final static int OM_ELEMENT_PRIVILEGE = 22;
	public final static int OM_ELEMENT_HUMAN2ORG_RELATION = 23;
	public final static int MONITOR_PROCESS = 23;
	public final static int MONITOR_ACTIVITY = 24;
	public final static int MONITOR_ASSINGNMENT = 25;
	public final static int MONITOR_EXCUTION = 26;
	public final static int MONITOR_RELEVANTDATA = 27;
	public final static int MONITOR_TRANSITION = 28;
	public final static int PACKAGE = 29;
	public final static int PICTURE = 30;
	public final static int PROCESS = 31;
	/**
	 * Stays ROOT unless parseNodeType finds a matching class.
	 */
	private int nodeType = ROOT;

	public PackageTreeNode() {
		// A plain string matches no class in parseNodeType, so this node's type is ROOT.
		this("default Tree Node");
	}

	// 构造函数
	public PackageTreeNode(Object nodeObject) {
		super(nodeObject);
		// Calls the override below so the type is parsed after field initializers have set
		// nodeType to ROOT.
		this.setUserObject(nodeObject);
		parseNodeType();
	}

	private void setTreeNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public int getTreeNodeType() {
		return this.nodeType;
	}

	@Override
	public void setUserObject(Object userObject) {
		super.setUserObject(userObject);
		// Keeps nodeType in step with the new object; an object matching no class leaves the
		// previous type in place.
		parseNodeType();
	}

	// 方法重写,判断是否为根对象
	@Override
	public boolean isRoot() {
		// True for any node of type ROOT even if it has a parent, for example one built by the
		// no-argument constructor and then added as a child.
		boolean result = true;
		switch (nodeType) {
			case ROOT:
				result = true;
				break;
			default:
				result = false;
		}
		return result;
	}

	// 解析对象的类型
	private void parseNodeType() {
		// The first matching instanceof wins, so Activity is checked last as the catch-all; a null
		// or unrecognised object leaves nodeType unchanged.
		if (userObject instanceof PackageGraph) {
			nodeType = GRAPH_PACKAGE;
		} else if (userObject instanceof BlockActivityGraph) {
			nodeType = GRAPH_ACTIVITYSET;
		} else if (userObject instanceof ProcessGraph) {
			nodeType = GRAPH_PROCESS;
		} else if (userObject instanceof Start) {
			nodeType = ACTIVITY_START;
		} else if (userObject instanceof End) {
			nodeType = ACTIVITY_END;
		} else if (userObject instanceof BlockActivity) {
			nodeType = ACTIVITY_BLOCK;
		} else if (userObject instanceof Route) {
			nodeType = ACTIVITY_ROUTE;
		} else if (userObject instanceof Subflow) {
			nodeType = ACTIVITY_SUBFLOW;
		} else if (userObject instanceof Transition) {
			nodeType = ACTIVITY_TRANSITION;
		} else if (userObject instanceof Activity) {
			nodeType = ACTIVITY_GENERIC;
		}

	}
}
