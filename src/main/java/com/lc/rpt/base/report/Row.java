/*
 * Holds one report row: a name, a height and an ordered list of Cell objects. It keeps a
 * back-reference to either a RptHeadTail (parent) or a ReportDetail (parent1, set by
 * ReportDetail.addRow). It writes a row-height script call into a StringBufferTool and can insert
 * a cell after a given position. clone copies each cell and re-parents the copies to the new row.
 */
package com.lc.rpt.base.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Row  implements Serializable,Cloneable {
	private String rowHeight="20";
	private String name="";
	private List cells;
	private RptHeadTail parent;
	private ReportDetail parent1;
	public Row()
	{
		cells=new ArrayList();
	}
	public Row(String name,String rowHeight )
	{
		this.name=name;
		this.rowHeight=rowHeight;
		cells=new ArrayList();
	}
	public List getCells() {
		return cells;
	}
	public String getRowHeight() {
		return rowHeight;
	}
	public String getName() {
		return name;
	}
	public RptHeadTail getParent() {
		return parent;
	}
	public ReportDetail getParent1() {
		return parent1;
	}
	public void setParent(RptHeadTail parent) {
		this.parent = parent;
	}
	public void setParent1(ReportDetail parent) {
		this.parent1 = parent;
	}
	public void setRowHeight(String rowHeight) {
		this.rowHeight=rowHeight;
	}
	public void setName(String name) {
		this.name=name;
	}
	public void setCells(ArrayList cells) {
		this.cells=cells;
	}
	
	public void addCells(Cell cell) {
		cells.add(cell);
	}
	
	public String toString()
	{
		return(new StringBuilder("[Row: name=")
			.append(this.name)
			.append(", rowHeight=")
			.append(this.rowHeight)
			.append("]")
			.toString());
	}
	/**
	 * Same script call as ReportDetail.setCellRowHeight but with this row's own height, in the
	 * argument order column, height, row, sheet.
	 */
	public void setCellRowHeight(StringBufferTool  sbt,String cellName,int beginCol,int cellSheetNo,int currentRow)
	{
		sbt.append(cellName);
		sbt.append(".SetRowHeight(");
		sbt.append(beginCol);
		sbt.append(",");
		sbt.append(this.rowHeight);
		sbt.append(",");
		sbt.append(currentRow);
		sbt.append(",");
		sbt.append(cellSheetNo);
		sbt.append(")");
		sbt.appendln("");
	}
	/**
	 * Adds cell right after index beginCol, so [x,y] with beginCol 0 becomes [x,cell,y]; an index
	 * outside 0..size-1 leaves the contents unchanged.
	 */
	public void insertCell(int beginCol,Cell cell)
	{
		
		List tmpList=new ArrayList();
		for(int i=0;i<cells.size();i++)
		{
			if(i!=beginCol)
			{
				tmpList.add(cells.get(i));
			}
			else
			{
				tmpList.add(cells.get(i));
				tmpList.add(cell);					
			}
		}
		this.cells=tmpList;
	}
	
	/**
	 * super.clone shares name, height and both parent references. When cells is non-null it is
	 * replaced by per-cell clones whose parent is the new row.
	 */
	public Object clone() throws CloneNotSupportedException {
		Row object = null;
		object = (Row) super.clone();		
		ArrayList l=new ArrayList();
		if(this.cells!=null)
		{
			Iterator it=this.cells.iterator();
			while (it.hasNext()) {
				Cell c=(Cell) it.next();
				Cell cc=(Cell)c.clone();
				cc.setParent(object);
				l.add(cc);
			}
			object.setCells(l);
		
		}
		return object;
	}
	

}
