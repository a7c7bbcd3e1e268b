// Stands in for the maker's library (net.privatra.web.taglib), which cannot be had: a view bean that
// an add/edit grid fills; the web layer first tells it the row counts of its grids.
package net.privatra.web.taglib.util;

public interface IAddEditGrid {

	void setAddGridDetail(String[] counts);
}
