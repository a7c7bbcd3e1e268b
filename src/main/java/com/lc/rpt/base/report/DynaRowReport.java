/*
 * Generates the client script that builds a fixed-layout report in a grid cell control from header
 * rows, detail columns and tail rows held in RptHeadTail and ReportDetail objects. getCellHTML
 * drives the whole flow. It first expands any "dyna" placeholder columns from ReportData, then has
 * the head, detail and tail objects write their cell script. After that it adds sheet setup,
 * sorting, frozen rows and columns and grid lines into separate inherited script buffers, and
 * joins them into a javascript block and a vbscript block. Row and column bounds in init, sort,
 * drawLine and the print settings come from currentRow and the head and tail row counts. clone
 * gives each copy its own script buffers and its own head, detail and tail definitions.
 */
package com.lc.rpt.base.report;

import java.io.Serializable;
import java.util.List;

import net.privatra.waf.mvc.ServletCommandContext;
import net.privatra.web.taglib.util.skin.SkinUtils;

/**
 * Title:普通报表定义
 * Description: 普通报表定义
 * 本报表是按行列固定的显示格式,本报表可分别定义一个或多个报表头,一个或多个细节行定义,一个或
多个报表尾定义
 */

public class DynaRowReport extends DynaReport implements Serializable, Cloneable {


  /**
   * 报表ID
   */
  private String id;
  /**
   * 报表格式
   */

  private String formatNum;
  /**
   * 数据来源方式(如jdbc,hashmap,arraylist,user)
   */

  private String dataSourceType = "" ;
  /**
   * 报表模板文件url
   * 如果为空,则不打开模板文件
   * 如果不为空,则在初始化时打开该模板文件
   */

  private String fileUrl = "";
  /**
   * 描述信息
   */
  private String description = "";
  /**
   * 报表名称
   */
  private String name = "";
  /**
   * 报表类型(如:普通报表)
   */
  private String reportType = "";
  /**
   * 报表单元定义
   */
  private ReportDetail reportDetail;
  /**
   * 报表头定义
   */
  private RptHeadTail reportHead;
  /**
   * 报表尾定义
   */
  private RptHeadTail reportTail;
  /**
   * vb script description interface
   */
  private VBScript vbscript;
  /**
   * 报表固定列,
   * 默认为0列不固定,前面部分的列固定不动,后面部分的列动
   */
  private String fixedCol = "0";
  /**
   * 小计列
   */
  private String subTotalCol="2";
  /**
   * 合计列
   */
  private String sumTotalCol="2";
  /**
   * Added into every column count and into the width offset; being 0 it shifts nothing, and it
   * makes the test in mergeFirstCol always true.
   */
  private final int FIRST_COL_WIDTH = 0;  //序号所占的第一列的列宽

  /**
   * init passes this to SetRows as the row count, while sort, drawLine and setPrintTopBottom take
   * currentRow-1 as the last tail row.
   */
  public int currentRow = 1;           //默认从第一行开始
  /**
   * One extra column counted into colCount, into the right edge for sorting and grid lines, and
   * into the first column that gets a detail width.
   */
  public final int blankCol = 1;
  /**
   * Script object name written before every emitted call, such as SetRows or MergeCells.
   */
  public String cellName = "DCellWeb1";
  /**
   * Sheet index passed to every sheet-specific call.
   */
  public int cellSheetNo = 0;


  public DynaRowReport() {
  }


  /**
   * Sets the other string fields to empty, matching the field initialisers; openFile relies on
   * fileUrl being non-null.
   */
  public DynaRowReport(String id, String formatNum) {
    this.id = id;
    this.formatNum=formatNum;
    this.dataSourceType = "";
    this.fileUrl = "";
    this.description = "";
    this.name = "";
    this.reportType = "";
  }
  /**
   * constructor
   * @param id 报表ID
   * @param formatNum 报表格式
   * @param dataSourceType 数据来源方式
   * @param fileUrl 模板文件url
   * @param description 描述信息
   * @param name 报表名称
   * @param reportType 报表类型
   */
  public DynaRowReport(String id,
                String formatNum,
                String dataSourceType,
                String fileUrl,
                String description,
                String name,
                String reportType) {
    this.id = id;
    this.formatNum=formatNum;
    this.dataSourceType = dataSourceType;
    this.fileUrl=fileUrl;
    this.description=description;
    this.name=name;
    this.reportType=reportType;
  }

  public String getId() {
    return id;
  }
  public String getFormatNum() {
    return formatNum;
  }
  public String getDataSourceType() {
    return dataSourceType;
  }
  public String getFileUrl() {
    return fileUrl;
  }
  public String getDescription() {
    return description;
  }
  public String getName() {
    return name;
  }
  public String getReportType() {
    return reportType;
  }
  public ReportDetail getReportDetail() {
    return reportDetail;
  }
  public void setReportDetail(ReportDetail reportDetail) {
    this.reportDetail = reportDetail;
  }
  public void setId(String id) {
    this.id = id;
  }
  public void setFormatNum(String formatNum) {
    this.formatNum = formatNum;
  }
  public void setDataSourceType(String dataSourceType) {
    this.dataSourceType = dataSourceType;
  }
  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public void setName(String name) {
    this.name = name;
  }
  public void setReportType(String reportType) {
    this.reportType = reportType;
  }
  public RptHeadTail getReportHead() {
    return reportHead;
  }
  public void setReportHead(RptHeadTail reportHead) {
    this.reportHead = reportHead;
  }
  public RptHeadTail getReportTail() {
    return reportTail;
  }
  public void setReportTail(RptHeadTail reportTail) {
    this.reportTail = reportTail;
  }
  public VBScript getVbscript() {
    return vbscript;
  }
  public void setVbscript(VBScript vbscript) {
    this.vbscript = vbscript;
  }
  public String toString()
  {
    // Lists only the scalar fields; the head, tail, detail and script objects are left out.
    StringBuilder sb=new StringBuilder("[DynaRowReport: ");
    sb.append("id=").append(this.id).append(", ");
    sb.append("formatNum=").append(this.formatNum).append(", ");
    sb.append("dataSourceType=").append(this.dataSourceType).append(", ");
    sb.append("fileUrl=").append(this.fileUrl).append(", ");
    sb.append("description=").append(this.description).append(", ");
    sb.append("name=").append(this.name).append(", ");
    sb.append("reportType=").append(this.reportType).append("]");
    return sb.toString();
  }

  /**
   * 初始化cell script, 主要包括: 打开文件,行列设置,列宽,打印设置等
   */

  public String init() {
    // Column count = leading column + detail columns + blank column + FIRST_COL_WIDTH; with 5
    // detail columns that is 1+5+1+0 = 7.
    int colCount=1+reportDetail.getColList().size()+this.blankCol+ FIRST_COL_WIDTH;
    //输出cell页面打开文件
    openFile(initScript,"");
    //固定label,sheetlabel
    setTopAndSideLabel(initScript,this.cellSheetNo);
    setShowSheetLabel(initScript,this.cellSheetNo);
    //画行和列数
    setCellRowAndCol(initScript,currentRow,colCount);
    //定义列宽
    setCellColWidth(initScript);
    initScript.append(CellScriptUtil.initReport(cellName));
    //设定页面打印边距
    initScript.append(CellScriptUtil.printSetMargin(cellName,100,100,100,100));
    initScript.append(CellScriptUtil.printsetalign(cellName,1,0));
    //设置选中模式
    initScript.append(CellScriptUtil.setSelectMode(cellName,1,cellSheetNo));
    // Returns the whole accumulated buffer, not only the part written by this call.
    return initScript.toString();
  }
  public String sort() {
    // The header's row count is the clickable sort row, and sortable data starts on the next row;
    // with 2 head rows, clickRow is 2 and beginRow is 3. Columns run from 2 to 1 + detail columns
    // + blankCol.
    int clickRow=reportHead.getRowList().size();
    int beginCol=2;
    int endCol=1+reportDetail.getColList().size()+this.blankCol /*注意这里加了一个空白列*/;
    int beginRow = clickRow+1; //大于此行以后才有效
    int endRow;
    // Data ends on the row before the tail, and one more row is left out when ifSumTotal is
    // "true". Example: currentRow 20 with 1 tail row gives endRow 18, or 17 with the total.
    if(reportDetail.getIfSumTotal().equalsIgnoreCase("true"))
        endRow = currentRow - reportTail.getRowList().size() - 2; //小于此行以前才有效
    else
        endRow = currentRow - reportTail.getRowList().size() - 1;
    // reportDetail writes into sortScript, which getCellHTML puts into the vbscript block.
    reportDetail.sort(sortScript,cellName,clickRow,beginCol,endCol,beginRow,endRow);
    return sortScript.toString();
  }

  public String drawLine()
  {

    // drawLineRow is how many header rows the grid covers, counted up from the last one; with 4
    // head rows and drawLineRow 2 the grid starts at row 3.
    int drawLineRow=Integer.parseInt(reportHead.getDrawLineRow());
    int cellName_row=reportHead.getRowList().size() - drawLineRow +1;

    int head_left=2;
    int head_right=1+reportDetail.getColList().size()+this.blankCol /*blank */;
    // Bottom edge is the row just above the tail; currentRow 20 with 2 tail rows gives row 17.
    int data_radio=currentRow - reportTail.getRowList().size() - 1;

    //先画区域线,再描一次网格线
    CellScriptUtil.drawGridLine(drawLineScript,cellName,head_left,cellName_row,head_right,data_radio,0,2,-1);
    CellScriptUtil.drawGridLine(drawLineScript,cellName,head_left,cellName_row,head_right,data_radio,1,3,-1);

    // The third pass covers only the header band, from cellName_row to cellName_row + drawLineRow
    // - 1, which is the last head row (3 + 2 - 1 = 4 in the example above).
    CellScriptUtil.drawGridLine(drawLineScript,cellName,head_left,cellName_row,head_right, cellName_row + Integer.parseInt(reportHead.getDrawLineRow()) -1,1,3,-1);

    return drawLineScript.toString();

  }

  /**
   * Prints head rows 1 through the head row count as the title and the tail rows as the footer;
   * currentRow 20 with 2 tail rows gives footer rows 18 to 19. It writes into the buffer passed
   * in, not an instance buffer.
   */
  protected void setPrintTopBottom(StringBufferTool sbt)
  {
       //print set top and bottom
       int topStart=1;
       int topEnd=reportHead.getRowList().size();
       int bottomStart=currentRow-reportTail.getRowList().size();
       int bottomEnd=currentRow-1;
       sbt.append(CellScriptUtil.setPrintTitle(this.cellName,topStart,topEnd));
       sbt.append(CellScriptUtil.setPrintBottom(this.cellName,bottomStart,bottomEnd));
  }



  /**
   * Each fill method has its definition object append to its own buffer and returns that buffer's
   * whole content; the tail reuses RptHeadTail.fillHead with the tail data.
   */
  public String fillHead(ReportData reportData) {
    //输出head script
    reportHead.fillHead(headScript,reportData.getHead());
    return headScript.toString();
  }
  public String fillDetail(ReportData reportData) throws ReportException {
    //输出detail script
    reportDetail.fillDetail(detailScript,reportData.getDetails());
    return detailScript.toString();
  }
  public String fillTrail(ReportData reportData) {
    //输出trail script
    reportTail.fillHead(trailScript,reportData.getTail());
    return trailScript.toString();
  }
  /**
   * getCellHTML emits this buffer right after initScript.
   */
  public String getCellStyle(){
    return styleScript.toString();
  }
  /**
   * Emits SetRows and SetCols for cellSheetNo, each on its own line.
   */
  private void setCellRowAndCol(StringBufferTool sbt,int rows,int cols)
  {
   sbt.append(this.cellName);
   sbt.append(".SetRows(");
   sbt.append(rows);
   sbt.append(",");
   sbt.append(this.cellSheetNo);
   sbt.append(")");
   sbt.appendln("");
   sbt.append(this.cellName);
   sbt.append(".SetCols(");
   sbt.append(cols);
   sbt.append(",");
   sbt.append(this.cellSheetNo);
   sbt.append(")");
   sbt.appendln("");
  }
  /**
   * Builds the OpenFile call from the web application root URL plus fileUrl, followed by the
   * quoted password; init passes an empty password.
   */
  private void openFile(StringBufferTool sbt,String password)
  {
    String rootPath=null;
    try
    {
      // Any failure is printed and the root falls back to "", so fileUrl is then used on its own.
      rootPath=SkinUtils.getRootUrl(ServletCommandContext.getRequest());
    }
    catch(Exception ex)
    {
      System.out.println("获取Web Application RootUrl出错");
    }
    if(rootPath==null)
       rootPath="";
    // No OpenFile line is emitted when fileUrl is empty.
    if(!fileUrl.equalsIgnoreCase(""))
    {
      sbt.append(this.cellName);
      sbt.append(".OpenFile(");
      sbt.append("\"");
      sbt.append(rootPath);
      sbt.append(fileUrl);
      sbt.append("\"");
      sbt.append(",");
      sbt.append("\"");
      sbt.append(password);
      sbt.append("\"");
      sbt.append(")");
      sbt.appendln("");
    }
  }
  /**
   * Emits SetFixedRow(startRow, endRow) and SetFixedCol(startCol, endCol) on separate lines.
   */
  private void fixed(StringBufferTool sbt,int startRow,int endRow,int startCol,int endCol)
  {
    sbt.append(this.cellName);
    sbt.append(".SetFixedRow(");
    sbt.append(startRow);
    sbt.append(",");
    sbt.append(endRow);
    sbt.append(")");
    sbt.appendln("");
    sbt.append(this.cellName);
    sbt.append(".SetFixedCol(");
    sbt.append(startCol);
    sbt.append(",");
    sbt.append(endCol);
    sbt.append(")");
    sbt.appendln("");
  }

  /**
   * Its output goes only to fixedScript, which getCellHTML emits; the method itself returns null.
   */
  public String fixRowAndCol() {
    //固定列
    //        args0: fixStartRow 行固定起始行号
    //                 fixEndRow 行固定终止行号
    //                 fixStartCol 列固定起始列号
    //                 fixEndCol 列固定终止列号
    int startRow=1;
    // Freezes rows 1 through the last head row; with 3 head rows that is rows 1 to 3.
    int endRow=reportHead.getRowList().size();
    int startCol=1;
    //入固定的列,数值已在外部用xml描述
    int endCol=Integer.parseInt(fixedCol);
    fixed(fixedScript,startRow,endRow,startCol,endCol);
    //序号列合并
    mergeFirstCol(fixedScript,1,1,1,this.cellSheetNo);
    return null;
  }
  /**
   * 序号列合并
   * @param sbt StringBufferTool
   * @param startRow int 固定行的起始行 通常为1
   * @param startCol int 合并的起始列
   * @param endCol int 合并的结束列
   * @param sheetNo the sheet no
   */
  private void mergeFirstCol(StringBufferTool sbt,int startRow,int startCol,int endCol,int sheetNo)
  {
    // FIRST_COL_WIDTH is the constant 0, so this branch always runs.
    if(this.FIRST_COL_WIDTH>=0?true:false)
    {
      // Column 1 is given width 0 before the merge.
      sbt.appendln(setColWidth(1,0));
      sbt.append(this.cellName);
      // Arguments are startCol, startRow, endCol and the sheet's row count, which GetRows returns
      // when the script runs, not a value known here.
      sbt.append(".MergeCells(");
      sbt.append(startCol);
      sbt.append(",");
      sbt.append(startRow);
      sbt.append(",");
      sbt.append(endCol);
      sbt.append(",");
      sbt.append(this.cellName);
      sbt.append(".GetRows(");
      sbt.append(sheetNo);
      sbt.append("))");
      sbt.appendln("");
    }
  }

  /**
   * 根据定义细节中的的各个列宽设置列宽
   * @param sbt StringBufferTool
   */
  private void setCellColWidth(StringBufferTool sbt) {
    //略过第一列即序号列
    //列宽要下移，因为有一个空白列
    int col=1+this.FIRST_COL_WIDTH+this.blankCol;

    // Detail column i gets its width on sheet column 2 + i, since col starts at 1 + 0 + 1; 3
    // detail columns land on columns 2, 3 and 4. Each width must parse as an int, or
    // NumberFormatException is thrown.
    for (int i=0;i<reportDetail.getColList().size();i++)
     {
       Col temp = (Col)reportDetail.getColList().get(i);
       String width = temp.getColWidth();
       sbt.append(setColWidth(col,Integer.parseInt(width)));
       col++;
      }
  }
  /**
   * 设置单列列宽
   * @param col 列索引,从一开始
   * @param width 列宽
   * @return String 列宽设置的脚本程序
   */
  private String setColWidth(int col,int width) {
    // Returns a one-line string instead of writing to a buffer, so the caller chooses where it
    // goes: setCellColWidth puts it into initScript, and mergeFirstCol into fixedScript.
    StringBufferTool sbt=new StringBufferTool(new StringBuffer());
    sbt.append(this.cellName);
    sbt.append(".SetColWidth(");
    sbt.append(1);
    sbt.append(",");
    sbt.append(width);
    sbt.append(",");
    sbt.append(col);
    sbt.append(",");
    sbt.append(this.cellSheetNo);
    sbt.append(")");
    sbt.appendln("");
    return sbt.toString();
  }
  /**
   * Emits ShowTopLabel and ShowSideLabel, each with 0 for the given sheet; setShowSheetLabel does
   * the same for ShowSheetLabel.
   */
  private void setTopAndSideLabel(StringBufferTool sbt,int sheetNo) {
    sbt.append(this.cellName);
    sbt.append(".ShowTopLabel(");
    sbt.append(0);
    sbt.append(",");
    sbt.append(sheetNo);
    sbt.append(")");
    sbt.appendln("");
    sbt.append(this.cellName);
    sbt.append(".ShowSideLabel(");
    sbt.append(0);
    sbt.append(",");
    sbt.append(sheetNo);
    sbt.append(")");
    sbt.appendln("");
  }
  private void setShowSheetLabel(StringBufferTool sbt,int sheetNo)
  {
    sbt.append(this.cellName);
    sbt.append(".ShowSheetLabel(");
    sbt.append(0);
    sbt.append(",");
    sbt.append(sheetNo);
    sbt.append(")");
    sbt.appendln("");
  }

  public String getCellHTML(ReportData reportData) throws ReportException {
    StringBufferTool sbt = new StringBufferTool(new StringBuffer());
    // Dynamic columns are expanded only when ReportData carries a dynaColsName list; any failure
    // becomes a ReportException with the cause's message appended.
    if(reportData.getDynaColsName()!=null)
    {
      try
      {
        dyna(reportData);
      }
      catch(Exception ex)
      {
        throw new ReportException("dyna report error"+ex.getMessage());
      }
    }
    //输出表单内容
    fillHead(reportData);
    fillDetail(reportData);
    fillTrail(reportData);
    //初始化表单的基本属性
    init();
    sort();
    //固定行和列
    fixRowAndCol();
    //gene line
    drawLine();
    // Buffers are emitted in a fixed order: setup, style, freeze, head, detail, tail, lines.
    sbt.appendln("<SCRIPT  LANGUAGE=javascript>");
    sbt.appendln(initScript);
    sbt.appendln(styleScript);
    sbt.appendln(fixedScript);
    sbt.appendln(headScript);
    sbt.appendln(detailScript);
    sbt.appendln(trailScript);
    sbt.appendln(drawLineScript);
    //打印标题和表尾的设置放在合并行列、画线之后
    setPrintTopBottom(sbt);
    sbt.appendln("</SCRIPT>");
    // The sort script and the text generated by the VBScript object go into a separate vbscript
    // block.
    sbt.appendln("<SCRIPT  LANGUAGE=vbscript>");
    sbt.appendln(sortScript);
    sbt.appendln(this.getVbscript().generate());
    sbt.appendln("</SCRIPT>");
    return sbt.toString();
  }
  /**
   * super.clone copies fields shallowly, so each script buffer is replaced to keep the copy from
   * appending into the original's buffers.
   */
  public Object clone() throws CloneNotSupportedException
  {
    DynaRowReport object=null;
    object=(DynaRowReport)super.clone();
    object.initScript=new StringBufferTool(new StringBuffer());      //初始表单化
    object.styleScript=new StringBufferTool(new StringBuffer());     //表单样式
    object.headScript=new StringBufferTool(new StringBuffer());      //表单头
    object.detailScript=new StringBufferTool(new StringBuffer());    //表单细节
    object.trailScript=new StringBufferTool(new StringBuffer());     //表单尾
    object.fixedScript=new StringBufferTool(new StringBuffer());     //固定行和列
    object.mergeScript=new StringBufferTool(new StringBuffer());
    object.sortScript=new StringBufferTool(new StringBuffer());
    object.drawLineScript=new StringBufferTool(new StringBuffer());

    // Head, tail and detail are cloned and pointed back at the new report through setParent.
    try{
     if(reportHead!=null)
     {
       RptHeadTail head=(RptHeadTail)reportHead.clone();
       head.setParent(object);
       object.setReportHead(head);
      }
     if(reportTail!=null){
         RptHeadTail tail=(RptHeadTail)reportTail.clone();
         tail.setParent(object);
       object.reportTail=tail;
     }
     if(reportDetail!=null){
       ReportDetail detail=(ReportDetail)reportDetail.clone();
       detail.setParent(object);
       object.reportDetail=detail;
     }
    }catch(Exception e){System.out.println(e);}
    return object;
  }
  public String getFixedCol() {
    return fixedCol;
  }
  public void setFixedCol(String fixedCol) {
    this.fixedCol = fixedCol;
  }
  /**
   * Demo: text appended to object.initScript before cloning does not appear in the clone, because
   * clone gave the clone a new buffer.
   */
  public static void main(String[] args)
  {
    DynaRowReport object=new DynaRowReport();
    RptHeadTail head=new RptHeadTail();
    Cell cell=new Cell();
    Row row=new Row();
    row.addCells(cell);
    head.addRow(row);
    Row row2=new Row();
    Cell cell2=new Cell();
    row2.addCells(cell2);
    RptHeadTail trail=new RptHeadTail();
    trail.addRow(row2);
    Col col=new Col();
    ReportDetail detail=new ReportDetail();
    Col col2=new Col();
    detail.addCol(col);
    detail.addCol(col2);
    object.setReportHead(head);
    object.setReportTail(trail);
    object.setReportDetail(detail);
    try{
      object.initScript.append("kkkkkkkkkkk");
      DynaRowReport clone=(DynaRowReport)object.clone();
      object.initScript.append("9999999999999");
      System.out.println(clone.initScript.toString());
    }catch(Exception ex){System.out.println(ex);}
  }
  public String getSubTotalCol()
  {
    return subTotalCol;
  }
  public String getSumTotalCol()
  {
    return sumTotalCol;
  }
  public void setSubTotalCol(String subTotalCol)
  {
    this.subTotalCol = subTotalCol;
  }
  public void setSumTotalCol(String sumTotalCol)
  {
    this.sumTotalCol = sumTotalCol;
  }
  /**
   * dyna a detail cols,it is user defined in runtime,and original defined a head cell which type is "dyna"
   * @param data ReportData
   * @throws CloneNotSupportedException
   */
  private void dyna(ReportData data) throws CloneNotSupportedException {
  //dyna defined cols for report head cells
  //get dyna property's value,it is key-value structure ,rows is dynaColCounts,
  //cols 0 the key used 4 original define,1, used in screen,printer...
  List list=data.getDynaColsName();
  // Each entry is a String[] of {key, caption}, as ReportData.addDynaCol builds them; dynaCols is
  // how many columns one placeholder becomes. dyna changes the head, tail and detail objects
  // themselves, not copies.
  int dynaCols=list.size();
  int dynaPosition=0;//the position where is used dyna define
  int dynaColSpan=1;//each dyna colspan value
  // Only the last header row is searched for the placeholder cell.
  int headRow=reportHead.getRowList().size()-1;//only the last on line is used
  Row row=(Row) reportHead.getRowList().get(headRow);
  for(int i=0;i<row.getCells().size();i++)
  {
    Cell cell=(Cell)row.getCells().get(i);
    String property=cell.getProperty().trim();
    // The "dyna" cell becomes a label showing the first caption; each further entry j gets a clone
    // carrying caption j, inserted at index i+j-1.
    if(cell.getType().equalsIgnoreCase("dyna"))
    {
      //record dyna 4 modiy detail col's operator
      dynaPosition=i;
      // dynaColSpan keeps the placeholder's span, so each added column widens the spanning cells
      // above by that span.
      int oldCount=Integer.parseInt(cell.getColSpan());
      dynaColSpan=oldCount;
      cell.setType("label");
      cell.setValue( ((String[])list.get(0))[1] );
      for(int j=1;j<dynaCols;j++){
        //key of property
        String[] ary=(String[])list.get(j);
        String value = ary[1];
        //the key-value is saved in row
        Cell tempCell=(Cell)cell.clone();
        tempCell.setValue(value);
        row.insertCell(i+j-1,tempCell);
      }
    }
  }
  //sum all  head and tail for colspan
  for(int i=0;i<headRow;i++){
    Row temprow=(Row) reportHead.getRowList().get(i);
    for(int j=0;j<temprow.getCells().size();j++){
      Cell cell=(Cell)temprow.getCells().get(j);
      // In each header row above the last, the first cell whose index j satisfies j <=
      // dynaPosition < j + colSpan is widened by (dynaCols-1)*dynaColSpan; 3 entries, span 1 and a
      // cell span of 2 give 2 + 2*1 = 4. The test compares cell indexes, not sheet columns.
      if(j<=dynaPosition &&
         j+Integer.parseInt(cell.getColSpan())>
         dynaPosition)
      {
        int colSpan=Integer.parseInt(cell.getColSpan())+
                    (dynaCols-1)*dynaColSpan;
        cell.setColSpan(String.valueOf(colSpan));
        break;
      }
    }
  }
  //tail
  for(int i=0;i<=reportTail.getRowList().size()-1;i++){
    // Every tail row, including the last, gets the same widening.
    Row temprow=(Row) reportTail.getRowList().get(i);
    for(int j=0;j<temprow.getCells().size();j++){
      Cell cell=(Cell)temprow.getCells().get(j);
      if(j<=dynaPosition&&j+Integer.parseInt(cell.getColSpan())>dynaPosition)
      {
        int colSpan=Integer.parseInt(cell.getColSpan())+(dynaCols-1)*dynaColSpan;
        cell.setColSpan(String.valueOf(colSpan));
        break;
      }
    }
  }
  //dyna defined detail cols
  for(int i=0;i<reportDetail.getColList().size();i++)
  {
    Col col = (Col)reportDetail.getColList().get(i);
    String property=col.getProperty().trim();
    // Each "dyna" detail column takes the first entry's key as its property and becomes "input";
    // clones for entries 1 onward take their own keys and are inserted at index i+j-1, matching
    // the head cells.
    if(col.type.equalsIgnoreCase("dyna"))
    {
      //set the property
      String newProperty=((String[])list.get(0))[0];
      col.setProperty(newProperty);
      col.setType("input");
      for(int j=1;j<dynaCols;j++)
      {
        Col temp=(Col)col.clone();
        String key=property+j;
        temp.setProperty(((String[])list.get(j))[0]);
        reportDetail.insertCell(i+j-1,temp);
      }//end for cols
    }//end if
   }//end for detail
  }
}
