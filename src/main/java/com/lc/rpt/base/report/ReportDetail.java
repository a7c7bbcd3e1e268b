/*
 * Lays out the detail body of a report by appending cell-control script text to a
 * StringBufferTool. It writes one row per data bean, a subtotal row whenever the grouping key
 * changes, and an optional grand-total row. Each Col in colList writes its own cells. This class
 * advances the owning DynaRowReport's currentRow and reads its cell name, sheet number and style
 * script, so setParent must be called before fillDetail. The orderByValue field carries the last
 * group key seen from one row to the next.
 */
package com.lc.rpt.base.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportDetail  implements Serializable,Cloneable {
	/**
	 * The flags are strings compared case-insensitively with "true"; any other value, including
	 * "false", turns the feature off.
	 */
	private String ifSubTotal="false";
	/**
	 * Key looked up in each bean to group rows for subtotals.
	 */
	private String orderby="";
	private String  ifSumTotal="false";
	/**
	 * Comma-separated column numbers that the generated sort handler accepts.
	 */
	private String sortCols="";
	private String rowHeight="20";
	private List colList;
	private List rowList;
	/**
	 * Last group key seen by subtotal; the initial value marks that no key has been seen yet. It
	 * is never reset, so a later fillDetail call keeps comparing against the previous call's last
	 * key.
	 */
	private  String  orderByValue="-999999999";
	/**
	 * Key of the group just closed, used to label a subtotal row emitted between beans.
	 */
	private  String  oldOrderByValue="-999999999";
	/**
	 * Transient, so a deserialized detail has no parent until setParent is called again.
	 */
	private transient DynaRowReport parent;
	public ReportDetail()
	{
		colList=new ArrayList();
		rowList=new ArrayList();
	}
	public ReportDetail(String ifSubTotal,String orderby,
			String ifSumTotal,String sortCols,String rowHeight )
	{
		this.ifSubTotal=ifSubTotal;
		this.orderby=orderby;
		this.ifSumTotal=ifSumTotal;		
		this.sortCols=sortCols;
		this.rowHeight=rowHeight;
		colList=new ArrayList();
		rowList=new ArrayList();
	}
	public String getIfSubTotal() {
		return ifSubTotal;
	}
	public String getOrderby() {
		return orderby;
	}
	public String getIfSumTotal() {
		return ifSumTotal;
	}
	public String getSortCols() {
		return sortCols;
	}
	public String getRowHeight() {
		return rowHeight;
	}
	public List getColList() {
		return colList;
	}
	public List getRowList() {
		return rowList;
	}
	public DynaRowReport getParent() {
		return parent;
	}
	public void setParent(DynaRowReport parent) {
		this.parent = parent;
	}
	
	public void setIfSubTotal(String ifSubTotal ) {
		 this.ifSubTotal =ifSubTotal ; 
	}
	public void setOrderby(String orderby) {
		this.orderby=orderby;
	}
	public void setIfSumTotal(String ifSumTotal) {
		this.ifSumTotal=ifSumTotal;
	}
	public void setSortCols(String sortCols) {
		this.sortCols=sortCols;
	}
	public void setRowHeight(String rowHeight) {
		this.rowHeight=rowHeight;
	}
	public void setColList(List colList) {
		this.colList=colList;
	}
	public void setRowList(List rowList) {
		this.rowList=rowList;
	}
	public void addCol(Col col)
	{
		this.colList.add(col);
		col.setParent(this);
	}
	public void addRow(Row row)
	{
		this.rowList.add(row);
		row.setParent1(this);
	}
	
	public String toString()
	{
		return(new StringBuilder("[ReportDetail: ifSubTotal=")
				.append(this.ifSubTotal)
				.append(", orderby=")
				.append(this.orderby)
				.append(", ifSumTotal=")
				.append(this.ifSumTotal)
				.append(", sortCols=")
				.append(this.sortCols)
				.append(", rowHeight=")
				.append(this.rowHeight)
				.append("]")
				.toString());
	}
	
	/**
	 * Writes each bean as one row starting at column 2 and at the parent's currentRow, which grows
	 * by one per emitted row. Example with orderby values A, A, B and both flags true: rows A and
	 * A, a subtotal labelled "A小计：", row B, a closing subtotal labelled "B小计：", then the total
	 * row, six rows in all.
	 */
	public void fillDetail(StringBufferTool  sbt,List deBeans) throws ReportException
	{
		int i, j;
        Object modelBean;
        
		int len1=this.colList.size();
		int len2=deBeans.size();		
		Col col;
		int currentCol;
		// Column that receives subtotal labels; endCol receives the total label. A non-numeric
		// setting throws NumberFormatException here.
		int beginCol=Integer.parseInt(this.parent.getSubTotalCol());
		int endCol=Integer.parseInt(this.parent.getSumTotalCol());
		
		for(i=0;i<len2;i++)
		{
			setCellRowHeight(sbt, this.parent.cellName, 1, this.parent.cellSheetNo, this.parent.currentRow);
			//行头
			modelBean=deBeans.get(i);
			
			currentCol=1+1;
			//是否打印小计
			boolean blnSubtotal=false;			
			if(ifSubTotal.equalsIgnoreCase("true")) 
			{
				// Saved before subtotal can overwrite orderByValue, so a break row is labelled
				// with the group it closes.
				this.oldOrderByValue=this.orderByValue;
				// On the first bean this only records the key; it is true only when the key
				// differs from the previous bean's.
				blnSubtotal=this.subtotal(modelBean);
			}
			
			//打印小计
			if(blnSubtotal)
			{				
				for (j=0;j<len1;j++)
				{
					col=(Col)colList.get(j);					
					col.setCellSubTotal(sbt, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
					col.setCellStyle(this.parent.styleScript, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
					currentCol++;
				}
				sbt.append(CellScriptUtil.setCellText(this.parent.cellName, beginCol, this.parent.currentRow, this.parent.cellSheetNo, (new StringBuilder(String.valueOf(this.oldOrderByValue))).append("小计：").toString()));
				this.parent.currentRow++;
				currentCol=1+1;
				
			}
			//填充每行数据		
			for(j=0;j<len1;j++)
			{
				col=(Col)colList.get(j);
				col.setCellValue(sbt, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo, modelBean);
				col.setCellStyle(this.parent.styleScript, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
				setCellRowHeight(sbt, this.parent.cellName, 1, this.parent.cellSheetNo, this.parent.currentRow);
				currentCol++;
			}				
			this.parent.currentRow++;
		}//end for(i=0;i<len2;i++)
		// An empty bean list gets no closing subtotal or total row.
		if(len2>0)
		{
			//最后一个小计
			if(this.ifSubTotal.equalsIgnoreCase("true"))
			{
				currentCol=1+1;
				for (j=0;j<len1;j++)
				{
					col=(Col)colList.get(j);					
					col.setCellSubTotal(sbt, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
					col.setCellStyle(this.parent.styleScript, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
					currentCol++;
				}
				sbt.append(CellScriptUtil.setCellText(this.parent.cellName, beginCol, this.parent.currentRow, this.parent.cellSheetNo, (new StringBuilder(String.valueOf(this.orderByValue))).append("小计：").toString()));
				this.parent.currentRow++;
				currentCol=1+1;
				
			}
			//合计行
			
			if(this.ifSumTotal.equalsIgnoreCase("true"))
			{		
				currentCol=1+1;
				for(j=0;j<len1;j++)
				{
					col=(Col)colList.get(j);
					col.setCellTotal(sbt, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
					col.setCellStyle(this.parent.styleScript, this.parent.cellName, currentCol, this.parent.currentRow, this.parent.cellSheetNo);
					setCellRowHeight(sbt, this.parent.cellName, 1, this.parent.cellSheetNo, this.parent.currentRow);
					currentCol++;
				}				
				sbt.append(CellScriptUtil.setCellText(this.parent.cellName, endCol, this.parent.currentRow, this.parent.cellSheetNo, "合计："));
				this.parent.currentRow++;
			}
			
		}
		
	}
	/**
	 * Returns true when modelBean's orderby value differs, ignoring case, from the stored key, and
	 * stores the new key. Through the map-based ReportUtil a missing value reads as "", and a bean
	 * that is not a Map raises ReportException.
	 */
	private boolean subtotal(Object modelBean) throws ReportException
	{
		boolean bln=false;
		ReportUtil reportUtil=ReportUtilFactory.getInstance().getReportUtil("com.lc.rpt.base.report.hashmaputil");
		String value=reportUtil.getValue(this.orderby,modelBean);
		
		// The marker is still in place only before the first bean, so no subtotal is due then.
		if(!this.orderByValue.equalsIgnoreCase("-999999999"))
		{
			if(this.orderByValue.equalsIgnoreCase(value))
			{
				bln=false;
			}
			else
			{
				bln=true;
				this.orderByValue=value;
			}
		}
		else
		{
			this.orderByValue=value;
		}		
		return bln;
	}
	/**
	 * Writes a Sub named cellName_MouseDClick. When the double-clicked row equals clickRow and the
	 * clicked column is listed in sortCols, it sorts the range from (beginCol, beginRow) to
	 * (endCol, endRow) by that column. After each sort it flips SortType between 0 and 1.
	 */
	public void sort(StringBufferTool sbt,String cellName,int clickRow, int beginCol,int endCol, int beginRow,int endRow)
	{
		int tmpEndRow=endRow;
		if(ifSumTotal.equalsIgnoreCase("true"))
			tmpEndRow=endRow-1;
		// Placed outside the Sub so the value persists between clicks.
		sbt.appendln("SortType = 0");
		sbt.append("Sub ");
		sbt.append(cellName);
		sbt.appendln("_MouseDClick (ByVal col, ByVal row )");
		sbt.append("\tWith ");
		sbt.append(cellName);
		sbt.appendln("");
		sbt.append("    if   ");
		sbt.append("\"");
		sbt.append(clickRow);
		sbt.append("\"");
		sbt.append("=CStr(");
		sbt.append("row");
		sbt.appendln(")  then");
		sbt.appendln("       Dim sortCol");
		sbt.appendln("       Dim m");		
		// sortCols is quoted into the script and split on commas at run time, so entries must
		// equal CStr(col) exactly; for example "2,3" matches columns 2 and 3.
		sbt.append("       sortCol = Split(");
		sbt.append("\"");
		sbt.append(this.sortCols);
		sbt.append("\"");
		sbt.appendln(",\",\")  ");
		
		sbt.appendln("       for m=0 To  UBound(sortCol)");
		sbt.append("\t    if sortCol(m) = CStr(col) then");
		sbt.appendln("");
		
		sbt.append(cellName);
		sbt.append(".SortCol SortType,col,");
		sbt.append(beginCol);
		sbt.append(",");
		sbt.append(beginRow);
		sbt.append(",");
		sbt.append(endCol);
		sbt.append(",");
		sbt.append(endRow);
		sbt.appendln("");
		sbt.appendln("            if SortType = 1 then");
		sbt.appendln("\t\t\t   SortType =0");
		sbt.appendln("            elseif SortType =0 then");
		sbt.appendln("\t\t\t   SortType=1");
		sbt.appendln("\t\t\tend if\t\t\t");
		sbt.appendln("         end if");
		sbt.appendln("       Next");
		sbt.appendln("    End if ");
		sbt.appendln("\tEnd With");	
		sbt.appendln("End Sub");
	}
	/**
	 * Emits one SetRowHeight call with arguments in the order column, height, row, sheet, using
	 * this detail's rowHeight.
	 */
	public void setCellRowHeight(StringBufferTool  sbt,String cellName,int beginCol,int cellSheetNo,int currentRow)
	{
		sbt.append(cellName);
		sbt.append(".SetRowHeight(");
		sbt.append(beginCol);
		sbt.append(",");
		sbt.append(this.getRowHeight());
		sbt.append(",");
		sbt.append(currentRow);
		sbt.append(",");
		sbt.append(cellSheetNo);
		sbt.append(")");
		sbt.appendln("");
	}
	/**
	 * Rebuilds colList with col placed right after index beginCol, so [a,b,c] with beginCol 1
	 * gives [a,b,col,c]. If beginCol is not within 0..size-1, the list is copied without col.
	 */
	public void insertCell(int beginCol,Col col)
	{		
		List tmpList=new ArrayList();
		for(int i=0;i<colList.size();i++)
		{
			if(i!=beginCol)
			{
				tmpList.add(colList.get(i));
			}
			else
			{
				tmpList.add(colList.get(i));
				tmpList.add(col);					
			}
		}
		this.colList=tmpList;
	}
	/**
	 * Shallow copy via super.clone, after which colList is replaced by clones of each Col, each
	 * re-parented to the copy; a null colList gives the copy an empty list.
	 */
	public Object clone() throws CloneNotSupportedException {
		ReportDetail object = null;
		object = (ReportDetail) super.clone();
		
		List l=new ArrayList();
		if(this.colList!=null)
		{
			Iterator it=this.colList.iterator();
			while (it.hasNext()) {
				Col c=(Col) it.next();
				Col cc=(Col)c.clone();
				cc.setParent(object);
				l.add(cc);
			}
		}		
		object.setColList(l);
		return object;
	}

}
