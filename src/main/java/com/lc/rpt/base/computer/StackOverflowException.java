/*
 * Checked exception that Stack and DoubleStack throw when a push exceeds 200 slots.
 */
package com.lc.rpt.base.computer;

public class StackOverflowException extends Exception {
    public StackOverflowException(){
        super();
    }
    public StackOverflowException(String s){
        super(s);
    }
}
