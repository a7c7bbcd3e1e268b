/*
 * Final RootException subclass that the set_names_in_expression overloads of BaseIterator declare;
 * its constructors forward a reason or a cause to the parent.
 */
package net.privatra.workflow.api.client.wfbase;

import net.privatra.workflow.api.RootException;

public final class NameMismatch extends RootException {

    //无参数的构造函数
    public NameMismatch() {

    }

    //有一个参数的构造函数
    public NameMismatch(String reason) {
        super(reason);
    }

    public NameMismatch(Throwable th) {
        super(th);
    }

    public NameMismatch(String message, Throwable th) {
        super(th);
    }
}
