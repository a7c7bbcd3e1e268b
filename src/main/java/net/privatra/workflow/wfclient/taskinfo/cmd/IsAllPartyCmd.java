/*
 * Answers a request with the plain text "isAllParty" or "noAllParty" to say whether an activity of
 * a process instance has an empty participant list, which counts as open to everyone. It loads the
 * process instance from the processId parameter and takes the package id from the process manager
 * name. It then queries the participants inside a workflow transaction, commits and releases it,
 * and writes the answer to the response.
 */
package net.privatra.workflow.wfclient.taskinfo.cmd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.privatra.bsp.permit.context.GetBspInfo;
import net.privatra.waf.mvc.ICommand;
import net.privatra.waf.mvc.ServletCommandContext;
import net.privatra.workflow.LsWf;
import net.privatra.workflow.WfUtilities;
import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.internal.instancepersistence.PersistenceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IsAllPartyCmd implements ICommand {
	protected Log logger = LogFactory.getLog(getClass());

	public void execute() throws Exception {
		HttpServletRequest req = ServletCommandContext.getRequest();
		HttpServletResponse rep = ServletCommandContext.getResponse();
		String allParty = "";
		String processId = req.getParameter("processId");
		String actDefId = req.getParameter("curActDefId");
		// The user passed to the participant query is the organ id of the logged-in employee, not
		// a request value.
		String userId = GetBspInfo.getBspInfo().getEmployee().getOrgan().getOrganId();

		net.privatra.workflow.instance.Process process = null;
		try {
			// A failed instance lookup is printed and rethrown, so the command aborts before any
			// response text is written.
			process = net.privatra.workflow.instance.Process.getInstance(processId);
		} catch (PersistenceException e1) {
			e1.printStackTrace();
			throw e1;
		}
		String mgrName = process.getProcessMgrName();
		String pDefId = process.getProDefinitionId();
		// The package id is the text before the first "#". Example: "pkg1#procA#2" gives "pkg1". A
		// name with no "#" makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		String pkgId = mgrName.substring(0, mgrName.indexOf("#"));
		WfTransaction t = null;
		List plist = new ArrayList();
		try {
			t = WfUtilities.createTransaction();
			plist = LsWf.getInstance().getAdminInterface().getAdminMisc().getActPartys(t, pkgId, pDefId, actDefId,
					userId, processId);
			//环节参与者列表为空时视为所有人可参与
			if (plist != null && plist.isEmpty()) {
				// Only a non-null empty list means open to all. A null list falls to the else
				// branch and answers noAllParty.
				allParty = "isAllParty";
			} else {
				allParty = "noAllParty";
			}
			WfUtilities.commitTransaction(t);
		} catch (Exception e) {
			// Any failure, including one from the commit, is swallowed and answered as noAllParty,
			// so the client never sees the error itself.
			allParty = "noAllParty";
		} finally {
			try {
				// Runs on every path, including when createTransaction failed and t is still null.
				// Exceptions from the release are only printed.
				WfUtilities.releaseTransaction(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			rep.getWriter().print(allParty);
		} catch (IOException e) {
			logger.error("判断环节参与者失败", e);
			rep.getWriter().print("判断环节参与者失败:" + e.getMessage());
			e.printStackTrace();
		}
	}

}
