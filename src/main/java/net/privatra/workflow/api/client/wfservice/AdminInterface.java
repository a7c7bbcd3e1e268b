/*
 * Six getters each hand out one administration service; every service except AdminMisc declares
 * its own connect call.
 */
package net.privatra.workflow.api.client.wfservice;

/**
 * Entry to the engine's administration services.
 */
public interface AdminInterface {

    public ExecutionAdministration getExecutionAdministration();

    public PackageAdministration getPackageAdministration();

    public CacheAdministration getCacheAdministration();

    public LimitAdministration getLimitAdministration();

    public DeadlineAdministration getDeadlineAdministration();

    public AdminMisc getAdminMisc();
}
