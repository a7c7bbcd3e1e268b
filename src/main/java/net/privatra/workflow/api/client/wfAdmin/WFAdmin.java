/*
 * Hands out one shared, connected administration object per kind: package, execution, cache, limit
 * and deadline. Each object comes from LsWf's admin interface and is kept in a static field after
 * its first successful connect. Every getter follows the same lazy pattern: if the field is empty,
 * fetch a new object and connect it, storing it only when connect throws nothing. The execution
 * getter connects with the configured engine name and is the only synchronized one.
 */
package net.privatra.workflow.api.client.wfAdmin;

import net.privatra.workflow.LsWf;
import net.privatra.workflow.api.client.wfservice.CacheAdministration;
import net.privatra.workflow.api.client.wfservice.DeadlineAdministration;
import net.privatra.workflow.api.client.wfservice.ExecutionAdministration;
import net.privatra.workflow.api.client.wfservice.LimitAdministration;
import net.privatra.workflow.api.client.wfservice.PackageAdministration;

public class WFAdmin
{
    /**
     * The "enginename" property is read once when the class loads and defaults to "zalrotia".
     */
    public static String engineName = LsWf.getInstance().getProperties()
            .getProperty("enginename", "zalrotia");
    /**
     * Each field stays null until its getter's first successful connect; later calls reuse the
     * stored object.
     */
    protected static PackageAdministration pkgAdmin;
    protected static ExecutionAdministration execAdmin;
    protected static CacheAdministration cacheAdmin;
    protected static LimitAdministration limitAdmin;
    protected static DeadlineAdministration deadlineAdmin;
    public static PackageAdministration getPackageAmin(String userId)
    {
        // userId matters only on the first call that connects, which keeps the object. Later
        // calls get the same instance whatever id they pass. An object that fails to connect is
        // returned but not kept, so the next call tries again.
        if (pkgAdmin == null)
        {
            PackageAdministration admin = LsWf.getInstance()
                    .getAdminInterface().getPackageAdministration();
            try
            {
                admin.connect(userId);
            } catch (Exception e)
            {
                return admin;
            }
            pkgAdmin = admin;
        }
        return pkgAdmin;
    }
    /**
     * Synchronized on the class, so concurrent first calls cannot each connect and store their own
     * execution object.
     */
    public static synchronized ExecutionAdministration getExecAmin(String userId)
    {
        if (execAdmin == null)
        {
            ExecutionAdministration admin = LsWf.getInstance()
                    .getAdminInterface().getExecutionAdministration();
            try
            {
                // Unlike the other getters, this connect call passes the engine name along with
                // the user id; the other two arguments are null.
                admin.connect(userId, null, engineName, null);
            } catch (Exception e)
            {
                // The exception is dropped and the unconnected object is returned without being
                // stored, so the next call retries.
                return admin;
            }
            execAdmin = admin;
        }
        return execAdmin;
    }
    /**
     * Same lazy connect-and-keep pattern as the package getter; only the first successful caller's
     * userId is used.
     */
    public static CacheAdministration getCacheAdmin(String userId)
    {
        if (cacheAdmin == null)
        {
            CacheAdministration admin = LsWf.getInstance()
                    .getAdminInterface().getCacheAdministration();
            try
            {
                admin.connect(userId);
            } catch (Exception e)
            {
                return admin;
            }
            cacheAdmin = admin;
        }
        return cacheAdmin;
    }
    /**
     * Same pattern: a failed connect returns an unstored object, and a successful one is shared by
     * all later callers.
     */
    public static LimitAdministration getLimitAdmin(String userId)
    {
        if (limitAdmin == null)
        {
            LimitAdministration admin = LsWf.getInstance()
                    .getAdminInterface().getLimitAdministration();
            try
            {
                admin.connect(userId);
            } catch (Exception e)
            {
                return admin;
            }
            limitAdmin = admin;
        }
        return limitAdmin;
    }
    /**
     * Same pattern again, for the deadline administration object.
     */
    public static DeadlineAdministration getDeadlineAdmin(String userId)
    {
        if (deadlineAdmin == null)
        {
            DeadlineAdministration admin = LsWf.getInstance()
                    .getAdminInterface().getDeadlineAdministration();
            try
            {
                admin.connect(userId);
            } catch (Exception e)
            {
                return admin;
            }
            deadlineAdmin = admin;
        }
        return deadlineAdmin;
    }
}
