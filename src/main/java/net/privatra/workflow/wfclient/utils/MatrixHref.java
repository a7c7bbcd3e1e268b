/*
 * Reads values by key from a properties file on the class path, named by the workflow properties'
 * matrixFileName entry (matrix.properties when unset). The file is loaded once, on the first
 * getUrl call, and later calls read it without locking.
 */
package net.privatra.workflow.wfclient.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.privatra.web.taglib.util.ClassLoaderUtils;
import net.privatra.workflow.LsWf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MatrixHref {

	private static Log log = LogFactory.getLog(MatrixHref.class);

	
	private static final String LOCATION =
		LsWf.getInstance().getProperties().getProperty("matrixFileName","matrix.properties");
	
	private static Properties properties;
	/**
	 * This is volatile so a thread that sees true also sees the loaded properties. It is set only
	 * after a successful load, so a failed load is tried again on the next call.
	 */
	private static volatile boolean init = false;
	
	private static synchronized void loadProperties(String location) {
		// Checked again under the lock so that threads racing past getUrl's check load the file
		// only once.
		if (!init) {
			InputStream in = null;
			try {
				properties = new Properties();
                in = ClassLoaderUtils.getResourceAsStream(location);
                if (in == null) {
                	throw new FileNotFoundException(location);
                }
                properties.load(in);
                init = true;
			} catch (IOException e) {
				log.error("加载属性文件" + location + "出错:" + e);
				throw new RuntimeException("加载属性文件" + location + "出错:" + location);
			} finally { 
				try {
					if(in!=null)
						in.close();
				} catch (IOException e) {
				}             
			}
		}
	}
	
	public static String getUrl(String key) {
		if (!init) {
			loadProperties(LOCATION);
		}
		return properties.getProperty(key);
	}    
		
}
