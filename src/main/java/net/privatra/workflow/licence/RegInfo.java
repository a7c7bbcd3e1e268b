/*
 * A plain holder for the registration values that LoadSysFile parses; each field has only a getter
 * and a setter. The defaults apply when no valid record is loaded: limits of 100000 for system
 * users, online users, concurrency and workflow definitions; ALL for the bind address and the
 * function list; 10 for the CPU number; and an expiration time of zero. The class is
 * package-private, so only code in this package can create it or call its methods directly.
 */
package net.privatra.workflow.licence;

/**
 * 认证信息对象
 */
 class RegInfo {
	/** 引擎类别 */
	private short type = 0;
	/** 产品版本 */
	private String version = "";
	/** 服务器绑定IP */
	private String bindIP = "ALL";
	/** 绑定服务器CPU数量 */
	private short cpuNumber = 10;
	/** 设置过期日期 */
	private long expirationTime = 0L;
	/** 系统用户人数限制 */
	private int systemUserNumber = 100000;
	/** 在线用户人数限制 */
	private int onlineUserNumber = 100000;
	/** 并发访问限制 */
	private int concurrentNumber = 100000;
	/** 工作流定义数量上限 */
	private int workflowNumber = 100000;
	/** 单位树根节点名称 */
	private String struRootText = "";
	/** 功能模块 */
	private String function = "ALL";

	/** 产品名称 */
	private String productName = "";
	/** 供应商 */
	private String providerName = "";
	/** 供应商网站 */
	private String providerHttp = "";
	/** 供应商电话 */
	private String providerTel = "";
	/** 供应商Logo */
	private String providerLogo = "";
	/** 客户名 */
	private String customerName = "";
	/** 项目名称 */
	private String projectName = "";
	/** 集成商 */
	private String integratorName = "";

	public short getCpuNumber() {
		return cpuNumber;
	}

	/**
	 * This is filled from a readShort in LoadSysFile, so only values within the short range can
	 * arrive from a record.
	 */
	public void setCpuNumber(short cpuNumber) {
		this.cpuNumber = cpuNumber;
	}

	public void setBindIP(String bindIP) {
		this.bindIP = bindIP;
	}

	public void setConcurrentNumber(int concurrentNumber) {
		this.concurrentNumber = concurrentNumber;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * This is compared against System.currentTimeMillis in LoadSysFile, so the value is in epoch
	 * milliseconds.
	 */
	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	/**
	 * WfLicence treats all, in any case, as every module, and otherwise splits this value on
	 * semicolons.
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	public void setIntegratorName(String integratorName) {
		this.integratorName = integratorName;
	}

	public void setOnlineUserNumber(int onlineUserNumber) {
		this.onlineUserNumber = onlineUserNumber;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProviderHttp(String providerHttp) {
		this.providerHttp = providerHttp;
	}

	public void setProviderLogo(String providerLogo) {
		this.providerLogo = providerLogo;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setProviderTel(String providerTel) {
		this.providerTel = providerTel;
	}

	public void setSystemUserNumber(int systemUserNumber) {
		this.systemUserNumber = systemUserNumber;
	}

	public void setType(short type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * WfLicence copies this once into its maximum number of workflow definitions.
	 */
	public void setWorkflowNumber(int workflowNumber) {
		this.workflowNumber = workflowNumber;
	}

	public String getBindIP() {
		return bindIP;
	}

	public int getConcurrentNumber() {
		return concurrentNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	/**
	 * WfLicence reads this once, when its single instance is created, to decide whether bpm is
	 * available.
	 */
	public String getFunction() {
		return function;
	}

	public String getIntegratorName() {
		return integratorName;
	}

	public int getOnlineUserNumber() {
		return onlineUserNumber;
	}

	public String getProductName() {
		return productName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProviderHttp() {
		return providerHttp;
	}

	public String getProviderLogo() {
		return providerLogo;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getProviderTel() {
		return providerTel;
	}

	public short getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public String getStruRootText() {
		return struRootText;
	}

	public void setStruRootText(String struRootText) {
		this.struRootText = struRootText;
	}

	public int getSystemUserNumber() {
		return systemUserNumber;
	}

	public int getWorkflowNumber() {
		return workflowNumber;
	}

}
