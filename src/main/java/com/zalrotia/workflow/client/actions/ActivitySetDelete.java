/*
 * Deletes the block activity that belongs to the package tree's current node, after the user
 * confirms a warning that deletion cannot be undone. The current node's user object is read as a
 * BlockActivityGraph. On OK, the activity's cell is removed from the editor's graph through the
 * workflow manager, the tree node is detached, the implementation editor's tab is closed and the
 * tree is redrawn.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.graph.BlockActivity;
import com.zalrotia.workflow.client.graph.BlockActivityGraph;
import com.zalrotia.workflow.client.misc.PackageTreeNode;
import com.zalrotia.workflow.client.misc.PackageTreePanel;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ActivitySetDelete extends ActionBase {
	public ActivitySetDelete(ProcessEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent ae) {
		// With no editor the action does nothing, and no dialog is shown.
		if (editor != null) {
            PackageTreePanel treeManager= WfD.getInstance().getPackageTreePanel();
            PackageTreeNode blaNode = treeManager.getCurrentTreeNoe();
            BlockActivityGraph blaGraph= (BlockActivityGraph)blaNode.getUserObject();
            int n =JOptionPane.showConfirmDialog( editor.getWindow(),"删除操作不可恢复，您确认吗?","确认删除",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
            // Cancel or closing the dialog leaves everything untouched.
            if(n==JOptionPane.OK_OPTION){
                BlockActivity ba = blaGraph.getMyBlockActivity();
                Object[] cells = new Object[]{ba.getImplementationEditor().getGraphCell()};

                editor.getGraph().getWorkflowManager().removeCellsAndArrangeParticipants(cells);
                blaNode.removeFromParent();
                WfD.getInstance().removeComponentFromTabbedPane(ba.getImplementationEditor());
                treeManager.updateTreeUI();
            }
        }
	}
}
