package com.zalrotia.wfdefinition.config.xpdl;

import com.ibm.etools.xmlschema.beans.ComplexType;

/**
 * A named type with Id and Name attributes. Its kind is given by the child elements BasicType,
 * DeclaredType, SchemaType, ExternalReference, RecordType, UnionType, EnumerationType, ArrayType
 * or ListType, alongside Description and ExtendedAttributes.
 */
public class TypeDeclaration extends ComplexType {


	/**
	 * An element named "BasicType" of type {@link BasicType}
	 */
	public void setBasicType(BasicType BasicType) {
		// No setter here clears the other type elements. Setting BasicType after RecordType, for
		// example, leaves both in place, so a caller changing the kind must remove the old element
		// first.
		setElementValue("BasicType", BasicType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "BasicType" of type {@link BasicType}
	 */
	public BasicType getBasicType() {
		// Each typed getter casts its result, so a value of another class under the element name
		// throws ClassCastException.
		return (BasicType) getElementValue("BasicType", "BasicType"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "BasicType" of type {@link BasicType}
	 */
	
	public boolean removeBasicType() {
		return  removeElement("BasicType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "DeclaredType" of type {@link DeclaredType}
	 */
	public void setDeclaredType(DeclaredType DeclaredType) {
		setElementValue("DeclaredType", DeclaredType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "DeclaredType" of type {@link DeclaredType}
	 */
	public DeclaredType getDeclaredType() {
		return (DeclaredType) getElementValue("DeclaredType", "DeclaredType");//$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "DeclaredType" of type {@link DeclaredType}
	 */
	
	public boolean removeDeclaredType() {
		return  removeElement("DeclaredType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "SchemaType" of type {@link SchemaType}
	 */
	public void setSchemaType(SchemaType SchemaType) {
		// SchemaType has no accessors of its own, so only its presence is set or removed here.
		setElementValue("SchemaType", SchemaType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "SchemaType" of type {@link SchemaType}
	 */
	public SchemaType getSchemaType() {
		return (SchemaType) getElementValue("SchemaType", "SchemaType"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "SchemaType" of type {@link SchemaType}
	 */
	
	public boolean removeSchemaType() {
		return  removeElement("SchemaType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ExternalReference" of type
	 * {@link ExternalReference}
	 */
	public void setExternalReference(ExternalReference ExternalReference) {
		setElementValue("ExternalReference", ExternalReference); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ExternalReference" of type
	 * {@link ExternalReference}
	 */
	public ExternalReference getExternalReference() {
		// Both arguments repeat the element name, as in the other getters, even though the literal
		// wraps across two lines.
		return (ExternalReference) getElementValue("ExternalReference", //$NON-NLS-1$
			"ExternalReference"); //$NON-NLS-1$
	}
	
	/**
	 * An element named "ExternalReference" of type
	 * {@link ExternalReference}
	 */
	
	public boolean removeExternalReference() {
		return  removeElement("ExternalReference"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "RecordType" of type {@link RecordType}
	 */
	public void setRecordType(RecordType RecordType) {
		// RecordType and UnionType both list string Member entries but are distinct elements.
		// Moving members between them means copying each one by index.
		setElementValue("RecordType", RecordType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "RecordType" of type {@link RecordType}
	 */
	public RecordType getRecordType() {
		return (RecordType) getElementValue("RecordType", "RecordType"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "RecordType" of type {@link RecordType}
	 */
	
	public boolean removeRecordType() {
		return  removeElement("RecordType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "UnionType" of type {@link UnionType}
	 */
	public void setUnionType(UnionType UnionType) {
		setElementValue("UnionType", UnionType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "UnionType" of type {@link UnionType}
	 */
	public UnionType getUnionType() {
		return (UnionType) getElementValue("UnionType", "UnionType"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "UnionType" of type {@link UnionType}
	 */
	
	public boolean removeUnionType() {
		return  removeElement("UnionType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "EnumerationType" of type
	 * {@link EnumerationType}
	 */
	public void setEnumerationType(EnumerationType EnumerationType) {
		setElementValue("EnumerationType", EnumerationType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "EnumerationType" of type
	 * {@link EnumerationType}
	 */
	public EnumerationType getEnumerationType() {
		return (EnumerationType) getElementValue("EnumerationType", //$NON-NLS-1$
			"EnumerationType"); //$NON-NLS-1$
	}
	
	/**
	 * An element named "EnumerationType" of type
	 * {@link EnumerationType}
	 */
	
	public boolean removeEnumerationType() {
		return  removeElement("EnumerationType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ArrayType" of type {@link ArrayType}
	 */
	public void setArrayType(ArrayType ArrayType) {
		setElementValue("ArrayType", ArrayType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ArrayType" of type {@link ArrayType}
	 */
	public ArrayType getArrayType() {
		return (ArrayType) getElementValue("ArrayType", "ArrayType"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ArrayType" of type {@link ArrayType}
	 */
	
	public boolean removeArrayType() {
		return  removeElement("ArrayType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ListType" of type {@link String}
	 */
	public void setListType(String ListType) {
		// Unlike the other type kinds, ListType is a plain string rather than a nested object.
		setElementValue("ListType", ListType); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ListType" of type {@link String}
	 */
	public String getListType() {
		return  getElementValue("ListType"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ListType" of type {@link String}
	 */
	
	public boolean removeListType() {
		return  removeElement("ListType"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "Description" of type {@link String}
	 */
	public void setDescription(String Description) {
		// Description is a child element, so removeDescription goes through removeElement, not
		// removeAttribute.
		setElementValue("Description", Description); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Description" of type {@link String}
	 */
	public String getDescription() {
		return  getElementValue("Description"); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "Description" of type {@link String}
	 */
	
	public boolean removeDescription() {
		return  removeElement("Description"); //$NON-NLS-1$
	}
	

	/**
	 * An element named "ExtendedAttributes" of type {@link ExtendedAttributes}
	 */
	public void setExtendedAttributes(ExtendedAttributes ExtendedAttributes) {
		setElementValue("ExtendedAttributes", ExtendedAttributes); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * An element named "ExtendedAttributes" of type {@link ExtendedAttributes}
	 */
	public ExtendedAttributes getExtendedAttributes() {
		return (ExtendedAttributes) getElementValue("ExtendedAttributes",//$NON-NLS-1$
			"ExtendedAttributes"); //$NON-NLS-1$
	}
	
	/**
	 * An element named "ExtendedAttributes" of type {@link ExtendedAttributes}
	 */
	
	public boolean removeExtendedAttributes() {
		return  removeElement("ExtendedAttributes"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Id" of type {@link String}
	 */
	public void setId(String Id) {
		setAttributeValue("Id", Id); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Id" of type {@link String}
	 */
	public String getId() {
		// Id is an attribute, and uniqueness across TypeDeclarations is not checked here.
		return  getAttributeValue("Id"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Id" of type {@link String}
	 */
	
	public boolean removeId() {
		return  removeAttribute("Id"); //$NON-NLS-1$
	}
	

	/**
	 * Attribute named "Name" of type {@link String}
	 */
	public void setName(String Name) {
		// Name is independent of Id; setting one never changes the other.
		setAttributeValue("Name", Name); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Name" of type {@link String}
	 */
	public String getName() {
		return  getAttributeValue("Name"); //$NON-NLS-1$
	}
	
	/**
	 * Attribute named "Name" of type {@link String}
	 */
	
	public boolean removeName() {
		return  removeAttribute("Name"); //$NON-NLS-1$
	}
	
}
