/*
 * Measures how long named code sections take on each thread and logs those that took at least
 * their timeout. startTiming pushes a record onto a deque keyed by the hash of the name
 * concatenated with the thread id. endTiming, called on the same thread with the same name, stamps
 * the newest record as finished. run, on the monitor's own thread, calls checkTimeouts every 100
 * ms under the monitor's lock until stopRequested is set. Both timing calls reach the map through
 * the static instance and return at once while enabled is false, the value the constructor sets.
 */
package app.util2;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import vivo.util.VLog;

public final class TimeMonitor extends Thread {
   public static TimeMonitor instance;

   public final ConcurrentHashMap<Integer, LinkedBlockingDeque<TimeRecord>> monitorQueues = new ConcurrentHashMap<>();
   public final boolean enabled;
   public volatile boolean stopRequested = false;

   public static final TimeCallback noopCallback = new TimeCallback() { };

   public static final class TimeRecord {
      public int key;
      public long timeoutMs;
      public String name;
      public long startTime;
      public long endTime;
      public boolean finished;
      public int age;
      public TimeCallback callback;
   }

   public interface TimeCallback {
   }

   public TimeMonitor() {
      this.enabled = false;
   }

   public static TimeMonitor getInstance() {
      if (TimeMonitor.instance == null) {
         TimeMonitor.instance = new TimeMonitor();
      }
      return TimeMonitor.instance;
   }

   // Logs finished records that exceeded their timeout and drops records that never finished
   public final void checkTimeouts() {
      Iterator<ConcurrentHashMap.Entry<Integer, LinkedBlockingDeque<TimeRecord>>> iterator = monitorQueues.entrySet().iterator();
      while (iterator.hasNext()) {
         ConcurrentHashMap.Entry<Integer, LinkedBlockingDeque<TimeRecord>> entry = iterator.next();
         LinkedBlockingDeque<TimeRecord> timeRecords = entry.getValue();
         Iterator<TimeRecord> iteratorInner = timeRecords.iterator();
         while (iteratorInner.hasNext()) {
            TimeRecord record = iteratorInner.next();
            if (record == null) {
               continue;
            }
            if (record.finished) {
               long useTimeMs = record.endTime - record.startTime;
               long timeoutMs = record.timeoutMs;
               // Uses uptime millis. Start 1000 and end 1060 give 60, which is at least the 50 ms
               // timeout startTiming sets, so it is logged; exactly 50 is logged too.
               if (useTimeMs >= timeoutMs) {
                  String message = "The function " + record.name + " use time: " + useTimeMs + ". The timeout: " + timeoutMs + "ms";
                  LogUtil2.logInfo("TimeMonitor", message);
               }
               iteratorInner.remove();
            } else {
               // An unfinished record gains one age per pass and is removed on the pass that finds
               // it above 20. Starting at 0, that is the 22nd pass, roughly 2.2 seconds at the 100
               // ms sleep.
               if (record.age > 20) {
                  iteratorInner.remove();
                  continue;
               }
               record.age = record.age + 1;
            }
         }
         // Removing empty deques stops the map keeping keys for sections that are no longer
         // running.
         if (timeRecords.isEmpty()) {
            iterator.remove();
         }
      }
   }

   public final void startTiming(String processName) {
      if (!this.enabled) {
         return;
      }
      long threadId = Thread.currentThread().getId();
      // The name and thread id are concatenated before hashing. "load" on thread 7 hashes "load7",
      // so the same name on different threads gets separate deques.
      int key = (processName + threadId).hashCode();
      TimeCallback callback = noopCallback;
      TimeRecord record = new TimeRecord();
      record.endTime = -1L;
      record.finished = false;
      record.age = 0;
      record.key = key;
      record.timeoutMs = 50L;
      record.name = processName;
      record.callback = callback;
      record.startTime = SystemClock.uptimeMillis();
      ConcurrentHashMap<Integer, LinkedBlockingDeque<TimeRecord>> monitorQueueMap = TimeMonitor.instance.monitorQueues;
      LinkedBlockingDeque<TimeRecord> deque = monitorQueueMap.get(key);
      if (deque != null) {
         // Adding at the head makes repeated starts under one key stack up, and endTiming's
         // pollFirst then closes the most recent one first.
         deque.offerFirst(record);
         monitorQueueMap.put(key, deque);
      } else {
         deque = new LinkedBlockingDeque<>();
         deque.offerFirst(record);
         monitorQueueMap.put(key, deque);
      }
   }

   public final void endTiming(String name) {
      if (enabled) {
         long threadId = Thread.currentThread().getId();
         int key = (name + threadId).hashCode();
         ConcurrentHashMap<Integer, LinkedBlockingDeque<TimeRecord>> deques = TimeMonitor.instance.monitorQueues;
         LinkedBlockingDeque<TimeRecord> deque = deques.get(key);
         TimeRecord record;
         if (deque != null && (record = deque.pollFirst()) != null) {
            long endUptimeMillis = SystemClock.uptimeMillis();
            record.endTime = endUptimeMillis;
            record.finished = true;
            // The stamped record goes back at the head so checkTimeouts finds it finished and can
            // log it.
            deque.offerFirst(record);
            deques.put(record.key, deque);
         }
      }
   }

   @Override
   public final void run() {
      this.setName("|Time-Monitor");
      LogUtil2.logInfo("TimeMonitor", "TimeMonitor running...");

      //noinspection InfiniteLoopStatement
      while (true) {
         synchronized (this) {
            checkTimeouts();
            if (stopRequested) {
               monitorQueues.clear();
               // Nulling the singleton lets the next getInstance build a fresh monitor, since a
               // Java thread can only be started once.
               TimeMonitor.instance = null;
               LogUtil2.logInfo("TimeMonitor", "TimeMonitor stopped...");
               return;
            }
            try {
               sleep(100);
            } catch (Exception e) {
               String error = VLog.getStackTraceString(e);
               LogUtil2.logError("TimeMonitor", "TimeMonitor running...:stacktrace:" + error);
            }
         }
      }
   }
}
