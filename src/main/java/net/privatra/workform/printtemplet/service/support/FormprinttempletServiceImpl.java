/*
 * Provides create, read, update and delete of print-template records by converting between the
 * view bean and the data object through FormprinttempletViewUtils, with storage handed to the
 * injected DAO. Writes run inside the transaction template inherited from BaseService, while reads
 * call the DAO directly. New records take their id from a database sequence through a class-wide,
 * lazily created access object before the insert transaction starts. The DAO must be set before
 * initService runs, or initService throws.
 */
package net.privatra.workform.printtemplet.service.support;

import com.zalrotia.workform.manager.database.DatabaseAccessException;
import com.zalrotia.workform.manager.database.DatabaseAccessFactory;
import com.zalrotia.workform.manager.database.DatabaseAccessObject;

import net.privatra.bsp.base.id.dao.IIncrementDao;
import net.privatra.util.domain.BaseService;
import net.privatra.workform.printtemplet.dao.IFormprinttempletDao;
import net.privatra.workform.printtemplet.data.Formprinttemplet;
import net.privatra.workform.printtemplet.service.IFormprinttempletService;
import net.privatra.workform.printtemplet.utils.FormprinttempletViewUtils;
import net.privatra.workform.printtemplet.view.FormprinttempletView;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class FormprinttempletServiceImpl extends BaseService implements IFormprinttempletService{

    private static Log log = LogFactory.getLog(FormprinttempletServiceImpl.class);

    /**
     * Injected through setFormprinttempletDao; initService rejects a null value.
     */
    private IFormprinttempletDao formprinttempletDao = null;

    public void deleteFormprinttemplet(String id) {
        // Copied into a final local because the anonymous callback below can only capture final
        // variables.
        final String toid = id;
        getTransactionTemplate().execute(
                new TransactionCallbackWithoutResult(){
                    protected void doInTransactionWithoutResult(TransactionStatus status) {
                        getFormprinttempletDao().deleteFormprinttemplet(toid);
                    }
                }
        );

    }

    public FormprinttempletView getFormprinttempletView(String id) {
        // The DAO result goes straight to the converter, which throws BaseRuntimeException when no
        // record is found, so callers never receive null.
        Formprinttemplet formprinttemplet = getFormprinttempletDao().getFormprinttemplet(id);
        return FormprinttempletViewUtils.getFormprinttempletView(formprinttemplet);
    }

    public FormprinttempletView insertFormprinttemplet(FormprinttempletView formprinttempletView){
        final Formprinttemplet formprinttemplet = FormprinttempletViewUtils.getFormprinttemplet(formprinttempletView);
        // Any id carried by the incoming view is overwritten, and the sequence value is drawn
        // before and outside the insert transaction.
        formprinttemplet.setId(getNextId());
        // The callback's return is cast back to Formprinttemplet, and the view is built from what
        // the DAO returns, not from the object passed in.
        Formprinttemplet newFormprinttemplet = (Formprinttemplet)getTransactionTemplate().execute(new TransactionCallback(){
            public Object doInTransaction(TransactionStatus status) {
                return getFormprinttempletDao().insertFormprinttemplet(formprinttemplet);
            }
        });
        return FormprinttempletViewUtils.getFormprinttempletView(newFormprinttemplet);
    }

    public FormprinttempletView updateFormprinttemplet(FormprinttempletView formprinttempletView) {
        // The record to change is identified by the view's id. Because the view's getters turn
        // null into an empty string, unset fields reach the DAO as empty strings.
        final Formprinttemplet formprinttemplet = FormprinttempletViewUtils.getFormprinttemplet(formprinttempletView);
        Formprinttemplet newFormprinttemplet = (Formprinttemplet)getTransactionTemplate().execute(new TransactionCallback(){
            public Object doInTransaction(TransactionStatus status) {
                return getFormprinttempletDao().updateFormprinttemplet(formprinttemplet);
            }
        });
        return FormprinttempletViewUtils.getFormprinttempletView(newFormprinttemplet);
    }

    public IFormprinttempletDao getFormprinttempletDao() {
        return formprinttempletDao;
    }

    public void setFormprinttempletDao(IFormprinttempletDao dao) {
        formprinttempletDao = dao;
    }

    protected void initService(){
        if(getFormprinttempletDao() == null)throw new RuntimeException("FormprinttempletServiceSupport配置错误,属性formprinttempletDao不能为空");
    }

    private IIncrementDao formPrintTempletId;

    public IIncrementDao getFormPrintTempletId() {
        return formPrintTempletId;
    }

    public void setFormPrintTempletId(IIncrementDao formPrintTempletId) {
        this.formPrintTempletId = formPrintTempletId;
    }


    /**
     * Shared by all instances and created on first use inside getNextId. It stays null if creation
     * fails, so the next call tries again.
     */
    private static DatabaseAccessObject dao = null;

    /**
     * Class-level synchronization guards the one-time creation of the shared access object and
     * also serializes sequence requests. It asks for the next value of the sequence named wf, and
     * wraps a failed factory or sequence call in a RuntimeException after printing its stack
     * trace.
     */
    private static synchronized String getNextId(){
        String result = null;
        if(dao == null){
            try {
                dao = DatabaseAccessFactory.getDatabaseAccessObject();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("获取表单访问数据库的实现出错",e);
            }
        }
        try {
            result = dao.getSequenceId("wf", null);
        } catch (DatabaseAccessException e1) {
            e1.printStackTrace();
            // When the sequence lookup fails, no id is issued and the error is rethrown.
            throw new RuntimeException("获取序列号出错",e1);
        }
        return result;
     }


}
