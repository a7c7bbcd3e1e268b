/*
 * Provides the shared state and cursor movement for iterators over a List of workflow results,
 * leaving the rest of BaseIterator to subclasses. The query expression, name map and grammar are
 * only stored and returned here; nothing in this class evaluates them against the list. Every
 * overload taking a WfTransaction ignores it and acts exactly like its plain twin. The cursor is
 * one ListIterator made at construction and shared by goto_start, goto_end and any subclass that
 * moves through it.
 */
package net.privatra.workflow;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfbase.BaseIterator;
import net.privatra.workflow.api.client.wfbase.GrammarNotSupported;
import net.privatra.workflow.api.client.wfbase.InvalidQuery;
import net.privatra.workflow.api.client.wfbase.NameMismatch;

abstract public class BaseIteratorWrapper implements BaseIterator {
    protected String userAuth;
    protected List collection;
    protected ListIterator collectionIterator;
    protected String queryExpression;
    protected Map namesInExpression;
    /**
     * This is the default grammar; set_query_grammar only replaces it with one of the three values
     * it accepts.
     */
    protected String queryGrammar = "text/java";
    
    BaseIteratorWrapper(String userAuth, List collection) throws BaseException {
        this.userAuth = userAuth;
        this.collection = collection;
        // Created once, so the cursor starts before the first element and keeps its position
        // between calls.
        this.collectionIterator = collection.listIterator();
    }
    
    public String query_expression() throws BaseException {
        return queryExpression;
    }
    
    public String query_expression(WfTransaction t) throws BaseException {
        return queryExpression;
    }
    
    public void set_query_expression(String query) throws BaseException, InvalidQuery {
        queryExpression = query;
    }
    
    public void set_query_expression(WfTransaction t, String query) throws BaseException, InvalidQuery {
        queryExpression = query;
    }
    
    public Map names_in_expression() throws BaseException {
        return namesInExpression;
    }
    
    public Map names_in_expression(WfTransaction t) throws BaseException {
        return namesInExpression;
    }
    
    public void set_names_in_expression(Map query) throws BaseException, NameMismatch {
        namesInExpression = query;
    }
    
    public void set_names_in_expression(WfTransaction t, Map query) throws BaseException, NameMismatch {
        namesInExpression = query;
    }
    
    public String query_grammar() throws BaseException {
        return queryGrammar;
    }
    
    public String query_grammar(WfTransaction t) throws BaseException {
        return queryGrammar;
    }
    
    public void set_query_grammar(String query_grammar) throws BaseException, GrammarNotSupported {
        // Null or any value other than text/java, text/javascript or text/pythonscript is
        // rejected, and queryGrammar keeps its earlier value; the match is exact, so differences
        // in case or whitespace fail.
        if (query_grammar == null || (!query_grammar.equals("text/java") && !query_grammar.equals("text/javascript") && !query_grammar.equals("text/pythonscript"))) {
            String errMsg = "Unsupported grammar " + query_grammar + ". Supported grammars are:" + "text/java" + ", " + "text/javascript" + " and " + "text/pythonscript" + ".";
            throw new GrammarNotSupported(errMsg);
        }
        queryGrammar = query_grammar;
    }
    
    public void set_query_grammar(WfTransaction t, String query_grammar) throws BaseException, GrammarNotSupported {
        if (query_grammar == null || (!query_grammar.equals("text/java") && !query_grammar.equals("text/javascript") && !query_grammar.equals("text/pythonscript"))) {
            String errMsg = "Unsupported grammar " + query_grammar + ". Supported grammars are:" + "text/java" + ", " + "text/javascript" + " and " + "text/pythonscript" + ".";
            throw new GrammarNotSupported(errMsg);
        }
        queryGrammar = query_grammar;
    }
    
    public int how_many() throws BaseException {
        // Counts the whole list, not the elements left after the cursor or any query match.
        return collection.size();
    }
    
    public int how_many(WfTransaction t) throws BaseException {
        return collection.size();
    }
    
    public void goto_start() throws BaseException {
        // Steps back one element at a time, so with the cursor at position 4 it takes four
        // previous calls; afterwards next returns the first element.
        while (collectionIterator.hasPrevious()) {
            collectionIterator.previous();
        }
    }
    
    public void goto_start(WfTransaction t) throws BaseException {
        while (collectionIterator.hasPrevious()) {
            collectionIterator.previous();
        }
    }
    
    public void goto_end() throws BaseException {
        // Advances past the last element, after which hasNext stays false until the cursor is
        // moved back.
        while (collectionIterator.hasNext()) {
            collectionIterator.next();
        }
    }
    
    public void goto_end(WfTransaction t) throws BaseException {
        while (collectionIterator.hasNext()) {
            collectionIterator.next();
        }
    }
}
