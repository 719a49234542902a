/*
 * Queues groups of clean tasks built from junk items and runs them on one background worker taken
 * from TaskExecutor. addTaskGroup only queues a group, and runPendingTasks starts the worker
 * unless one is already running. The worker takes groups in the order they were added. When the
 * worker finds the queue empty, or when cancelTasks is called, each registered listener is called
 * and the listener list is cleared.
 */
package com.selritec.cache.scanner.base;

import android.content.Context;

import com.clean.core.task.CleanTask;
import org.interlaken.common.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CleanTaskManager {
   /**
    * Checked before each task. Once set, the rest of the current group is skipped, and every later
    * group is dequeued without cleaning until a new worker resets the flag.
    */
   private static volatile boolean cancelled = false;
   private static List<OnCleanFinishListener> listeners = new ArrayList();
   /**
    * True while a worker drains the queue. It is cleared in the same lock as the empty check, so a
    * group added afterwards waits for the next runPendingTasks call.
    */
   private static volatile boolean running = false;
   private static List<List<CleanTask>> taskGroups = new ArrayList();

   public static void addListener(OnCleanFinishListener listener) {
      if(listener != null) {
         synchronized(listeners) {
            // A listener that is already registered is not added a second time.
            if(!listeners.contains(listener)) {
               listeners.add(listener);
            }
         }
      }

   }

   public static void addTaskGroup(List<JunkItem> items) {
      List<CleanTask> group = new ArrayList();
      for(JunkItem item : items) {
         group.add(new CleanTask(item));
      }
      synchronized(taskGroups) {
         taskGroups.add(group);
      }

   }

   public static void cancelTasks() {
      cancelled = true;
      synchronized(listeners) {
         // Iterates over a copy because a listener may call removeListener from onCleanFinished.
         // That call runs on this thread and re-enters the lock, so it would otherwise change the
         // list during iteration.
         Iterator<OnCleanFinishListener> iterator = new ArrayList<OnCleanFinishListener>(listeners).iterator();

         while(iterator.hasNext()) {
            iterator.next().onCleanFinished();
         }

         listeners.clear();
      }

   }

   public static void removeListener(OnCleanFinishListener listener) {
      if(listener != null) {
         synchronized(listeners) {
            listeners.remove(listener);
         }
      }

   }

   public static void runPendingTasks(final Context context) {
      boolean start;
      synchronized(taskGroups) {
         // The check and the set happen under one lock, so two concurrent calls start at most one
         // worker.
         start = !running;
         running = true;
      }
      if(start) {
         cancelled = false;
         TaskExecutor.getInstance().execute(new Runnable() {
            public final void run() {
               while(true) {
                  List<CleanTask> group = null;
                  boolean hasGroup;
                  synchronized(taskGroups) {
                     hasGroup = !taskGroups.isEmpty();
                     if(hasGroup) {
                        group = taskGroups.remove(0);
                     } else {
                        running = false;
                     }
                  }

                  // No work left: notify and drop all listeners, then stop
                  if(!hasGroup) {
                     synchronized(listeners) {
                        for(OnCleanFinishListener listener : new ArrayList<OnCleanFinishListener>(listeners)) {
                           listener.onCleanFinished();
                        }

                        listeners.clear();
                     }

                     return;
                  }

                  if(group != null) {
                     for(CleanTask task : group) {
                        if(cancelled) {
                           break;
                        }

                        task.clean(context);
                        // Drops the item's icon and the task's reference to the item once the task
                        // has cleaned.
                        if(task.junkItem != null) {
                           task.junkItem.icon = null;
                        }

                        task.junkItem = null;
                     }
                  }
               }
            }
         });
      }

   }

   public interface OnCleanFinishListener {
      void onCleanFinished();
   }
}
