package com.pelrovo.john_cena;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The part of a phone that Robolectric does not play: it gives the package a signature, launches
 * the manifest's launcher activity, lets time pass, opens the activities the app starts and
 * destroys those that finish.
 */
public class AppHost {

    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** Launches the manifest's launcher activity as the launcher icon does. */
    public Activity launch() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return running.get(0).get();
    }

    /** Starts the app and returns the screen showing once the splash's 10 seconds are over. */
    public Activity start() {
        launch();
        awaitService();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        return follow();
    }

    /** Waits for the app's start-up requests to the video service to be answered. */
    public static void awaitService() {
        await(() -> App.getInstance().interstitialAd != null && !App.getInstance().list.isEmpty());
    }

    /** Lets real time pass, up to 30 s, for the app's background requests, until done holds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Sets every network's state, as the phone's connection comes and goes. */
    public static void network(NetworkInfo.State state) {
        ConnectivityManager connectivity =
                (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(state);
        }
    }

    /** Opens each activity the app has started, destroys finished ones; returns the one on top. */
    public Activity follow() {
        shadowOf(getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            destroyFinished();
            // a share chooser or the store page leaves the app: nothing to open here
            if (next.getComponent() != null) {
                open(next);
            }
            shadowOf(getMainLooper()).idle();
        }
        destroyFinished();
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    private void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                running.remove(controller);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> activity =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            running.add(Robolectric.buildActivity(activity, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view viewId of a list's row, once the list is laid out. */
    public static View row(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }
}
