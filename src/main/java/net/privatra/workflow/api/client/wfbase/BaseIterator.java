/*
 * Base contract for cursors over query results. The query is given as an expression string, a
 * grammar string and a map of the names used in the expression; the cursor then reports how many
 * items it holds and can jump to either end. Every operation comes as a pair of overloads, one of
 * which takes a WfTransaction. Each setter declares its own checked type beside BaseException:
 * InvalidQuery for the expression, NameMismatch for the name map and GrammarNotSupported for the
 * grammar. Typed subinterfaces add the element-by-element reading.
 */
package net.privatra.workflow.api.client.wfbase;

import java.util.Map;

import net.privatra.workflow.api.WfTransaction;

public interface BaseIterator {

    public String query_expression()
            throws BaseException;

    public String query_expression(WfTransaction t)
            throws BaseException;

    public void set_query_expression(String expression)
            throws BaseException, InvalidQuery;

    public void set_query_expression(WfTransaction t, String expression)
            throws BaseException, InvalidQuery;

    public Map names_in_expression()
            throws BaseException;

    public Map names_in_expression(WfTransaction t)
            throws BaseException;

    public void set_names_in_expression(Map c)
            throws BaseException, NameMismatch;

    public void set_names_in_expression(WfTransaction t, Map c)
            throws BaseException, NameMismatch;

    public String query_grammar()
            throws BaseException;

    public String query_grammar(WfTransaction t)
            throws BaseException;

    public void set_query_grammar(String grammar)
            throws BaseException, GrammarNotSupported;

    public void set_query_grammar(WfTransaction t, String grammar)
            throws BaseException, GrammarNotSupported;

    public int how_many()
            throws BaseException;

    public int how_many(WfTransaction t)
            throws BaseException;

    public void goto_start()
            throws BaseException;

    public void goto_start(WfTransaction t)
            throws BaseException;

    public void goto_end()
            throws BaseException;

    public void goto_end(WfTransaction t)
            throws BaseException;
}
