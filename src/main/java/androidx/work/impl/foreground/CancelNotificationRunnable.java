/*
 * Cancels the notification with the stored id through the service's notification manager when run;
 * constructing it has no effect until run is called.
 */
package androidx.work.impl.foreground;

public final class CancelNotificationRunnable implements Runnable {
    public final SystemForegroundService service;
    public final int id;

    public CancelNotificationRunnable(SystemForegroundService systemForegroundService, int i) {
        this.service = systemForegroundService;
        this.id = i;
    }

    @Override
    public final void run() {
        this.service.mNotificationManager.cancel(this.id);
    }
}
