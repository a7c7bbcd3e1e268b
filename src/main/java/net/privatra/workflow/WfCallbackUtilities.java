package net.privatra.workflow;

import java.util.Properties;

import net.privatra.workflow.api.internal.working.CallbackUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * What the engine hands to its managers: the engine properties and its log.
 */
public class WfCallbackUtilities implements CallbackUtilities {

	private static Log log = LogFactory.getLog(WfCallbackUtilities.class);

	private Properties properties;

	WfCallbackUtilities(Properties properties) {
		this.properties = properties;
	}

	public String getProperty(String propName) {
		return properties.getProperty(propName);
	}

	public void info(String msg) {
		log.info(msg);
	}
}
