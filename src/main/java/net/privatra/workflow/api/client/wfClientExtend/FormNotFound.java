/*
 * Exception for a form that cannot be found. Each constructor passes its message and cause to
 * RootException; the no-argument one passes neither.
 */
package net.privatra.workflow.api.client.wfClientExtend;

import net.privatra.workflow.api.RootException;

/**
 * 表单没找到异常
 */
@SuppressWarnings("serial")
public class FormNotFound extends RootException {
  
  public FormNotFound(){}
  
  public FormNotFound(String msg) {
    super(msg);
  }

  public FormNotFound(Throwable root){
    super(root);
  }

	public FormNotFound(String message, Throwable root) {
	     super(message, root);
	}
}
