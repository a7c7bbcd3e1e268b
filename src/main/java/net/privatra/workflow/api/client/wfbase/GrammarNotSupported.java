/*
 * The set_query_grammar overloads of BaseIterator declare this exception; its constructors hand an
 * optional reason or cause to RootException.
 */
package net.privatra.workflow.api.client.wfbase;

import net.privatra.workflow.api.RootException;

public final class GrammarNotSupported extends RootException {

    //无参数的构造函数
    public GrammarNotSupported() {

    }

    //有一个参数的构造函数
    public GrammarNotSupported(String reason) {
        super(reason);
    }

    public GrammarNotSupported(Throwable th) {
        super(th);
    }

    public GrammarNotSupported(String message, Throwable th) {
        super(th);
    }
}
