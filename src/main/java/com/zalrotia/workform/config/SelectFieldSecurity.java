/*
 * Contract taking a list and a permission id, returning a list.
 */
package com.zalrotia.workform.config;

import java.util.List;

public interface SelectFieldSecurity
{
    List processSecurity(List list, String permissionId);
}
