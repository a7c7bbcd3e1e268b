/*
 * Copies mgrName, processType and processName between Upgrade data objects and UpgradeView display
 * objects, one at a time or across a list. The list methods keep size and order, return null for a
 * null list, and hand each element to the single-object converters, which wrap failures in
 * BaseRuntimeException.
 */
package net.privatra.workflow.upgrade.util;

import java.util.ArrayList;
import java.util.List;

import net.privatra.commons.exception.BaseRuntimeException;
import net.privatra.workflow.upgrade.data.Upgrade;
import net.privatra.workflow.upgrade.view.UpgradeView;

/**
 * Upgrade与UpgradeView之间的转换工具类
 */
public class UpgradeViewUtils
{
	/**
	 * 取得UpgradeView表示层对象列表。
	 * @param upgradeList Upgrade列表
	 * @return UpgradeView列表,参数为null时返回null
	 */
	public static List getUpgradeListView(List upgradeList)
	{
		if(upgradeList == null)
		{
			return null;
		}
		// The new list is sized to the input. An element that is not an Upgrade throws
		// ClassCastException, and a null element makes getUpgradeView throw.
		List upgradeViewList = new ArrayList(upgradeList.size());
		for(int i=0; i < upgradeList.size(); i++)
		{
			Upgrade upgrade = (Upgrade)upgradeList.get(i);
			upgradeViewList.add(getUpgradeView(upgrade));
		}
		return upgradeViewList;
	}
	
	/**
	 * 转成展示给用户看的格式
	 * 取得UpgradeView表示层对象。
	 * @param upgrade
	 * @return UpgradeView表示层对象
	 */
	public static UpgradeView getUpgradeView(Upgrade upgrade)
	{
		// A null list gives a null result, but a null Upgrade is treated as an error.
		if(upgrade == null)
		{
			throw new BaseRuntimeException("查询upgrade 记录为空 出错");
		}
		UpgradeView upgradeView = new UpgradeView();
		try
		{
			upgradeView.setMgrName(upgrade.getMgrName());
			upgradeView.setProcessType(upgrade.getProcessType());
			upgradeView.setProcessName(upgrade.getProcessName());
			return upgradeView;
		}
		catch(Exception e)
		{
			throw new BaseRuntimeException("由Upgrade得到UpgradeView出错",e);
		}
	}
	
	/**
	 * 得到List
	 * @param upgradeViewList
	 * @return
	 */
	public static List getUpgradeList(List upgradeViewList)
	{
		if(upgradeViewList == null)
		{
			return null;
		}
		List datas = new ArrayList(upgradeViewList.size());
		for(int i=0;i<upgradeViewList.size();i++)
		{
			UpgradeView upgradeView = (UpgradeView)upgradeViewList.get(i);
			datas.add(getUpgrade(upgradeView));
		}
		return datas;
	}
	
	/**
	 * 由UpgradeView得到Upgrade数据对象
	 * @param upgradeView
	 * @return
	 */
	public static Upgrade getUpgrade(UpgradeView upgradeView)
	{
		// There is no null check here. A null view causes a NullPointerException inside the try,
		// and the catch rethrows it as BaseRuntimeException.
		Upgrade datas = new Upgrade();
		try
		{
			datas.setMgrName(upgradeView.getMgrName());
			datas.setProcessType(upgradeView.getProcessType());
			datas.setProcessName(upgradeView.getProcessName());
			return datas;
		}
		catch(Exception e)
		{
			throw new BaseRuntimeException("由UpgradeView得到Upgrade出错",e);
		}
	}
}
