/*
 * Returns the first run of digits in a string, or "" when it has none.
 */
package com.autonavi.realtimebus.voice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceUtils {

    public static String getFirstNum(String str){
        String dealString = "";
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        dealString = m.replaceAll(" ").trim();
        // For "a12b34", the trimmed text is "12 34" and "12" is returned.
        String[] split = dealString.split(" ");
        if(split.length>0){
            return split[0];
        }else{
            return "";
        }
    }
}
