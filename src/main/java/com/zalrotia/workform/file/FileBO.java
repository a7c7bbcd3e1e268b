/*
 * Manages files under one upload root for a web form: it creates, deletes, renames, copies and
 * moves files and folders, lists them as maps, and renders them as a script tree literal or an
 * HTML thumbnail grid. The root folder, URL prefix and folder icons are static values read from
 * config/file.properties by the first constructor call that finds sRoot still null. Operations
 * that take caller paths first pass them through isInside, which compares canonical paths.
 * convertFileToHashtable turns each File into a map that listFile, getFiles and the tree builder
 * return or render.
 */
package com.zalrotia.workform.file;

import com.zalrotia.commons.util.CommonsDebug;
import com.zalrotia.commons.util.UtilMisc;
import com.zalrotia.commons.util.UtilProperties;
import com.zalrotia.commons.util.cache.CommUtilCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.web.util.HtmlUtils;

public class FileBO {
	private static final String module = FileBO.class.getName();
    public static CommUtilCache fieldCache = new CommUtilCache("workflow.workform.file");

	/**
	 * Absolute disk root with forward slashes and a trailing "/", so callers can append a relative
	 * path directly; null until getConfig runs.
	 */
	private static String sRoot = null;
	private static String urlRoot = "";//返回给前台根路径的映射名称
	private static String folderImg = "";
	private static String folderOpenImg = "";

	/**
	 * These values go into each map under "Type"; getFileHtml compares against them to choose
	 * between drawing a cell and skipping the entry.
	 */
	private static final String TYPE_FILE = "文件";
	private static final String TYPE_FOLDER = "目录";
	/**
	 * Keys of the map returned by uploadFileName; URL also equals the "url" key that getFiles puts
	 * into its maps, which getOneFileHtml reads.
	 */
	public static final String FILENAME="fileName";
	public static final String URL="url";
	
	public FileBO() {
		
		if (FileBO.sRoot == null) {
			this.readConfig();
		}
	}

	/**
	 * 创建新的文件或者文件夹
	 * @param fileInfo 包括文件或者文件夹的基本信息
	 * @return 创建是否成功
	 * @throws FileEntityException
	 */
	public boolean createFile(Map fileInfo) throws FileEntityException {
		File file = null;
		try {
			String fileName = fileInfo.get("Name").toString();
			// When Type is non-empty, the typed extension replaces the one in Name, e.g. Name
			// "a.b.txt" with Type "doc" becomes "a.b", then "a.b.doc"; an empty Type means a
			// folder and keeps the dots.
			fileName = fileName.lastIndexOf('.') > -1 && !fileInfo.get("Type").equals("") ? fileName.substring(0,fileName.lastIndexOf('.')) : fileName;
			if(fileName.trim().equals("")){
				throw new FileEntityException("对不起，文件或文件夹名称不能为空！");
			}

			String parentPath = fileInfo.get("Path").toString().replace('\\', '/');
			file = new File(
					parentPath
							+ "/" + fileName + (fileInfo.get("Type").equals("") ? "" : "."
							+ fileInfo.get("Type").toString()));
			// Rejects names such as "../x" that resolve outside parentPath once canonicalized.
			if (!isInside(parentPath + "/", file)) {
				throw new FileEntityException("创建新文件出错：文件或文件夹名称不合法");
			}
			if (file.exists()) {
				throw new FileEntityException("创建新文件出错：该文件已经存在");
			} else {
				// mkdir creates only the last level, so the parent folder must already exist.
				if(fileInfo.get("Type").equals("")){
					return file.mkdir();
				}else{
					return file.createNewFile();
				}
				
			}
		} catch (Exception e) {
			// Every failure, including the checks above and a null Name or Type, leaves as a
			// FileEntityException that carries only the message.
			throw new FileEntityException(e.getMessage());
		}
	}
	/**
	 * 删除文件或文件夹
	 * @param sFiles 删除的文件列表
	 * @param sRootPath 该文件或文件夹的根路径
	 * @return 删除是否成功
	 * @throws FileEntityException
	 */
	public boolean deleteFile(String[] sFiles, String sRootPath)throws FileEntityException {
		// Every entry is checked before anything is removed, so one bad entry leaves all files
		// untouched.
		for (int i = 0; i < sFiles.length; i++) {
			File target = new File(sRootPath + "/"+ sFiles[i].replace('\\', '/'));
			if (!isInside(sRootPath + "/", target)) {
				throw new FileEntityException("对不起，文件：" + sFiles[i] + " 无法删除！");
			}
		}
		for (int i = 0; i < sFiles.length; i++) {
			this.deleteFileAndFolder(new File(sRootPath + "/"+ sFiles[i].replace('\\', '/')));
		}
		return true;
	}

	/**
	 * 判断文件是否位于指定目录之内
	 * @param base 目录
	 * @param file 文件
	 * @return 是否位于该目录之内
	 */
	private static boolean isInside(String base, File file) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.equals(basePath) || filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * 文件复制或移动
	 * @param sTarget 目标路径
	 * @param files 要移动或者复制的文件列表
	 * @param bDelete 是否删除该文件
	 * @param sRootPath 该文件的根路径
	 * @return
	 * @throws FileEntityException
	 */
	public boolean doCopyOrMove(String sTarget, String[] files, String bDelete , String sRootPath)
			throws FileEntityException {
		sTarget = sTarget.replace('\\', '/');
		if (!isInside(sRootPath + "/", new File(sTarget))) {
			throw new FileEntityException("对不起，文件不能拷贝或移动到根目录之外！");
		}
		
		for (int i = 0; i < files.length; i++) {
			// Each source must stay under the root, and the target must be neither the source nor
			// below it, because copying a folder into itself would recurse into its own copy.
			if (!isInside(sRootPath + "/", new File(sRootPath + "/" + files[i].replace('\\', '/')))) {
				throw new FileEntityException("对不起，文件：" + files[i] + " 不能拷贝或移动！");
			}
			if(isInside(sRootPath+"/" + files[i].replace('\\', '/'), new File(sTarget))){
				throw new FileEntityException("对不起，文件不能拷贝或移动到本目录及其子目录中！");
			}
		}
		for (int i = 0; i < files.length; i++) {
			
			this.copyOrMoveFileAndFolder(sTarget, sRootPath + "/"+ files[i].replace('\\', '/'), bDelete);
			// For a folder, copyOrMoveFileAndFolder deletes only the moved children, so this call
			// removes the now-empty top folder.
			if (bDelete.equalsIgnoreCase("true")) {
				new File(sRootPath + "/" + files[i]).delete();
			}
		}
		return true;
	}
	/**
	 * 得到所有文件的树
	 * @param rootPath 文件的根目录路径
	 * @param sExtFilter 文件扩展名过滤
	 * @return
	 */
	public String getFileTreeList(String rootPath, String sExtFilter){
		this.nodeId = 0;
		StringBuffer fileTree = new StringBuffer("");
		String sRootPath = this.getRootPath();
		// A null filter becomes "", which matches no files, so only folders appear in the tree.
		sExtFilter = (null == sExtFilter ? "" : sExtFilter);

		// The result is a JavaScript array literal: a root node with three nulls, then one element
		// per child from the recursive builder, closed by "],".
		fileTree.append("[\"<a href='javascript:checkFolder(null)'>根目录</a>\", null, null, null,");
		
		if (CommonsDebug.infoOn()) {
			CommonsDebug.logInfo("图片的根路径："+sRootPath, module);
		}
		
		// listFiles gives null when rootPath is not a directory, leaving the root node with no
		// children.
		File[] fileList = new File(rootPath).listFiles();
		if (CommonsDebug.infoOn()) {
			CommonsDebug.logInfo("图片的根路径下的文件个数："+(fileList == null ? 0 : fileList.length), module);
		}
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				fileTree.append(this.getFileTreeList(fileList[i], sExtFilter, sRootPath));
			}
		}
		fileTree.append("],");
		
		return fileTree.toString();
	}
	/**
	 * 得到指定路径下的文件列表
	 * @param path 相对于根目录的路径
	 * @param sExtFilter 文件扩展名过滤
	 * @return
	 */
	public List getFiles(String path, String sExtFilter){
		this.nodeId = 0;
		List files = new ArrayList();
		String sRootPath = this.getRootPath();
		
		if(new File(sRootPath+path).isFile()){
			String rootPath = sRootPath+path;
			File temp = new File(rootPath);
			if (!isInside(sRootPath, temp)) {
				return files;
			}
			String extName = temp.getName();
			// A name without a dot yields the whole name as its extension, because lastIndexOf
			// returns -1 and the substring starts at 0.
			extName = extName.substring(extName.lastIndexOf('.') + 1);
			// The filter lists extensions between dots, e.g. ".jpg.gif." matches "a.gif" because
			// ".gif." is found in it; ".*." matches every file and "" matches none.
			if(!sExtFilter.equals("") && ( sExtFilter.equals(".*.") || sExtFilter.indexOf("."+extName+".")>-1)){
				Map singleData = this.convertFileToHashtable(temp, sRootPath);
				// The URL is the configured prefix plus the path relative to the root.
				singleData.put("url",urlRoot+singleData.get("Directory"));
				files.add(singleData);
			}
		}else{
			String rootPath = sRootPath+path+"/";
			if (!isInside(sRootPath, new File(rootPath))) {
				return files;
			}
			File[] fileList = new File(rootPath).listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					System.out.println(fileList[i].isFile());
					// Files pass through the extension filter, while directories are added
					// unconditionally.
					if(fileList[i].isFile()){
						String extName = fileList[i].getName();
						extName = extName.substring(extName.lastIndexOf('.') + 1);
						if(!sExtFilter.equals("") && ( sExtFilter.equals(".*.") || sExtFilter.indexOf("."+extName+".")>-1)){
							Map singleData = this.convertFileToHashtable(fileList[i], sRootPath);
							singleData.put("url",urlRoot+singleData.get("Directory"));
							files.add(singleData);
						}
					}
					if(fileList[i].isDirectory()){
						Map singleData = this.convertFileToHashtable(fileList[i], sRootPath);
						singleData.put("url",urlRoot+singleData.get("Directory"));
						files.add(singleData);
					}
				}
			}
		}
		return files;
		
	}
	
	/**
	 * 获得上传的图片的根路径
	 * @return
	 */
	public String getRootPath() {
		return FileBO.sRoot;
	}
	
	
	
	/**
	 * 列出所有在当前目录下的文件夹
	 * @param rootDir 当前路径
	 * @param sRootPath 文件根路径
	 * @return
	 * @throws FileEntityException
	 */
	public Vector listDir(String rootDir,String sRootPath) throws FileEntityException {

		try {
			// Each subdirectory is listed by a fresh FileBO, so its vDir stays separate; its list
			// is appended here, which gives a depth-first, parent-before-children order.
			this.vDir = new Vector();
			File file = new File(rootDir.replace('\\', '/'));
			Hashtable hDir = new Hashtable();
			if (file.isDirectory()) {

				hDir.put("ABSOLUTEDIR", file.getAbsolutePath().replace('\\','/'));
				// Assumes the absolute path starts with sRootPath, e.g. root "/data/up/" and
				// folder "/data/up/img" give "img".
				hDir.put("RELATIVEDIR", file.getAbsolutePath().replace('\\','/').substring(sRootPath.length()));
				this.vDir.add(hDir);

				File[] allfiles = file.listFiles();
				for (int i = 0; i < allfiles.length; i++) {
					if (allfiles[i].isDirectory()) {
						this.vDir.addAll(new FileBO().listDir(allfiles[i].getPath().replace('\\', '/'),sRootPath));
					}
				}
			}
			return this.vDir;
		} catch (Exception e) {
			throw new FileEntityException(e.getMessage());
		}
	}

	private Vector vDir = new Vector();
	/**
	 * 列出当前目录下的所有文件和文件夹
	 * @param sDirectory 当前目录
	 * @param sRootPath 根目录
	 * @return
	 * @throws FileEntityException
	 */
	public Vector listFile(String sDirectory, String sRootPath)
			throws FileEntityException {
		Vector vFiles = new Vector();
		Vector vDir = new Vector();
		try {
			if (CommonsDebug.infoOn()) {
				CommonsDebug.logInfo("当前路径是：" + sDirectory, module);
			}
			File file = new File(sDirectory.replace('\\', '/'));
			File[] allfiles = file.listFiles();
			// listFiles returns null for a missing folder; the resulting exception reaches the
			// caller as a FileEntityException.
			for (int i = 0; i < allfiles.length; i++) {

				Map fileData = this.convertFileToHashtable(allfiles[i],sRootPath);
				
				if (allfiles[i].isDirectory()) {
					
					vDir.add(fileData);
				} else {
					
					vFiles.add(fileData);
				}
			}
			// Folders come first, then files, each group in listFiles order.
			vDir.addAll(vFiles);
			return vDir;
		} catch (Exception e) {
			throw new FileEntityException(e.getMessage());
		}
	}

	public boolean reName(String sourceName, String targetName)
			throws FileEntityException {
		File sourceFile = new File(sourceName.replace('\\', '/'));
		// The target stays in the source's folder: "/r/a/x.txt" renamed to "y.txt" becomes
		// "/r/a//y.txt", which File normalizes to "/r/a/y.txt".
		File targetFile = new File(sourceFile.getPath().replace('\\', '/')
				.substring(
						0,
						sourceFile.getPath().replace('\\', '/').lastIndexOf(
								"/") + 1)
				+ "/" + targetName);

		// Stops targetName from using ".." or separators to move the file out of its folder.
		if (!isInside(sourceFile.getPath().replace('\\', '/').substring(0,
				sourceFile.getPath().replace('\\', '/').lastIndexOf("/") + 1), targetFile)) {
			throw new FileEntityException("目标文件名称不合法！");
		} else if (!sourceFile.exists()) {

			throw new FileEntityException("原文件不存在");
		} else if (targetFile.exists()) {
			throw new FileEntityException("目标文件已存在！");
		} else {
			// renameTo reports failure as false rather than as an exception.
			return sourceFile.renameTo(targetFile);
		}
	}
	
	/**
	 * 上传文件，返回一个文件的名称和全路径
	 * @param fileName
	 * @param path 
	 * @return
	 */
	public Map uploadFileName(String fileName,String path){
		String sRootPath = this.getRootPath();
		String filePath = sRootPath;
		path = path.replace('\\', '/');
		if(!path.endsWith("/")){
			path = path +"/";
		}
		if(path!=null||!"".equals(path.trim())){
			filePath = filePath + path.replace('\\', '/');
		}
		// Both the folder and the final file must resolve under the root; this method throws the
		// unchecked IllegalArgumentException instead of FileEntityException.
		if (!isInside(sRootPath, new File(filePath)) || !isInside(filePath, new File(filePath + fileName))) {
			throw new IllegalArgumentException("文件路径不合法：" + path + fileName);
		}
		// A missing folder counts as empty, so the requested name is accepted as is.
		File[] fileList = new File(filePath).listFiles();
		if (fileList == null) {
			fileList = new File[0];
		}
		int i = 0;
		int dot = fileName.lastIndexOf(".");
		String name = dot > -1 ? fileName.substring(0,dot) : fileName;
		String type = dot > -1 ? fileName.substring(dot) : "";
		// 文件名已存在时依次尝试 name[1].type、name[2].type ...
		while(true){
			i++;
			if(!this.isFile(fileList,fileName)){
				// FILENAME is the disk path; the URL drops a leading "/" from path because urlRoot
				// already ends with "/".
				return UtilMisc.toMap(FILENAME,filePath+fileName,URL,this.urlRoot+path.substring(path.startsWith("/") ? 1 : 0)+fileName);
			}
			fileName = name+"["+i+"]"+type;
		}
	}
	/**
	 * Exact, case-sensitive comparison against the listed names, which include folders as well as
	 * files.
	 */
	private boolean isFile(File[] fileList,String fileName){
		boolean reValue = false;
		for (int i = 0; i < fileList.length; i++) {
			if(fileName.equals(fileList[i].getName())){
				reValue = true;
				break;
			}
		}
		return reValue;
	}
	
	/**
	 * Directory and FullName both hold the path after the root prefix, or "" for the root itself
	 * or anything no longer than it.
	 */
	private Map convertFileToHashtable(File sFile,String sRootPath){
		Map data = new HashMap();
		
		String curPath = sFile.getPath().replace('\\', '/');
		if (curPath.length() <= sRootPath.length()) {
			data.put("Directory", "");
			data.put("FullName", "");
		} else {
			data.put("Directory", curPath.substring(sRootPath	.length()));
			data.put("FullName", curPath.substring(sRootPath.length()));
		}

		data.put("Name", sFile.getName());
		// An entry that is neither a folder nor a file gets no Type and no Size.
		if (sFile.isDirectory()) {
			data.put("Type", TYPE_FOLDER);
			data.put("Size", "");
			data.putAll(FileConfig.getFileAttributes("folder"));
		}
		if (sFile.isFile()) {
			data.put("Type", TYPE_FILE);
			data.putAll(FileConfig.getFileAttributes(sFile.getName().substring(sFile.getName().lastIndexOf(".")+1)));
			float fileSize = sFile.length();
			// Sizes are cut to two decimals, not rounded: 1,600,000 bytes gives 1.5258789 and then
			// "1.52M", while exactly 1024 bytes falls through to "1024Byte".
			if (fileSize > 1024 * 1024) {
				fileSize = fileSize / (1024 * 1024);
				String size = String.valueOf(fileSize);
				size = size.indexOf('.') >= 0 && size.length() >= size.indexOf('.') + 3 ? size.substring(0, size.indexOf('.') + 3)
						: size;
				data.put("Size", size + "M");
			} else if (fileSize >1024) {
				fileSize = fileSize / 1024;
				String size = String.valueOf(fileSize);
				size = size.indexOf('.') >= 0 && size.length() >= size.indexOf('.') + 3 ? size.substring(0, size.indexOf('.') + 3)
						: size;
				data.put("Size", size + "K");
			} else {
				data.put("Size", (int)fileSize + "Byte");
			}
		}
		// lastModified returns 0 for a missing file.
		Timestamp date = new Timestamp(sFile.lastModified());
		data.put("Time", date);
		return data;
	}
	/**
	 * 复制或移动文件或文件夹
	 * @param sTarget 目标
	 * @param files 原文件
	 * @param bDelete 是否删除
	 * @return
	 * @throws FileEntityException
	 */
	public boolean copyOrMoveFileAndFolder(String sTarget, String files,String bDelete) throws FileEntityException {
		// sTarget is a destination folder; the entry lands there under its own base name.
		File file = new File(files);

		FileInputStream fileIn = null;
		FileOutputStream fileOut = null;
		byte[] buffer = new byte[0xFFFF];

		try {

			if (file.isFile()) {// 如果源是文件

				String targetPath = sTarget + "/"
						+ files.substring(files.lastIndexOf("/") + 1);
				if (CommonsDebug.infoOn()) {
					CommonsDebug.logInfo(targetPath, module);
				}

				File targetFile = new File(targetPath);
				// Existing targets are never overwritten.
				if (targetFile.exists()) {
					throw new FileEntityException("无法复制到目的地，因为目标文件已经存在");
				} else {
					try {
						fileIn = new FileInputStream(file);
						fileOut = new FileOutputStream(targetFile);

						int length = 0;
						while ((length = fileIn.read(buffer)) != -1) {
							fileOut.write(buffer, 0, length);
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new FileEntityException(e.getMessage());
					} finally {
						try {
							if (fileOut != null) fileOut.close();
						} catch (IOException e){
							
						}
						try {
							if (fileIn != null) fileIn.close();
						} catch (IOException e){
							
						}
					}
				}
				// The source is removed only after the copy completed, because any copy error
				// throws before this point.
				if (bDelete.equalsIgnoreCase("true")) {
					file.delete();
				}
			} else {

				String dir = sTarget
						+ "/"
						+ files.substring(files.lastIndexOf("/") + 1, files
								.length());
				File newFolder = new File(dir);
				File[] allFiles = file.listFiles();
				// An empty folder takes the else branch, where only the target folder is created.
				if (allFiles.length != 0) {

					File test = new File(sTarget
							+ "/"
							+ files.substring(files.lastIndexOf("/") + 1, files
									.length()));

					// The existence check runs before mkdir, so a clash is reported before
					// anything is written.
					if (test.exists()) {

						throw new FileEntityException(
								"无法复制到目的地，因为目标文件夹:"
										+ test.getName().replace('\\', '/')
										+ "已经存在");
					}

					for (int j = 0; j < allFiles.length; j++) {
						dir = sTarget
								+ "/"
								+ files.substring(files.lastIndexOf("/") + 1, files
										.length());
						newFolder = new File(dir);
						// mkdir repeats on each pass and simply returns false once the folder
						// exists.
						newFolder.mkdir();

						this.copyOrMoveFileAndFolder(dir.replace('\\', '/'),
								allFiles[j].getPath().replace('\\', '/'), bDelete);
						// Each child is deleted after its recursive copy has emptied it, because
						// File.delete cannot remove a non-empty directory.
						if (bDelete.equalsIgnoreCase("true")) {
							allFiles[j].delete();
						}
					}
					// The source folder itself stays; doCopyOrMove deletes it after this returns.
					return true;
				} else {
					if (newFolder.exists()) {
						throw new FileEntityException("无法复制到目的地，因为目标文件夹已经存在");
					}
					newFolder.mkdir();
					if (bDelete.equalsIgnoreCase("true")) {
						file.delete();
					}
				}

			}
			return true;
		} catch (Exception e) {
			throw new FileEntityException(e.getMessage());
		}
	}

	
	
	/**
	 * 根据文件名删除文件或文件夹
	 * @param filename 文件的名字和路径
	 * @return 删除是否成功
	 * @throws FileEntityException
	 */
	private boolean deleteFileAndFolder(File filename)
			throws FileEntityException {
		try {
			
			File file = filename;
			if (file.isFile()) {
				file.delete();
				return true;
			}
			// Children are deleted depth-first before the folder, since a folder must be empty to
			// delete; a missing path gives a null listing, which surfaces as a
			// FileEntityException.
			File[] allfiles = file.listFiles();
			for (int i = 0; i < allfiles.length; i++) {
				this.deleteFileAndFolder(allfiles[i]);
			}
			file.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new FileEntityException("对不起，文件：" + filename.getName()
					+ " 无法删除！\n" + e.getMessage());
		}

	}
	private int nodeId;
	/**
	 * A file becomes a leaf node "[link, null, null, null]"; a folder becomes "[link, null,
	 * folderImg, folderOpenImg, children...]". Each title and label is HTML-escaped before being
	 * embedded.
	 */
	private String getFileTreeList(File parentPath, String sExtFilter, String sRootPath)
	{
		File curFile = parentPath;
		StringBuffer fileTree = new StringBuffer("");
		sExtFilter = (null == sExtFilter ? "" : sExtFilter);
		
		if(curFile.isFile()){
			
			String extName = curFile.getName();
			extName = extName.substring(extName.lastIndexOf('.') + 1);
			if(!sExtFilter.equals("") && ( sExtFilter.equals(".*.") || sExtFilter.indexOf("."+extName+".")>-1)){
				Map singleData = this.convertFileToHashtable(curFile, sRootPath);
				fileTree.append("[\"<a onclick='javascript:checkFolder(this)'");
				fileTree.append(" title='");
				fileTree.append(escapeHtml(singleData.get("FullName")));
				fileTree.append("'>");
				fileTree.append(escapeHtml(singleData.get("Name")));
				fileTree.append("</a>\", null, null, null],");
			}
		}else{
			Map singleData = this.convertFileToHashtable(curFile, sRootPath);
			
			fileTree.append("[\"<a onclick='javascript:checkFolder(this);'");
			fileTree.append(" title='");
			fileTree.append(escapeHtml(singleData.get("Directory")));
			fileTree.append("'>");
			fileTree.append(escapeHtml(singleData.get("Name")));
			fileTree.append("</a>\", null, '");
			fileTree.append(folderImg);
			fileTree.append("', '");
			fileTree.append(folderOpenImg);
			fileTree.append("',");
			
			File[] fileList = curFile.listFiles();
			if (fileList != null) {
				for (int i = 0; i < fileList.length; i++) {
					fileTree.append(this.getFileTreeList(fileList[i], sExtFilter, sRootPath));
				}
			}
			fileTree.append("],");
		}
		return fileTree.toString();
	}

	/**
	 * 从配置文件中读取信息
	 *
	 */
	private void readConfig() {
		this.getConfig("config/file.properties");
	}

	/**
	 * Static, so its values are shared by every instance once the constructor has triggered it.
	 */
	private static void getConfig(String url) {
		FileBO.folderImg = UtilProperties.getPropertyValue(url,
				"folderImage");
		FileBO.folderOpenImg = UtilProperties.getPropertyValue(url,
				"folderOpenImage");
		FileBO.urlRoot = UtilProperties.getPropertyValue(url,"urlRootPath");
		// Normalized to end with "/" so relative paths can be appended to it.
		FileBO.urlRoot = FileBO.urlRoot.replace('\\','/');
		if(!FileBO.urlRoot.endsWith("/")){
			FileBO.urlRoot =FileBO.urlRoot + "/";
		}
		
		// The root comes from the system property named by envRootPath (default name
		// "form.filePath"), falling back to defaultRootPath.
		String envPath = UtilProperties.getPropertyValue(url,"envRootPath");
		if("".equals(envPath.trim())){
			envPath = "form.filePath";
		}
		String defaultPath = UtilProperties.getPropertyValue(url,"defaultRootPath");
		String filePath = System.getProperty(envPath,defaultPath);
		filePath = filePath.replace('\\', '/');
		
		// The trailing slash lets getFiles and uploadFileName build paths as sRoot plus a relative
		// path.
		if (!filePath.endsWith("/")) {
			filePath = filePath + "/";
		}
		FileBO.sRoot = filePath;
	}
	/**
	 * Builds four cells per row and pads the last row with empty cells. A folder advances i but
	 * not j, so it takes no cell: for [folder, a, b], a and b fill two cells and two empty ones
	 * follow. Each row is followed by a spacer row.
	 */
	public String getFileHtml(String path, String sExtFilter){
		List allFile = this.getFiles(path, sExtFilter);
		StringBuffer buf = new StringBuffer();
		buf.append("<table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">");
		int i = 0;
		while(i<allFile.size()) {
			buf.append("<tr>");
			int j = 0;
			while(j<4) {
				if(i<allFile.size()){
					Map map = (Map)allFile.get(i);
					if(this.TYPE_FILE.equals(map.get("Type"))){
						buf.append("<td align=\"center\">");
						buf.append(this.getOneFileHtml(map));
						buf.append("</td>");
					}else if( this.TYPE_FOLDER.equals(map.get("Type"))){
						j--;
					}
				}else{
					buf.append("<td align=\"center\">");
					buf.append("</td>");
				}
				j++;
				i++;
			}
			buf.append("</tr>");
			buf.append("<tr>");
			buf.append("<td align=\"center\" colspan=\"4\" height=\"4px\">");
			buf.append("</tr>");
		}
		buf.append("</table>");
		return buf.toString();
	}
	private String getOneFileHtml(Map map){
		StringBuffer buf = new StringBuffer();
		buf.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"0\" bordercolor=\"#F0F0F0\">");
		buf.append("\t<tr><td align=\"center\" style=\"width:100;height:100\">");
		// The URL is escaped with escapeJs inside the script call and with escapeHtml in plain
		// attributes.
		buf.append("<img name=\"disImg\" borfer=\"0\" onclick=\"selectOk('").append(escapeJs(map.get(FileBO.URL))).append("');\" style=\"cursor:pointer;\"");
		buf.append(" src=\"").append(escapeHtml(map.get(FileBO.URL))).append("\"");
		buf.append(" url=\"").append(escapeHtml(map.get(FileBO.URL))).append("\"");
		buf.append(" title=\"大小:").append(map.get("Size")).append("\">");
		buf.append("\t\t</td></tr><tr><td bgcolor=\"#F0F0F0\" align=\"center\" style=\"word-break:break-all\">");
		buf.append("<a href=\"javascript:selectOk('").append(escapeJs(map.get(FileBO.URL))).append("');\" style=\"cursor:pointer;\">");
		buf.append(escapeHtml(map.get("Name")));
		buf.append("</a></td></tr></table>");
		return buf.toString();
	}
	private static String escapeHtml(Object value) {
		// A null value becomes the text "null" through String.valueOf.
		return HtmlUtils.htmlEscape(String.valueOf(value), "UTF-8");
	}
	private static String escapeJs(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer();
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if ("\\'\"%<>&\r\n".indexOf(c) >= 0) {
				String hex = Integer.toHexString(c);
				out.append("\\u00").append(hex.length() < 2 ? "0" + hex : hex);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}


}
