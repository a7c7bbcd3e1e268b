package com.zalrotia.tasklistcustomize.taskconfig;

import com.ibm.etools.xmlschema.beans.Factory;

import java.io.CharArrayReader;

import org.xml.sax.InputSource;

/**
 * This is the factory class that instantiates from type CustomizeFactory.
 */
public class CustomizeFactory extends Factory {
	/**
	 * Load a customize instance. This method load from a org.xml.sax.InputSource.
	 * @param inputSource the inputSource
	 * @return return the customize instance
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Customize loadDocument(org.xml.sax.InputSource inputSource) {
		// "Customize" names the complex type the loaded root is bound to. The cast assumes the
		// document root maps to that type.
		return(com.zalrotia.tasklistcustomize.taskconfig.Customize) loadDocument("Customize",inputSource);
	}

	/**
	 * Convert an input xml String to a customize instance.
	 * @param xml the inputxml.
	 * @return return the customize instance.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Customize loadXmlDocument(String xml) {
		// The string is read from memory, not from a file. A null xml throws NullPointerException
		// at toCharArray.
		return loadDocument(new InputSource(new CharArrayReader(xml.toCharArray())));
	}



	/**
	 * Create a new customize instance.
	 * @param rootName The name for the new root element
	 * @return return the newly created customize instance
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Customize createRoot(String rootName) {
		// rootName only sets the element name written for the root. The bean type is always
		// Customize.
		return(com.zalrotia.tasklistcustomize.taskconfig.Customize) createRootDOMFromComplexType("Customize",rootName);
	}

	/**
	 * Load a customize instance from a specified filename.
	 * @param fileName file name
	 * @return the instance loaded.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Customize loadDocument(String fileName) {
		// Overloads the InputSource version by parameter type. Here fileName is passed through as
		// a path to load.
		return(com.zalrotia.tasklistcustomize.taskconfig.Customize) loadDocument("Customize",fileName);
	}

	/**
	 * Create a customize instance.
	 * @param eName Name for the new element
	 * @return return the new customize instance.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Customize createCustomize(String eName) {
		return(com.zalrotia.tasklistcustomize.taskconfig.Customize) createDOMElementFromComplexType("Customize",eName);
	}

	/**
	 * Create a item instance.
	 * @param eName name of the item
	 * @return newly created item instance.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.Item createItem(String eName) {
		// The first argument is the complex type and eName is the element tag. Sample passes
		// "item", the tag TaskHeader reads items under.
		return(com.zalrotia.tasklistcustomize.taskconfig.Item) createDOMElementFromComplexType("Item",eName);
	}

	/**
	 * Create a task-header instance.
	 * @param eName name of the task-header
	 * @return return the newly created taskheader instance.
	 */
	public com.zalrotia.tasklistcustomize.taskconfig.TaskHeader createTaskHeader(String eName) {
		// Sample passes "task-header", the tag Customize reads and counts headers under.
		return(com.zalrotia.tasklistcustomize.taskconfig.TaskHeader) createDOMElementFromComplexType("TaskHeader",eName);
	}
}
