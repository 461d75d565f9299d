/*
 * Holds the current translation map in one static field. translate falls back to the key itself
 * when no map is loaded or the key is missing, so untranslated text shows its key.
 */
package me.velvivex.tvd.Languages;

import java.util.HashMap;

public class Labels{

    private static HashMap<String, String> labels;


    public static String translate(String key){
        if(labels != null && labels.containsKey(key))
            return labels.get(key);

        return key;
    }

    public static void setLabels(HashMap<String, String> data){
        labels = data;
    }

    public static boolean isLoaded(){
        return labels != null;
    }
}
