/*
 * Downloads the all-books archive, saves it as root/index.zip under the app's files directory and
 * unpacks it into root/allBooks there, after which unzip deletes the archive. Success is returned
 * only after both steps; a non-200 reply or a failed save yields Failure, while network and unpack
 * I/O errors are thrown unchecked out of doWork.
 */
package com.telsavia.huebermedia.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telsavia.huebermedia.network.TelsaviaApiClient;
import com.telsavia.huebermedia.utils.UnPackZipKt;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class AllBookDataDownloadWorker extends Worker {

    @Override
    public ListenableWorker.Result doWork() {
        Response response;
        try {
            // execute() runs the call synchronously on the worker's thread.
            response = TelsaviaApiClient.INSTANCE.getTelsaviaApi()
                    .getAllBooksData().execute();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        if (response.code() == 200) {
            ResponseBody responseBody = (ResponseBody) response.body();

            String pathToZip = new File(this.getApplicationContext().getFilesDir(),
                    "root/index.zip").getAbsolutePath();
            // Nothing here creates the root folder, so the save fails and Failure is returned
            // unless that folder already exists.
            if (UnPackZipKt.writeResponseZipOnStorage(responseBody, pathToZip)){
                File zipFile = new File(this.getApplicationContext().getFilesDir(),"root/index.zip");
                String destDirectory = new File(this.getApplicationContext().getFilesDir(),"root/allBooks").getAbsolutePath();
                UnPackZipKt.unzip(zipFile,destDirectory);
                return new ListenableWorker.Result.Success();
            }

            return new ListenableWorker.Result.Failure();

        } else {
            return new ListenableWorker.Result.Failure();
        }
    }

    public AllBookDataDownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(workerParams, "workerParams");
    }

    // Lets a checked exception propagate without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
