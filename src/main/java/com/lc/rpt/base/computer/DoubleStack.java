/*
 * Fixed 200-slot stack of doubles. push throws StackOverflowException when full; pop and getTop do
 * no emptiness check.
 */
package com.lc.rpt.base.computer;

public class DoubleStack {
    double[] stack=new double[200];
    int prtTop=0;
    /**
     * Resets only the top index; the old values stay in the array until overwritten.
     */
    public void empty(){
        prtTop=0;
    }
    public int getSize(){
        return prtTop;
    }
    public double getTop(){
        return stack[prtTop-1];
    }
    public double pop(){
        prtTop--;
        return stack[prtTop];
    }
    public void push(double value) throws StackOverflowException{
        if(prtTop>=200)
            throw new StackOverflowException();
        stack[prtTop]=value;
        prtTop++;
    }
}
