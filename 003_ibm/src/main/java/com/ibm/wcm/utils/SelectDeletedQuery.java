package com.ibm.wcm.utils;

import com.ibm.websphere.query.base.SelectQuery;

/*********************************************************************
 * Description: This is an intermediate class used as a placeholder
 *              for queries being used solely to select deleted Templates
                or Resources. */
/*********************************************************************/
public class SelectDeletedQuery extends SelectQuery {
}
