/*
 * Maps one XML element onto a Java object: its own string attributes name, key, edit-url and
 * process-type, plus a non-indexed child element for each of ten form-control kinds (check,
 * date-time, drop-down, edit-field, hidden, radio, select-field, special-edit, text, textarea).
 * Every accessor hands a literal XML name to an inherited ComplexType method, so those strings,
 * not the Java names, are what must match the XML. Each nested static class models one child kind
 * the same way, and check, drop-down and radio also hold an indexed list of option children. All
 * state lives in the ComplexType superclass; the only field here is the serialization id.
 */
package com.zalrotia.workform.config.bean;

import com.ibm.etools.xmlschema.beans.ComplexType;

public class reserveKey extends ComplexType{

    /**
     * Holds only a repeated option child and no attributes; getOption, getoptionCount,
     * removeOption and setOption all address the children by the element name option.
     */
    public static class check extends ComplexType{


        /**
         * Java serialization version id for check; changing it breaks reading instances serialized
         * under the old value.
         */
        private static final long serialVersionUID = -6733240771407115306L;

        public check() {
        }

        /**
         * Reads the option child at the given position, passing the string option twice, as
         * element name and type string; the cast throws ClassCastException if the value stored
         * there is not an option.
         */
        public option getOption(int index) {
            return (option) this.getElementValue("option","option",index); 
        }

        /**
         * The lower-case o in the method name is part of the API; the returned size is the bound
         * to use when walking the list with getOption.
         */
        public int getoptionCount() {
            return this.sizeOfElement("option", "option");
        }

        /**
         * Unlike getOption, removal passes only the index and element name, with no type string,
         * and returns the boolean from ComplexType unchanged.
         */
        public boolean removeOption(int index) {
            return this.removeElement(index, "option");
        }

        /**
         * Stores the given option at the given position under element name option, the same name
         * getOption reads back.
         */
        public void setOption(int index, option option) {
            this.setElementValue(index, "option", option);
        }
        
    }
    /**
     * Carries a single string attribute, type; reserveKey reaches it through the child element
     * named date-time, not datetime.
     */
    public static class datetime extends ComplexType{
        public datetime() {
            
        }
        public String getType() {
            return this.getAttributeValue("type");
        }


        public boolean removeType() {
            return this.removeAttribute(
                  "type"
            );
        }


        public void setType(String type) {
            this.setAttributeValue("type", type);
        }
    }
    
    /**
     * Combines four string attributes with an option list like check's; all attribute names are
     * hyphenated lower case except Enumeration-Type, and since XML names are case-sensitive each
     * string must match the XML exactly.
     */
    public static class dropdown extends ComplexType{
        public dropdown() {
        }
        /**
         * Returns the raw attribute string, not a boolean, so callers must interpret its values
         * themselves.
         */
        public String getAllowEmpty() {
            return this.getAttributeValue(
                  "allow-empty"
            );
        }


        public String getCurrentDescription() {
            return this.getAttributeValue(
                  "current-description"
            );
        }


        /**
         * Looks up Enumeration-Type with capital E and T; a lower-case spelling would name a
         * different attribute in XML.
         */
        public String getEnumerationType() {
            return this.getAttributeValue(
                  "Enumeration-Type"
            );
        }


        public String getNoCurrentSelectedKey() {
            return this.getAttributeValue(
                  "no-current-selected-key"
            );
        }


        /**
         * Same indexed read as check.getOption, with the same ClassCastException if a non-option
         * value sits at that index.
         */
        public option getOption(int index) {
            return (option) this.getElementValue(
                  "option",
                  "option",
               index);
        }


        public int getoptionCount() {
            return this.sizeOfElement(
                  "option",
                  "option"
            );
        }


        public boolean removeAllowEmpty() {
            return this.removeAttribute(
                  "allow-empty"
            );
        }


        public boolean removeCurrentDescription() {
            return this.removeAttribute(
                  "current-description"
            );
        }


        public boolean removeEnumerationType() {
            return this.removeAttribute(
                  "Enumeration-Type"
            );
        }


        public boolean removeNoCurrentSelectedKey() {
            return this.removeAttribute(
                  "no-current-selected-key"
            );
        }


        public boolean removeOption(int index) {
            return this.removeElement(
                  index,
                  "option"
            );
        }


        public void setAllowEmpty(String allowEmpty) {
            this.setAttributeValue(
                  "allow-empty",
                  allowEmpty
            );
        }


        public void setCurrentDescription(String currentDescription) {
            this.setAttributeValue(
                  "current-description",
                  currentDescription
            );
        }


        public void setEnumerationType(String EnumerationType) {
            this.setAttributeValue(
                  "Enumeration-Type",
                  EnumerationType
            );
        }


        public void setNoCurrentSelectedKey(String noCurrentSelectedKey) {
            this.setAttributeValue(
                  "no-current-selected-key",
                  noCurrentSelectedKey
            );
        }


        /**
         * Writes under element name option, so getOption and getoptionCount see the new entry.
         */
        public void setOption(int index, option option) {
            this.setElementValue(
                  index,
                  "option",
                  option
            );
        }
    }


    /**
     * Holds two string attributes, key and edit-url, with the same names reserveKey uses for its
     * own attributes but stored on this child object separately.
     */
    public static class editField extends ComplexType{
        public editField() {
            
        }
        public String getEditUrl() {
            return this.getAttributeValue("edit-url");
        }
        public String getKey() {
            return this.getAttributeValue("key");
        }
        public boolean removeEditUrl() {
            return this.removeAttribute("edit-url");
        }
        public boolean removeKey() {
            return this.removeAttribute("key");
        }
        public void setEditUrl(String editUrl) {
            this.setAttributeValue("edit-url", editUrl);
        }
        public void setKey(String key) {
            this.setAttributeValue("key", key);
        }
    }

    /**
     * Adds no accessors; it serves only as the value type for reserveKey's hidden child, so
     * whatever it carries comes from ComplexType alone.
     */
    public static class hidden extends ComplexType{
        public hidden() {
            
        }
    }

    /**
     * Same shape as dropdown minus allow-empty and current-description: Enumeration-Type,
     * no-current-selected-key and an option list, with the same case-sensitive attribute names.
     */
    public static class radio extends ComplexType{

        public radio() {
        }
        public String getEnumerationType() {
            return this.getAttributeValue(
                  "Enumeration-Type"
            );
        }


        public String getNoCurrentSelectedKey() {
            return this.getAttributeValue(
                  "no-current-selected-key"
            );
        }


        public option getOption(int index) {
            return (option)this.getElementValue(
                  "option",
                  "option",
               index);
        }


        public int getoptionCount() {
            return this.sizeOfElement(
                  "option",
                  "option"
            );
        }


        public boolean removeEnumerationType() {
            return this.removeAttribute(
                  "Enumeration-Type"
            );
        }


        public boolean removeNoCurrentSelectedKey() {
            return this.removeAttribute(
                  "no-current-selected-key"
            );
        }


        public boolean removeOption(int index) {
            return this.removeElement(
                  index,
                  "option"
            );
        }


        public void setEnumerationType(String EnumerationType) {
            this.setAttributeValue(
                  "Enumeration-Type",
                  EnumerationType
            );
        }


        public void setNoCurrentSelectedKey(String noCurrentSelectedKey) {
            this.setAttributeValue(
                  "no-current-selected-key",
                  noCurrentSelectedKey
            );
        }


        public void setOption(int index, option option) {
            this.setElementValue(
                  index,
                  "option",
                  option
            );
        }
    }

    /**
     * Inside reserveKey this nested class shadows the package-level selectField, so getSelectField
     * and setSelectField use this three-attribute version (key, edit-url, permission-id), not the
     * one with select items and init parameters.
     */
    public static class selectField extends ComplexType{
        public selectField() {
            
        }
        public String getEditUrl() {
            return this.getAttributeValue("edit-url");
        }
        public String getKey() {
            return this.getAttributeValue("key");
        }
        public String getPermissionId() {
            return this.getAttributeValue("permission-id");
        }
        public boolean removeEditUrl() {
            return this.removeAttribute("edit-url");
        }
        public boolean removeKey() {
            return this.removeAttribute("key");
        }
        public boolean removePermissionId() {
            return this.removeAttribute("permission-id");
        }
        public void setEditUrl(String editUrl) {
            this.setAttributeValue("edit-url", editUrl);
        }
        public void setKey(String key) {
            this.setAttributeValue("key", key);
        }
        public void setPermissionId(String permissionId) {
            this.setAttributeValue("permission-id", permissionId);
        }

    }

    /**
     * Also shadows the package-level specialEdit within reserveKey; this one carries only key,
     * edit-url and show-class.
     */
    public static class specialEdit extends ComplexType{
        public specialEdit() {
            
        }
        public String getEditUrl() {
            return this.getAttributeValue("edit-url");
        }
        public String getKey() {
            return this.getAttributeValue("key");
        }
        public String getShowClass() {
            return this.getAttributeValue("show-class");
        }
        public boolean removeEditUrl() {
            return this.removeAttribute("edit-url");
        }
        public boolean removeKey() {
            return this.removeAttribute("key");
        }
        public boolean removeShowClass() {
            return this.removeAttribute("show-class");
        }
        public void setEditUrl(String editUrl) {
            this.setAttributeValue("edit-url", editUrl);
        }
        public void setKey(String key) {
            this.setAttributeValue("key", key);
        }
        public void setShowClass(String showClass) {
            this.setAttributeValue("show-class", showClass);
        }

    }


    /**
     * Unlike the other children, its attributes are numeric: maxlength and size are read with
     * getAttributeIntegerValue and written from int values.
     */
    public static class text extends ComplexType{
        public text() {
            
        }
        public int getMaxlength() {
            return this.getAttributeIntegerValue("maxlength");
        }
        public int getSize() {
            return this.getAttributeIntegerValue("size");
        }
        public boolean removeMaxlength() {
            return this.removeAttribute("maxlength");
        }
        public boolean removeSize() {
            return this.removeAttribute("size");
        }
        public void setMaxlength(int maxlength) {
            this.setAttributeValue("maxlength", maxlength);
        }
        public void setSize(int size) {
            this.setAttributeValue("size", size);
        }
    }

    /**
     * Numeric like text, with cols and rows as int attributes.
     */
    public static class textarea extends ComplexType{
        public textarea() {
            
        }
        public int getCols() {
            return this.getAttributeIntegerValue("cols");
        }
        public int getRows() {
            return this.getAttributeIntegerValue("rows");
        }
        public boolean removeCols() {
            return this.removeAttribute("cols");
        }
        public boolean removeRows() {
            return this.removeAttribute("rows");
        }
        public void setCols(int cols) {
            this.setAttributeValue("cols", cols);
        }
        public void setRows(int rows) {
            this.setAttributeValue("rows", rows);
        }
    }

    /**
     * Serialization version id for reserveKey itself, separate from the one in check.
     */
    private static final long serialVersionUID = 6555108814512405952L;

    public reserveKey() {
    }

    /**
     * Each single-child getter passes the XML element name plus a type string of the form
     * reserveKey$name; the cast to the nested class throws ClassCastException if the stored value
     * has another class.
     */
    public check getCheck() {
        return (check) this.getElementValue(
         "check",
       "reserveKey$check");
    }

    /**
     * Element and type strings use the hyphenated form date-time while the nested class is named
     * datetime, so renaming the Java class does not require changing either string.
     */
    public datetime getDateTime() {
        return (datetime) this.getElementValue(
         "date-time",
        "reserveKey$date-time");
    }

    public dropdown getDropDown() {
        return (dropdown) this.getElementValue(
         "drop-down",
        "reserveKey$drop-down");
    }

    public editField getEditField() {
        return (editField) this.getElementValue(
         "edit-field",
        "reserveKey$edit-field");
    }


    /**
     * edit-url, key, name and process-type are the only attributes of reserveKey itself; all are
     * plain strings with no conversion.
     */
    public String getEditUrl() {
        return this.getAttributeValue(
              "edit-url"
        );
    }


    public hidden getHidden() {
        return (hidden) this.getElementValue(
         "hidden",
        "reserveKey$hidden");
    }


    public String getKey() {
        return this.getAttributeValue(
              "key"
        );
    }


    public String getName() {
        return this.getAttributeValue(
              "name"
        );
    }


    /**
     * process-type is held only as a string; no check of its value is done here.
     */
    public String getProcessType() {
        return this.getAttributeValue(
              "process-type"
        );
    }


    public radio getRadio() {
        return (radio) this.getElementValue(
         "radio",
        "reserveKey$radio");
    }


    /**
     * Returns the nested reserveKey.selectField because of the shadowing noted on that class.
     */
    public selectField getSelectField() {
        return (selectField) this.getElementValue(
         "select-field",
        "reserveKey$select-field");
    }


    public specialEdit getSpecialEdit() {
        return (specialEdit) this.getElementValue(
         "special-edit",
        "reserveKey$special-edit");
    }


    public text getText() {
        return (text) this.getElementValue(
         "text",
        "reserveKey$text");
    }


    public textarea getTextarea() {
        return (textarea) this.getElementValue(
         "textarea",
        "reserveKey$textarea");
    }


    /**
     * Single-child removers pass only the element name, with no type string, and return
     * ComplexType's boolean unchanged.
     */
    public boolean removeCheck() {
        return this.removeElement(
         "check"
        );
    }


    public boolean removeDateTime() {
        return this.removeElement(
         "date-time"
        );
    }


    public boolean removeDropDown() {
        return this.removeElement(
         "drop-down"
        );
    }


    public boolean removeEditField() {
        return this.removeElement(
         "edit-field"
        );
    }


    /**
     * Removes the reserveKey attribute only; edit-url attributes held on edit-field, select-field
     * or special-edit children are untouched.
     */
    public boolean removeEditUrl() {
        return this.removeAttribute(
              "edit-url"
        );
    }


    public boolean removeHidden() {
        return this.removeElement(
         "hidden"
        );
    }


    public boolean removeKey() {
        return this.removeAttribute(
              "key"
        );
    }


    public boolean removeName() {
        return this.removeAttribute(
              "name"
        );
    }


    public boolean removeProcessType() {
        return this.removeAttribute(
              "process-type"
        );
    }


    public boolean removeRadio() {
        return this.removeElement(
         "radio"
        );
    }


    public boolean removeSelectField() {
        return this.removeElement(
         "select-field"
        );
    }


    public boolean removeSpecialEdit() {
        return this.removeElement(
         "special-edit"
        );
    }


    public boolean removeText() {
        return this.removeElement(
         "text"
        );
    }


    public boolean removeTextarea() {
        return this.removeElement(
         "textarea"
        );
    }


    /**
     * Single-child setters pass just the element name and the value, the same element names the
     * matching getters and removers use.
     */
    public void setCheck(check check) {
        this.setElementValue(
         "check",
        check);
    }


    /**
     * Writes under date-time, the name getDateTime and removeDateTime use.
     */
    public void setDateTime(datetime dateTime) {
        this.setElementValue(
         "date-time",
        dateTime);
    }


    public void setDropDown(dropdown dropDown) {
        this.setElementValue(
         "drop-down",
        dropDown);
    }


    public void setEditField(editField editField) {
        this.setElementValue(
         "edit-field",
        editField);
    }


    public void setEditUrl(String editUrl) {
        this.setAttributeValue(
              "edit-url",
              editUrl
        );
    }


    public void setHidden(hidden hidden) {
        this.setElementValue(
         "hidden",
        hidden);
    }


    /**
     * Sets key on reserveKey itself; the key attributes of edit-field, select-field and
     * special-edit children are set through those objects.
     */
    public void setKey(String key) {
        this.setAttributeValue(
              "key",
              key
        );
    }


    public void setName(String name) {
        this.setAttributeValue(
              "name",
              name
        );
    }


    public void setProcessType(String processType) {
        this.setAttributeValue(
              "process-type",
              processType
        );
    }


    public void setRadio(radio radio) {
        this.setElementValue(
         "radio",
        radio);
    }


    public void setSelectField(selectField selectField) {
        this.setElementValue(
         "select-field",
        selectField);
    }


    /**
     * The parameter type is the nested specialEdit, so an instance of the package-level
     * specialEdit cannot be passed here.
     */
    public void setSpecialEdit(specialEdit specialEdit) {
        this.setElementValue(
         "special-edit",
        specialEdit);
    }


    public void setText(text text) {
        this.setElementValue(
         "text",
        text);
    }


    /**
     * Last of the child setters; like the others it stores under the literal element name, here
     * textarea.
     */
    public void setTextarea(textarea textarea) {
        this.setElementValue(
         "textarea",
        textarea);
    }

}
