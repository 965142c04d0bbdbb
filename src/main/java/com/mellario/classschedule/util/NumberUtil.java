package com.mellario.classschedule.util;

import java.util.Random;

public class NumberUtil {

    public static int randomInt(int min,int max){
        Random random = new Random();
        // Any of min..max, each as likely: min 0 and max 8 gives 0..8 (requires max >= min).
        return random.nextInt(max-min+1) + min;
    }
}
