/*
 * Checked exception that Computer throws for malformed expressions.
 */
package com.lc.rpt.base.computer;

public class InvalidExpressionException extends Exception {
    public InvalidExpressionException(){
        super();
    }
    public InvalidExpressionException(String s){
        super(s);
    }
}
