package com.zalrotia.workflow.client.xml.panels;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The JNumberField is a JTextField where you can only type in numbers
 */

public class JNumberField extends JTextField
{
  /**
   * Held so setMaxLen and getMaxLen reach the document that the constructors install.
   */
  private numDoc doc = null;

  public JNumberField()
  {
    super();
    setDocument(doc = new numDoc());
  }

  public JNumberField(int maxLen)
  {
    // The display width is always 8 columns; maxLen limits only the content.
    super(8);
    setDocument(doc = new numDoc(maxLen));
  }

  public void setMaxLen(int maxLen)
  {
    doc.setMaxLen(maxLen);
  }

  public int getMaxLen()
  {
    return doc.getMaxLen();
  }

  public static void main(String[] args)
  {
    JFrame frame = new JFrame("Only input number characters");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    Container content = frame.getContentPane();
    JNumberField test;  
    content.add(test=new JNumberField(), BorderLayout.NORTH);
    content.add(new JNumberField(), BorderLayout.CENTER);
    content.add(new JNumberField(10), BorderLayout.SOUTH);
    test.setMaxLen(5);
    frame.pack();
    frame.show();
  }

  private class numDoc extends PlainDocument
  {
    /**
     * A limit of 8 characters applies when no length is given.
     */
    int maxLength = 8;

    // Default constructor, set max length to 8 numerc
    public numDoc()
    {
      super();
    }

    public numDoc(int maxLen)
    {
      super();
      maxLength = maxLen;
    }

    // Sets max number of characters allowed to be inserted into the field.
    public void setMaxLen(int maxLength)
    {
      this.maxLength = maxLength;
    }

    // Gets max number of characters allowed to be inserted into the field.
    public int getMaxLen()
    {
      return maxLength;
    }

    // Overrides the insertString method to test for char length.
    public void insertString(int offset, String s, AttributeSet attrs)
      throws BadLocationException
    {

      int len = getLength();
      String str = getText(0, len);

      // The limit counts the whole text, e.g. 4 existing characters plus 2 typed makes 6. When the
      // field holds only "0", any insert past offset 0 that does not start with "." is refused.
      if( ((str+s).length() > maxLength) ||
          (str.trim().equals("0")
           && (!s.substring(0,1).equals("."))
           && (offset != 0)))
      {
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      try
      {
        // The existing text is tested with s inserted at the offset. Anything outside the
        // int range fails too, e.g. "9999999999" is refused even with a limit of 10.
        Integer.parseInt(str.substring(0, offset) + s + str.substring(offset));
      }
      catch( Exception e)
      {
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      super.insertString(offset, s, attrs);

    }
  }
}
