package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractGraph;
import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.ProcessGraph;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.misc.PackageTreeNode;
import com.zalrotia.workflow.client.misc.PackageTreePanel;

import java.awt.event.ActionEvent;

public class ActivitySetNew extends ActionBase {
	public ActivitySetNew(ProcessEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent ae) {
		if (editor != null) {

            PackageTreePanel treeManager= WfD.getInstance().getPackageTreePanel();
            PackageTreeNode processNode = treeManager.getCurrentTreeNoe();
            // The tree follows the graph's selection: with an activity selected its node is the
            // current one, and the graph drawing the activity is its parent's.
            if (!(processNode.getUserObject() instanceof ProcessGraph))
                processNode = (PackageTreeNode) processNode.getParent();
            AbstractGraph procGraph = (ProcessGraph)processNode.getUserObject();
    
            // The new block activity goes at the position that procGraph.getLocation() returns.
            procGraph.getWorkflowManager().insertBlockActivityAndArrangeParticipants(procGraph.getLocation());
		}
	}
}
