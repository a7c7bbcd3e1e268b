/*
 * Evaluates an arithmetic expression string to a double using two stacks and an
 * operator-precedence table. getResult removes spaces and asks parseExpression for a token Vector
 * ending in "#". It pushes number tokens onto OpndStack and other tokens onto OptrStack. precede
 * compares the top operator with the incoming one to choose between pushing, discarding a matched
 * pair, skipping a comma, or reducing through operate. Supported operations are + - * /,
 * parentheses, E (a×10^b), the two-argument POW, and one-argument SIN, COS, TAN, ABS, EXP, FLOOR,
 * LOG, SQRT, ASIN, ACOS and ATAN. The stacks are instance state, so one instance evaluates one
 * expression at a time.
 */
package com.lc.rpt.base.computer;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Computer {
    private Log log = LogFactory.getLog(Computer.class);
    /**
     * Operands and intermediate results; OptrStack holds operators and function names above a "#"
     * sentinel that marks the bottom.
     */
    DoubleStack OpndStack=new DoubleStack();
    Stack OptrStack=new Stack();
    /**
     * Seeds the "#" sentinel; getResult empties the stack and seeds it again on every call.
     */
    public Computer() {
        try {
            OptrStack.push("#");
        } catch (StackOverflowException e) {
            log.debug("There is something Wrong in Computer!");
        }
    }
    /**
     * Decides the operand count when an operator is reduced: +, -, *, /, E and POW pop b and then
     * a, while anything not listed, such as SIN, pops a single operand.
     */
    private boolean bdiOperator(String strOperator) {
        if(strOperator.equalsIgnoreCase("+")||strOperator.equalsIgnoreCase("-")||
                strOperator.equalsIgnoreCase("*")||strOperator.equalsIgnoreCase("/")||
                strOperator.equalsIgnoreCase("#")||strOperator.equalsIgnoreCase("(")||
                strOperator.equalsIgnoreCase(")")||strOperator.equalsIgnoreCase("E")||
                strOperator.equalsIgnoreCase("pow")){
            return true;
        }
        return false;
    }
    /**
     * Operators that have a row and column in precede's table; anything else, including POW and
     * function names, goes through precede's name rules.
     */
    private boolean bnormalOperator(String strOperator) {
        if(strOperator.equalsIgnoreCase("+")||strOperator.equalsIgnoreCase("-")||
                strOperator.equalsIgnoreCase("*")||strOperator.equalsIgnoreCase("/")||
                strOperator.equalsIgnoreCase("#")||strOperator.equalsIgnoreCase("(")||
                strOperator.equalsIgnoreCase(")")||
                strOperator.equalsIgnoreCase(",")||strOperator.equalsIgnoreCase("E")){
            return true;
        }
        return false;
    }
    /**
     * Removes only ' ' characters, so "1 + 2" becomes "1+2"; tabs survive and would be read as
     * part of a name.
     */
    private String completeTrim(String strOldString) {
        int length=strOldString.length();
        char[] chrString=new char[length];
        int iStartPos=0;
        for (int i=0;i<length;i++){
            if (strOldString.charAt(i)!=' ') {
                chrString[iStartPos++]=strOldString.charAt(i);
            }
        }
        String strNewString=new String(chrString);
        strNewString=strNewString.substring(0,iStartPos);
        return strNewString;
    }
    /**
     * Returns a 1-based position, from 1 for '(' to 8 for 'E', or -1. parseExpression keeps it as
     * its state, and because it stays within 1 to 8 it never collides with the number state 0 or
     * the name state 10.
     */
    private int getOperatorPos(char chrAt) {
        char[] chrOperator={'(','+','-','*','/',')',',','E'};
        for (int i=0;i<8;i++) {
            if (chrAt==chrOperator[i]) {
                return i+1;
            }
        }
        return -1;
    }
    /**
     * Example "1+2*3": tokens 1 + 2 * 3 #. Then 1 is pushed, + is pushed (# < +), 2 is pushed, and
     * * is pushed (+ < *). At "#", * reduces to 6, then + reduces to 7, and the loop ends.
     */
    public double getResult(String strExpress) throws Exception,InvalidExpressionException,
            InvalidOperatorException,StackOverflowException {
        log.debug("The Express to compute is:["+strExpress+"]");
        double dblResult=0.0;
        strExpress=completeTrim(strExpress);
        // Clears anything left by an earlier call, including one that failed partway through.
        OpndStack.empty();OptrStack.empty();
        OptrStack.push("#");
        Vector value=parseExpression(strExpress);
        String elementAt=null;
        int intIndex=0;
        elementAt=(String)value.elementAt(intIndex++);
        // Runs until the input has reached its "#" and only the sentinel remains on the operator
        // stack.
        while (!elementAt.equalsIgnoreCase("#")||
                !OptrStack.getTop().trim().equalsIgnoreCase("#")) {
            try{
                // Any token that parses as a double is an operand; every other token falls into
                // the NumberFormatException branch.
                double dblValue=Double.valueOf(elementAt).doubleValue();
                OpndStack.push(dblValue);
                elementAt=(String)value.elementAt(intIndex++);
            }catch(NumberFormatException e){
                switch(precede(OptrStack.getTop(),elementAt)){
                    case '<':
                        OptrStack.push(elementAt);
                        elementAt=(String)value.elementAt(intIndex++);
                        break;
                    case '=':
                        OptrStack.pop();
                        elementAt=(String)value.elementAt(intIndex++);
                        break;
                    // Reduces without advancing, so the same incoming token is compared again with
                    // the new top.
                    case '>':
                        String theta=OptrStack.pop();
                        double dblC = 0.00;
                        if(bdiOperator(theta)){
                            double b=OpndStack.pop();
                            double a=OpndStack.pop();
                            dblC = operate(a, theta, b);
                        }else{
                            double a=OpndStack.pop();
                            dblC = operate(a,theta);
                        }
                        OpndStack.push(dblC);
                        break;
                    // Returned only for a comma under "(": the comma is dropped and the arguments
                    // stay on the operand stack for POW.
                    case '^':
                        elementAt=(String)value.elementAt(intIndex++);
                        break;
                    default:
                        throw new InvalidExpressionException(
                                "error in getResult(String strExpress) of Class Computer");
                }
            }
        }
        // Exactly one operand must remain. An empty string gives tokens [#], leaves zero operands
        // and throws InvalidExpressionException.
        if (OpndStack.getSize()==1) {
            return OpndStack.getTop();
        }else {
            throw new InvalidExpressionException(
                    "error in getResult(String strExpress) of Class Computer");
        }
    }
    private boolean isNumber(String strNumber) {
        try {
            Double.valueOf(strNumber).doubleValue();
            return true;
        }catch(NumberFormatException e) {
            return false;
        }
    }
    /**
     * Every failure inside, including an unknown name such as a variable, is rethrown as
     * InvalidOperatorException.
     */
    private double operate(double a,String theta) throws InvalidExpressionException,
            InvalidOperatorException {
        try{
            double dblResult=0;
            if(theta.equalsIgnoreCase("sin")){
                dblResult=Math.sin(a);
            }else if(theta.equalsIgnoreCase("cos")){
                dblResult=Math.cos(a);
            }else if(theta.equalsIgnoreCase("tan")){
                dblResult=Math.tan(a);
            }else if(theta.equalsIgnoreCase("abs")){
                dblResult=Math.abs(a);
            }else if(theta.equalsIgnoreCase("exp")){
                dblResult=Math.exp(a);
            }else if(theta.equalsIgnoreCase("floor")){
                dblResult=Math.floor(a);
            }else if(theta.equalsIgnoreCase("log")){
                dblResult=Math.log(a);
            }else if(theta.equalsIgnoreCase("sqrt")){
                dblResult=Math.sqrt(a);
            }else if(theta.equalsIgnoreCase("asin")){
                dblResult=Math.asin(a);
            }else if(theta.equalsIgnoreCase("acos")){
                dblResult=Math.acos(a);
            }else if(theta.equalsIgnoreCase("atan")){
                dblResult=Math.atan(a);
            }else{
                throw new InvalidOperatorException(
                        "error in double operate(double a,String theta) of Class Computer");
            }
            return dblResult;
        }catch(Exception e){
            throw new InvalidOperatorException(
                    "error in double operate(double a,String theta) of Class Computer");
        }
    }
    private double operate(double a,String theta,double b)
            throws InvalidExpressionException,InvalidOperatorException {
        try {
            double dblResult=0;
            if(theta.equalsIgnoreCase("+")){
                dblResult=a+b;
            }else if(theta.equalsIgnoreCase("-")){
                dblResult=a-b;
            }else if(theta.equalsIgnoreCase("*")){
                dblResult=a*b;
            }else if(theta.equalsIgnoreCase("/")){
                // Divisors whose magnitude is below 1e-20 are treated as zero and raise
                // InvalidExpressionException, which passes unchanged through the catch below.
                if (Math.abs(b)<Math.pow(10,-20)){
                    throw new InvalidExpressionException(
                        "error in double operate(double a,String theta,double b) of Class Computer");
                }
                dblResult=a/b;
            }else if(theta.equalsIgnoreCase("E")){
                dblResult=a*Math.pow(10,b);
            }else if(theta.equalsIgnoreCase("pow")){
                dblResult=Math.pow(a,b);
            }else{
                throw new InvalidOperatorException(
                        "error in double operate(double a,String theta,double b) of Class Computer");
            }
            return dblResult;

        } catch (InvalidOperatorException e) {
            throw new InvalidOperatorException(
                    "error in double operate(double a,String theta,double b) of Class Computer");
        }
    }
    /**
     * Upper-cases the input so names match case-blind, and emits each token only when the next one
     * starts. Example "POW(2,3)" gives POW ( 2 , 3 ) #. getResult pushes POW and "(", skips the
     * comma, pairs off the parentheses, and at "#" reduces POW with a=2 and b=3 to get 8.
     */
    private Vector parseExpression(String strExpression) throws Exception,
            InvalidExpressionException {
        int intHashedNum=0;
        int intStartPosition=0;
        // State of the previous character: -1 at the start, 0 inside a number, 10 inside a name, 1
        // to 8 after an operator.
        int blnNumber=-1;
        int intOperatorPos=-1;
        Vector strValue=new Vector();
        strExpression=strExpression.toUpperCase();
        int intLenth=strExpression.length();
        for (int i=0;i<intLenth;i++) {
            char chrAt=strExpression.charAt(i);
            //如果当前位置上的字符是数字，就判断前一个位置上的字符
            //是否也是数字
            if (((chrAt<='9'&&chrAt>='0')||chrAt=='.')&&blnNumber!=10) {
                //如果前一个位置上的字符和当前位置上的字符都是数字
                //啥都不用管，直接跳出当前循环走到下一次循环中。
                //blnNumber==-1表示这是表达式中的第一个数字
                if (blnNumber==-1) {
                    blnNumber=0;
                    //如果前一个位置上的字符不是数字，就将前面的符号
                    //从strExpression字符串中取出来放入strValue[]中
                }else if (blnNumber!=0) {
                    String strTemp=strExpression.substring(intStartPosition,i).trim();
                    strValue.addElement(strTemp);
                    intStartPosition=i;
                    intHashedNum++;
                    blnNumber=0;
                }
            //如果当前位置上的字符是操作符和括弧，比如:+,-,*,/,(,),逗号,E
            //就需要判断前一个位置上的字符是数字还是括弧，从而做不同的
            //处理，具体请看程序。不管前后位置是什么类型的数据，
            //都要将它存入strValue[]中
            }else if ((intOperatorPos=getOperatorPos(chrAt))!=-1) {
                // 'E' acts as an operator only between a number and a digit, as in 1E3. Otherwise
                // it begins or continues a name such as EXP, so 1E-3 leaves a token "E" before '-'
                // and is rejected below.
                if (chrAt=='E') {
                    if (i+1>=intLenth) {
                        throw new InvalidExpressionException();
                    }
                    char chrNext=strExpression.charAt(i+1);
                    if (blnNumber==0&&(chrNext>='0'&&chrNext<='9')) {
                        //数字后紧跟E和数字，按科学计数法的运算符处理
                    }else if (blnNumber==-1) {
                        blnNumber=10;
                        continue;
                    }else {
                        //否则E视为函数名或变量名的一部分
                        if (blnNumber!=10) {
                            String strTemp=strExpression.substring(intStartPosition,i).trim();
                            strValue.addElement(strTemp);
                            intStartPosition=i;
                            intHashedNum++;
                            blnNumber=10;
                        }
                        continue;
                    }
                }
                if (blnNumber!=-1) {
                    String strTemp=strExpression.substring(intStartPosition,i).trim();
                    strValue.addElement(strTemp);
                    intStartPosition=i;
                    intHashedNum++;
                    blnNumber=intOperatorPos;
                }else {
                    blnNumber=intOperatorPos;
                }
                // A sign at the start or after "(" or "," is unary: "0" is inserted before the
                // still-pending sign token, so "-5" becomes 0 - 5. A sign after another operator,
                // as in 2*-3, throws InvalidExpressionException.
                if (chrAt=='+'||chrAt=='-') {
                    if (i!=0) {
                        String temp=(String)strValue.elementAt(intHashedNum-1);
                        if (temp.equalsIgnoreCase("(")||temp.equalsIgnoreCase(",")) {
                            strValue.addElement("0");
                            intHashedNum++;
                        }else if (isNumber(temp)||temp.equalsIgnoreCase(")")) {
                            //二元运算符，无需补0
                        }
                        else {
                            throw new InvalidExpressionException();
                        }
                    }else {
                        strValue.addElement("0");
                        intHashedNum++;
                    }
                }
            }
            //如果当前位置上的字符既不是数字，也不是操作符和括弧，说明它是一个
            //函数名或者是变量名等等类似的东西
            else {
                if (blnNumber==-1) {
                    blnNumber=10;
                }else if (blnNumber!=10) {
                    String strTemp=strExpression.substring(intStartPosition,i).trim();
                    strValue.addElement(strTemp);
                    intStartPosition=i;
                    intHashedNum++;
                    blnNumber=10;
                }
            }
        }
        // Emits the final pending token, which is never flushed inside the loop.
        if (intStartPosition<=intLenth-1) {
            String strTemp=strExpression.substring(intStartPosition,intLenth).trim();
            strValue.addElement(strTemp);
            intHashedNum++;
        }
        // The end marker pairs with the sentinel on the operator stack so the remaining operators
        // reduce.
        strValue.addElement("#");
        return strValue;
    }
    /**
     * Returns '<' to push, '>' to reduce, '=' to pop a matched pair, '^' to skip a comma, or ' '
     * for an invalid pair, which getResult rejects. A function name on top is reduced unless "("
     * arrives. An incoming name is pushed unless ")" is on top.
     */
    private char precede(String aOperator,String bOperator)
            throws InvalidOperatorException {
        int aIndex=-1;
        int bIndex=-1;
        int intOperNum=9;
        if(!bnormalOperator(aOperator)){
            if(bOperator.equalsIgnoreCase("(")){
                return '<';
            }else {
                return '>';
            }
        }
        if(!bnormalOperator(bOperator)){
            if(aOperator.equalsIgnoreCase(")")){
                return '>';
            }else {
                return '<';
            }
        }
        // Rows index the stack top and columns the incoming operator, both in strOperator order;
        // "(" against ")" is '=' and "#" against "#" is '='.
        String[] strOperator={"+","-","*","/","(",")",",","E","#"};
        char[][] chrPrecede={{'>','>','<','<','<','>','>','<','>'},
            {'>','>','<','<','<','>','>','<','>'},
            {'>','>','>','>','<','>','>','<','>'},
            {'>','>','>','>','<','>','>','<','>'},
            {'<','<','<','<','<','=','^','<',' '},
            {'>','>','>','>',' ','>','>','>','>'},
            {'<','<','<','<','<',' ',' ','<','>'},
            {'>','>','>','>','<','>','>',' ','>'},
            {'<','<','<','<','<',' ','<','<','='}};
        for (int i=0;i<intOperNum;i++){
            if (aOperator.equalsIgnoreCase(strOperator[i])){
                aIndex=i;
                break;
            }
        }
        for (int i=0;i<intOperNum;i++){
            if (bOperator.equalsIgnoreCase(strOperator[i])){
                bIndex=i;
                break;
            }
        }
        if (aIndex!=-1&&bIndex!=-1){
            return chrPrecede[aIndex][bIndex];
        }else {
            throw new InvalidOperatorException(
                    "error in char precede(String aOperator,String bOperator) of Class Computer");
        }
    }
}
