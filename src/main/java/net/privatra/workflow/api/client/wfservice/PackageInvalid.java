package net.privatra.workflow.api.client.wfservice;

import net.privatra.workflow.api.RootException;

/**
 * The package does not exist or fails validation; the message carries the validation errors.
 */
public class PackageInvalid extends RootException {

    public PackageInvalid(String xpdlValidationErrors, String reason) {
        super(reason + "\n" + xpdlValidationErrors);
    }
}
