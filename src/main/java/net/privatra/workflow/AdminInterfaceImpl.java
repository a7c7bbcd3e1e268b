/*
 * Entry point for the admin API. The execution, package, cache, limit and deadline administrations
 * are built anew on every getter call, while one AdminMisc, created with this object, is returned
 * to every caller.
 */
package net.privatra.workflow;

import net.privatra.workflow.api.client.wfservice.AdminInterface;
import net.privatra.workflow.api.client.wfservice.AdminMisc;
import net.privatra.workflow.api.client.wfservice.CacheAdministration;
import net.privatra.workflow.api.client.wfservice.DeadlineAdministration;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.LimitAdministration;
import net.privatra.workflow.api.client.wfservice.PackageAdministration;

/**
 * Hands out the administrations; each call gives a new one for the caller to connect.
 */
public class AdminInterfaceImpl implements AdminInterface {

	/**
	 * Shared by all callers of getAdminMisc; AdminMiscImpl keeps no fields, so one instance can
	 * serve them all.
	 */
	private AdminMisc adminMisc = new AdminMiscImpl();

	/**
	 * Package-private, so only classes in net.privatra.workflow can create it.
	 */
	AdminInterfaceImpl() {
	}

	public ExecutionAdministration getExecutionAdministration() {
		return new ExecutionAdmin();
	}

	public PackageAdministration getPackageAdministration() {
		return new PackageAdmin();
	}

	public CacheAdministration getCacheAdministration() {
		return new CacheAdmin();
	}

	public LimitAdministration getLimitAdministration() {
		return new LimitAdmin();
	}

	public DeadlineAdministration getDeadlineAdministration() {
		return new DeadlineAdmin();
	}

	public AdminMisc getAdminMisc() {
		return adminMisc;
	}
}
