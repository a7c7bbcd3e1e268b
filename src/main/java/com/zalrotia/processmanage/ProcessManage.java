package com.zalrotia.processmanage;

/**
 * <p>
 * Title: 流程管理类
 * </p>
 * <p>
 * Description: 对外提供查询流程、流程类型相关信息的API
 * </p>
 *
 */
public class ProcessManage extends ProcessConfigReader {

}
