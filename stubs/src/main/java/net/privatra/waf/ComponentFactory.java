// Stands in for the maker's web framework (net.privatra.waf), which cannot be had: the beans of the
// Spring context by name.
package net.privatra.waf;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.web.context.ContextLoader;

/**
 * In the servlet container the context is the web program's root context, which Spring's
 * ContextLoaderListener starts from web.xml and ContextLoader hands out. Elsewhere (the batch programs,
 * tests) the first lookup starts a context from the same Spring XML on the class path and keeps it.
 * An unknown name throws Spring's NoSuchBeanDefinitionException, a RuntimeException.
 */
public class ComponentFactory {

	/** the Spring XML at the root of the class path */
	public static final String CONFIG = "applicationContext.xml";

	private static volatile ApplicationContext context;

	public static Object getBean(String name) {
		return getContext().getBean(name);
	}

	private static ApplicationContext getContext() {
		ApplicationContext web = ContextLoader.getCurrentWebApplicationContext();
		if (web != null)
			return web;
		if (context == null) {
			synchronized (ComponentFactory.class) {
				if (context == null)
					context = new ClassPathXmlApplicationContext(CONFIG);
			}
		}
		return context;
	}
}
