package net.privatra.workform.printtemplet.service;

import net.privatra.workform.printtemplet.view.FormprinttempletView;

/**
 * Service for print templates: reads and deletes by id, and inserts or updates from a view,
 * returning the stored record as a view.
 */
public interface IFormprinttempletService {

    /**删除Formprinttemplet
     * @param id
     */
    public void deleteFormprinttemplet(String id);
    /**获取Formprinttemplet
     * @param id
     * @return
     */
    public FormprinttempletView getFormprinttempletView(String id);
    /**插入Formprinttemplet
     * @param formprinttempletView
     * @return
     */
    public FormprinttempletView insertFormprinttemplet(FormprinttempletView formprinttempletView);
    /**更新Formprinttemplet
     * @param formprinttempletView
     * @return
     */
    public FormprinttempletView updateFormprinttemplet(FormprinttempletView formprinttempletView);

}
