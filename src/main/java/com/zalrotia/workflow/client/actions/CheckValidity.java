/*
 * Runs four checks on the editor's graph: XPDL schema, connections, graph conformance and logic.
 * It then either shows a success message or passes all collected error messages to a
 * ValidationErrorDisplay. On failure it selects the graph cells named as keys in the connection,
 * conformance and logic error maps. The message getters are read only after all four checks have
 * run.
 */
package com.zalrotia.workflow.client.actions;

import com.zalrotia.workflow.client.AbstractEditor;
import com.zalrotia.workflow.client.PackageEditor;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.WorkflowManager;
import com.zalrotia.workflow.client.graph.BlockActivityEditor;
import com.zalrotia.workflow.client.graph.End;
import com.zalrotia.workflow.client.graph.Start;
import com.zalrotia.workflow.client.misc.ValidationErrorDisplay;
import com.zalrotia.workflow.client.xml.elements.Activity;
import com.zalrotia.workflow.client.xml.elements.Transition;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Checks the validity of the edited graph, reports the result and
 * selects the graph elements that have errors.
 *
 */
public class CheckValidity extends ActionBase {

	/**
	 * This field is static, so it is shared by every instance; when the icon resource is not found
	 * it keeps the icon from an earlier run, or null.
	 */
	private static ImageIcon checkOKIcon = null;

	public CheckValidity(AbstractEditor editor) {
		super(editor);
	}

	public void actionPerformed(ActionEvent e) {
		// A package editor that is not yet initialized asks for the package ID before anything is
		// validated.
		if (editor instanceof PackageEditor
				&& !((PackageEditor) editor).isInitialized())
			((PackageEditor) editor).enterPackageID();

		// Each check is a separate statement, so all four always run, even after an earlier one
		// fails, and every error collection is populated.
		boolean isSchemaValidationError = !editor.getGraph()
				.validateAgainsXPDLSchema();
		boolean isConnectionError = !editor.getGraph().checkConnections(true); // true
																				// -
																				// also
																				// collect
																				// data
		boolean isGraphConformanceError = !editor.getGraph()
				.checkGraphConformance(true); // true - also collect data
		boolean isLogicError = !editor.getGraph().checkLogic(true); // true -
																	// also
																	// collect
																	// data

		boolean isModelOK = !isSchemaValidationError && !isConnectionError
				&& !isGraphConformanceError && !isLogicError;

		Map xpdlSchemaValidationErrors = editor.getGraph()
				.getXPDLSchemaValidationErrorMessages();
		Map connectionErrors = editor.getGraph().getConnectionErrorMessages();
		List basicGraphConformanceErrors = editor.getGraph()
				.getBasicGraphConformanceErrorMessages();
		Map graphConformanceErrors = editor.getGraph()
				.getGraphConformanceErrorMessages();
		Map logicErrors = editor.getGraph().getLogicErrorMessages();
		String title = ResourceManager.getLanguageDependentString(
				"DialogValidationReport");

		URL iconURL = ResourceManager.getResource("CheckOKImage");
		if (iconURL != null)
			checkOKIcon = new ImageIcon(iconURL);

		// A JFrame parent marks the package-level case; otherwise the window is treated as a
		// dialog, and a block activity editor gets its own success message.
		if (editor.getParWindow() instanceof JFrame)
			if (isModelOK)
				JOptionPane.showMessageDialog(
						(JFrame) editor.getWindow(),
						ResourceManager
								.getLanguageDependentString("InformationPackageIsValid"),
						title, JOptionPane.INFORMATION_MESSAGE, checkOKIcon);
			else
				new ValidationErrorDisplay(xpdlSchemaValidationErrors, connectionErrors,
						basicGraphConformanceErrors, graphConformanceErrors,
						logicErrors, (JFrame) editor.getWindow(), title, false);
		else {
			if (isModelOK) {
				String OKMessage;
				if (editor instanceof BlockActivityEditor)
					OKMessage = ResourceManager
							.getLanguageDependentString("InformationBlockIsValid");
				else
					OKMessage = ResourceManager
							.getLanguageDependentString("InformationProcessIsValid");
				JOptionPane.showMessageDialog((JDialog) editor.getWindow(),
						OKMessage, title, JOptionPane.INFORMATION_MESSAGE,
						checkOKIcon);
			} else { // If any errors occurred show Validation Error Checker
				try {
					new ValidationErrorDisplay(xpdlSchemaValidationErrors, connectionErrors,
							basicGraphConformanceErrors, graphConformanceErrors,
							logicErrors, (JDialog) editor.getWindow(), title,
							false);
				} catch (Exception cce) {
					new ValidationErrorDisplay(xpdlSchemaValidationErrors, connectionErrors,
							basicGraphConformanceErrors, graphConformanceErrors,
							logicErrors, new JDialog(), title, false);
				}
			}
		}

		if (isModelOK)
			return; // Don't do anything else

		editor.getGraph().clearSelection();
		// Only the keys of the three maps are used for selection; schema errors and the basic
		// conformance list select nothing.
		Set wc = new HashSet(connectionErrors.keySet());
		wc.addAll(graphConformanceErrors.keySet());
		wc.addAll(logicErrors.keySet());
		WorkflowManager wm = editor.getGraph().getWorkflowManager();
		final Set graphObjects = new HashSet();
		Iterator it = wc.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// XML activities and transitions are mapped to their graph cells by ID, and IDs with
			// no cell are skipped. Start and End cells are already graph objects, and any other
			// key type is ignored.
			if (obj instanceof Activity) {
				Object gAct = wm.getActivity(((Activity) obj).getID());
				if (gAct != null)
					graphObjects.add(gAct);
			} else if (obj instanceof Start || obj instanceof End) {
				graphObjects.add(obj);
			} else if (obj instanceof Transition) {
				Object gTrans = wm.getTransition(((Transition) obj).getID());
				if (gTrans != null)
					graphObjects.add(gTrans);
			}
		}
		editor.getGraph().setSelectionCells(graphObjects.toArray());
		editor.valueChanged(null);
	}

}
