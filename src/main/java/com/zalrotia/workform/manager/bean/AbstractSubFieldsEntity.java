/*
 * Named group of fields inside a form element. Its field list is cached in AbstractForm's shared
 * cache under the same class lock. Its use and readonly expressions are run through UtilFreeMarker
 * with the entity name bound to subEntityName.
 */
package com.zalrotia.workform.manager.bean;

abstract public class AbstractSubFieldsEntity extends com.ibm.etools.xmlschema.beans.ComplexType{
	
	/** 字段子字段表名称 */
	abstract public java.lang.String getEntityName();

	/** readonly表达式 */
	abstract public java.lang.String getReadonlyWhen();

	/** Use表达式 */
	abstract public java.lang.String getUseWhen();

	/** 子字段 */
	private final static String CACHE_NAME_SUBENTITY_FIELDS_PRE = "WorkForm.SubFieldsEntity.Fields";	
	/**
	 * The parent node must be an Element. For parent form-id "F1" and entity "items" the key is
	 * "F1.items.WorkForm.SubFieldsEntity.Fields".
	 */
	public com.zalrotia.workform.manager.bean.field[] getFields(){
		// The key holds the form-id of the form element around this sub-entity, so sub-entities
		// of the same name in two forms keep their own field lists.
		String name = ((org.w3c.dom.Element) this.getXMLElement().getParentNode()).getAttribute("form-id")
				+"."+this.getEntityName()+"."+CACHE_NAME_SUBENTITY_FIELDS_PRE;
		field[] res =(field[])AbstractForm.workformCache.get(name);
		if(res!=null)return res;
		synchronized (AbstractForm.class) {
			res =(field[])AbstractForm.workformCache.get(name);
			if(res!=null)return res;
			int count = this.sizeOfElement("field", "field");
			res = new field[count];
			for(int i=0;i<count;i++)
				res[i] =(field) this.getElementValue("field", "field", i);
			AbstractForm.workformCache.put(name, res);
			return res;
		}
	}
	
	private final static String SUB_ENTITY_NAME = "subEntityName";
	/**Use表达式*/
	public String getUseWhenValue(){
		try {
			// The template receives one variable, subEntityName, set to getEntityName(); on any
			// throwable the raw useWhen text is returned unchanged.
			return com.zalrotia.commons.util.UtilFreeMarker.processTemplate(this.getUseWhen(), com.zalrotia.commons.util.UtilMisc.toMap(SUB_ENTITY_NAME, this.getEntityName()));
		} catch (Throwable e) {
			e.printStackTrace();
			return this.getUseWhen();
		}
	}
	
	/**readonly表达式*/
	public String getReadonlyWhenValue(){
		try {
			// readonlyWhen gets the same processing, with the same fallback to its raw text.
			return com.zalrotia.commons.util.UtilFreeMarker.processTemplate(this.getReadonlyWhen(), com.zalrotia.commons.util.UtilMisc.toMap(SUB_ENTITY_NAME, this.getEntityName()));
		} catch (Throwable e) {
			e.printStackTrace();
			return this.getReadonlyWhen();
		}		
	}
}
