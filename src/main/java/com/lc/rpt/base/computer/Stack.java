/*
 * Fixed 200-slot stack of strings holding Computer's operators. push throws StackOverflowException
 * when full; pop and getTop do no emptiness check.
 */
package com.lc.rpt.base.computer;

public class Stack {
    String[] stack=new String[200];
    int prtTop=0;
    /**
     * Resets only the top index; the old entries stay until overwritten.
     */
    public void empty(){
        prtTop=0;
    }
    public int getSize(){
        return prtTop;
    }
    public String getTop(){
        return stack[prtTop-1];
    }
    public String pop(){
        prtTop--;
        return stack[prtTop];
    }
    public void push(String strValue) throws StackOverflowException{
        if(prtTop>=200)
            throw new StackOverflowException();
        stack[prtTop]=strValue;
        prtTop++;
    }
}
