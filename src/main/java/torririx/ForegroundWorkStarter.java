package torririx;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import e2.s_2;
import e2.t_2;
import e2.v_2;

public final class ForegroundWorkStarter implements Runnable {
    public final WorkDatabase database;
    public final SystemForegroundDispatcher tracker;
    public final String workSpecId;

    public ForegroundWorkStarter(SystemForegroundDispatcher tracker, WorkDatabase workDatabase, String str) {
        this.tracker = tracker;
        this.database = workDatabase;
        this.workSpecId = str;
    }

    /**
     * Does nothing when there is no spec for workSpecId or when b() is false. All three updates
     * are made while holding tracker.h, so k, l and the argument passed to m.b change together.
     */
    @Override
    public final void run() {
        t_2 workSpecDao = this.database.q();
        s_2 dependency = ((v_2) workSpecDao).j(this.workSpecId);
        if (dependency != null && dependency.b()) {
            synchronized (this.tracker.h) {
                this.tracker.k.put(this.workSpecId, dependency);
                this.tracker.l.add(dependency);
                this.tracker.m.b(this.tracker.l);
            }
        }
    }
}
