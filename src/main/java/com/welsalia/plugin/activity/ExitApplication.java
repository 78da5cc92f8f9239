/*
 * Keeps one shared, lazily created list of activities that callers register, so that exitApp can
 * finish every registered activity and then end the process.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExitApplication extends Application { 
    
    /**
     * Raw list, so each element is cast back to Activity on exit. Entries are only added, never
     * removed, and the same activity added twice is kept twice.
     */
    private List activities = new ArrayList(); 
    private static ExitApplication instance; 

    private ExitApplication(){} 
    public static ExitApplication getInstance( ) 
    { 
        if( null == instance ) 
        { 
            instance = new ExitApplication( ); 
        }
        return instance; 
    }
    
    public final void addActivity( Activity activity )  
    { 
      activities.add(activity); 
    }
    
    public final void exitApp()
    {
      for (Iterator iterator = activities.iterator(); iterator.hasNext();) 
      { 
         Activity activity = (Activity) iterator.next(); 
         activity.finish(); 
      } 
      System.exit(0); 
    }
}
