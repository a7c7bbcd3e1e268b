// Stands in for the maker's organisation and permission platform (net.privatra.bsp), which can't be had.
package net.privatra.bsp.organization.domain.support;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Static lookups in the organisation tree. They read through the dataSource given once to a bean of this
 * class (&lt;bean class="...StruObjectFactory"&gt;&lt;property name="dataSource" ref="dataSource"/&gt;&lt;/bean&gt;).
 */
public class StruObjectFactory {
	private static StruImpl struDomain;
	private static OrganImpl organDomain;

	public void setDataSource(DataSource dataSource) {
		StruImpl stru = new StruImpl();
		stru.setDataSource(dataSource);
		OrganImpl organ = new OrganImpl();
		organ.setDataSource(dataSource);
		struDomain = stru;
		organDomain = organ;
	}

	/** the organ's name, null when there is no such organ */
	public static String getOrganNameByOrganId(String organId) {
		return organDomain.getNameById(organId);
	}

	/** the post of the employee's corporation, null when there is none */
	public static Stru getCorporationOfEmployee(String organId) {
		return struDomain.getCorporationOfEmployee(organId);
	}

	/** the leaders (Organ) of the employee's posts, in the order of the posts */
	public static List getEmployeeDirectPrincipalsOrganList(String organId) {
		List strus = struDomain.getListByOrganId(organId);
		List principals = new ArrayList();
		for (int i = 0; i < strus.size(); i++) {
			Organ principal = ((Stru) strus.get(i)).getPrincipal();
			if (principal != null)
				principals.add(principal);
		}
		return principals;
	}

	/** the posts (Stru) of an organ */
	public static List getListByOrganId(String organId) {
		return struDomain.getListByOrganId(organId);
	}
}
