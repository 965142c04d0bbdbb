/*
 * Stand-in for LitePal's ClusterQuery (not served by any registry reachable here): the query that
 * DataSupport.where(...) starts; find(Class) runs it on the org.litepal.crud.DataSupport stand-in's
 * tables with the condition values bound as parameters.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The rows of modelClass's table matching the conditions; fields holding other beans are not
     * loaded.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, false, conditions[0], DataSupport.whereArgs(conditions));
    }
}
