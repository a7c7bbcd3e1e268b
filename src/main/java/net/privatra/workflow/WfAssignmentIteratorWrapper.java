/*
 * Walks a list of assignments forward and backward through the superclass's collectionIterator,
 * over a copy of the list taken at construction, so later changes to the caller's list are not
 * seen. Each overload that takes a transaction ignores it and calls the one without. Single-step
 * moves throw BaseException when there is no element in that direction. Batch moves never throw
 * for running out; they return fewer elements, or an empty array.
 */
package net.privatra.workflow;

import java.util.ArrayList;
import java.util.List;

import net.privatra.workflow.api.WfTransaction;
import net.privatra.workflow.api.client.wfbase.BaseException;
import net.privatra.workflow.api.client.wfmodel.WfAssignment;
import net.privatra.workflow.api.client.wfmodel.WfAssignmentIterator;

/**
 * Cursor over an activity's assignments (WfAssignment), taken when it is made.
 */
public class WfAssignmentIteratorWrapper extends BaseIteratorWrapper implements WfAssignmentIterator {

	WfAssignmentIteratorWrapper(String userAuth, List assignments) throws BaseException {
		// The copy keeps this cursor independent of the caller's list.
		super(userAuth, new ArrayList(assignments));
	}

	public WfAssignment get_next_object() throws BaseException {
		// Running past the end throws rather than returning null.
		if (!collectionIterator.hasNext()) {
			throw new BaseException("任务不存在");
		}
		return (WfAssignment) collectionIterator.next();
	}

	public WfAssignment get_next_object(WfTransaction t) throws BaseException {
		return get_next_object();
	}

	public WfAssignment get_previous_object() throws BaseException {
		if (!collectionIterator.hasPrevious()) {
			throw new BaseException("任务不存在");
		}
		return (WfAssignment) collectionIterator.previous();
	}

	public WfAssignment get_previous_object(WfTransaction t) throws BaseException {
		return get_previous_object();
	}

	/**
	 * The next how_many assignments, all that are left for 0 or less.
	 */
	public WfAssignment[] get_next_n_sequence(int how_many) throws BaseException {
		List l = new ArrayList();
		// Example: with 5 left, how_many 3 returns 3, the next call returns 2, and later calls
		// return an empty array; 0 or less takes all that remain.
		while (collectionIterator.hasNext() && (how_many <= 0 || l.size() < how_many)) {
			l.add(collectionIterator.next());
		}
		return (WfAssignment[]) l.toArray(new WfAssignment[l.size()]);
	}

	public WfAssignment[] get_next_n_sequence(WfTransaction t, int how_many) throws BaseException {
		return get_next_n_sequence(how_many);
	}

	public WfAssignment[] get_previous_n_sequence(int how_many) throws BaseException {
		List l = new ArrayList();
		// Walks backwards, so elements come nearest first: after a, b, c, how_many 2 returns [c,
		// b].
		while (collectionIterator.hasPrevious() && (how_many <= 0 || l.size() < how_many)) {
			l.add(collectionIterator.previous());
		}
		return (WfAssignment[]) l.toArray(new WfAssignment[l.size()]);
	}

	public WfAssignment[] get_previous_n_sequence(WfTransaction t, int how_many) throws BaseException {
		return get_previous_n_sequence(how_many);
	}
}
