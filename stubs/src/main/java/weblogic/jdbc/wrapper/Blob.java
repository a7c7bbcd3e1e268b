// Stands in for WebLogic's JDBC wrapper (weblogic.jdbc.wrapper), which cannot be had: the BLOB a
// WebLogic data source hands out, wrapping the driver's own BLOB object.
package weblogic.jdbc.wrapper;

public interface Blob extends java.sql.Blob {

	Object getVendorObj();
}
