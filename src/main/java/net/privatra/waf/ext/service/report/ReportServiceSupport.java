/*
 * Loads report layouts from an XML resource resolved through the Spring application context and
 * builds them into DynaRowReport object trees that callers fetch by key. The first call to
 * getDynaRowReport runs init, which makes sure path ends in a slash, loads path + file, follows
 * included files recursively and stores every report in one map keyed by id followed by formatNum.
 * Each Report element is built top down: ReportDetail (Col, then Row with Cell), ReportHead and
 * ReportTail (Row with Cell), and VBScript (br). Most missing required attributes are logged and
 * parsing goes on. The application context must be set before init, because every file is resolved
 * through it, and destroy empties the map so the next lookup loads it again.
 */
package net.privatra.waf.ext.service.report;

import com.lc.rpt.base.report.BR;
import com.lc.rpt.base.report.Cell;
import com.lc.rpt.base.report.Col;
import com.lc.rpt.base.report.ComputeCol;
import com.lc.rpt.base.report.DynaRowReport;
import com.lc.rpt.base.report.IdentityCol;
import com.lc.rpt.base.report.ReportDetail;
import com.lc.rpt.base.report.ReportException;
import com.lc.rpt.base.report.Row;
import com.lc.rpt.base.report.RptHeadTail;
import com.lc.rpt.base.report.VBScript;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.util.XmlUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportServiceSupport implements ReportService,InitializingBean,ApplicationContextAware{
	
    private static Log log = LogFactory.getLog(ReportServiceSupport.class);	
    /**
     * Base directory for the main file and every included file; init appends a trailing slash when
     * it is missing, so "conf" with file "reports.xml" becomes "conf/reports.xml".
     */
    private String  path = null;
    private String  file = null;
    
    private ApplicationContext applicationContext = null;
    
	/**
	 * Maps the concatenated id + formatNum string to its DynaRowReport, e.g. id "sales" and
	 * formatNum "01" give key "sales01"; it is null until init succeeds.
	 */
	private HashMap reportsMap;
	/**
	 * Read and written only inside synchronized methods, so concurrent first lookups load the
	 * configuration once.
	 */
	private boolean init = false;
   
	/**
	 * Does nothing once loaded; if path is null the endsWith call fails inside the try and comes
	 * out as a BaseRuntimeException.
	 */
	synchronized public void init(){
	    if (!init){
	        log.debug("init OurReportService");
			try{
	            if (!path.endsWith("/")){
	                path = path + "/";
	            }
	            reportsMap = loadReportsDefinitions(path + file);
			}catch(Throwable e){
			    log.error("error init OurReportService:"+e);
			    throw new BaseRuntimeException("error init OurReportService:"+e);
			}
			init = true;
		}
	}

	/**
	 * Clearing the map and resetting the flag makes the next getDynaRowReport call reread every
	 * XML file.
	 */
	synchronized public void destroy(){
		if (reportsMap != null) reportsMap.clear();
		init = false;
	    log.debug("destroy OurReportService");
	}
	
	/* * @return DynaRowReport 根据报表代码从配置文档中装配报表类 */
	synchronized public DynaRowReport getDynaRowReport(String unique)throws ReportException{
		// Loads lazily on first use; because this method and init share the instance lock, a
		// lookup never sees a half-filled map.
		if (!init) init();
		// The caller must pass the concatenated id + formatNum key; an unknown key raises
		// ReportException rather than returning null.
		if (!reportsMap.containsKey(unique)) throw new ReportException("唯一号"+unique+"标识的报表不存在");
		return (DynaRowReport)reportsMap.get(unique);
	}
	
	/*
	 * 得到附聚的reports.xml列表
	 */
	private List getIncludedReports(Element root){
		// getElementsByTagName searches all descendants, so included-reports elements are found at
		// any depth; a missing file attribute is added as an empty string.
		ArrayList includedLists = new ArrayList();
		NodeList list = root.getElementsByTagName("included-reports");		
		for (int loop = 0; loop < list.getLength(); loop +=1) {
			Node node = list.item(loop);
			if (node == null) continue;
			String included = null;
			if (node instanceof Element) {
				Element element = (Element) node;
				included = element.getAttribute("file");
				log.debug("加载附加reports.xml ["+included+"]");
				includedLists.add(included);
			} 
		}	
		return includedLists;
	}	

	/*
	 * 取出xml配置里Report下的所有元素
	 * 将各个元素分别赋到相应的属性上
	 */
	private HashMap loadReportsDefinitions(String location)throws IOException{
		Element root = null;
		try{
			// getURL can throw IOException, which this method rethrows unchanged to its caller
			// (init or the recursive include loop).
			root = XmlUtils.loadDocument(this.getApplicationContext().getResource(location).getURL());
		}catch(IOException e1){
			throw e1;
		}
		// Include names are collected before this file's own reports are parsed, but they are
		// loaded only after those reports are in the map.
		List includedList = getIncludedReports(root);	
		HashMap map = loadReports(location,root);

		Iterator iter = includedList.iterator();
		// Each included file is resolved against path, not against the directory of the file that
		// includes it, and its own includes are followed recursively.
		while (iter.hasNext() !=false){
			String included = (String)iter.next();
			try{
				HashMap includedReports = loadReportsDefinitions(path + included);
				// putAll lets a report in an included file replace one with the same key from the
				// including file, and no duplicate warning is logged.
				map.putAll(includedReports);
			    log.debug("加载"+included+"成功");
			}catch(Throwable e){
			    log.error("加载"+included+"出错");
			}
		}
		return map;
	}

	private HashMap loadReports(String location,Element root){
		HashMap map = new HashMap();
		// Finds Report elements at any depth in the document, in document order.
		NodeList list = root.getElementsByTagName("Report");
		for (int loop = 0; loop < list.getLength(); loop +=1) {
			Node node = list.item(loop);
			if (node == null) continue;
			if (node instanceof Element) {
				Element element = (Element) node;

				//报表id跟格式号合起来是唯一标识。
				String id = element.getAttribute("id");
				// A missing id is only logged; the report is still built with an empty id and
				// stored under a key made from formatNum alone.
				if (id.equals("")){
				    log.error("*** 错误:  "+location+"中id"+" 不能为空");
				}
				String formatNum = element.getAttribute("formatNum");
				if (formatNum.equals("")){
				    log.error("*** 错误:  "+location+"中formatnum"+" 不能为空");
				}
				DynaRowReport r = new DynaRowReport(id,formatNum);
				
				//装配报表其他信息
				String dataSourceType = element.getAttribute("dataSourceType");
				if (!dataSourceType.equals("")) r.setDataSourceType(dataSourceType);

				String fileUrl = element.getAttribute("fileUrl");
				if (!fileUrl.equals("")) r.setFileUrl(fileUrl);

				String description = element.getAttribute("description");
				if (!description.equals("")) r.setDescription(description);

				String name = element.getAttribute("name");
				if (!name.equals("")) r.setName(name);

                String reportType = element.getAttribute("reportType");
                if (!reportType.equals(""))
                    r.setReportType(reportType);
                else
                    log.error( "*** 错误:  " + location + "中" + id + formatNum + "reportType" + " 不能为空");
                
				String fixedCol = element.getAttribute("fixedCol");
				if (!fixedCol.equals("")) r.setFixedCol(fixedCol);

				String subTotalCol = element.getAttribute("subTotalCol");
				if (!subTotalCol.equals("")) r.setSubTotalCol(subTotalCol);
				
				String sumTotalCol = element.getAttribute("sumTotalCol");
				if (!sumTotalCol.equals("")) r.setSumTotalCol(sumTotalCol);
                                
				//登记报表,重复定义时报错
				if (!map.containsKey(id+formatNum))
					map.put(id+formatNum, r);
				else
				  log.error("*** 错误: Report "+id+"格式号"+formatNum+" 在配置文件里重复定义");
				
				//装配报表的具体信息
				getReportDetail(node, r ,location+id+formatNum);
				getRptHeadTail(node, r, "ReportHead",location+id+formatNum);
				getRptHeadTail(node, r, "ReportTail",location+id+formatNum);
				getVBScript(node, r, location+id+formatNum);							
			} 
		}
		return map;
	}
	
	/**
	 * Scans only direct children of the Report; each ReportDetail found is built and passed to
	 * setReportDetail in document order, with its columns read before its rows.
	 */
	private void getReportDetail(Node node,DynaRowReport r,String location){
		if (node == null) return;
		NodeList children = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < children.getLength(); innerLoop+=1) {
			Node child = children.item(innerLoop);
			if(child == null || child.getNodeName() == null) continue;
			if (child.getNodeName().equals("ReportDetail") && child instanceof Element){
				Element childElement = (Element)child;
				
				//生成ReportDetail
				ReportDetail rd = new ReportDetail();
				//取ReportDetail的属性
				String ifSubTotal = childElement.getAttribute("ifSubTotal");
				if (!ifSubTotal.equals("")) rd.setIfSubTotal(ifSubTotal);
				
				String orderby = childElement.getAttribute("orderby");
				if (!orderby.equals("")) rd.setOrderby(orderby);
				
				String ifSumTotal = childElement.getAttribute("ifSumTotal");
				if (!ifSumTotal.equals("")) rd.setIfSumTotal(ifSumTotal);				
				
				String sortCols = childElement.getAttribute("sortCols");
				if (!sortCols.equals("")) rd.setSortCols(sortCols);	
				
				String rowHeight = childElement.getAttribute("rowHeight");
				if (!rowHeight.equals("")) rd.setRowHeight(rowHeight);	
				
				//得到col和row
				getCols(child,rd,location);
				getRows(child, rd, location);
				rd.setParent(r);
				r.setReportDetail(rd);
			}
		}
	}
	/**
	 * Only direct VBScript children are read; each one gets its br lines and is passed to
	 * setVbscript.
	 */
	private void getVBScript(Node node,DynaRowReport r,String location){
		if (node == null) return;
		NodeList children = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < children.getLength(); innerLoop+=1) {
			Node child = children.item(innerLoop);
			if(child == null || child.getNodeName() == null) continue;   
			if (child.getNodeName().equals("VBScript") && child instanceof Element){
                Element childElement = (Element)child; 
				//vbscript元素
				VBScript vbscript = new VBScript(); 
                //inner br元素
				getBrs(child, vbscript, location);
                vbscript.setParent(r);
				r.setVbscript(vbscript);			
			}
		}
	}
	
	/**
	 * Collects each direct br child as one script line, in document order.
	 */
	private void getBrs(Node node, VBScript vbscript, String location){
		if (node == null) return;
		NodeList grandchildren = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < grandchildren.getLength(); innerLoop+=1) {
			Node grandchild = grandchildren.item(innerLoop);
			if(grandchild == null || grandchild.getNodeName() == null) continue;				
			if (grandchild.getNodeName().equals("br") && grandchild instanceof Element){
				Element grandchildElement = (Element)grandchild;
				// 取br的脚本内容
				BR br = new BR();
                Node firstChild = grandchildElement.getFirstChild();
                // Only the first child node supplies the script: a text or CDATA node gives its
                // text, an element child gives null under DOM rules, and an empty br gives "".
                br.setScript(firstChild == null ? "" : firstChild.getNodeValue());
				//把br放到vbscript里
				vbscript.addBR(br);
			}
				
		}
	}	
	
	/**
	 * Called twice per report; rptHeadTail both selects the child element name and decides whether
	 * setReportHead or setReportTail receives the built object.
	 */
	private void getRptHeadTail(Node node,DynaRowReport r,String rptHeadTail,String location){
		if (node == null) return;
		NodeList children = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < children.getLength(); innerLoop+=1) {
			Node child = children.item(innerLoop);
			if(child == null || child.getNodeName() == null) continue;   
			if (child.getNodeName().equals(rptHeadTail) && child instanceof Element){
                Element childElement = (Element)child;	
				//生成rptHeadTail元素类
                RptHeadTail rht = new RptHeadTail();
				//获得rpthead属性
			    String drawLineRow = childElement.getAttribute("drawLineRow");	
			    if (!drawLineRow.equals("")) rht.setDrawLineRow(drawLineRow);	
				//row元素
			    getRows(child, rht, location);
				rht.setParent(r);
				// These two checks are independent, so any value other than "ReportHead" or
				// "ReportTail" builds the object but attaches it to neither.
				if (rptHeadTail.equals("ReportHead")) r.setReportHead(rht);	
			    if (rptHeadTail.equals("ReportTail")) r.setReportTail(rht);		
			}
		}
	}
	
	/**
	 * Used for head and tail sections; it differs from the ReportDetail overload only in linking
	 * each row back with setParent instead of setParent1.
	 */
	private void getRows(Node node,RptHeadTail rht, String location){
		if (node == null) return;
		NodeList grandchildren = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < grandchildren.getLength(); innerLoop+=1) {
			Node grandchild = grandchildren.item(innerLoop);
			if(grandchild == null || grandchild.getNodeName() == null) continue;				
			if (grandchild.getNodeName().equals("Row") && grandchild instanceof Element){
				Element grandchildElement = (Element)grandchild;
				// 取Row的属性
				Row row = new Row();
				String name = grandchildElement.getAttribute("name");
				if (!name.equals("")) row.setName(name);
				String rowHeight = grandchildElement.getAttribute("rowHeight");
				if (!rowHeight.equals("")) row.setRowHeight(rowHeight);
				//得到cell
				getCells(grandchild, row, location);
				row.setParent(rht);
				//把row放到rht里
				rht.addRow(row);
			}
				
		}
	}	
	/**
	 * Used for ReportDetail rows; each Row is linked to rd through setParent1 before being added.
	 */
	private void getRows(Node node,ReportDetail rd, String location){
		if (node == null) return;
		NodeList grandchildren = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < grandchildren.getLength(); innerLoop+=1) {
			Node grandchild = grandchildren.item(innerLoop);
			if(grandchild == null || grandchild.getNodeName() == null) continue;				
			if (grandchild.getNodeName().equals("Row") && grandchild instanceof Element){
				Element grandchildElement = (Element)grandchild;
				// 取Row的属性
				Row row = new Row();
				String name = grandchildElement.getAttribute("name");
				if (!name.equals("")) row.setName(name);
				String rowHeight = grandchildElement.getAttribute("rowHeight");
				if (!rowHeight.equals("")) row.setRowHeight(rowHeight);
				//得到cell
				getCells(grandchild, row, location);
				row.setParent1(rd);
				//把row放到rd里
				rd.addRow(row);
			}
				
		}
	}	
	

	//解析row下的cell元素
	private void getCells(Node node,Row row, String location){
		if(node == null) return;
		NodeList endchildren = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < endchildren.getLength(); innerLoop+=1) {
			Node endchild = endchildren.item(innerLoop);
			if(endchild == null || endchild.getNodeName() == null) continue;
			if (endchild.getNodeName().equals("Cell") && endchild instanceof Element){
				Element endchildElement = (Element)endchild;
				String type = endchildElement.getAttribute("type");
    			String value = endchildElement.getAttribute("value");
    			String property = endchildElement.getAttribute("property");
                // The checks compare type case-insensitively: every cell needs a type, "input" and
                // "mixed" also need property, and "mixed" also needs value; failures are only
                // logged.
                if(type.equals("")) log.error("*** 错误:  " + location + "Cell单元格type不能为空");
                if((type.equalsIgnoreCase("input") || type.equalsIgnoreCase("mixed")) && property.equals("")) log.error("*** 错误:  " + location + "Cell单元格property不能为空");
                if(type.equalsIgnoreCase("mixed") && value.equals("")) log.error("*** 错误:  " + location + "Cell单元格value不能为空");
				Cell cell =new Cell();
				// Unlike the optional attributes below, type, property and value are always set,
				// even as empty strings.
				cell.setType(type);
				cell.setProperty(property);
				cell.setValue(value);
				//装配cell的属性
				String name = endchildElement.getAttribute("name");
				if (!name.equals("")) cell.setName(name);
				String modify = endchildElement.getAttribute("modify");
				if (!modify.equals("")) cell.setModify(modify);
				String colSpan = endchildElement.getAttribute("colSpan");
				if (!colSpan.equals("")) cell.setColSpan(colSpan);
				String rowSpan = endchildElement.getAttribute("rowSpan");
				if (!rowSpan.equals("")) cell.setRowSpan(rowSpan);
				String align = endchildElement.getAttribute("align");
				if (!align.equals("")) cell.setAlign(align);
				String fontSize = endchildElement.getAttribute("fontSize");
				if (!fontSize.equals("")) cell.setFontSize(fontSize);
				String fontStyle = endchildElement.getAttribute("fontStyle");
				if (!fontStyle.equals("")) cell.setFontStyle(fontStyle);
				String color = endchildElement.getAttribute("color");
				if (!color.equals("")) cell.setColor(color);
				//把cell放到row里
				cell.setParent(row);
				row.addCells(cell);
			}
		}
	}
	
	/*
	 * 取reportDetail下的col属性值并
	 * 各自赋到相应的对象上
	 */	
	private void getCols(Node node,ReportDetail rd, String location){
		if (node == null) return;
		NodeList grandchildren = node.getChildNodes();
		for(int innerLoop = 0;innerLoop < grandchildren.getLength(); innerLoop+=1) {
			Node grandchild = grandchildren.item(innerLoop);
			if(grandchild == null || grandchild.getNodeName() == null) continue;	
			if (grandchild.getNodeName().equals("Col") && grandchild instanceof Element){
				Element grandchildElement = (Element)grandchild;
				String type = grandchildElement.getAttribute("type");
                if(type.equals("")) log.error("*** 错误:  " + location + "Col列type不能为空");
				String property = grandchildElement.getAttribute("property");
                if((type.equalsIgnoreCase("input") || type.equalsIgnoreCase("mixed")) && property.equals("")) log.error("*** 错误:  " + location + "Col列property不能为空");
    			String value = grandchildElement.getAttribute("value");
                if(type.equalsIgnoreCase("mixed") && value.equals("")) log.error("*** 错误:  " + location + "Col列value不能为空");
				String colSeq = grandchildElement.getAttribute("colSeq");
				Col col;
				// The type picks the class case-insensitively, e.g. "Formula" gives a ComputeCol,
				// "identity" an IdentityCol, and anything else, including "", a plain Col.
				if(type.equalsIgnoreCase("identity"))
					col = new IdentityCol();
				else if(type.equalsIgnoreCase("formula"))
					col = new ComputeCol();
				else
					col = new Col();
				// colSeq, type, value and property are set even when empty; the attributes that
				// follow are set only when present.
				col.setColSeq(colSeq);
				col.setType(type);
				col.setValue(value);
				col.setProperty(property);
				//装配col的属性
				String name = grandchildElement.getAttribute("name");
				if (!name.equals("")) col.setName(name);
				String colWidth = grandchildElement.getAttribute("colWidth");
				if (!colWidth.equals("")) col.setColWidth(colWidth);
				String ifColHidden = grandchildElement.getAttribute("ifColHidden");
				if (!ifColHidden.equals("")) col.setIfColHidden(ifColHidden);
				String dataType = grandchildElement.getAttribute("dataType");
				if (!dataType.equals("")) col.setDataType(dataType);
				String urlProperty = grandchildElement.getAttribute("urlProperty");
				if (!urlProperty.equals("")) col.setUrlProperty(urlProperty);
				String format = grandchildElement.getAttribute("format");
				if (!format.equals("")) col.setFormat(format);
				String align = grandchildElement.getAttribute("align");
				if (!align.equals("")) col.setAlign(align);
				String fontSize = grandchildElement.getAttribute("fontSize");
				if (!fontSize.equals("")) col.setFontSize(fontSize);
				String fontStyle = grandchildElement.getAttribute("fontStyle");
				if (!fontStyle.equals("")) col.setFontStyle(fontStyle);
				String color = grandchildElement.getAttribute("color");
				if (!color.equals("")) col.setColor(color);
				String subTotalCol = grandchildElement.getAttribute("subTotalCol");
                if (!subTotalCol.equals("")) col.setSubTotalCol(subTotalCol);				
				String sumTotalCol = grandchildElement.getAttribute("sumTotalCol");
                if (!sumTotalCol.equals("")) col.setSumTotalCol(sumTotalCol);
				String sortCol = grandchildElement.getAttribute("sortCol");
				if (!sortCol.equals("")) col.setSortCol(sortCol);	
				String calFormula = grandchildElement.getAttribute("calFormula");
				// A non-empty calFormula is stored for any column type, but its absence is logged
				// only when the type is formula.
				if (!calFormula.equals("")) col.setCalFormula(calFormula);
						else if (type.equalsIgnoreCase("formula") && calFormula.equals("")) 
							log.error("*** 错误:  "+location+"calFormula列不能为空");
				String ifConVert = grandchildElement.getAttribute("ifConVert");
				if (!ifConVert.equals("")) col.setIfConVert(ifConVert);	
				String enumeratation = grandchildElement.getAttribute("enumeratation");
				if (!enumeratation.equals("")) col.setEnumeratation(enumeratation);		
				//把col放到ReportDetail里
				rd.addCol(col);
			}
		}
	}		
    /**
     * Called by Spring after properties are injected; file is checked before path, and either
     * missing value stops the bean from starting.
     */
    public void afterPropertiesSet() throws Exception {
        if(this.getFile() == null){
            throw new RuntimeException("ReportServiceSupport配置错误,属性file不能为空");
        }
        if(this.getPath() == null){
            throw new RuntimeException("ReportServiceSupport配置错误,属性path不能为空");
        }
    }
    /**
     * Kept so that loadReportsDefinitions can resolve file locations through the context's
     * resource loading.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }
    public String getFile() {
        return file;
    }
    public void setFile(String file) {
        this.file = file;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
