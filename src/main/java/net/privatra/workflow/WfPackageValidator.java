package net.privatra.workflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.privatra.workflow.xpdl.XMLCollection;
import net.privatra.workflow.xpdl.XMLComplexElement;
import net.privatra.workflow.xpdl.XMLInterface;
import net.privatra.workflow.xpdl.elements.Activities;
import net.privatra.workflow.xpdl.elements.Activity;
import net.privatra.workflow.xpdl.elements.ActivitySet;
import net.privatra.workflow.xpdl.elements.ActivitySets;
import net.privatra.workflow.xpdl.elements.Package;
import net.privatra.workflow.xpdl.elements.Participants;
import net.privatra.workflow.xpdl.elements.Transition;
import net.privatra.workflow.xpdl.elements.Transitions;
import net.privatra.workflow.xpdl.elements.WorkflowProcess;
import net.privatra.workflow.xpdl.elements.WorkflowProcesses;

/**
 * The plain checks of a package before it is loaded: a package Id, unique process, activity and
 * transition ids, transitions between activities of the same process or activity set, a start
 * activity (one no transition enters) in each process and, when checkPerformers, performers that
 * name a participant of the process or package. The XMLInterface that parsed the package is not
 * needed for these checks.
 */
public class WfPackageValidator {

	private Package pkg;

	private boolean checkPerformers;

	private List errors = new ArrayList();

	public WfPackageValidator(Package pkg, XMLInterface xmlInterface, boolean checkPerformers) {
		this.pkg = pkg;
		this.checkPerformers = checkPerformers;
	}

	/**
	 * True when the package passes; fullCheck false stops at the first error.
	 */
	public boolean validateAll(boolean fullCheck) {
		errors.clear();
		if (pkg.getId().length() == 0) {
			errors.add("包没有Id");
		}
		Set procIds = new HashSet();
		for (Iterator it = ((WorkflowProcesses) pkg.get("WorkflowProcesses")).toCollection().iterator(); it.hasNext();) {
			if (!fullCheck && !errors.isEmpty())
				break;
			WorkflowProcess wp = (WorkflowProcess) it.next();
			if (!procIds.add(wp.getId())) {
				errors.add("流程Id重复: " + wp.getId());
			}
			Set actIds = new HashSet();
			checkActivities(wp, wp, actIds);
			for (Iterator si = ((ActivitySets) wp.get("ActivitySets")).toCollection().iterator(); si.hasNext();) {
				checkActivities(wp, (ActivitySet) si.next(), actIds);
			}
			Activity[] acts = ((Activities) wp.get("Activities")).getActivities();
			boolean hasStart = false;
			for (int i = 0; i < acts.length; i++) {
				if (acts[i].getIncomingTransitions().isEmpty())
					hasStart = true;
			}
			if (!hasStart) {
				errors.add("流程" + wp.getId() + "没有开始环节");
			}
		}
		return errors.isEmpty();
	}

	// activities and transitions of the process or activity set holder
	private void checkActivities(WorkflowProcess wp, XMLComplexElement holder, Set actIds) {
		Set own = new HashSet();
		Activity[] acts = ((Activities) holder.get("Activities")).getActivities();
		for (int i = 0; i < acts.length; i++) {
			if (!actIds.add(acts[i].getId())) {
				errors.add("流程" + wp.getId() + "中环节Id重复: " + acts[i].getId());
			}
			own.add(acts[i].getId());
			String performer = acts[i].getPerformer();
			if (checkPerformers && performer.length() > 0 && !isParticipant(wp, performer)) {
				errors.add("流程" + wp.getId() + "中环节" + acts[i].getId() + "的参与者" + performer + "未定义");
			}
		}
		Set transIds = new HashSet();
		for (Iterator it = ((Transitions) holder.get("Transitions")).toCollection().iterator(); it.hasNext();) {
			Transition tr = (Transition) it.next();
			if (!transIds.add(tr.getId())) {
				errors.add("流程" + wp.getId() + "中转移Id重复: " + tr.getId());
			}
			if (!own.contains(tr.getFrom())) {
				errors.add("流程" + wp.getId() + "中转移" + tr.getId() + "的起点" + tr.getFrom() + "不存在");
			}
			if (!own.contains(tr.getTo())) {
				errors.add("流程" + wp.getId() + "中转移" + tr.getId() + "的终点" + tr.getTo() + "不存在");
			}
		}
	}

	private boolean isParticipant(WorkflowProcess wp, String id) {
		return ((XMLCollection) wp.get("Participants")).getCollectionElement(id) != null
				|| ((Participants) pkg.get("Participants")).getCollectionElement(id) != null;
	}

	/**
	 * The errors of the last validateAll, one a line.
	 */
	public String createXPDLValidationErrorsString() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = errors.iterator(); it.hasNext();) {
			sb.append(it.next()).append("\n");
		}
		return sb.toString();
	}
}
