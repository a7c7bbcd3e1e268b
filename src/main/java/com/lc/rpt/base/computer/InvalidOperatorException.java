/*
 * Checked exception that Computer throws for an unknown operator or function.
 */
package com.lc.rpt.base.computer;

public class InvalidOperatorException extends Exception {
    public InvalidOperatorException(){
        super();
    }
    public InvalidOperatorException(String s){
        super(s);
    }
}
