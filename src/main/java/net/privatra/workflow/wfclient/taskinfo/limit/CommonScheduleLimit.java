/*
 * Contains only an empty main method, which does nothing.
 */
package net.privatra.workflow.wfclient.taskinfo.limit;

public class CommonScheduleLimit {

	public static void main(String[] args) {
		

	}

}
