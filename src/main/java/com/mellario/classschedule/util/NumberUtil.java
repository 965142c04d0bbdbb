package com.mellario.classschedule.util;

import java.util.Random;

public class NumberUtil {

    public static int randomInt(int min,int max){
        Random random = new Random();
        // Requires max > 0, or nextInt throws. For example, min 1 and max 5 gives 0..4 % 5 + 1,
        // which is 1..5.
        return random.nextInt(max)%(max-min+1) + min;
    }
}
