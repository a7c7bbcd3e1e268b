/*
 * Static builders that produce text statements for a named report control, covering print margins,
 * alignment, print titles, selection mode, cell text, grid lines and row or column counts. Most of
 * them build into a fresh StringBufferTool and return only their own text. drawGridLine instead
 * appends to the buffer the caller passes in and returns that buffer's entire contents.
 */
package com.lc.rpt.base.report;

public class CellScriptUtil {

	public CellScriptUtil() {
	}

    /**
     * The margins are written in the order top, left, bottom, right.
     */
    public static String printSetMargin(String cellName,int top,int left,int bottom,int right) {
        StringBufferTool sbt = new StringBufferTool(new StringBuffer());
        sbt.append("");
        sbt.append(cellName);
        sbt.append(".PrintSetMargin(");
        sbt.append(top);
        sbt.append(",");
        sbt.append(left);
        sbt.append(",");
        sbt.append(bottom);
        sbt.append(",");
        sbt.append(right);
        sbt.append(")");
        sbt.appendln("");
        return sbt.toString() ;
    }

    public static String printsetalign(String cellName,int horiz,int vert) {
        StringBufferTool sbt = new StringBufferTool(new StringBuffer());
        sbt.append(cellName);
        sbt.append(".Printsetalign(");
        sbt.append(horiz);
        sbt.append(",");
        sbt.append(vert);
        sbt.append(")");
        sbt.appendln("");
       return sbt.toString() ;
    }

    /**
     * Writes four statements that set no border, read-only mode, the window background color, and
     * no drag and drop.
     */
    public static String initReport(String cellName) {
        StringBufferTool sbt = new StringBufferTool(new StringBuffer());
        sbt.append(cellName);
        sbt.append(".Border=false");
        // This text is appended on the same line right after the Border statement, so it becomes a
        // trailing // comment in the generated script.
        sbt.append("//Readonly属性使Cell报表不能编辑，同时也屏蔽上下光标箭头");
        sbt.appendln("");
        sbt.append(cellName);
        sbt.append(".Readonly=true;");
        sbt.appendln("");
        sbt.append(cellName);
        sbt.append(".WndBkColor = 0xFFFFFF;");
        sbt.appendln("");
        sbt.append(cellName);
        sbt.append(".AllowDragDrop =false;");
        sbt.appendln("");
        return sbt.toString() ;
    }
    /**
     * The sheet is written before the mode, which is the reverse of the parameter order.
     */
    public static String setSelectMode(String cellName,int mode,int sheet) {
        StringBufferTool sbt = new StringBufferTool(new StringBuffer());
        sbt.append(cellName);
        sbt.append(".SetSelectMode(");
        sbt.append(sheet);
        sbt.append(",");
        sbt.append(mode);
        sbt.append(")");
        sbt.appendln("");
        return sbt.toString() ;
    }

    /**
     * Returns "" for an empty value, so callers can append the result without checking it. A null
     * value throws NullPointerException.
     */
    public static String setCellText(String name,int col,int row,int sheetNo,String value ){
    	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
    	if(!value.equals("")){
    		  sbt.append("");
              sbt.append(name);
              sbt.append(".S(");
              sbt.append(col);
              sbt.append(",");
              sbt.append(row);
              sbt.append(",");
              sbt.append(sheetNo);
              sbt.append(",");
              sbt.append("\"");
              sbt.append(escapeScriptString(value));
              sbt.append("\"");
              sbt.append(")");
        sbt.appendln("");
          return sbt.toString() ;
    	}
    	return "";
    }


    /**
     * The returned string is the whole buffer, including anything written before this call.
     * Appending that return value to another buffer therefore repeats the earlier content.
     */
    public static String drawGridLine(StringBufferTool sbt,String cellName,int startcol,int startrow,int endcol,int endrow,int type,int size,int colorindex) {
        sbt.append(cellName);
      sbt.append(".DrawGridLine(");
      sbt.append(startcol);
      sbt.append(",");
      sbt.append(startrow);
      sbt.append(",");
      sbt.append(endcol);
      sbt.append(",");
      sbt.append(endrow);
      sbt.append(",");
      sbt.append(type);
      sbt.append(",");
      sbt.append(size);
      sbt.append(",");
      sbt.append(colorindex);
      sbt.append(")");
        sbt.appendln("");
        return sbt.toString() ;
    }

    /**
     * Produces only the expression text plus a line ending. Reading the count back is left to the
     * script that runs it.
     */
    public static String GetCols(String cellName,int sheetNo){
    	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
    	sbt.append(cellName);
    	sbt.append(".GetCols(");
    	sbt.append(sheetNo);
    	sbt.append(")");
		sbt.appendln("");
		return sbt.toString() ;
    }

    public static String GetRows(String cellName,int sheetNo){
    	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
    	sbt.append(cellName);
    	sbt.append(".GetRows(");
    	sbt.append(sheetNo);
    	sbt.append(")");
		sbt.appendln("");
		return sbt.toString() ;
    }
    /**
     * Sets the top print title rows from start to end; setPrintBottom does the same for the bottom
     * title.
     */
    public static String setPrintTitle(String cellName,int start,int end){
    	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
    	sbt.append(cellName);
    	sbt.append(".PrintSetTopTitle(");
    	sbt.append(start);
    	sbt.append(",");
    	sbt.append(end);
    	sbt.append(")");
		sbt.appendln("");
		return sbt.toString();
    }
    public static String setPrintBottom(String cellName,int start,int end){
    	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
    	sbt.append(cellName);
    	sbt.append(".PrintSetBottomTitle(");
    	sbt.append(start);
    	sbt.append(",");
    	sbt.append(end);
    	sbt.append(")");
		sbt.appendln("");
		return sbt.toString();
    }

    /**
     * Same escaping as Cell.escapeScriptString. Both copies must change together, or the two
     * setCellText paths will produce different text.
     */
    private static String escapeScriptString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<'
                    || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) {

    }


}
