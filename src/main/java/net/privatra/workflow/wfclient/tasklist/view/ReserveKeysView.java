/*
 * Holds one form field's display settings (field id, title, type, style, position among several
 * documents, checked state, process type) as a serializable bean. Through IAddEditGrid it also
 * holds grid rows: setAddGridDetail adds blank instances of this same class to tempLines. Most
 * getters turn a null field into an empty string, so printed values never show "null".
 * getIsChecked and getType return the raw value instead.
 */
package net.privatra.workflow.wfclient.tasklist.view;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.privatra.web.taglib.util.IAddEditGrid;

public class ReserveKeysView implements Serializable,IAddEditGrid {
    //增加修改明细列表
    private List tempLines=new ArrayList();
    
    private String processtype = "";

    private String isChecked = "";

    private String fieldid = "";

    private String title = "";

    private String type = "";

    /**
     * Starts at "0", so an index that was never set reads as the first document rather than as
     * blank.
     */
    private String index = "0";

    private String htmlstyle = "";

    public ReserveKeysView() {}

    //处理流程类型
    public String getProcesstype() {
        return this.processtype==null?"":this.processtype;
    }

    public void setProcesstype(String processtype) {
        this.processtype = processtype;
    }

    //	StartWorkFlowCmd.MAIN_IS_VIEW  1为可见
    //  StartWorkFlowCmd.MAIN_IS_EDIT  2为可改
    public String getIsChecked() {
        // Unlike most getters here, this one has no null-to-empty guard, so it returns null if the
        // setter was given null.
        return this.isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    //字段名称
    public String getFieldid() {
        return this.fieldid==null?"":this.fieldid;
    }

    public void setFieldid(String fieldId) {
        this.fieldid = fieldId;
    }

    //单据空值
    public String getHtmlstyle() {
        return this.htmlstyle==null?"":this.htmlstyle;
    }

    public void setHtmlstyle(String htmlstyle) {
        this.htmlstyle = htmlstyle;
    }

    //进行多个单据中的第几个单据
    public String getIndex() {
        return this.index==null?"":this.index;
    }

    public void setIndex(String i) {
        this.index = i;
    }

    //显示标题
    public String getTitle() {
        return this.title==null?"":this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //数据类型 string类型数据
    public String getType() {
        // Also returns the raw value, so null passes through.
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return Returns the tempLines.
     */
    public List getTempLines() {
        return tempLines;
    }

    /**
     * @param addLines
     *            The tempLines to set.
     */
    public void setTempLines(List addLines) {
        this.tempLines = addLines;
    }

    /**
     * Reads addGridlist[0] as a row count and appends that many empty ReserveKeysView rows to
     * tempLines; for {"3"}, three rows are added. Rows are appended rather than replaced, so a
     * second call adds more. A null array does nothing. An empty array or a non-numeric first
     * entry throws.
     */
    public void setAddGridDetail(String[] addGridlist) {
        if (addGridlist == null) {            
            return;
        }
        int itemNumTemp = Integer.parseInt(addGridlist[0]);
        for (int i = 0; i < itemNumTemp; i++) {
            tempLines.add(new ReserveKeysView());
        }
    }

    /**
     * @return the entity object as a String.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" [ getFieldid=" + getFieldid());
        sb.append(", getHtmlstyle=" + getHtmlstyle());
        sb.append(", getIndex=" + getIndex());
        sb.append(", getTitle=" + getTitle());
        sb.append(", getType=" + getType());
        // The nested rows are printed through List.toString, which calls toString on each child
        // view in turn.
        sb.append(", getTempLines=" + getTempLines());
        sb.append(", getIsChecked=" + getIsChecked());
        sb.append(", getProcesstype=" + getProcesstype());
        return sb.append("]").toString();
    }

    public static String getVERInfo() {
        return "$Date: 2006/02/15 03:22:26 $,$Author: devuser $,$Revision: 1.1 $";
    }
}
