/*
 * Converts stored report definitions to and from their editable view form, builds a grouped SQL
 * query from a definition, and turns the query result into a pivot grid. A definition holds row
 * dimensions, column dimensions and data targets as ";"-joined "table.column" strings, plus flag
 * strings with one character per entry, where '1' asks for a total. parseSql selects the row
 * dimension columns, then the column dimension columns, then the target sums. parseData expects
 * rows in that layout and cross-tabulates them. It adds subtotal rows and columns, maps dictionary
 * codes to text, drops all-zero rows and columns, and reports which cells to merge.
 */
package com.lc.dcwork.wfrpt.utils;

import com.lc.dcwork.wfrpt.data.WfReportdefine;
import com.lc.dcwork.wfrpt.view.FormBean;
import com.lc.dcwork.wfrpt.view.FormFieldBean;
import com.lc.dcwork.wfrpt.view.WfReportdefineView;
import com.zalrotia.workform.manager.bean.field;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.privatra.commons.exception.BaseRuntimeException;

public class WfReportdefineViewUtils {
	
	/**
	 * Delimiter used by the view converters; parseData and the SQL helpers split on a literal ";"
	 * instead, so both must change together.
	 */
	public final static String SEPARATOR=";";
	/**
	 * 数据转换
	 * @param data
	 * @param form
	 * @return
	 */
	public static List getWfReportdefineListView(List data,List form){
		// A null list maps to null; otherwise each definition is converted against the same form
		// list objects.
		if(data==null)return null;
		List view=new ArrayList(data.size());
		for(int i=0;i<data.size();i++)
			view.add(getWfReportdefineView(form,(WfReportdefine)data.get(i)));
		return view;
	}
	
	/**
	 * 数据转换
	 * @param view
	 * @return
	 */
	public static List getWfReportdefineList(List view){
		// Inverse of getWfReportdefineListView: null gives null, otherwise one definition per view
		// in the same order.
		if(view==null)return null;
		List data=new ArrayList(view.size());
		for(int i=0;i<view.size();i++)
			data.add(getWfReportdefine((WfReportdefineView)view.get(i)));
		return data;
	}
	
	/**
	 * 数据转换
	 * @param form
	 * @param wfrd
	 * @return
	 */
	public static WfReportdefineView getWfReportdefineView(List form,WfReportdefine wfrd){
		if(wfrd==null)
			throw new BaseRuntimeException("查询WfReportdefine 记录为空 出错");
		List rd=new ArrayList();
		List cd=new ArrayList();
		List dt=new ArrayList();
		WfReportdefineView view=new WfReportdefineView();
		try{
			//根据flag查表单的字段
			String rstat=wfrd.getRStat();
			String cstat=wfrd.getCStat();
			String sum=wfrd.getDataSum();
			
			// Each row dimension entry is looked up in every form. A found field moves into rd and
			// takes the j-th character of RStat as its flag, so RStat needs a character per entry
			// or charAt throws, which is rethrown below. rd is ordered by form first, then by
			// entry.
			String buf=wfrd.getRDemension();
			String[] item=buf.split(SEPARATOR);
			for(int i=0;i<form.size();i++){
				FormBean fb=(FormBean)form.get(i);
				for(int j=0;j<item.length;j++){
					Object o=fb.findDemenson(item[j]);					
					if(o!=null){
						rd.add(o);
						fb.getDemension().remove(o);
						((FormFieldBean)o).setFlag(String.valueOf(rstat.charAt(j)));
					}					
				}
			}
			
			// Same pass for column dimensions, with flags from CStat.
			buf=wfrd.getCDemension();
			item=buf.split(SEPARATOR);
			for(int i=0;i<form.size();i++){
				FormBean fb=(FormBean)form.get(i);
				for(int j=0;j<item.length;j++){
					Object o=fb.findDemenson(item[j]);					
					if(o!=null){
						cd.add(o);
						fb.getDemension().remove(o);
						((FormFieldBean)o).setFlag(String.valueOf(cstat.charAt(j)));
					}				
				}
			}
			
			// Data targets are looked up with findDataarget, removed from the form's target list
			// and flagged from DataSum.
			buf=wfrd.getDataTartget();
			item=buf.split(SEPARATOR);
			for(int i=0;i<form.size();i++){
				FormBean fb=(FormBean)form.get(i);
				for(int j=0;j<item.length;j++){
					Object o=fb.findDataarget(item[j]);
					if(o!=null){
						dt.add(o);
						fb.getTarget().remove(o);
						((FormFieldBean)o).setFlag(String.valueOf(sum.charAt(j)));
					}			
				}
			}
			view.setReportid(wfrd.getReportid());
			view.setRdemension(rd);
			view.setCdemension(cd);
			view.setDataTartget(dt);
			view.setForm(form);
		}catch(Exception e){
			throw new BaseRuntimeException("由WfReportdefine得到WfReportdefineView出错",e);
		}		
		return view;
	}	
	
	/**
	 * 数据转换
	 * @param view
	 * @return
	 */
	public static WfReportdefine getWfReportdefine(WfReportdefineView view){
		WfReportdefine data=new WfReportdefine();
		FormFieldBean ffb=null;
		String buf="";
		String flag="";
		// Any failure, including a null view, is wrapped in BaseRuntimeException.
		try{
			data.setReportid(view.getReportid());
			
			// Each side joins field columns with SEPARATOR and concatenates flags in list order,
			// e.g. columns a, b with flags "1", "0" give "a;b" and "10"; an empty list gives two
			// empty strings.
			List list=view.getRdemension();
			for(int i=0;i<list.size();i++){
				ffb=(FormFieldBean)list.get(i);
				if(i!=0)
					buf+=SEPARATOR;
				buf+=ffb.getColumn();
				flag+=ffb.getFlag();
			}
			data.setRDemension(buf);
			data.setRStat(flag);
			
			list=view.getCdemension();
			flag="";buf="";
			for(int i=0;i<list.size();i++){
				ffb=(FormFieldBean)list.get(i);
				if(i!=0)
					buf+=SEPARATOR;
				buf+=ffb.getColumn();
				flag+=ffb.getFlag();
			}
			data.setCDemension(buf);
			data.setCStat(flag);
			
			list=view.getDataTartget();
			flag="";buf="";
			for(int i=0;i<list.size();i++){
				ffb=(FormFieldBean)list.get(i);
				if(i!=0)
					buf+=SEPARATOR;
				buf+=ffb.getColumn();
				flag+=ffb.getFlag();
			}
			data.setDataTartget(buf);
			data.setDataSum(flag);
		}catch(Exception e){
			throw new BaseRuntimeException("由WfReportdefineView得到WfReportdefine出错",e);
		}
		return data;
	}
	
	/**
	 * @param data 数据
	 * @param define 报表定义
	 * @param map 字段定义
	 * @return
	 */
	public static Object parseData(List data,WfReportdefine define,Map map){		
		// Returns Object[]{grid, merges}. The passed list is cleared and refilled, and when empty
		// columns are dropped it stays empty while a new list is returned, so callers must read
		// the grid from the result. map must hold a field for every dimension other than
		// DATA&LOCATION and for every target.
		Vector rd=new Vector();
		Vector cd=new Vector();
		Vector dt=new Vector();
		Map dl=new HashMap();
		Map keypos=new HashMap();
		int dtcount=0;
		int dataindex=0;
		String[] item=define.getDataTartget().split(";");
		dtcount=item.length;
		int i;
		for(i=0;i<item.length;i++){
			dt.add(item[i]);			
		}
		//数据列数量加一
		int n=0;
		int pos=0;
		int dlpos=0;
		List newdata=new ArrayList();
		// Each input row becomes one row per target: key values, then "DATA"+m, then that target's
		// value. With two targets [a, b, 5, 7] gives [a, b, DATA0, 5] and [a, b, DATA1, 7], and
		// dlpos ends at 2.
		for(i=0;i<data.size();i++){
			String[] value=(String[])data.get(i);
			for(int m=0;m<dtcount;m++){
				String[] newvalue=new String[value.length-dtcount+2];//拆分多目标后每行就管了以后还有此行
				for(n=0;n<value.length-dtcount;n++){
					newvalue[n]=value[n];
				}
				newvalue[n]="DATA"+m;
				dlpos=n;
				newvalue[n+1]=value[value.length-dtcount+m];
				newdata.add(newvalue);
			}
		}
		//加载行定义	
		item=define.getRDemension().split(";");
		// DATA&LOCATION reads the DATA column; other row dimensions take the next key position.
		// Distinct values are kept in first-seen order, with null turned into "" so it can be
		// compared.
		for(i=0;i<item.length;i++){
			Vector dvalue=new Vector();
			rd.add(item[i]);
			if(item[i].equals("DATA&LOCATION")){
				pos=dlpos;
			}else
				pos=dataindex++;
			for(int j=0;j<newdata.size();j++){
				String[] values=(String[])newdata.get(j);
				if (null==values[pos])
					values[pos]="";//好处方便比较
				if(!dvalue.contains(values[pos]))
					dvalue.add(values[pos]);
			}
			keypos.put(item[i],String.valueOf(pos));
			dl.put(item[i],dvalue);
		}
		//加载列定义
		item=define.getCDemension().split(";");
		// Column dimensions continue the same position counter, so their key values must follow
		// the row dimension values in each input row.
		for(i=0;i<item.length;i++){
			Vector dvalue=new Vector();
			cd.add(item[i]);
			if(item[i].equals("DATA&LOCATION")){
				pos=dlpos;
			}else
				pos=dataindex++;
			for(int j=0;j<newdata.size();j++){
				String[] values=(String[])newdata.get(j);
				if (null==values[pos])
					values[pos]="";//好处方便比较
				if(!dvalue.contains(values[pos]))
					dvalue.add(values[pos]);
			}
			keypos.put(item[i],String.valueOf(pos));
			dl.put(item[i],dvalue);
		}
		//循环处理行定义 行项
		Vector rdv=loopdemension(rd,dl,0,define.getRStat());
		//循环处理列定义 列项
		Vector cdv=loopdemension(cd,dl,0,define.getCStat());
		
		//数据扩展
		if(define.getCStat().charAt(0)=='1'&&cdv.size()>0){
			//第一列合计
			item=new String[cd.size()];
			item[0]="$$";
			cdv.add(item);
		}		
		// Header rows come first: header row i holds the i-th column dimension value of each
		// column combination, after rd.size() cells left for row labels.
		data.clear();
		//初始化列头信息
		for(i=0;i<cd.size();i++){
			item=new String[rd.size()+cdv.size()];
			for(int j=0;j<cdv.size();j++){
				item[rd.size()+j]=((String[])cdv.get(j))[i];
			}
			data.add(item);
		}
		// rr is the key of the current cell: row combination values followed by column combination
		// values.
		String[] rr=new String[rd.size()+cd.size()];
		//添加行定义
		for(i=0;i<rdv.size();i++){
			item=new String[rd.size()+cdv.size()];
			int j;
			for(j=0;j<rd.size();j++){				
				item[j]=((String[])rdv.get(i))[j];
				rr[j]=((String[])rdv.get(i))[j];
			}
			//取出列项值
			for(int m=0;m<cdv.size();m++){
				String[] cc=(String[])cdv.get(m);
				for(n=0;n<cc.length;n++){
					rr[j+n]=cc[n];
				}
				//取出数据
				for(int x=0;x<newdata.size();x++){
					String[] dd=(String[])newdata.get(x);
					boolean b=true;
					//先对行判断
					for(int y=0;y<rd.size();y++){
						pos=Integer.valueOf((String)keypos.get(rd.get(y))).intValue();
						if(!dd[pos].equals(rr[y])){
							b=false;
							break;
						}							
					}	
					//再对列判断
					if(b){
						for(int y=0;y<cd.size();y++){
							pos=Integer.valueOf((String)keypos.get(cd.get(y))).intValue();
							if(!dd[pos].equals(rr[rd.size()+y])){
								b=false;
								break;
							}
						}
						//赋值
						if(b)
							item[j+m]=dd[dd.length-1];
					}
				}				
			}
			data.add(item);
		}		
		//行项合计
		if(define.getRStat().charAt(0)=='1'){
			item=new String[rd.size()+cdv.size()];
			item[0]="$$";//第一行合计
			data.add(item);
		}
		//第几行合计
		makeRowHj(rd,cdv,cd.size(),data);
		//第几列合计 如果有列合计列，列合计包含 行合计。
		makeColHj(cd,cd.size(),rd.size(),data);		

		//合计项返回标志
		for(i=0;i<cd.size();i++){
			item=(String[])data.get(i);
			for(int j=0;j<item.length;j++){
				if(item[j]!=null&&item[j].equals("$$")){
					item[j]="合计";
				}
			}
		}
		//改字典值
		for(i=0;i<cd.size();i++){
			// For DATA&LOCATION, DATA0, DATA1, ... map to the column titles of the targets in
			// definition order; for drop-down fields, option keys map to descriptions. Values
			// without a mapping are kept.
			Map tmpmap=new HashMap();
			if(cd.get(i).equals("DATA&LOCATION")){
				for(int j=0;j<dt.size();j++){
					tmpmap.put("DATA"+j,((field)map.get(dt.get(j))).getColumnTitle());
				}
			}else{
				//根据i取字典
				field fd=(field)map.get(cd.get(i));
				if(fd.getFieldType().equals("drop-down")){
					for(int m=0;m<fd.getDropDown().getoptionCount();m++)
						tmpmap.put(fd.getDropDown().getOption(m).getKey(),fd.getDropDown().getOption(m).getDescription());
				}
			}
			if(tmpmap.size()!=0){
				item=(String[])data.get(i);
				for(int j=0;j<item.length;j++){
					if(item[j]!=null){						
						if(tmpmap.get(item[j])!=null)
							item[j]=(String)tmpmap.get(item[j]);
					}
				}
			}
		}
		// Same translation for row dimension i, applied to column i of the body rows only.
		for(i=0;i<rd.size();i++){
			Map tmpmap=new HashMap();
			if(rd.get(i).equals("DATA&LOCATION")){
				for(int j=0;j<dt.size();j++){
					tmpmap.put("DATA"+j,((field)map.get(dt.get(j))).getColumnTitle());
				}
			}else{
				//根据i取字典
				field fd=(field)map.get(rd.get(i));
				if(fd.getFieldType().equals("drop-down")){
					for(int m=0;m<fd.getDropDown().getoptionCount();m++)
						tmpmap.put(fd.getDropDown().getOption(m).getKey(),fd.getDropDown().getOption(m).getDescription());
				}
			}
			if(tmpmap.size()!=0){
				for(int j=cd.size();j<data.size();j++){
					item=(String[])data.get(j);
					if(item[i]!=null){
						if(tmpmap.get(item[i])!=null){
							item[i]=(String)tmpmap.get(item[i]);
						}
					}
				}
			}
		}
		//删除空行 既是 数值为空 字符串
		for(i=data.size()-1;i>=0;i--){
			item=(String[])data.get(i);
			int j;
			for(j=rd.size();j<item.length;j++){
				if (item[j] != null) {
					if (!item[j].equals("0.0") && !item[j].equals("0.00"))
						break;
				}
			}
			if(j==item.length){
				data.remove(i);
			}
		}
		//删除空列
		String rvcol="";
		int count=0;
		// Value columns whose body cells are all null or "0.0" are recorded as "$i$"; the dollar
		// signs keep "$1$" from matching inside "$11$" or "$21$".
		for(i=rd.size()+cdv.size()-1;i>=rd.size();i--){
			//删除0列	 
			int j;
			for(j=cd.size();j<data.size();j++){
				item=(String[])data.get(j);
				if(item[i]!=null&&!item[i].equals("0.0"))
					break;				
			}
			if(j==data.size()){
				rvcol+="$"+i+"$";
				count++;
			}
		}
		//如果需要合计将全0列删除。添加合计列		
		if(count>0){
			// Rows are copied without the marked columns; data then refers to the new list.
			List na=new ArrayList();
			for(i=0;i<data.size();i++){
				item=(String[])data.get(i);
				rr=new String[item.length-count];
				pos=0;
				for(int j=0;j<item.length;j++){					
					if(rvcol.indexOf("$"+j+"$")==-1)
						rr[pos++]=item[j];				
				}
				na.add(rr);
			}
			data.clear();
			data=na;
		}		
		//整列数据小数点修改 遍历，行定义以上为列头不替换,只对数字，列合计时为最后一列，小数做为字符串处理
		DecimalFormat df = new DecimalFormat("0.00");
		// Body value cells get two decimals, e.g. "12.5" becomes "12.50"; null becomes "0.00" and
		// text that does not parse is left as is.
		for(i=cd.size();i<data.size();i++){
			item=(String[])data.get(i);
			for(int j=rd.size();j<item.length;j++){
				try{
					if (item[j] == null)
						item[j]="0.00";
					item[j]=df.format(Double.valueOf(item[j]).doubleValue());
				}catch(Exception e){
					continue;
				}
			}
		}
		//加入合并项
		int[] hbitem=null;
		String key="";
		Vector hb=new Vector();
		// 行合并
		for(i=0;i<cd.size()-1&&data.size()>i;i++){
			item=(String[])data.get(i);
			key=item[rd.size()];
			hbitem=new int[4];
			hbitem[0]=i;
			hbitem[2]=i;
			hbitem[1]=rd.size();
			int j;
			for(j=rd.size();j<item.length;j++){
				if(item[j]!=null&&item[j].equals(key)){
					continue;
				}
				hbitem[3]=j-1;
				hb.add(hbitem);
				hbitem=new int[4];
				hbitem[0]=i;
				hbitem[2]=i;
				hbitem[1]=j;
				key=item[j];							
			}
			hbitem[3]=j-1;
			hb.add(hbitem);
		}
		//列合并
		for(i=0;i<rd.size();i++){
			if(define.getRStat().charAt(i)=='0')
				continue;
			for(int j=cd.size();j<data.size();j++){
				item=(String[])data.get(j);
				if(j==cd.size()){
					key=item[i];
					hbitem=new int[4];
					hbitem[0]=j;
					hbitem[1]=i;					
					hbitem[3]=i;
				}else{
					if(item[i]!=null&&item[i].equals(key)){
						continue;
					}
					hbitem[2]=j-1;
					hb.add(hbitem);
					hbitem=new int[4];
					hbitem[0]=j;
					hbitem[1]=i;
					hbitem[3]=i;
					key=item[i];
				}
			}
			if(data.size()>cd.size()){
				hbitem[2]=data.size()-1;
				hb.add(hbitem);
			}
		}
		// Fixed merges: the corner block above the row labels, and the first header row from
		// column 0 to rd.size()+cdv.size().
		hbitem=new int[4];
		hbitem[0]=0;
		hbitem[1]=0;					
		hbitem[2]=cd.size()-1;
		hbitem[3]=rd.size()-1;
		hb.add(hbitem);
		hbitem=new int[4];
		hbitem[0]=0;
		hbitem[1]=0;
		hbitem[2]=0;
		hbitem[3]=rd.size()+cdv.size();
		hb.add(hbitem);
		//删除只占一格的合并项
		for(i=hb.size()-1;i>-1;i--){
			hbitem=(int[])hb.get(i);
			if(hbitem[0]==hbitem[2]&&hbitem[1]==hbitem[3])
				hb.remove(i);
		}
		
		//所有null替换为空串
		for(i=0;i<data.size();i++){
			item=(String[])data.get(i);
			for(int j=0;j<item.length;j++){
				if(item[j]==null)
					item[j]="";
			}
		}
		
		return new Object[]{data,hb};
	}
	
	/**
	 * sr is the first body row and sc the first value column. A "$$" header cell first blanks that
	 * column in the lower header rows. Then for each header row, top down, each body row is summed
	 * left to right and each "$$" column receives the sum since the previous one, as
	 * String.valueOf of a double such as "12.0". Outer totals are thus summed before inner total
	 * cells in the row are written. A non-numeric value throws NumberFormatException.
	 */
	public static void makeColHj(Vector cd,int sr,int sc,List data){
		double hj=0;
		String[] item;
		//合计列标记
		for(int pos=0;pos<cd.size();pos++){
			String[] rr=(String[])data.get(pos);
			for(int i=sc;i<rr.length;i++){
				if(rr[i]!=null&&rr[i].equals("$$")){
					for(int j=pos+1;j<cd.size();j++){
						item=(String[])data.get(j);
						item[i]="";//合计位置不显示
					}
				}
			}
		}
		// 按行累加数据，遇到合计标记列写入合计值
		for (int pos = 0; pos < cd.size(); pos++) {
			String[] rr = (String[]) data.get(pos);
			// 数据行遍历
			for (int i = sr; i < data.size(); i++) {
				hj=0;
				item = (String[]) data.get(i);
				// 取出列项
				for (int j = sc; j < item.length; j++) {
					// 判断合计标记否
					if (rr[j]!=null&&rr[j].equals("$$")) {
						item[j]=String.valueOf(hj);
						hj=0;
					} else {
						if(item[j]==null) continue;//value is null					
						hj+=Double.valueOf(item[j]).doubleValue();
					}
				}
			}
		}
	}
	
	/**
	 * For each row dimension, outermost first, walks the body rows from sr with one running sum
	 * per value column. A row with "$$" in that dimension gets "合计", blanks the labels after it,
	 * receives the sums since the last such row and resets them. Rows [a1,b1,2], [a1,b2,3],
	 * [a1,$$] end as [a1,合计,5.0]. Inner total rows are still null while outer sums are taken, so
	 * nothing is counted twice.
	 */
	public static void makeRowHj(Vector rd,Vector cdv,int sr,List data){
		//合计点，定义合计点标记，合计点为合计行名该行，合计行，每个合计点值数组，该行列定义下的的合计值，生成所有列的合计值保存到合计点前边。
		Map hjpoint=new HashMap();
		for(int pos=0;pos<rd.size();pos++){
			double[] hjvalue=new double[cdv.size()];
			for(int i=0;i<hjvalue.length;i++){
				hjvalue[i]=0;
			}
			for(int i=sr;i<data.size();i++){
				String[] item=(String[])data.get(i);
				if(item[pos]!=null&&item[pos].equals("$$")){
					item[pos]="合计";					
					for(int m=pos+1;m<rd.size();m++){
						item[m]="";
					}
					//将值赋给item
					for(int m=0;m<cdv.size();m++)
						item[m+rd.size()]=String.valueOf(hjvalue[m]);
					hjvalue=new double[cdv.size()];
					for(int m=0;m<hjvalue.length;m++){
						hjvalue[m]=0;
					}
				}else{
					for(int m=0;m<cdv.size();m++){
						if(item[m+rd.size()]==null) continue;
						hjvalue[m]+=Double.valueOf(item[m+rd.size()]).doubleValue();
					}
				}		
			}
		}
	}
	
	/**
	 * 循环取列值
	 * @param rd
	 * @param map
	 * @param pos
	 * @param hj
	 * @return
	 */
	public static Vector loopdemension(Vector rd,Map map,int pos,String hj){
		// Builds the Cartesian product of dimension values from level pos down, each combination a
		// String[] in dimension order. Where hj has '1' at a level, a "$$" entry, padded with
		// nulls, follows that level's last combination. A={a1,a2}, B={b1,b2} with "01" give
		// [a1,b1],[a1,b2],[a1,$$],[a2,b1],[a2,b2],[a2,$$]; "11" adds [$$,null]. hj needs a
		// character per level.
		Vector data=new Vector();
		//循环到最后一级
		if(pos==rd.size()-1){
			Vector dvalue=(Vector)map.get(rd.get(pos));
			for(int i=0;i<dvalue.size();i++){
				String[] item=new String[1];
				item[0]=(String)dvalue.get(i);
				data.add(item);
			}
			//需要合计时加入合计项
			if(hj.charAt(pos)=='1'){
				data.add(new String[]{"$$"});
			}
			return data;
		}
		Vector v=loopdemension(rd,map,pos+1,hj);
		Vector dvalue=(Vector)map.get(rd.get(pos));
		boolean b=false;
		for(int i=0;i<dvalue.size();i++){
			for(int j=0;j<v.size();j++){
				String[] innerdata=(String[])v.get(j);
				String[] item=new String[innerdata.length+1];
				item[0]=(String)dvalue.get(i);
				b=false;
				for(int m=0;m<innerdata.length;m++){
					item[m+1]=innerdata[m];
				}
				data.add(item);
				if(i==dvalue.size()-1&&j==v.size()-1){
					if(hj.charAt(pos)=='1'){
						item=new String[innerdata.length+1];
						item[0]="$$";
						data.add(item);
					}
				}
			}
		}		
		return data;
	}
	
	/**
	 * Adds to v each distinct prefix before the first ".", in first-seen order, skipping blank
	 * entries and entries without "."; "t0.a;t1.b;t0.c" adds t0 and t1. parseSql uses the position
	 * in v as the T alias number.
	 */
	public static void splitTableName(String buf,Vector v){
		String[] item=buf.split(";");
		for(int i=0;i<item.length;i++){
			if(item[i].trim().length()==0||item[i].indexOf(".")==-1) continue;
			String name=item[i].substring(0,item[i].indexOf("."));
			if(name.length()>0&&!v.contains(name)){
				v.add(name);
			}
		}
	}
	
	/**
	 * 取出定义字段名
	 * @param buf
	 * @return
	 */
	public static List splitColumn(String buf){
		// Returns the part after the first "." of each entry, e.g. "a" from "t0.a"; entries
		// without "." are skipped and duplicates kept.
		List list=new ArrayList();
		String[] item=buf.split(";");
		for(int i=0;i<item.length;i++){
			if(item[i].trim().length()==0||item[i].indexOf(".")==-1) continue;
			String name=item[i].substring(item[i].indexOf(".")+1);
			if(name.length()>0){
				list.add(name);
			}
		}
		return list;
	}
	
	/**
	 * 根据定义得到全部字段
	 * @param data
	 * @return
	 */
	public static String[] parseColumn(WfReportdefine data){
		// Column names of row dimensions, column dimensions and targets, in that order.
		List list=new ArrayList();
		list.addAll(splitColumn(data.getRDemension()));
		list.addAll(splitColumn(data.getCDemension()));
		list.addAll(splitColumn(data.getDataTartget()));
		String[] col=new String[list.size()];
		for(int i=0;i<list.size();i++){
			col[i]=(String)list.get(i);
		}
		return col;
	}
	/**
	 * 根据定义得到SQL语句
	 * @param condList 查询条件
	 * @return
	 */
	public static String parseSql(Map map,WfReportdefine data,List condList){
		// With plain fields, row "t0.a", column "t1.b" and a Long target "t0.c", the result is
		// select T0.a,T1.b,sum(cast(T0.c as integer)) as c from t0 T0,t1 T1 where 2>1  and
		// T0.DATAID=T1.DATAID group by T0.a,T1.b order by T0.a,T1.b.
		StringBuffer sb=new StringBuffer();
		//select 行项列表 列项列表(dropdown) 数据项列表 from 主表+子表+SELECTDATA
		//select 1,2,3 data1,data2 from t0,t1,t2,t3 where 2>1 and t0.id=tx.id
		int scount=0;
		String swhere="";
		String selectcol="";
		String groupcol="";
		String newcol="";
		int pos;
		Vector table=new Vector();
		Map allselect=new HashMap();
		// A condition with an empty table name takes the prefix of the first key the map's
		// iterator returns; an empty map throws. condList arrays are changed in place here and
		// below, so passing a list again quotes its values twice.
		String vstemp=(String)map.keySet().iterator().next();
		vstemp=vstemp.substring(0,vstemp.indexOf("."));
		String[] item;
		for(int i=0;i<condList.size();i++){
			item=(String[])condList.get(i);
			if(item[0].equals("")){
				item[0]=vstemp;
			}
		}
		// Tables are collected before any SELECTDATA entry is added, so plain tables hold the
		// first indexes and their T aliases match their list positions.
		String buf=data.getRDemension();
		splitTableName(buf,table);
		buf=data.getCDemension();
		splitTableName(buf,table);
		buf=data.getDataTartget();
		splitTableName(buf,table);
		field f=null;
		item=data.getRDemension().split(";");
		for(int i=0;i<item.length;i++){
			//列项不需要结果
			if(item[i].equals("DATA&LOCATION")||item[i].indexOf(".")==-1) continue;
			if(selectcol.length()>0){
				selectcol+=",";
			}
			if(groupcol.length()>0){
				groupcol+=",";
			}
			f=(field)map.get(item[i]);
			String name=item[i].substring(0,item[i].indexOf("."));
			// A select-field reads from its own SELECTDATA alias S<n>, joined on field name and
			// form id; the display text goes through max() while grouping uses the key value.
			if(f!=null&&f.getFieldType().equals("select-field")){
				//selectdata 取值
				table.add("SELECTDATA S"+scount);
				allselect.put(item[i],"S"+scount);
				swhere+=" and  S"+scount+".FIELDNAME='"+f.getColumnName()+"' and S"+scount+".FORMID='"+data.getFormid()+"'";
				newcol="max(S"+scount+".DISPLAYSTR) as "+f.getColumnName();
				selectcol+=(newcol);
				groupcol+=("S"+scount+".KEYVALUE");
				scount++;
			}else{
				//原表取值
				name=item[i].substring(0,item[i].indexOf("."));
				pos=table.indexOf(name);
				newcol="T"+pos+"."+item[i].substring(item[i].indexOf(".")+1);
				selectcol+=(newcol);
				groupcol+=(newcol);
			}
		}
		item=data.getCDemension().split(";");
		for(int i=0;i<item.length;i++){
			//列项不需要结果
			if(item[i].equals("DATA&LOCATION")||item[i].indexOf(".")==-1) continue;
			if(selectcol.length()>0)
				selectcol+=",";
			if(groupcol.length()>0)
				groupcol+=",";
			f=(field)map.get(item[i]);
			String name=item[i].substring(0,item[i].indexOf("."));
			if(f!=null&&f.getFieldType().equals("select-field")){
				//selectdata 取值
				pos=table.indexOf(name);
				allselect.put(item[i],"S"+scount);
				table.add("SELECTDATA S"+scount);
				swhere+=" and  S"+scount+".FIELDNAME='"+f.getColumnName()+"' and S"+scount+".FORMID='"+data.getFormid()+"'";
				newcol="max(S"+scount+".DISPLAYSTR) as "+f.getColumnName();
				selectcol+=(newcol);
				groupcol+=("S"+scount+".KEYVALUE");
				scount++;
			}else{
				//原表取值
				name=item[i].substring(0,item[i].indexOf("."));
				pos=table.indexOf(name);
				newcol="T"+pos+"."+item[i].substring(item[i].indexOf(".")+1);
				selectcol+=(newcol);
				groupcol+=(newcol);
			}
		}
		// Targets without a field in map are left out of the select list; Long and Float fields
		// are summed after a cast, and other types append the entry as written.
		item=data.getDataTartget().split(";");
		buf="";
		for(int i=0;i<item.length;i++){
			if(item[i].indexOf(".")==-1) continue;
			String name=item[i].substring(0,item[i].indexOf("."));
			pos=table.indexOf(name);
			vstemp=item[i].substring(item[i].indexOf(".")+1);
			f=(field)map.get(item[i]);
			if(f!=null){
				//按字段类型转换后求和
				if(f.getType().equals("Long")){
					item[i]="sum(cast(T"+pos+"."+vstemp+" as integer)) as "+vstemp;
				}
				if(f.getType().equals("Float")){
					item[i]="sum(cast(T"+pos+"."+vstemp+" as float)) as "+vstemp;
				}
				
				selectcol+=(","+item[i]);
			}
		}
		String typeSql="";
		for(int i=0;i<condList.size();i++){
			item=(String[])condList.get(i);
			// A "type" condition compares no column: an operator containing "IN" limits T0.DATAID
			// to the WF_PROCESS_END source ids, or with NOT excludes them.
			if(item[1].equals("type")){
				if(item[3].indexOf("IN")!=-1)
					typeSql=" and T0.DATAID "+(item[3].indexOf("NOT")!=-1?"NOT IN":"IN")+"(SELECT SOURCE_REFERENCE_ID from WF_PROCESS_END) ";				
				continue;
			}
			//条件值中的单引号转义
			item[3]="'"+String.valueOf(item[3]).replace("'","''")+"'";
			f=(field)map.get(item[0]+"."+item[1]);
			// A select-field condition reuses the alias already joined for that field or joins a
			// new SELECTDATA alias; other conditions use the table's T alias, adding the table
			// when new.
			if(f!=null&&f.getFieldType().equals("select-field")){
				String prix=(String)allselect.get(item[0]+"."+item[1]);
				if (null!=prix){
					swhere+=(" and "+prix+".KEYVALUE"+item[2]+item[3]);
				}else{
					allselect.put(item[0]+"."+item[1],"S"+scount);
					//字典字段条件绝对匹配
					table.add("SELECTDATA S"+scount);
					swhere+=" and  S"+scount+".FIELDNAME='"+f.getColumnName()+"' and S"+scount+".FORMID='"
							+data.getFormid()+"'"+" and S"+scount+".KEYVALUE"+item[2]+item[3];					
					scount++;
				}
			}else{
				if(table.contains(item[0]))
					swhere+=(" and T"+table.indexOf(item[0])+"."+item[1]+item[2]+item[3]);
				else{
					table.add(item[0]);//add table
					swhere+=(" and T"+(table.size()-1)+"."+item[1]+item[2]+item[3]);
				}
			}
		}
		sb.append("select ");
		sb.append(selectcol);
		sb.append(" from ");
		// SELECTDATA entries already carry their S alias; every other table gets T plus its index.
		for(int i=0;i<table.size();i++){
			if(i>0){
				sb.append(",");
			}
			String name=(String)table.get(i);
			sb.append(name);
			if(!name.startsWith("SELECTDATA "))
				sb.append(" T"+i);
		}
		// Each table after the first joins T0 on DATAID; for "SELECTDATA S2" the text after the
		// space gives T0.DATAID=S2.DATAID.
		if(table.size()>1){
			//条件里加关联条件
			for(int i=1;i<table.size();i++){
				String name=(String)table.get(i);
				if(!name.startsWith("SELECTDATA ")){
					swhere+=(" and T0.DATAID=T"+i+".DATAID");//汇总数据源还是DATAID
				}else{
					swhere+=(" and T0.DATAID="+name.substring(name.indexOf(" ")+1)+".DATAID");
				}
			}
		}
		if(typeSql.length()>0)
		{
			swhere+=typeSql;
		}
		// The constant 2>1 lets every collected condition start with " and".
		if(swhere.length()>0){
			sb.append(" where 2>1 "+swhere);
		}
		// Ordering uses the same expressions as grouping.
		sb.append(" group by ");
		sb.append(groupcol);
		sb.append(" order by ");
		sb.append(groupcol);
		return sb.toString();
	}
}
