/*
 * Schedules local reminder notifications. The app queues messages with delays in static memory,
 * sorted by due time, and then writes them to private preferences. A background service polls
 * those preferences once a second, posts a notification for each entry that has come due, and
 * deletes it so it fires once. insertPushData and clearPushData shape the queue, and
 * setApplicationPush must run to persist it, because the timer only sees persisted entries.
 * Polling does nothing while the foreground flag is set.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.mellano.aotol.dorrevik.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AlarmService extends Service {
    
    /**
     * Message texts, kept index-aligned with pushDataDelaySeconds; both vectors are always changed
     * together.
     */
    static Vector<String> pushDataContents = new Vector<String>();
    /**
     * Despite the name, holds absolute due times in epoch seconds, kept in ascending order by
     * insertPushData.
     */
    static Vector<Long> pushDataDelaySeconds = new Vector<Long>();
    static boolean isAppForeground = false;
    private Timer timer = null;
    
    private int alarmNotificationId = 19901006;
    
    @Override  
    public void onCreate() {  
       super.onCreate();
    }
    
    @Override  
    public void onDestroy() { 
        // Cancelling stops the polling thread, and nulling the field lets a later startTimer
        // create a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Intent intent = new Intent("com.mellano.aotol.broadcast");
        sendBroadcast(intent);
        
        super.onDestroy();
    }
    
    @Override  
    public IBinder onBind(Intent intent) {
        return null;  
    } 
 
    @Override  
    public int onStartCommand(Intent intent, int flags, int startid) {
        // startTimer ignores repeat start requests while a timer exists, so only one polling task
        // runs.
        startTimer();
        return super.onStartCommand(intent, START_STICKY, startid);
    }
    
    // 弹出推送
    private void notifyInfo() {
        // While the flag is set no preferences are read, so due entries stay stored and fire on
        // the first tick after it clears.
        if(isAppForeground) {
            return;
        }

        SharedPreferences mSharedPreferences = getSharedPreferences("aotolPushData", Context.MODE_PRIVATE);
        int count = mSharedPreferences.getInt("count", 0);
        SharedPreferences.Editor mEditor= mSharedPreferences.edit();
        long curTime = System.currentTimeMillis() / 1000;
        // count is never lowered here, so the loop also visits indexes whose keys were already
        // removed; those read back as 0 and the check below skips them.
        for (int i = 0; i < count; ++i) {
            long second = mSharedPreferences.getLong("second"+i,0);
            Log.v("second", second +"");
            // Example: with stored times 100, 200 and 300 and now at 250, entries 0 and 1 are
            // posted and entry 2 waits for a later tick.
            if (0 < second && second <= curTime) {
                String content = mSharedPreferences.getString("content" + i, "");
                Intent messageintent = new Intent(this, AppActivity.class);
                PendingIntent messagependingintent = PendingIntent.getActivity(this, 0, messageintent, 0);
                
                Notification alarmNotification = new Notification();
                alarmNotification.icon = R.drawable.icon;
                alarmNotification.tickerText = content;
                alarmNotification.defaults = Notification.DEFAULT_SOUND;  //使用默认声音
                alarmNotification.flags |= Notification.FLAG_AUTO_CANCEL;  //执行onClick后自动在通知栏中清除自己
                alarmNotification.setLatestEventInfo(this, "进击的巨人", content, messagependingintent);  
                
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Every entry shares one notification id, so each post replaces the previous one
                // and only the last due message of a tick stays visible.
                notificationManager.notify(alarmNotificationId, alarmNotification); 
                // Removing the keys makes the entry read 0 on later ticks, which keeps it from
                // firing again.
                mEditor.remove("second"+i);
                mEditor.remove("content"+i);
                mEditor.commit();
            }
        }
    }

    private void startTimer() {
        if(timer == null) {
            timer = new Timer();
            
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    notifyInfo();
                }
            };
            // First poll after one second, then every second, on the timer's own thread.
            timer.schedule(timerTask, 1000, 1 * 1000);
        }
    }
    
    // 清除推送
    public static void clearPushData() {
        pushDataContents.clear();
        pushDataDelaySeconds.clear();
    }
    
    // 新增推送
    public static void insertPushData(String content, long delaySeconds) {
        // Converts the relative delay into an absolute due time in epoch seconds.
        long delayAt = delaySeconds + System.currentTimeMillis() / 1000;
        
        if (pushDataDelaySeconds.size() > 0) {
            for ( int i = 0; i < pushDataDelaySeconds.size(); i++) {
                long delayCur = pushDataDelaySeconds.get(i);
                // The strict comparison places a new entry after existing ones with the same time.
                // Example: times 100 and 200 with a new 150 insert at index 1, giving 100, 150,
                // 200.
                if ( delayCur > delayAt ) {
                    pushDataContents.insertElementAt(content, i); 
                    pushDataDelaySeconds.insertElementAt(delayAt, i);
                    return;
                }
            }    
        }
        
        // Reached when the list is empty or no entry is later, so the new one goes last.
        pushDataContents.add(content);
        pushDataDelaySeconds.add(delayAt);
    }
    
    // 保存推送数据
    public static void setApplicationPush(Activity activity) {
        SharedPreferences mSharedPreferences = activity.getSharedPreferences("aotolPushData", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor= mSharedPreferences.edit();
        
        // Clearing first drops entries from any earlier save, including ones not yet fired, so the
        // stored set mirrors the current queue.
        mEditor.clear();
        mEditor.putInt("count", pushDataDelaySeconds.size());
        
        for (int i = 0; i < pushDataDelaySeconds.size(); i++) {
            mEditor.putLong( "second"+i  , pushDataDelaySeconds.get(i)); 
            mEditor.putString("content"+i, pushDataContents.get(i)); 
        }
        mEditor.commit();
    }
}
