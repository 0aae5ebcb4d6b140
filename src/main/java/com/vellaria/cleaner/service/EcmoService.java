package com.vellaria.cleaner.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.vellaria.cleaner.R;

/**
 * Keeps the app's services in the foreground without a lasting notification: the caller goes into
 * the foreground under NOTIFICATION_ID, then this service takes the same id into the foreground
 * and leaves it again, which removes the shared notification.
 */
public class EcmoService extends Service {

    private static final int NOTIFICATION_ID = 1219;

    public static void startEcmoServiceNotification(Service service) {
        service.startForeground(NOTIFICATION_ID, createNotification(service));
    }

    private static Notification createNotification(Context context) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ico_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            startForeground(NOTIFICATION_ID, createNotification(this));
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
