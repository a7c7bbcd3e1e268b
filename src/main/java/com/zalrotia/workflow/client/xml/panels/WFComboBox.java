package com.zalrotia.workflow.client.xml.panels;

import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * This class extends JComboBox so we can set and retrieve strings as well
 * Retrieve with getSelectedItemValue() - Cast to a String
 * NOTE : Once you invoke any of the WF... Methods, you cannot use the Parent equivalent
 * For example WFComboBox.addItems(Map item) will break any code you have
 * that relies on calling the super.getSelectedIndex() method when accessing
 * the values
 *
 *
 */
public class WFComboBox extends JComboBox {
	/** "text" - String - Literal which describes the option e.g. "France" or "Recreational" */
    public static final String TEXT = "text";
	/** "value" - String - The actual value of the literal i.e. France = "fr" or Recreational = "001" */
    public static final String VALUE = "value";

    /**
     * These are the values kept parallel to the shown items by index. Only the Map constructor and
     * the WF add methods fill it.
     */
    private Vector vec = new Vector();
    public WFComboBox() {
        super();
    }

    public WFComboBox(final Object[] items) {
        super(items);
    }

    public WFComboBox(final Vector items) {
        super(items);
    }

    public WFComboBox(final Map item) {
            // Both key arrays come from the same map, so each value lines up with its key's item.
            super(item.keySet().toArray());
        Object[] arr = item.keySet().toArray();
        for (int i = 0;i < arr.length;i++) {
            vec.add(item.get(arr[i]));
        }
    }

    public WFComboBox(final ComboBoxModel aModel) {
        super(aModel);
    }

    public Object getSelectedItemValue() {
        // A selection is needed. With none the index is -1 and get throws.
        return vec.get(super.getSelectedIndex());
    }

    public void removeAllItems() {
        super.removeAllItems();
        this.vec = new Vector();
    }

    public void addItems(final Map item) {
        // The map must hold a TEXT vector and a VALUE vector at least as long. Each value goes in
        // at the index of the item about to be added.
        for (int i = 0; i < ((Vector) item.get(WFComboBox.TEXT)).size(); i++) {
            this.vec.add(super.getItemCount(), ((Vector) item.get(WFComboBox.VALUE)).get(i));
            super.addItem(((Vector) item.get(WFComboBox.TEXT)).get(i));
            
        }
    }

    public void addItem(final String text, final String value) {
        // Inserting at the new item's index keeps values aligned with items.
        this.vec.add(super.getItemCount(), value);
        super.addItem(text);
    }
    
    public Vector getItemValues() {
        // This returns the live vector, not a copy.
        return this.vec;
    }

}
