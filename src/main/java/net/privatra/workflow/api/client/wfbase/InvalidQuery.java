/*
 * Final RootException subclass that the set_query_expression overloads of BaseIterator declare;
 * its constructors forward a reason or a cause to the parent.
 */
package net.privatra.workflow.api.client.wfbase;

import net.privatra.workflow.api.RootException;

public final class InvalidQuery extends RootException {

    //无参数的构造函数
    public InvalidQuery() {

    }

    //有一个参数的构造函数
    public InvalidQuery(String reason) {
        super(reason);
    }

    public InvalidQuery(Throwable th) {
        super(th);
    }

    public InvalidQuery(String message, Throwable th) {
        super(th);
    }
}
