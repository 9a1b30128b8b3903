/*
 * Hosts the dashboard. It picks a prod or test profile from the launching intent, wires the bottom
 * navigation and action bar to one NavController, and decides whether the home and info HTML pages
 * and the all-books data must be fetched. The HTML archive is requested through the view model,
 * and the book data through a unique WorkManager job. The view model's LiveData then drive
 * handlers that unpack the archive and point the web view URLs at local index files. The profile
 * lives in currentProfile and in shared preferences and is part of every local HTML path;
 * onDestroy resets the saved value to prod.
 */
package com.telsavia.huebermedia.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.allbook.AllBookDashboardObserver;
import com.telsavia.huebermedia.allbook.AllBookLiveDataObserver;
import com.telsavia.huebermedia.utils.SharedPrefs;
import com.telsavia.huebermedia.utils.UnPackZipKt;
import com.telsavia.huebermedia.workers.AllBookDataDownloadWorker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import okhttp3.ResponseBody;

public final class DashboardActivity extends AppCompatActivity {
    /**
     * Built on first getValue. The view model lives in this activity's ViewModelStore and is made
     * with its default factory and default creation extras, since the extras provider gets no
     * producer.
     */
    private final Lazy dashboardViewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(DashboardViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this), new ViewModelExtrasProvider(null, this));
    /**
     * Assigned in onCreate before fetchDashboardData runs, which needs it to enqueue the book
     * download.
     */
    private WorkManager workManager;
    /**
     * Either prod or test; it becomes a directory level in every local HTML path, e.g.
     * root/html/home/test.
     */
    private String currentProfile;
    /**
     * Read by onCreateOptionsMenu and written by onDestinationChanged just before each menu
     * invalidation.
     */
    private boolean editMenuVisibility;

    private final DashboardViewModel getDashboardViewModel() {
        return (DashboardViewModel) this.dashboardViewModelDelegate.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        LiveData homeInfoResponse;
        LiveData htmlNotFoundErrorMsg;
        LiveData htmlApiError;
        super.onCreate(bundle);
        // Prod unless the intent's data URI carries isTest=true. A missing parameter, a missing
        // URI or any other value such as isTest=1 keeps prod, because areEqual compares null and
        // other strings as unequal.
        this.currentProfile = "prod";
        Intent intent = getIntent();
        Uri data = intent != null ? intent.getData() : null;
        if (data != null && Intrinsics.areEqual(data.getQueryParameter("isTest"), "true")) {
            this.currentProfile = "test";
        }

        // Saved before the layout and work setup, so anything reading the profile preference
        // during this launch sees the chosen value.
        SharedPrefs.INSTANCE.save(getApplicationContext(), "profile", this.currentProfile);

        SplashScreen.installSplashScreen(this);
        setContentView(R.layout.activity_dashboard);

        this.workManager = WorkManagerImpl.getInstance(getApplicationContext());
        // pruneWork deletes records of finished work from WorkManager's database; pending or
        // running work is left alone.
        this.workManager.pruneWork();

        // Look up the NavController attached to the nav host view or one of its parents
        View navHostView;
        // From API 28 the lookup goes through ActivityCompat. Below that, a missing view throws
        // IllegalArgumentException with the same message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            navHostView = ActivityCompat.requireViewById(this, R.id.nav_host_fragment_activity_main);
        } else {
            navHostView = findViewById(R.id.nav_host_fragment_activity_main);
            if (navHostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment_activity_main);
        }
        // These three destinations are treated as top level and show no up arrow. When up
        // navigation cannot pop anything, the fallback listener is asked and returns false.
        Set<Integer> topLevelDestinations = new HashSet<>(Arrays.asList(R.id.navigation_home, R.id.navigation_my_book, R.id.navigation_info));
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).setFallbackOnNavigateUpListener(new NavigateUpListenerAdapter(NavigateUpFallback.INSTANCE)).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationBarView bottomNavigationView = findViewById(R.id.nav_view);
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        // Each destination change recomputes editMenuVisibility and rebuilds the options menu.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> onDestinationChanged(this, controller, destination, arguments));
        // Runs before the observers below are attached. LiveData still hands any value already set
        // to an observer once it starts observing, so results set during this call are not lost.
        fetchDashboardData();

        homeInfoResponse = getDashboardViewModel().getHomeInfoResponse();
        // Stores the downloaded HTML archive, unpacks it and shows the local pages
        final class HomeInfoResponseHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object response) {
                invoke((ResponseBody) response);
                return Unit.INSTANCE;
            }

            public final void invoke(ResponseBody responseBody) {
                // The archive goes to root/url.zip. If writing fails, the previously unpacked
                // pages are shown instead, with the API error toast if either index file is
                // missing.
                String absolutePath = new File(DashboardActivity.this.getFilesDir(), "root/url.zip").getAbsolutePath();
                if (UnPackZipKt.writeResponseZipOnStorage(responseBody, absolutePath)) {
                    File zipFile = new File(DashboardActivity.this.getFilesDir(), "root/url.zip");
                    String htmlDirPath = new File(DashboardActivity.this.getFilesDir(), "root/html").getAbsolutePath();
                    // Unpacks into root/html, the tree that loadHtmlFromLocalFiles reads as
                    // home/<profile>/index.<lang>.html and info/<profile>/index.<lang>.html.
                    UnPackZipKt.unzip(zipFile, htmlDirPath);
                    DashboardActivity.this.loadHtmlFromLocalFiles(false);
                } else {
                    DashboardActivity.this.loadHtmlFromLocalFiles(true);
                }
            }

            public HomeInfoResponseHandler() {
                super(1);
            }
        }
        // Observing with the activity as lifecycle owner means the handler gets values only while
        // the activity is active, and it is removed on destroy.
        homeInfoResponse.observe(this, new AllBookDashboardObserver(new HomeInfoResponseHandler(), 1));

        htmlNotFoundErrorMsg = getDashboardViewModel().getHtmlNotFoundErrorMsg();
        final class HtmlNotFoundHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object message) {
                invoke((String) message);
                return Unit.INSTANCE;
            }

            public final void invoke(String message) {
                // The local pages are still loaded after the message.
                Toast.makeText(DashboardActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                DashboardActivity.this.loadHtmlFromLocalFiles(false);
            }

            public HtmlNotFoundHandler() {
                super(1);
            }
        }
        htmlNotFoundErrorMsg.observe(this, new IndexedObserver(new HtmlNotFoundHandler(), 0));

        htmlApiError = getDashboardViewModel().isHtmlApiError();
        final class HtmlApiErrorHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object isError) {
                invoke((Boolean) isError);
                return Unit.INSTANCE;
            }

            public final void invoke(Boolean isError) {
                // A false value does nothing here; successful downloads are handled by the home
                // info response handler.
                if (isError) {
                    DashboardActivity.this.loadHtmlFromLocalFiles(true);
                }
            }

            public HtmlApiErrorHandler() {
                super(1);
            }
        }
        htmlApiError.observe(this, new AllBookLiveDataObserver(new HtmlApiErrorHandler(), 1));
    }

    /**
     * Prepares local storage and decides what to fetch. It ensures root/myBooks and its index file
     * exist, requests the home and info pages when needed, and enqueues the book data job unless
     * the prod data is fresh. Any throwable, including an IOException from the writer, is rethrown
     * unchanged through sneakyThrow.
     */
    private final void fetchDashboardData() {
        try {
            if (!new File(getFilesDir(), "root/myBooks").exists()) {
                new File(getFilesDir(), "root/myBooks").mkdirs();
            }
            File myBooksIndexFile = new File(getFilesDir(), "root/myBooks/index-my-books.json");
            if (!myBooksIndexFile.exists()) {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(myBooksIndexFile));
                // Gson writes an empty HashMap as {}, so a new index starts as an empty JSON
                // object. An existing index is never overwritten.
                bufferedWriter.write(new Gson().toJson(new HashMap()));
                bufferedWriter.close();
            }
            // For prod on Android this resolves to <filesDir>/root/html/home/prod.
            File homeHtmlDir = new File(getFilesDir(), new StringBuilder("root/html/home").append(File.separatorChar).append(this.currentProfile).toString());
            File infoHtmlDir = new File(getFilesDir(), new StringBuilder("root/html/info").append(File.separatorChar).append(this.currentProfile).toString());
            // Any profile other than prod counts as test here.
            boolean isTestProfile = !Intrinsics.areEqual(this.currentProfile, "prod");
            // Test always reloads. Prod reloads when either directory is missing. The directories
            // are created before the request.
            if (isTestProfile || !homeHtmlDir.exists() || !infoHtmlDir.exists()) {
                homeHtmlDir.mkdirs();
                infoHtmlDir.mkdirs();
                getDashboardViewModel().loadHomeAndInfoUrl(isTestProfile);
            } else {
                // The file name carries the device language code, e.g. index.de.html for German.
                // After a language change the cached file is not found, and the pages are
                // reloaded.
                File homeIndexFile = new File(homeHtmlDir, new StringBuilder("index.").append(Locale.getDefault().getLanguage()).append(".html").toString());
                File infoIndexFile = new File(infoHtmlDir, new StringBuilder("index.").append(Locale.getDefault().getLanguage()).append(".html").toString());
                // Cached pages younger than one day are shown without reloading
                if (homeIndexFile.exists() && new Date().getTime() - homeIndexFile.lastModified() < DateUtils.DAY_IN_MILLIS && infoIndexFile.exists() && new Date().getTime() - infoIndexFile.lastModified() < DateUtils.DAY_IN_MILLIS) {
                    // setValue must run on the main thread, which onCreate guarantees.
                    getDashboardViewModel().getHomeWebViewUrl().setValue(homeIndexFile.getAbsolutePath());
                    getDashboardViewModel().getInfoWebViewUrl().setValue(infoIndexFile.getAbsolutePath());
                } else {
                    getDashboardViewModel().loadHomeAndInfoUrl(isTestProfile);
                }
            }
            File allBooksDir = new File(getFilesDir(), "root/allBooks");
            File allBooksIndexFile = new File(getFilesDir(), "root/allBooks/index.json");
            // Only prod can skip the download. It needs the directory, the index and the cover
            // directory to exist, and the index must be at most a day old. Note <= here
            // against < for the HTML pages.
            if (!isTestProfile && allBooksDir.exists() && allBooksIndexFile.exists()) {
                // The book data is fresh enough, no download needed
                if (new File(getFilesDir(), "root/allBooks/cover").exists()
                        && new Date().getTime() - allBooksIndexFile.lastModified() <= DateUtils.DAY_IN_MILLIS) {
                    return;
                }
            }
            // Reached for test, or for prod when any freshness check fails. mkdirs just returns
            // false if the directory already exists.
            allBooksDir.mkdirs();
            WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> requestBuilder = new OneTimeWorkRequest.Builder(AllBookDataDownloadWorker.class);
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            // KEEP leaves an already enqueued or running AllBookData job in place, so a repeated
            // launch does not start a second download. The job waits until any network connection
            // is available.
            workManager.enqueueUniqueWork("AllBookData", ExistingWorkPolicy.KEEP, requestBuilder.setConstraints(constraintsBuilder.build()).addTag("AllBookData").build());
        } catch (Throwable throwable) {
            // The throwable leaves unwrapped, so callers see the original exception type.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only the my book destination enables the edit item and every other destination hides it.
     * invalidateOptionsMenu makes onCreateOptionsMenu run again with the new flag.
     */
    private static final void onDestinationChanged(DashboardActivity dashboardActivity, NavController controller, NavDestination destination, Bundle bundle) {
        Intrinsics.checkNotNullParameter(destination, "destination");
        if (destination.getId() == R.id.navigation_my_book) {
            dashboardActivity.editMenuVisibility = true;
            dashboardActivity.invalidateOptionsMenu();
            return;
        }
        dashboardActivity.editMenuVisibility = false;
        dashboardActivity.invalidateOptionsMenu();
    }

    /**
     * Points each web view URL at its local index file for the current profile and device
     * language, but only when that file exists; otherwise the URL keeps its previous value. With
     * isApiError true, a toast appears if either file is missing. For example, home present and
     * info missing sets only the home URL and still shows the toast.
     */
    private final void loadHtmlFromLocalFiles(boolean isApiError) {
        StringBuilder homePathBuilder = new StringBuilder("root/html/home");
        homePathBuilder.append(File.separatorChar);
        homePathBuilder.append(this.currentProfile);
        homePathBuilder.append(File.separatorChar);
        homePathBuilder.append("index.");
        homePathBuilder.append(Locale.getDefault().getLanguage());
        homePathBuilder.append(".html");
        File homeIndexFile = new File(getFilesDir(), homePathBuilder.toString());

        StringBuilder infoPathBuilder = new StringBuilder("root/html/info");
        infoPathBuilder.append(File.separatorChar);
        infoPathBuilder.append(this.currentProfile);
        infoPathBuilder.append(File.separatorChar);
        infoPathBuilder.append("index.");
        infoPathBuilder.append(Locale.getDefault().getLanguage());
        infoPathBuilder.append(".html");
        File infoIndexFile = new File(getFilesDir(), infoPathBuilder.toString());
        if (homeIndexFile.exists()) {
            getDashboardViewModel().getHomeWebViewUrl().setValue(homeIndexFile.getAbsolutePath());
        }
        if (infoIndexFile.exists()) {
            getDashboardViewModel().getInfoWebViewUrl().setValue(infoIndexFile.getAbsolutePath());
        }
        if (isApiError && (!homeIndexFile.exists() || !infoIndexFile.exists())) {
            Toast.makeText(getApplicationContext(), getString(R.string.api_error_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.my_book_edit_menu, menu);
        // The menu is inflated afresh on each call, so the item's visibility always reflects the
        // latest flag.
        menu.findItem(R.id.action_edit).setVisible(this.editMenuVisibility);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == R.id.action_edit) {
            // With zero books the tap is still consumed (true is returned) but edit mode stays
            // off.
            if (getDashboardViewModel().getMyBooksSize() > 0) {
                getDashboardViewModel().setEditModeValue(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        // Restores the saved profile to prod, so a test launch's value does not outlast the
        // activity in preferences.
        SharedPrefs.INSTANCE.save(getApplicationContext(), "profile", "prod");
        super.onDestroy();
    }

    /**
     * Static entry points that hand a LiveData value to the given handler; each goes through a
     * private helper that only invokes the callback.
     */
    public static void dispatchHtmlApiError(Function1 callback, Object value) {
        forwardHtmlApiError(callback, value);
    }

    public static void dispatchHomeInfoResponse(Function1 callback, Object value) {
        forwardHomeInfoResponse(callback, value);
    }

    public static void dispatchHtmlNotFoundErrorMsg(Function1 callback, Object value) {
        forwardHtmlNotFoundErrorMsg(callback, value);
    }

    private static final void forwardHomeInfoResponse(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static final void forwardHtmlNotFoundErrorMsg(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static final void forwardHtmlApiError(Function1 callback, Object value) {
        callback.invoke(value);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable propagates
        // as is. The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
