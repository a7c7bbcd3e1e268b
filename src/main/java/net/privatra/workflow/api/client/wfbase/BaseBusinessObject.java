package net.privatra.workflow.api.client.wfbase;

/**
 * <p/>
 * Workflow基础对象 所有业务对象都需继承此对象
 */
public interface BaseBusinessObject {

}
