/*
 * Fixed schedule data: ten class periods, each 45 minutes long, given both as display strings and
 * as int arrays, plus two key names.
 */
package com.mellario.classschedule.util;

public class Constants {



    public static String firstSetupKey = "FIRST_SETUP";

    public static String firstTipKey = "FIRST_TIPE";

    /**
     * Display text for each period in order, first to tenth; entry i matches the int array for
     * period i+1 below.
     */
    public static final String[] classTimes = {
            "08:00-08:45",
            "08:55-09:40",
            "10:00-10:45",
            "10:55-11:40",
            "14:00-14:45",
            "14:55-15:40",
            "16:00-16:45",
            "16:55-17:40",
            "18:30-19:15",
            "19:25-20:10"
    };

    /**
     * Each array holds start hour, start minute, end hour, end minute, so {8, 0, 8, 45} is 08:00
     * to 08:45.
     */
    public static final int[] firstClassTime = {8, 0, 8, 45};
    public static final int[] secondClassTime = {8, 55, 9, 40};
    public static final int[] thirdClassTime = {10, 0, 10, 45};
    public static final int[] fourthClassTime = {10, 55, 11, 40};
    public static final int[] fifthClassTime = {14, 0, 14, 45};
    public static final int[] sixthClassTime = {14, 55, 15, 40};
    public static final int[] seventhClassTime = {16, 0, 16, 45};
    public static final int[] eighthClassTime = {16, 55, 17, 40};
    public static final int[] ninthClassTime = {18, 30, 19, 15};
    public static final int[] tenthClassTime = {19, 25, 20, 10};

}
