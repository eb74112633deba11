/*
 * Times named sections by wall clock, keeping them in a static HashMap. startCalTime records the
 * current time for a new name, and endCalTime removes the entry and returns the milliseconds from
 * TimeInfo.consumeTime. A repeated start with the same name is ignored until the section ends, and
 * a blank or unknown name yields 0.
 */
package com.uc.pa.impl;

import java.util.HashMap;

class TimeCal {

    private static HashMap mTimeInfoMap = new HashMap();
 
    private static boolean mEnableLog = false;
    
    public static void enableLog(boolean enable) {
       mEnableLog = enable;
    }
    
    public static void startCalTime(String sectionName){

        if (sectionName == null || sectionName.trim().length() == 0){
            return ;
        }

        TimeInfo t = (TimeInfo) mTimeInfoMap.get(sectionName);
        // Keeps the first start time, so a repeated start does not shorten the measured span.
        if (t != null){
            return ;
        }

        t = new TimeInfo();
        long time = System.currentTimeMillis();
        t.setStartTime(time);
        mTimeInfoMap.put(sectionName, t);
    }

    public static long endCalTime(String sectionName){
        if (sectionName == null || sectionName.trim().length() == 0){
            return 0;
        }

        TimeInfo t = (TimeInfo) mTimeInfoMap.get(sectionName);

        if (t == null){
            return 0;
        }
        // Removing the entry lets the same name start a fresh section.
        mTimeInfoMap.remove(sectionName);
        long time = t.consumeTime();
        if (mEnableLog){
            Utils.log("key=" + sectionName +  ",consumeTime=" + time);
        }
        return  time;
    }

}
