/*
 * Removes graph elements. In a process editor every selected cell is removed through one workflow
 * manager call. Otherwise the single selected non-port cell is read as a tree node holding a
 * WorkflowProcess. It is removed only when its collection allows it and the user confirms the
 * warning dialog. A Process cell also loses its editor's tree node and tab before the cell itself
 * is removed.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.ProcessEditor;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WfD;
import com.zalrotia.workflow.client.misc.PackageTreeNode;
import com.zalrotia.workflow.client.misc.PackageTreePanel;
import com.zalrotia.workflow.client.xml.elements.WorkflowProcess;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.graph.Port;

/**
 * Deletes the selected graph elements or the selected process.
 *
 */
public class Delete extends ActionBase {

	public Delete(AbstractEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent e) {
		if (editor instanceof ProcessEditor) {
			Object[] cells = editor.getGraph().getSelectionCells();
			editor.getGraph().getWorkflowManager().removeCellsAndArrangeParticipants(cells);
		} else {
	    	Object cell = editor.getGraph().getSelectionCell();
	        // A null selection or a selected port does nothing here.
	        if (cell != null && !(cell instanceof Port) ) {
	        	final WorkflowProcess wp = (WorkflowProcess) ((DefaultMutableTreeNode) cell).getUserObject();
	    	    if (wp.getCollection().canRemoveElement(wp)) {
					int c = JOptionPane.showConfirmDialog(editor.getWindow(), 
							"删除操作不可恢复，您确认吗?", 
							"确认删除",
							JOptionPane.OK_CANCEL_OPTION, 
							JOptionPane.WARNING_MESSAGE);
					// Only OK continues; cancelling or closing the confirmation leaves the model
					// unchanged.
					if (c == JOptionPane.OK_OPTION) {
				    	// 删除编辑器
						if(cell instanceof com.zalrotia.workflow.client.graph.Process) {
							// The implementation editor's tree node and tab are removed before the
							// cell, while the cell can still yield its editor.
							com.zalrotia.workflow.client.graph.Process wf = (com.zalrotia.workflow.client.graph.Process) cell;
							PackageTreePanel treeManager = WfD.getInstance().getPackageTreePanel();
							ProcessEditor pe = wf.getImplementationEditor();
							PackageTreeNode processNode = treeManager.getSpecifyTreeNode(pe.getGraph());
							processNode.removeFromParent();
							WfD.getInstance().removeComponentFromTabbedPane(pe);
							treeManager.updateTreeUI();
						}
						// This runs for every confirmed cell, whether or not it was a Process.
						editor.getGraph().getWorkflowManager().removeCellsAndArrangeParticipants(new Object[]{cell});
					}
	    	    } else {
	                WfD.getInstance().message(ResourceManager.getLanguageDependentString(
	                       	"WarningCannotDeleteProcessThatIsInUseBySomeSubflowActivity"), JOptionPane.WARNING_MESSAGE);
	    	    }
	        }
		}
		// The package tree is refreshed on every path, including when nothing was deleted.
		WfD.getInstance().getPackageTreePanel().updateTreeUI();
	}

}
