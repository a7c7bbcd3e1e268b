package com.zalrotia.workform.config.bean;

/**
 * Bean for a select-field element. The init-parameter accessors and getPermissionClass override
 * AbstractSelectField, so their signatures must match it; the rest are declared only here. radio
 * and checkbox are the package classes, not the nested types in reserveKey.
 */
public class selectField extends AbstractSelectField
{
	/**
	 * constructor
	 */
	public selectField()
	{
		super();
	}

	/** 
	 * Getter of value "checkbox".
	 * 0 to 1 value
	 */
	public checkbox getCheckbox()
	{
		return (checkbox)this.getElementValue("checkbox", "checkbox");
	}

	/** 
	 * Getter of value "icon".
	 * 0 to 1 value
	 */
	public String getIcon()
	{
		return this.getAttributeValue("icon");
	}

	/** 
	 * Getter of value "initParameter".
	 * 0 to many value
	 */
	@Override
	public initParameter getInitParameter(int i)
	{
		// The element is named init-parameter and its type is initParameter, matching the Java
		// class. The remover and the setter pass only the element name.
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
	 * Getter of value "permissionClass".
	 * 0 to 1 value
	 */
	@Override
	public String getPermissionClass()
	{
		// The attribute is permission-class, unlike the permission-id on reserveKey's nested
		// selectField.
		return this.getAttributeValue("permission-class");
	}

	/** 
	 * Getter of value "radio".
	 * 0 to 1 value
	 */
	public radio getRadio()
	{
		return (radio)this.getElementValue("radio", "radio");
	}

	/** 
	 * Getter of value "selectItem".
	 * 0 to many value
	 */
	public selectItem getSelectItem(int i)
	{
		// The index counts select-item children; getselectItemCount gives the bound.
		return (selectItem)this.getElementValue("select-item", "selectItem", i);
	}

	/** 
	 * Count of value "selectItem".
	 * 0 to many value
	 */
	public int getselectItemCount()
	{
		return this.sizeOfElement("select-item", "selectItem");
	}

	/** 
	 * Getter of value "selectPerson".
	 * 0 to 1 value
	 */
	public boolean getSelectPerson()
	{
		// Read as a primitive boolean. setSelectPerson stores it from a boolean as well.
		return this.getAttributeBooleanValue("select-person");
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
	 * Remover of value "checkbox".
	 * 0 to 1 value
	 */
	public boolean removeCheckbox()
	{
		return this.removeElement("checkbox");
	}

	/** 
	 * Remover of value "icon".
	 * 0 to 1 value
	 */
	public boolean removeIcon()
	{
		return this.removeAttribute("icon");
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
	 * Remover of value "permissionClass".
	 * 0 to 1 value
	 */
	public boolean removePermissionClass()
	{
		return this.removeAttribute("permission-class");
	}

	/** 
	 * Remover of value "radio".
	 * 0 to 1 value
	 */
	public boolean removeRadio()
	{
		return this.removeElement("radio");
	}

	/** 
	 * Remover of value "selectItem".
	 * 0 to many value
	 */
	public boolean removeSelectItem(int i)
	{
		return this.removeElement(i, "select-item");
	}

	/** 
	 * Remover of value "selectPerson".
	 * 0 to 1 value
	 */
	public boolean removeSelectPerson()
	{
		return this.removeAttribute("select-person");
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
	 * Setter of value "checkbox".
	 * 0 to 1 value
	 */
	public void setCheckbox(checkbox checkbox)
	{
		this.setElementValue("checkbox", checkbox);
	}

	/** 
	 * Setter of value "icon".
	 * 0 to 1 value
	 */
	public void setIcon(String icon)
	{
		this.setAttributeValue("icon", icon);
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
	 * Setter of value "permissionClass".
	 * 0 to 1 value
	 */
	public void setPermissionClass(String permission_class)
	{
		this.setAttributeValue("permission-class", permission_class);
	}

	/** 
	 * Setter of value "radio".
	 * 0 to 1 value
	 */
	public void setRadio(radio radio)
	{
		this.setElementValue("radio", radio);
	}

	/** 
	 * Setter of value "selectItem".
	 * 0 to many value
	 */
	public void setSelectItem(int i, selectItem select_item)
	{
		this.setElementValue(i, "select-item", select_item);
	}

	/** 
	 * Setter of value "selectPerson".
	 * 0 to 1 value
	 */
	public void setSelectPerson(boolean select_person)
	{
		this.setAttributeValue("select-person", select_person);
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
