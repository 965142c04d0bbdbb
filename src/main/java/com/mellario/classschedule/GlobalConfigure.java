package com.mellario.classschedule;

import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.util.SharePreferenceUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The current course table, as stored under "COURSE_TABLE_ID" and "COURSE_TABLE_CURRENT" through
 * SharePreferenceUtil. Every getter reads the stored values afresh, so a table chosen elsewhere is
 * seen at once.
 */
public class GlobalConfigure {

    private static GlobalConfigure instance;

    private GlobalConfigure() {
    }

    public static synchronized GlobalConfigure getInstance() {
        if (instance == null) {
            instance = new GlobalConfigure();
        }
        return instance;
    }

    /**
     * The type of the current table (0, 1 or 2, as AddNewActivity stores it); 0 while none is
     * stored.
     */
    public int getCurrentTableType() {
        return SharePreferenceUtil.getInt("COURSE_TABLE_CURRENT");
    }

    /**
     * The id of the current table; 0 while none is stored, -1 after the last table was deleted.
     */
    public int getCourseTableId() {
        return SharePreferenceUtil.getInt("COURSE_TABLE_ID");
    }

    /**
     * The current table loaded from the database, or null when no stored table has that id.
     */
    public CourseTable getCourseTable() {
        int id = getCourseTableId();
        if (id <= 0) {
            return null;
        }
        List<CourseTable> tables = DataSupport.findAll(CourseTable.class, false, id);
        return tables.isEmpty() ? null : tables.get(0);
    }
}
