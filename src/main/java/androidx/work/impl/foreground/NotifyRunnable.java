/*
 * Posts, or replaces, the notification under the stored id through the service's notification
 * manager when run; the service, id and notification are fixed at construction.
 */
package androidx.work.impl.foreground;

import android.app.Notification;

public final class NotifyRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int id;
    public final Notification notification;

    public NotifyRunnable(SystemForegroundService systemForegroundService, int i, Notification notification) {
        this.service = systemForegroundService;
        this.id = i;
        this.notification = notification;
    }

    @Override
    public final void run() {
        this.service.mNotificationManager.notify(this.id, this.notification);
    }
}
