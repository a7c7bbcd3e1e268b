package com.zalrotia.workform.config.bean;

/**
 * Bean for a special-edit element. The init-parameter accessors and getShowClass override
 * AbstractSpecialEdit and must keep its signatures. Unlike reserveKey's nested specialEdit, it
 * also carries name, style-name and init parameters.
 */
public class specialEdit extends AbstractSpecialEdit
{
	/**
	 * constructor
	 */
	public specialEdit()
	{
		super();
	}

	/** 
	 * Getter of value "editUrl".
	 * 0 to 1 value
	 */
	public String getEditUrl()
	{
		return this.getAttributeValue("edit-url");
	}

	/** 
	 * Getter of value "initParameter".
	 * 0 to many value
	 */
	@Override
	public initParameter getInitParameter(int i)
	{
		// The element is named init-parameter with type initParameter. The remover below addresses
		// it by element name only.
		return (initParameter)this.getElementValue("init-parameter", "initParameter", i);
	}

	/** 
	 * Count of value "initParameter".
	 * 0 to many value
	 */
	@Override
	public int getinitParameterCount()
	{
		return this.sizeOfElement("init-parameter", "initParameter");
	}

	/** 
	 * Getter of value "key".
	 * 0 to 1 value
	 */
	public String getKey()
	{
		return this.getAttributeValue("key");
	}

	/** 
	 * Getter of value "name".
	 * 0 to 1 value
	 */
	public String getName()
	{
		return this.getAttributeValue("name");
	}

	/** 
	 * Getter of value "showClass".
	 * 0 to 1 value
	 */
	@Override
	public String getShowClass()
	{
		// show-class is returned as a plain string; nothing here checks what it names.
		return this.getAttributeValue("show-class");
	}

	/** 
	 * Getter of value "styleName".
	 * 0 to 1 value
	 */
	public String getStyleName()
	{
		return this.getAttributeValue("style-name");
	}

	/** 
	 * Remover of value "editUrl".
	 * 0 to 1 value
	 */
	public boolean removeEditUrl()
	{
		return this.removeAttribute("edit-url");
	}

	/** 
	 * Remover of value "initParameter".
	 * 0 to many value
	 */
	public boolean removeInitParameter(int i)
	{
		return this.removeElement(i, "init-parameter");
	}

	/** 
	 * Remover of value "key".
	 * 0 to 1 value
	 */
	public boolean removeKey()
	{
		return this.removeAttribute("key");
	}

	/** 
	 * Remover of value "name".
	 * 0 to 1 value
	 */
	public boolean removeName()
	{
		return this.removeAttribute("name");
	}

	/** 
	 * Remover of value "showClass".
	 * 0 to 1 value
	 */
	public boolean removeShowClass()
	{
		return this.removeAttribute("show-class");
	}

	/** 
	 * Remover of value "styleName".
	 * 0 to 1 value
	 */
	public boolean removeStyleName()
	{
		return this.removeAttribute("style-name");
	}

	/** 
	 * Setter of value "editUrl".
	 * 0 to 1 value
	 */
	public void setEditUrl(String edit_url)
	{
		this.setAttributeValue("edit-url", edit_url);
	}

	/** 
	 * Setter of value "initParameter".
	 * 0 to many value
	 */
	@Override
	public void setInitParameter(int i, initParameter init_parameter)
	{
		this.setElementValue(i, "init-parameter", init_parameter);
	}

	/** 
	 * Setter of value "key".
	 * 0 to 1 value
	 */
	public void setKey(String key)
	{
		this.setAttributeValue("key", key);
	}

	/** 
	 * Setter of value "name".
	 * 0 to 1 value
	 */
	public void setName(String name)
	{
		this.setAttributeValue("name", name);
	}

	/** 
	 * Setter of value "showClass".
	 * 0 to 1 value
	 */
	public void setShowClass(String show_class)
	{
		this.setAttributeValue("show-class", show_class);
	}

	/** 
	 * Setter of value "styleName".
	 * 0 to 1 value
	 */
	public void setStyleName(String style_name)
	{
		this.setAttributeValue("style-name", style_name);
	}

}
