package com.zalrotia.workflow.client.xml.panels;

import com.zalrotia.workflow.client.xml.XMLButton;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.XMLUtil;
import com.zalrotia.workflow.client.xml.panels.tablesorting.SortingTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * !!! GUI component represents a panel with an control buttons for allowing the user to modify the content
 * of a collection defined on the XML definition file by pressing a set of control buttons which add, edit or remove
 * items from that list.
 * This is a GUI component, to be used inside a proper panel, within a dialog. To use it, just include it in a
 * "place-holder" defined on the XML definition file and the type of that element will automatically set this panel
 * to be inserted into that container.
 */
public class XMLTableControlPanel extends XMLControlPanel {
  /**
   * Constructor. NEVER Call this, use the proper features of the XMLList if the definition file.
   * <BR>Instantiates a new XMLTableControlPanel.
   * @param ownerCollection The collection contained in the list, to control their presence on the table
   */
  public XMLTableControlPanel(final XMLCollection ownerCollection, final String title, final boolean isVertical, final boolean hasBorder) {
    // The controlled panel must be an XMLTablePanel whose table uses a DefaultTableModel, because
    // the handlers cast to both.
    super(ownerCollection, title, isVertical, hasBorder);

    // Save the controlled panel
    this.controlledPanel = ownerCollection.getControlledPanel();

    // Get the dictionary data for the buttons
    final String newLabel = XMLUtil.getLanguageDependentString("NewLabel");
    final String editLabel = XMLUtil.getLanguageDependentString("EditKey");
    final String deleteLabel = XMLUtil.getLanguageDependentString("DeleteLabel");
    final Dimension dim = this.getPreferredDimension(new String[] { newLabel, editLabel, deleteLabel });

    final XMLButton buttonNew = new XMLButton(newLabel, "NewSmall", dim);
    final XMLButton buttonEdit = new XMLButton(editLabel, "EditCellSmall", dim);
    final XMLButton buttonDelete = new XMLButton(deleteLabel, "DeleteSmall", dim);

    // A vertical layout gets a 10-pixel lead and gaps of 5 then 10 in height. A horizontal one has
    // no lead and gaps of 5 then 10 in width.
    if (isVertical) { this.add(Box.createRigidArea(new Dimension(0, 10))); }
    this.add(buttonNew);
    this.add(Box.createRigidArea(new Dimension(isVertical ? 0 : 5, isVertical ? 5 : 0)));
    this.add(buttonEdit);
    this.add(Box.createRigidArea(new Dimension(isVertical ? 0 : 10, isVertical ? 10 : 0)));
    this.add(buttonDelete);
    // Glue takes the spare room after the buttons.
    this.add(Box.createVerticalGlue());
    // Only new and delete follow the read-only flag. Edit stays enabled.
    buttonNew.setEnabled(!ownerCollection.isReadOnly());
    buttonDelete.setEnabled(!ownerCollection.isReadOnly());

    // New element
    buttonNew.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        // The element is built before the dialog. On cancel it is dropped and the collection is
        // untouched.
        final XMLElement newElement = ((XMLCollection) getOwner()).generateNewElement();
        final XMLElementDialog de = new XMLElementDialog(XMLTableControlPanel.this.getDialog(),
                                                             newElement.toLabel() + " - "
                                                                 + XMLUtil
          .getLanguageDependentString("DefiningKey"));
        // lifecycle dialog
        de.editXMLElement(newElement.getPanel(), true, false);
        if (!de.isCanceled()) {
          // The element is added to collection and table before onElementCreated runs.
          addElement(newElement);
          ((XMLCollection) getOwner()).onElementCreated(newElement);
        }
      }
    });

    // Edit element
    buttonEdit.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        final XMLElement editElement = getSelectedElement();
        // These trace lines print to standard output on every click.
        System.out.println("XMLTableControlPanel:buttonEdit:1");
        if (editElement != null) {
          System.out.println("XMLTableControlPanel:buttonEdit:2");
          final XMLElementDialog de = new XMLElementDialog(XMLTableControlPanel.this.getDialog(),
                                                               editElement.toLabel() + " '"
                                                                   + editElement.toString() + "' - "
                                                                   + XMLUtil
            .getLanguageDependentString("EditingKey"));
          System.out.println("XMLTableControlPanel:buttonEdit:3");
          de.editXMLElement(editElement.getPanel(), true, false);
          if (!de.isCanceled()) {
            modifyElement(editElement);
            ((XMLCollection) getOwner()).onElementModified(editElement);
          }

        } else {
          // The argument is a dictionary key, not the message text.
          complainLoudly("WarningEmptySelectionToEditOrDelete");

        }
        ((XMLTablePanel) XMLTableControlPanel.this.controlledPanel).getTable().requestFocus();
      }
    });

    // Delete element
    buttonDelete.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent ae) {
        final XMLElement deleteElement = getSelectedElement();
        // The checks run in order: selection, read-only element, the collection's removal rules,
        // then confirmation. Each refusal names its own dictionary key.
        if (deleteElement == null) { // Nothing selected
          complainLoudly("WarningEmptySelectionToEditOrDelete");
        } else if (deleteElement.isReadOnly()) {

          // Read only elements can't be removed
          complainLoudly(((XMLCollection) getOwner()).getReadOnlyMessageName(deleteElement));

        } else if (!((XMLCollection) getOwner()).canRemoveElement(deleteElement)) {

          // Relation rules prevented the removal of this element
          complainLoudly(((XMLCollection) getOwner()).getInUseMessageName(deleteElement));

        } else {

          // Confirm deletion
          final int yn = JOptionPane
          .showConfirmDialog(XMLTableControlPanel.this.getDialog(),
                                XMLUtil
                                .getLanguageDependentString("MessageDoYouReallyWantToRemoveSelectedItem"),
                                                            deleteElement.toLabel() + " - "
                                                                + XMLUtil
              .getLanguageDependentString("DeletingKey"),
              JOptionPane.YES_NO_OPTION);
          if (yn == JOptionPane.YES_OPTION) {
            removeElement(deleteElement);
            ((XMLCollection) getOwner()).onElementDeleted(deleteElement);
            // A fresh empty element is passed only to fire the listeners.
            XMLElementDialog.notifyListeners(new XMLElement()); // To force the update of listeners
          }
        }
      }
    });
  }

  public XMLElement getSelectedElement() {

    // This is null when nothing is selected, and the edit and delete handlers check for it.
    return ((XMLTablePanel) this.controlledPanel).getSelectedElement();
  }

  private void addElement(final XMLElement e) {


    final XMLCollection owncol = (XMLCollection) this.getOwner();
                                                        
    // The size before adding is the new row index, e.g. 4 elements put the row at 4. This expects
    // table rows to follow collection order.
    final int rowpos = owncol.size();

    owncol.add(e);
    // Update table
    final JTable t = ((XMLTablePanel) this.controlledPanel).getTable();
    final DefaultTableModel dtm = (DefaultTableModel) t.getModel();

    Vector v = null;
    if (e instanceof XMLComplexElement) {
      v = new Vector(((XMLComplexElement) e).toComplexTypeValues());
    } else {
      v = new Vector();
      v.add(e.toString());
    }
    // Column 0 holds the element itself, before its shown values. A non-complex element has one
    // text column.
    v.add(0, e);

    // A sortable table is re-sorted afterwards, so the row may move from rowpos.
    dtm.insertRow(rowpos, v);
    try {
      // A failed selection is ignored.
      t.setRowSelectionInterval(rowpos, rowpos);
    } catch(final Exception e1) {} 
    t.requestFocus();

    // If is sortable, we must refresh the sort after adding a new element
    if (t instanceof SortingTable) {
      ((SortingTable) t).performSorting(null);
    }

  }

  private void modifyElement(final XMLElement e) {
    ((XMLTablePanel) this.controlledPanel).modifyElement(e);
  }

  private void removeElement(final XMLElement e) {
    ((XMLTablePanel) this.controlledPanel).removeElement(e);
  }

  /**
   * Utility to show visual alerts
   * @param message Message to show in the user dictionary
   */
  public void complainLoudly(final String message) {
    // The message and the "Title" key are both looked up in the dictionary.
    JOptionPane
    .showMessageDialog(this.getDialog(), XMLUtil.getLanguageDependentString(message), XMLUtil
                                                                                     .getLanguageDependentString("Title"),
                                                                                                                 JOptionPane.WARNING_MESSAGE);
  }
}
