package androidx.work.impl.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecDao_Impl;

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
     * Does nothing when there is no spec for workSpecId or when hasConstraints() is false. All three
     * updates are made holding mLock, so both collections and the tracker's specs change together.
     */
    @Override
    public final void run() {
        WorkSpecDao workSpecDao = this.database.workSpecDao();
        WorkSpec dependency = ((WorkSpecDao_Impl) workSpecDao).getWorkSpec(this.workSpecId);
        if (dependency != null && dependency.hasConstraints()) {
            synchronized (this.tracker.mLock) {
                this.tracker.mWorkSpecById.put(this.workSpecId, dependency);
                this.tracker.mTrackedWorkSpecs.add(dependency);
                this.tracker.mConstraintsTracker.replace(this.tracker.mTrackedWorkSpecs);
            }
        }
    }
}
