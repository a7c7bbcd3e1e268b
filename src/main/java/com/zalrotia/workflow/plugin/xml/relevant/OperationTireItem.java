/*
 * Holds one row of the operation table: id, title, description, visibility text, condition text
 * and an untyped condition map. It also keeps references to its Operation and to any menu object.
 * Every field starts null and every setter stores its value unchecked.
 */
package com.zalrotia.workflow.plugin.xml.relevant;

public class OperationTireItem {

    private String id;
    private String title;
    private String description;
    private String isVisible;
    private String showCondi;

    private Object showCondiMap;
    /**
     * Set by Operation when it builds its row, linking the row back to the operation it describes.
     */
    private Operation myOperation = null;
    private Object myMenu;

    public OperationTireItem() {

    }

    /**
     * Sets only the menu; every other field stays null until it is set.
     */
    public OperationTireItem(Object _myMenu) {
        myMenu = _myMenu;
    }

    public Object getMenu() {
        return myMenu;
    }

    public void setMenu(Object _myMenu) {
        myMenu = _myMenu;
    }

    public Operation getOperation() {
        return myOperation;
    }

    public void setOperation(Operation operation) {
        myOperation = operation;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getIsVisible() {
        return this.isVisible;
    }

    public void setIsVisible(String value) {
        this.isVisible = value;
    }

    public String getShowcondi() {
        return this.showCondi;
    }

    public void setShowcondi(String value) {
        this.showCondi = value;
    }

    public Object getShowcondiMap() {
        return this.showCondiMap;
    }

    public void setShowcondiMap(Object value) {
        this.showCondiMap = value;
    }
}
