/*
 * Loads a properties file from the classpath once, when the class is initialized, and serves its
 * entries by key; debug-logger and image lookups are passed on to client helpers. If the resource
 * is missing, getResource yields null and the resulting exception is swallowed, so the properties
 * stay empty and every key lookup returns null.
 */
package com.zalrotia.workflow.plugin;

import com.zalrotia.commons.util.defImpl.UtilDebugImpl;
import com.zalrotia.workflow.client.ResourceManager;
import com.zalrotia.workflow.client.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

public class PluginResource {

	private static Properties properties = new Properties();
	
	static{
		try {
			URL resourceUrl = PluginResource.class.getClassLoader().getResource("com/zalrotia/workflow/plugin/etc/plugin.properties");
			try (InputStream inputStream = (java.io.InputStream)resourceUrl.getContent()) {
				properties.load(inputStream);
			}
		}catch(Exception ex){}
	}
	
	/**
	 * Returns null for a key that is absent from the file.
	 */
	public static String getResourceString(String name){
		String value = null;
		try {
			value = properties.getProperty(name);
			
		}catch(Exception ex){}
		return value;
	}
	
	public static UtilDebugImpl getDebug(){
		return Utils.getDebug();
	}
	
	public static ImageIcon getResourceImage(String resourceName){
		return ResourceManager.getResourceImage(resourceName);
	}
	
}
