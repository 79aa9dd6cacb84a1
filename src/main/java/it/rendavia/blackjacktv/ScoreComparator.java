/*
 * Orders score maps by their "score" string read as an integer, highest first. For scores "7" and
 * "12", compare returns 1, so "12" sorts ahead.
 */
package it.rendavia.blackjacktv;

import java.util.Comparator;
import java.util.HashMap;

public class ScoreComparator implements Comparator
{
    public int compare(Object o1, Object o2) {
        return this.compare((HashMap) o1, (HashMap) o2);
    }

    public int compare(HashMap o1, HashMap o2)
    {

        // A missing, empty or non-numeric score throws NumberFormatException.
        int a= (Integer.valueOf((String) o2.get("score")));  
        int b= (Integer.valueOf((String) o1.get("score")));  
        if(a>b){ 
            return 1;  
        }else if(a<b){  
            return -1;  
        }else{  
            return 0;  
        }  
    }

}
