/*
 * Keeps one process-wide list of activities in push order, with the last element as the top.
 * pushActivity appends and removeActivity deletes; the finish and clear methods call finish() on
 * chosen entries and also drop them from the list, except finishActivitiesAbove, which only
 * finishes them. Apart from getActivityCount and isActivityAt, the instance methods are
 * synchronized on the single instance from getInstance.
 */
package com.dallalix.teldatro;

import android.app.Activity;

import com.teldatro.framework.util.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack
{
  private static final String tag = ActivityStack.class.getSimpleName();
  private static ActivityStack instance = null;
  /**
   * Static and shared by every caller. Duplicates are allowed because pushActivity does not check,
   * and each get(i) on a LinkedList walks the nodes.
   */
  private static List<Activity> activities = new LinkedList();

  private ActivityStack()
  {
  }

  public static synchronized ActivityStack getInstance()
  {
    if (instance == null)
    {
      instance = new ActivityStack();
    }
    return instance;
  }

  public int getActivityCount()
  {
    return activities.size();
  }

  public synchronized Activity getTopActivity()
  {
    // Returns null when the list is empty; with three entries it returns index 2.
    return getActivityCount() > 0 ? activities.get(getActivityCount() - 1) : null;
  }

  public synchronized String getTopActivityName()
  {
    try
    {
      if ((getActivityCount() > 0) && (activities.get(getActivityCount() - 1) != null)) {
        return activities.get(getActivityCount() - 1).getClass().getSimpleName();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Reached when the list is empty, the top entry is null or the lookup throws.
    return "";
  }

  public synchronized boolean isTopActivity(String activity)
  {
    try
    {
      if ((getActivityCount() > 0) && (activities.get(getActivityCount() - 1) != null)) {
        // Matches on the simple class name ignoring case, so the package is never compared.
        return activities.get(getActivityCount() - 1).getClass().getSimpleName().equalsIgnoreCase(activity);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public synchronized void pushActivity(Activity activity)
  {
    LogUtils.log(tag, activity.getClass().getSimpleName());
    activities.add(activity);
  }

  public synchronized void removeActivity(Activity activity)
  {
    // An absent activity makes this a no-op; remove(Object) drops only the first equal entry.
    if (activities.contains(activity))
    {
      LogUtils.log(tag, activity.getClass().getSimpleName());
      activities.remove(activity);
    }
  }

  public synchronized void finishActivityAt(int index)
  {
    int count = getActivityCount();
    if ((index > -1) && (index < count))
    {
      Activity activity = activities.get(index);
      activity.finish();
      activities.remove(activity);
    }
  }

  public synchronized Activity getActivityAt(int index)
  {
    int count = getActivityCount();
    if ((index > -1) && (index < count)) {
      return activities.get(index);
    }
    return null;
  }

  public boolean isActivityAt(int index, String activity)
  {
    Activity activityObj = getActivityAt(index);
    if (activityObj == null) {
      return false;
    }
    return activityObj.getClass().getSimpleName().equalsIgnoreCase(activity);
  }

  public synchronized void finishActivity(String activity)
  {
    // remove through the iterator so the list can be changed while walking it
    Iterator<Activity> iterator = activities.iterator();
    while (iterator.hasNext()) {
      Activity activitys = iterator.next();
      if (activitys.getClass().getSimpleName().equalsIgnoreCase(activity))
      {
        // Every matching entry is removed and finished, not only the first.
        iterator.remove();
        activitys.finish();
      }
    }
  }

  public synchronized void finishActivitiesAbove(String activity)
  {
    // Stays 0 when no name matches, so everything above the bottom entry is finished. Example:
    // four entries with a match at index 1 finish indexes 3 and 2. Finished entries stay in the
    // list.
    int index = 0;
    for (int i = activities.size() - 1; i > -1; i--) {
      if (activities.get(i).getClass().getSimpleName().equalsIgnoreCase(activity))
      {
        index = i;
        break;
      }
    }
    if (index < activities.size() - 1) {
      for (int i = activities.size() - 1; i > index; i--) {
        activities.get(i).finish();
      }
    }
  }

  public synchronized void clearAll()
  {
    LogUtils.log(tag, "clear");
    // The index is recomputed from the current size after each removal, so each pass takes the
    // last entry until the list is empty.
    for (int i = activities.size() - 1; i > -1; i = activities.size() - 1)
    {
      Activity activity = activities.get(i);
      removeActivity(activity);
      activity.finish();
    }
  }

  public synchronized void clearToTop()
  {
    LogUtils.log(tag, "clearToTop");
    // Always takes the entry below the top, so the top survives: with three entries it takes index
    // 1, then index 0, then stops at -1.
    for (int i = activities.size() - 2; i > -1; i = activities.size() - 1 - 1)
    {
      Activity activity = activities.get(i);
      removeActivity(activity);
      activity.finish();
    }
  }

  public synchronized void clearToBottom()
  {
    LogUtils.log(tag, "clearToBottom");
    // Stops before index 0, so the bottom entry is kept.
    for (int i = activities.size() - 1; i > 0; i--)
    {
      Activity activity = activities.get(i);
      removeActivity(activity);
      activity.finish();
    }
  }
}
