package com.zalrotia.workflow.client.xml.panels;

import com.zalrotia.workflow.client.xml.XMLButton;
import com.zalrotia.workflow.client.xml.XMLCollection;
import com.zalrotia.workflow.client.xml.XMLComplexElement;
import com.zalrotia.workflow.client.xml.XMLElement;
import com.zalrotia.workflow.client.xml.XMLElementDialog;
import com.zalrotia.workflow.client.xml.XMLUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * !!! GUI component. Represents a panel with an control buttons for allowing the user to modify the content
 * of a collection defined on the XML definition file by pressing a set of control buttons which add, edit or remove
 * items from that list.
 * This is a GUI component, to be used inside a proper panel, within a dialog. To use it, just include it in a
 * "place-holder" defined on the XML definition file and the type of that element will automatically set this panel
 * to be inserted into that container.
 */
public class XMLListControlPanel extends XMLControlPanel {

  /**
   * Constructor. NEVER Call this, use the proper features of the XMLList if the definition file.
   * <BR>Instantiates a new XMLListControlPanel.
   * @param ownerCollection The collection contained in the list, to control their presence on the list
   */
  public XMLListControlPanel(final XMLCollection ownerCollection, final String title, final boolean isVertical, final boolean hasBorder, final boolean editButton) {
    // The controlled panel must be an XMLListPanel whose list uses a DefaultListModel, because the
    // handlers cast to both.
    super(ownerCollection, title, isVertical, hasBorder);

    // Save the controlled panel
    this.controlledPanel = ownerCollection.getControlledPanel();

    // Get the dictionary data for the buttons
    final String addLabel = XMLUtil.getLanguageDependentString("AddKey");
    final String removeLabel = XMLUtil.getLanguageDependentString("RemoveKey");
    final String editLabel = XMLUtil.getLanguageDependentString("EditKey");
    Dimension dim;
    // All buttons share the size of the widest label. Edit's label counts only when that button is
    // shown.
    if (!editButton){
      dim = this.getPreferredDimension(new String[] { addLabel, removeLabel });
    } else {
      dim = this.getPreferredDimension(new String[] { addLabel, removeLabel, editLabel });
    }


    final XMLButton buttonAdd = new XMLButton(addLabel, "Add", dim);
    final XMLButton buttonRemove = new XMLButton(removeLabel, "Remove", dim);
    // The edit button is always built and given a listener, but it is added to the panel only when
    // editButton is set.
    final XMLButton buttonEdit = new XMLButton(editLabel, "EditCellSmall", dim);
    // Only add and remove follow the read-only flag. Edit stays enabled.
    buttonAdd.setEnabled(!ownerCollection.isReadOnly());
    buttonRemove.setEnabled(!ownerCollection.isReadOnly());

    this.add(Box.createRigidArea(new Dimension(0, 10)));
    this.add(buttonAdd);
    this.add(Box.createRigidArea(new Dimension(0, 5)));
    this.add(buttonRemove);

    if (editButton){
      this.add(Box.createRigidArea(new Dimension(0, 5)));
      this.add(buttonEdit);
    }

    // Remove element button clicked
    buttonRemove.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {

        // The list is fetched at click time from the controlled panel.
        final JList l = ((XMLListPanel) XMLListControlPanel.this.controlledPanel).getList();

        // No element selected
        Object obj = null;
        // This stays 0 if reading the selection throws. With nothing selected, JList gives -1.
        int ind = 0; // Get the selection index and see if it is at the end
        try {
          obj = l.getSelectedValue();
          ind = l.getSelectedIndex();
        } catch(final Exception e1) {
          // Continue with null obj value;
        }
        if (obj != null) {

          // Check if it is allowed to be removed
          if (((XMLCollection) getOwner()).canRemoveElement((XMLElement)obj)) {

            // Confirm deletion
            final int yn = JOptionPane
            .showConfirmDialog(XMLListControlPanel.this.getDialog(),
                                  XMLUtil
                                  .getLanguageDependentString("MessageDoYouReallyWantToRemoveSelectedItem"),
                                                              ((XMLElement) obj).toLabel()
                                                                  + " - "
                                                                  + XMLUtil
              .getLanguageDependentString("DeletingKey"),
              JOptionPane.YES_NO_OPTION);
            // Anything but Yes leaves list and collection untouched. On Yes the element leaves the
            // list model, then the collection, then the owner is told.
            if (yn != JOptionPane.YES_OPTION) {
              l.requestFocus();
              return;
            }
            ((DefaultListModel) l.getModel()).removeElement(obj);
            ((XMLCollection) XMLListControlPanel.this.getOwner())
            .remove(obj);
            ((XMLCollection) XMLListControlPanel.this.getOwner())
            .onElementRemoved((XMLElement)obj);
          } else {

            // Can't remove
            String message = "";
            // Only complex elements get an in-use message. Others show an empty one.
            if (obj instanceof XMLComplexElement) {
              message = XMLUtil.getLanguageDependentString(((XMLCollection)getOwner()).getInUseMessageName(((XMLComplexElement)obj)));
            }
            JOptionPane.showMessageDialog(XMLListControlPanel.this.getDialog(), message, XMLUtil
                                                                                        .getLanguageDependentString("Title")
                                                                                                                    , JOptionPane.ERROR_MESSAGE);

          }
        } else {

          // Nothing selected
          JOptionPane
          .showMessageDialog(XMLListControlPanel.this.getDialog(),
                                XMLUtil
                                .getLanguageDependentString("WarningEmptySelectionToEditOrDelete"),
                                                            XMLUtil
                                                            .getLanguageDependentString("Title"),
                                                                                        JOptionPane.WARNING_MESSAGE);
        }

        // Point to previous element
        try {
          // Selection moves up one row, e.g. removing row 3 selects row 2. Index 0 selects the new
          // first row. This also runs when removal was refused or cancelled.
          if (ind == 0) {
            ind++;
          }
          // On an emptied list JList ignores index 0, and any exception is swallowed.
          l.setSelectedIndex(ind - 1);
        } catch(final Exception e1) {
          // No element. No selection needed
        }
        // Focus goes back to the list so keyboard use can go on.
        l.requestFocus();
      }
    });

    // Add button pressed
    buttonAdd.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {

        // Retrieve the list object
        final JList l = ((XMLListPanel) XMLListControlPanel.this.controlledPanel).getList();
        final DefaultListModel listModel = (DefaultListModel) l.getModel();
        // Size before the insert equals the new element's index, e.g. 5 items put it at index 5,
        // which is then selected.
        final int size = listModel.getSize();

        // The element is built before the dialog. If cancelled or refused it is dropped and
        // nothing changes.
        final XMLElement newElement = ((XMLCollection) XMLListControlPanel.this.getOwner())
        .generateNewElement();

        // Allow the user to edit the new element
        final XMLElementDialog de = new XMLElementDialog(XMLListControlPanel.this.getDialog(),
                                                             newElement.toLabel() + " - "
                                                                 + XMLUtil
          .getLanguageDependentString("SelectKey"));
        // lifecycle dialog
        de.editXMLElement(newElement.getPanel(), true, false);

        // Only proceed if the user has not canceled the insert operation
        if (!de.isCanceled()) {

          // Check if the collection allows the insertion of this element
          if (!((XMLCollection) getOwner()).canInsertElement(newElement)) {
            // A refused insert leaves list and collection unchanged and skips the focus request.
            return;
          }

          // Add to the user model
          listModel.addElement(newElement);

          // The row is selected before the collection hears of the element.
          l.setSelectedIndex(size);

          // Add to the real collection, and inform its owner
          ((XMLCollection) XMLListControlPanel.this.getOwner()).add(newElement);
          ((XMLCollection) XMLListControlPanel.this.getOwner())
          .onElementInserted(newElement);
        }
        l.requestFocus();
      }
    });

    // edit element button clicked
    buttonEdit.addActionListener(new ActionListener() {

      public void actionPerformed(final ActionEvent e) {

        final JList l = ((XMLListPanel) XMLListControlPanel.this.controlledPanel).getList();
        XMLElement editElement = null;
        try {
          // The list is expected to hold XMLElement objects.
          editElement = (XMLElement) l.getSelectedValue();
        } catch(final Exception e1) {
          // No element selected;
        }
        if (editElement != null) {
          // Allow the user to edit the new element
          final XMLElementDialog de = new XMLElementDialog(XMLListControlPanel.this.getDialog(),
                                                           editElement.toLabel() + " '"
                                                               + editElement.toString() + "' - "
                                                               + XMLUtil
            .getLanguageDependentString("EditingKey"));
          // lifecycle dialog
          de.editXMLElement(editElement.getPanel(), true, false);
          // The list model is not changed after an edit. A cancel skips onElementModified and the
          // repaint.
          if (!de.isCanceled()) {
            ((XMLCollection) getOwner()).onElementModified(editElement);
            // Repaint the list so the edited element is shown up to date
            XMLListControlPanel.this.controlledPanel.paintAll(XMLListControlPanel.this.controlledPanel.getGraphics());
          }
        } else {
          JOptionPane
          .showMessageDialog(XMLListControlPanel.this.getDialog(),
                                XMLUtil
                                .getLanguageDependentString("WarningEmptySelectionToEditOrDelete"),
                                                            XMLUtil
                                                            .getLanguageDependentString("Title"),
                                                                                        JOptionPane.WARNING_MESSAGE);
        }
        l.requestFocus();
      }
    });
  }

}
