/*
 * Loads the menu configuration XML into a menus tree through menusFactory and answers lookups over
 * its menus and menu items. The parsed root and most derived arrays live in the static xmlCache,
 * which every instance shares, so parsing and filtering run only while the relevant entry is
 * missing. Methods that read xmlCache are built on getMenusInfo and getAllMenuItemsInfo; the
 * uncached methods (getMenus, getMenuItemsByType, getAllMenuItems, getMenuItem, getMenuItemInfo)
 * read this instance's iMenus directly. The static Refresh/Remove/Clear methods are the only way
 * to drop cached entries, after which the next call rebuilds them.
 */
package com.zalrotia.wfdefinition.config;

import com.zalrotia.commons.util.StringUtil;
import com.zalrotia.commons.util.UtilURL;
import com.zalrotia.commons.util.cache.CommUtilCache;
import com.zalrotia.wfdefinition.config.menu.menu;
import com.zalrotia.wfdefinition.config.menu.menuItem;
import com.zalrotia.wfdefinition.config.menu.menus;
import com.zalrotia.wfdefinition.config.menu.menusFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单配置文件类
 */
public class MenuReader extends XmlReader {
  /**
   * Classpath resource path; its URL path is URL-decoded before parsing, so paths containing
   * encoded characters such as spaces resolve to a real file.
   */
  private static final String XML_MENU_CONFIG = "config/menu.xml";
  /**
   * Default instance returned by newInstance; every call of the no-argument constructor overwrites
   * it (see the end of that constructor).
   */
  private static volatile MenuReader menuReader = null;

  private static final String module = MenuReader.class.getName();
  /**
   * Static and shared by all instances: it holds the parsed root under cacheKey, derived arrays
   * under keys built by appending suffixes to cacheKey, and the template text under "templet".
   */
  public static CommUtilCache xmlCache = new CommUtilCache("javaapp.MenuReader.menucache");
  
  private menusFactory iMenusFactory;
  private menus iMenus;
  /**
   * Base of the derived keys; for example getMenuItemsByTypeInfo("approve") caches under
   * "menuconfigmenuItemapprove".
   */
  private String cacheKey = "menuconfig";
  
  /**
   * 初始化新的实例，读取菜单配置
   */
  public MenuReader() {
    super("com.zalrotia.wfdefinition.config.menu.menus");
    iMenusFactory = new menusFactory();
    iMenusFactory.setPackageName("com.zalrotia.wfdefinition.config.menu");
    //读取配置文件，路径需经URL解码
    iMenus = (menus) xmlCache.get(cacheKey);
    // Reuses a root parsed earlier by any instance; the second lookup inside the lock stops a
    // thread from parsing again once another has already filled the entry.
    if(iMenus == null)
    {
      synchronized(this){
        iMenus = (menus) xmlCache.get(cacheKey);
        if(iMenus == null)
        {
          iMenus = iMenusFactory.loadDocument(StringUtil.URLDecoding((UtilURL.fromResource(XML_MENU_CONFIG)).getPath()));
          // A failed parse throws before anything is cached, so a later construction tries to
          // parse again.
          if(iMenus == null)
          {
            throw new IllegalStateException("[" + module + "]:解析菜单配置失败！id=" + cacheKey);
          }
          else
          {
            xmlCache.put(cacheKey,iMenus);
          }
        }
      }
    }    
    menuReader = this;
  }
  /**
   * Parses the given XML text instead of the file, neither reading nor writing the cached root and
   * leaving the default instance unchanged; the cached methods still return whatever is stored
   * under the shared keys.
   */
  public MenuReader(String sXml)
  {
    super("com.zalrotia.wfdefinition.config.menu.menus");
    iMenusFactory = new menusFactory();
    iMenusFactory.setPackageName("com.zalrotia.wfdefinition.config.menu");
    iMenus = iMenusFactory.loadDocumentByString(sXml);
    if (iMenus == null) throw new RuntimeException("没有找到菜单配置");
  }
  /**
  *返回默认实例的静态方法
  */
  public static MenuReader newInstance() {
    // Lazily creates the default instance under the class lock; the volatile field lets other
    // threads see the finished object.
    if (menuReader == null && menuReader == null) {
        synchronized (MenuReader.class) {
          if (menuReader == null)
            menuReader = new MenuReader();
        }
    }
    return menuReader;
  }
  
  /**
   * Replaces only this instance's root; arrays already in xmlCache are untouched, so the cached
   * methods keep their old results until their entries are removed.
   */
  public void setMenus(menus theMenus){
    this.iMenus = theMenus;
  }
  public String getMenuConfigString()
  {
    // Returns the raw text of the menu file through the inherited reader, not the parsed tree.
    return getConfigStringByFile(XML_MENU_CONFIG);
  }  
  
  /**
   * 获取menus对象
   * @return menus
   */
  public menus getRoot() {
    return iMenus;
  }
  
  public menu[] getMenusInfo(){
    // Caches the getMenus result under "menuconfigmenu"; most other cached lookups start from this
    // array.
    menu[] result = (menu[])xmlCache.get(cacheKey.concat("menu"));
    if(result == null)
    {
      synchronized(this)
      {
        result = (menu[])xmlCache.get(cacheKey.concat("menu"));
        if(result == null)
        {
          result = getMenus();
          xmlCache.put(cacheKey.concat("menu"),result);
        }
      }
    }
    return result;
  }
  public menu[] getMenus(){
    // A null root gives an empty array rather than an exception; otherwise menus are copied in
    // document order.
    if(iMenus == null)
    {
      return new menu[0];
    }
    menu[] result = new menu[iMenus.getmenuCount()];
    for(int i=0; i< iMenus.getmenuCount(); i++){
      result[i] = iMenus.getMenu(i);
    }

    return result;
  }
  public String getTemplet()
  {
    return iMenus.getTemplet();
  }
  public String getMenuTempletString(){
    // This key has no cacheKey prefix, so RemoveCache("menuconfig") leaves the template text in
    // place.
    String sTemplet = (String)xmlCache.get("templet");
    if(sTemplet == null)
    {
      synchronized(this)
      {
        sTemplet = (String)xmlCache.get("templet");
        if(sTemplet == null)
        {
          // Loads the file named by the root's templet attribute through the inherited
          // getFileString.
          sTemplet = getFileString(getTemplet());
          xmlCache.put("templet",sTemplet);
        }
      }
    }
    return sTemplet;
  }
  /**
   *按类型查找所有的菜单项
   *@return menuItem[] 该类型的menuItem集合
   */

  public menuItem[] getMenuItemsByTypeInfo(String sType)
  {
    // Collects the items of every menu whose type equals sType exactly (case-sensitive), menu by
    // menu in document order; a null sType throws at the concat.
    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("menuItem").concat(sType));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("menuItem").concat(sType));
        if(mi == null)
        {
          menu[] menus =this.getMenusInfo();
          List lMenu = new ArrayList();
          for(int i=0;i<menus.length;i++)
          {
            if(sType.equals(menus[i].getType()))
            {
              for(int j=0;j<menus[i].getmenuItemCount();j++)
              {
                menuItem iMenuItem = menus[i].getMenuItem(j);
                lMenu.add(iMenuItem);
              }

            }
          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("menuItem").concat(sType),mi);

        }
      }
    }
    return mi;
  }
  public menuItem[] getMenuItemsByTypeAndPublic(String sType)
  {
    System.out.println("sType="+sType);
    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("PublicMenuItem").concat(sType));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("PublicMenuItem").concat(sType));
        if(mi == null)
        {
          menu[] menus =this.getMenusInfo();
          List lMenu = new ArrayList();
          for(int i=0;i<menus.length;i++)
          {
            String type = menus[i].getType();
            // A menu qualifies when its type matches sType, is empty, or is "public" in any case;
            // for sType "flow", menus typed "flow", "" and "PUBLIC" qualify, "Flow" does not, and
            // a null type fails all three tests.
            if(sType.equals(type)||"".equals(type)||"public".equalsIgnoreCase(type))
            {
              for(int j=0;j<menus[i].getmenuItemCount();j++)
              {
                menuItem iMenuItem = menus[i].getMenuItem(j);
                // Items whose readonlyShow is "true" in any case are left out; a null readonlyShow
                // keeps the item.
                if(!"true".equalsIgnoreCase(iMenuItem.getReadonlyShow()))
                  lMenu.add(iMenuItem);
              }
            }
          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("PublicMenuItem").concat(sType),mi);

        }
      }
    }
    return mi;
  }

  public menuItem[] getMenuItemsByType(String sType)
  {
    // Uncached version of getMenuItemsByTypeInfo, built from this instance's iMenus on every call.
    menu[] menus =this.getMenus();
    List lMenu = new ArrayList();
    for(int i=0;i<menus.length;i++)
    {
      if(sType.equals(menus[i].getType()))
      {
        for(int j=0;j<menus[i].getmenuItemCount();j++)
        {
          menuItem iMenuItem = menus[i].getMenuItem(j);
          lMenu.add(iMenuItem);
        }
      }
    }
    menuItem[] mi =new menuItem[lMenu.size()];
    for(int i=0;i<lMenu.size();i++)
    {
      mi[i]=(menuItem)(lMenu.get(i));
    }
    return mi;
  }
  public menuItem[] getAllMenuItemsInfo()
  {

    // All items flattened in menu order, then item order within each menu; the fix-item and
    // readonly lookups filter this array.
    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("menuItem"));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("menuItem"));
        if(mi == null)
        {
          menu[] iMenu = this.getMenusInfo();
          menuItem iMenuItem ;
          List lMenu = new ArrayList();
          int k=0;
          for(int i=0;i<iMenu.length;i++)
          {
            for(int j=0;j<iMenu[i].getmenuItemCount();j++)
            {
              iMenuItem = iMenu[i].getMenuItem(j);
              // k always equals the list size here, so add(k++, item) appends.
              lMenu.add(k++,iMenuItem);
            }
          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("menuItem"),mi);
        }
      }

    }
    return mi;
  }


  public menuItem[] getFixItemMenuItems()
  {

    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("FixItemMenuItem"));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("FixItemMenuItem"));
        if(mi == null)
        {
          menuItem[] iMenuItems = this.getAllMenuItemsInfo();
          List lMenu = new ArrayList();
          int k=0;
          for(int i=0;i<iMenuItems.length;i++)
          {
              // Only the exact string "true" counts, unlike the case-insensitive check in
              // getMenuItemsByTypeAndPublic.
              if("true".equals(iMenuItems[i].getFixItem())){
                lMenu.add(k++,iMenuItems[i]);
              }

          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("FixItemMenuItem"),mi);
        }
      }
    }
    return mi;
  }

  public menuItem[] getFixItemAndEndMenuItems()
  {

    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("FixItemAndEndMenuItem"));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("FixItemAndEndMenuItem"));
        if(mi == null)
        {
          menuItem[] iMenuItems = this.getAllMenuItemsInfo();
          List lMenu = new ArrayList();
          int k=0;
          for(int i=0;i<iMenuItems.length;i++)
          {
              // An item qualifies only when both fixItem and readonlyShow are exactly "true".
              if("true".equals(iMenuItems[i].getFixItem())&&"true".equals(iMenuItems[i].getReadonlyShow())){
                lMenu.add(k++,iMenuItems[i]);
              }

          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("FixItemAndEndMenuItem"),mi);
        }
      }
    }
    return mi;
  }


  public menuItem[] getAllMenuItems()
  {
    menu iMenu;
    menuItem iMenuItem ;
    List lMenu = new ArrayList();
    int k=0;
    // Rebuilds from iMenus on each call with no cache; a null root throws here, unlike getMenus.
    for(int i=0;i<iMenus.getmenuCount();i++)
    {
      iMenu = iMenus.getMenu(i);
      for(int j=0;j<iMenu.getmenuItemCount();j++)
      {
        iMenuItem = iMenu.getMenuItem(j);
         lMenu.add(k++,iMenuItem);
      }
    }
    menuItem[] mi =new menuItem[lMenu.size()];
    for(int i=0;i<lMenu.size();i++)
    {
      mi[i]=(menuItem)(lMenu.get(i));
    }
    return mi;
  }
  /**
   *用ＩＤ查找菜单项
   *@param sId菜单项ＩＤ
   *@return menuitem 符合条件的第一个菜单项
   */
  public menuItem getMenuItemInfo(String sId)
  {
    // Builds the full item array on each call, then returns the first item whose id matches, or
    // null.
    menuItem[] mis = getAllMenuItems();
    for(int i=0; i<mis.length; i++)
    {
      if(sId.equals(mis[i].getId()))
      {
        return mis[i];
      }
     }
     return null;
  }

  public menuItem getMenuItem(String sId)
  {
    menu iMenu;
    menuItem iMenuItem ;

    // Same result as getMenuItemInfo, but stops at the first match without building the array.
    for(int i=0;i<iMenus.getmenuCount();i++)
    {
      iMenu = iMenus.getMenu(i);
      for(int j=0;j<iMenu.getmenuItemCount();j++)
      {
        iMenuItem = iMenu.getMenuItem(j);
        if(sId.equals(iMenuItem.getId()))
        {
          return iMenuItem;
        }
      }
    }
    return null;
   }

   public menuItem[] getReadonlyMenuItems()
  {
    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("ReadonlyMenuItem"));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("ReadonlyMenuItem"));
        if(mi == null)
        {
          // Filters every item for readonlyShow exactly "true"; the overload below applies the
          // same test to the items of one type.
          menuItem[] iMenuItems = this.getAllMenuItemsInfo();
          List lMenu = new ArrayList();
          int k=0;
          for(int j=0;j<iMenuItems.length;j++)
          {
              if("true".equals(iMenuItems[j].getReadonlyShow())){
                lMenu.add(k++,iMenuItems[j]);
              }

          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("ReadonlyMenuItem"),mi);
        }
      }

    }
    return mi;
  }

   public menuItem[] getReadonlyMenuItems(String type)
  {

    menuItem[] mi = (menuItem[])xmlCache.get(cacheKey.concat("ReadonlyMenuItem").concat(type));
    if(mi == null)
    {
      synchronized(this)
      {
        mi = (menuItem[])xmlCache.get(cacheKey.concat("ReadonlyMenuItem").concat(type));
        if(mi == null)
        {
          // Starts from the cached items of that type, so it also fills that type's entry when
          // missing.
          menuItem[] iMenuItems = this.getMenuItemsByTypeInfo(type);
          List lMenu = new ArrayList();
          int k=0;
          for(int j=0;j<iMenuItems.length;j++)
          {
              if("true".equals(iMenuItems[j].getReadonlyShow())){
                lMenu.add(k++,iMenuItems[j]);
              }
          }
          mi =new menuItem[lMenu.size()];
          for(int i=0;i<lMenu.size();i++)
          {
            mi[i]=(menuItem)(lMenu.get(i));
          }
          xmlCache.put(cacheKey.concat("ReadonlyMenuItem").concat(type),mi);
        }
      }

    }
    return mi;
  }

  /**
   * 更新缓存
   * @param key Object
   * @param value Object
   */
  public static void RefreshCache(Object key ,Object value){
    // Replaces the value for a key directly, for example after a caller rebuilds an array itself.
    xmlCache.remove(key);
    xmlCache.put(key,value);
  }
  
  /**
   * 按前缀清除缓存
   * @param prefix
   */
  public static void RemoveCache(String prefix){
    // RemoveCache("menuconfig") drops the cached root and every array derived from it, so the next
    // construction parses the file again.
    xmlCache.removeByPrefix(prefix);
  }
  
  /**
   * Overload resolution uses the argument's static type: a String argument selects the prefix
   * version above, so this one runs only for keys typed as Object.
   */
  public static void RemoveCache(Object key){
    xmlCache.remove(key);
  }

  public static void ClearCache(){
    // Empties the whole shared cache, template text included.
    xmlCache.clear();
  }
}
