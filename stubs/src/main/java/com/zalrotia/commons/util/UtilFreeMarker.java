// Stands in for the maker's general library (com.zalrotia.commons.util), which cannot be had.
// Renders FreeMarker template text (the served freemarker) against a map. An undefined variable
// is an error, as in FreeMarker itself.
package com.zalrotia.commons.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

public class UtilFreeMarker {

	private static final Configuration config = makeConfiguration();

	/** Parsed templates by name, each with the text it was parsed from. */
	private static final Map cache = new ConcurrentHashMap();

	private static Configuration makeConfiguration() {
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_0);
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		cfg.setLogTemplateExceptions(false);
		return cfg;
	}

	/** Renders the text; a syntax error of the text is reported as a TemplateException too. */
	public static String processTemplate(String templateText, Map context) throws TemplateException {
		Template template;
		try {
			template = new Template("inline", new StringReader(templateText), config);
		} catch (IOException e) {
			throw new TemplateException(e.getMessage(), e, null);
		}
		try {
			return process(template, context);
		} catch (IOException e) {
			throw new TemplateException(e.getMessage(), e, null);
		}
	}

	/** Renders the text, keeping its parsed form under the name for the next call. */
	public static String renderTemplate(String templateName, String templateText, Map context)
			throws IOException, TemplateException {
		Object[] entry = (Object[]) cache.get(templateName);
		Template template;
		if (entry != null && entry[0].equals(templateText)) {
			template = (Template) entry[1];
		} else {
			template = new Template(templateName, new StringReader(templateText), config);
			cache.put(templateName, new Object[] { templateText, template });
		}
		return process(template, context);
	}

	private static String process(Template template, Map context) throws IOException, TemplateException {
		StringWriter out = new StringWriter();
		template.process(context, out);
		return out.toString();
	}
}
