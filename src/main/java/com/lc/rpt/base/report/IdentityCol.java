/*
 * A Col whose cell always shows a running sequence number instead of data. inentity starts at 1,
 * and every call to any of the three setters writes its current value through setCellText and then
 * increments it, so subtotal and total cells draw numbers from the same counter as data cells.
 */
package com.lc.rpt.base.report;

/**
 * Title:序号列定义
 */

public class IdentityCol extends Col {
  public IdentityCol()
  {
     super();
  }

  public IdentityCol(String colSeq)
  {
    super(colSeq);

  }

  public IdentityCol
          (
           String name,
           String colSeq,
           String colWidth,
           String ifColHidden,
           String type,
           String dataType,
           String format,
           String fontSize,
           String fontStyle,
           String color,
           String value,
           String property,
           String subTotalCol,
           String sumTotalCol,
           String sortCol,
           String calFormula,
           String ifConVert,
           String enumeratation
          )
   {
          super( name,colSeq,colWidth,ifColHidden,type,dataType,format,
                 fontSize,fontStyle,color,value,property,subTotalCol,
                 sumTotalCol,sortCol,calFormula,ifConVert,enumeratation);
   }
  /**
   * Nothing here resets it, so numbering continues across all calls on the same instance.
   */
  private int inentity =1;
  public void setCellSubTotal(StringBufferTool sbt,String name,int col,
                               int row,int sheetNo)
   {
     setCellText(sbt,name,col,row,sheetNo,String.valueOf(inentity),"");
     inentity++;
   }
   public void setCellTotal(StringBufferTool sbt,String name,int col,
                               int row,int sheetNo)
   {
     setCellText(sbt,name,col,row,sheetNo,String.valueOf(inentity),"");
     inentity++;
   }
   public void setCellValue(StringBufferTool sbt,String name,int col,
                               int row,int sheetNo,Object object)
             throws ReportException
   {

     // The object argument is not used; only the counter is written.
     setCellText(sbt,name,col,row,sheetNo,String.valueOf(inentity),"");
     inentity++;
   }





}
