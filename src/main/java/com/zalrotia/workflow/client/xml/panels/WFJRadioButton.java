package com.zalrotia.workflow.client.xml.panels;

public class WFJRadioButton extends javax.swing.JRadioButton
    implements javax.accessibility.Accessible {

  /**
   * This is an arbitrary object carried with the button. It is null until set.
   */
  private Object oHidden = null;

  /**
   * Instantiates an radio button object
   *
   * @param  text 
   * @param  o Can be any object you want to hidden the radio button
   */
  public WFJRadioButton(String text, Object o)
  {
    // The button starts with no icon and unselected.
    super(text, null, false);
    oHidden = o;
  }

  public WFJRadioButton(String text, javax.swing.Icon i, Object o)
  {
    super(text, i, false);
    oHidden = o;
  }

  /**
   * Set a hidden object to the button
   */
  public void setHiddenObj(Object o)
  {
    oHidden = o;
  }

  /**
   * Retrieve hidden object
   */
  public Object getHiddenObj()
  {
    return oHidden;
  }

}
