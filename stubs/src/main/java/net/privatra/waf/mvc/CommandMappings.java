// Part of the stand-in for the maker's web framework (net.privatra.waf): reads the two mapping files
// of the front servlet, both properties files in UTF-8.
//   WEB-INF/commands.properties, per command <name> (the URL <name>.cmd):
//     <name>.bean = Spring bean of the command
//     <name>.view = class of the view bound from the request (optional)
//     <name>.interceptors = IInterceptor classes, comma separated, run in this order (optional)
//   WEB-INF/forwards.properties, per forward key a command returns:
//     <name>.<key> = context path of the page, or of another command (<other>.cmd?method=...) for *Chain.* keys
//     *.<key> = the same for every command without its own entry
package net.privatra.waf.mvc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.privatra.waf.interceptor.IInterceptor;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

final class CommandMappings {

	static final class Command {
		String bean;

		Class viewClass;

		IInterceptor[] interceptors = new IInterceptor[0];
	}

	private final Map commands = new HashMap();

	private final Properties forwards;

	CommandMappings(InputStream commandsIn, InputStream forwardsIn) throws IOException, ClassNotFoundException {
		Properties p = load(commandsIn);
		ClassLoader loader = ClassUtils.getDefaultClassLoader();
		for (Iterator it = p.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = p.getProperty(key).trim();
			int dot = key.indexOf('.');
			String name = dot < 0 ? key : key.substring(0, dot);
			String what = dot < 0 ? "" : key.substring(dot + 1);
			Command c = (Command) commands.get(name);
			if (c == null) {
				c = new Command();
				commands.put(name, c);
			}
			if (what.equals("bean")) {
				c.bean = value;
			} else if (what.equals("view")) {
				c.viewClass = ClassUtils.forName(value, loader);
			} else if (what.equals("interceptors")) {
				String[] names = StringUtils.commaDelimitedListToStringArray(value);
				c.interceptors = new IInterceptor[names.length];
				for (int i = 0; i < names.length; i++)
					c.interceptors[i] = (IInterceptor) BeanUtils.instantiateClass(ClassUtils.forName(names[i].trim(), loader));
			} else {
				throw new IllegalArgumentException("commands.properties: unknown entry " + key);
			}
		}
		for (Iterator it = commands.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (((Command) e.getValue()).bean == null)
				throw new IllegalArgumentException("commands.properties: no " + e.getKey() + ".bean");
		}
		forwards = load(forwardsIn);
	}

	private static Properties load(InputStream in) throws IOException {
		Properties p = new Properties();
		p.load(new InputStreamReader(in, "UTF-8"));
		return p;
	}

	Command getCommand(String name) {
		return (Command) commands.get(name);
	}

	/** the path for the key the command returned, null if none */
	String getForward(String command, String key) {
		String path = forwards.getProperty(command + "." + key);
		return path != null ? path : forwards.getProperty("*." + key);
	}
}
