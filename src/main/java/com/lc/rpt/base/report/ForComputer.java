/*
 * Evaluates an arithmetic expression whose operands may be names. getResult keeps numbers,
 * operators, parentheses, commas and function names as they are, and replaces each other run of
 * text with the value that the report util registered as "com.lc.rpt.base.report.hashmaputil"
 * returns for it from object. It then passes the rewritten text to Computer.
 */
package com.lc.rpt.base.report;

import com.lc.rpt.base.computer.Computer;
import com.lc.rpt.base.computer.InvalidExpressionException;
import com.lc.rpt.base.computer.InvalidOperatorException;
import com.lc.rpt.base.computer.StackOverflowException;

public class ForComputer {
  public static double getResult(String strExpress,Object object)
       throws Exception,InvalidExpressionException,InvalidOperatorException,
              StackOverflowException
  {
    System.out.println("The Express to compute is:" +strExpress);

    Computer computer=new Computer();

    String[] strOperator={"0","1","2","3","4","5","6","7","8","9",".",
                            "(","+","-","*","/",")",",",
                              "sin","cos","tan","abs","exp","floor",
                                "log","sqrt","asin","acos","atan"};
    StringBuffer dealExpress=new StringBuffer();

    int position,pos;
    String optr="",optn="";



    // Each pass finds the earliest-starting token in strOperator, and at a tie the earlier list
    // entry wins because of the strict <. Text before that token is a name, so "x1+2" yields the
    // name "x", then "1", "+" and "2".
    while(strExpress.length()>0){
      position=strExpress.length();

      for(int i=0;i<strOperator.length;i++)
      {
        pos=strExpress.indexOf(strOperator[i]);
        if((pos!=-1) && (pos<position))
        {
           position=pos;
           optr=strOperator[i];
        }

      }

      if(position==0){ //一个操作符
        dealExpress=dealExpress.append(optr);
        strExpress=strExpress.substring(optr.length());
      }else if(position>0){ //前有操作数
        optn=strExpress.substring(0,position);
        dealExpress=dealExpress.append(getvalue(optn,object));
        strExpress=strExpress.substring(optn.length());
      }else{
        throw new Exception("出现异常 position<0");
      }
    }

    return computer.getResult(dealExpress.toString());
  }

  private static String getvalue(String key, Object object) throws ReportException
  {
    ReportUtilFactory reportUtilFactory=ReportUtilFactory.getInstance();
    ReportUtil reportUtil=reportUtilFactory.getReportUtil("com.lc.rpt.base.report.hashmaputil");
    return reportUtil.getValue(key,object);
  }
}
