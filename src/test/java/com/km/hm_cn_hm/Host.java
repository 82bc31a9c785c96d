/*
 * Keeps its own back stack of Robolectric ActivityControllers with a parallel list of request
 * codes, where index i of each describes the same activity. settle is the core loop. It idles the
 * main looper, turns recorded activity starts into new controllers (follow), and tears down
 * finishing activities while passing their results down (closeFinished). It repeats until five
 * quiet passes in a row with no pool work pending, or 15 s. hold swaps the pool for one that only
 * records tasks, and runHeld runs them one by one on the test thread.
 */
package com.km.hm_cn_hm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.km.hm_cn_hm.acty.guide_activity;
import com.km.hm_cn_hm.application.App;
import com.km.hm_cn_hm.util.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts each activity the app asks for, hands results back to
 * the activity that asked, and runs the main looper while the app's requests are out.
 */
public class Host {
    /**
     * Ordered bottom to top, so top() is the last element. Entries here and in requestCodes must
     * always be added and removed together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * -1 marks an activity opened by launch. Only codes of 0 or more hand a result to the activity
     * below.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The app's requests that hold() keeps from its pool, oldest first. */
    private final List<Runnable> held = new ArrayList<>();

    /**
     * Counts App's requests from the hand-off to the pool: getActiveCount misses those whose thread
     * has not begun them yet, so a loaded machine could end a settle too soon.
     */
    public Host() {
        // An existing CountingPool is left in place, so creating a second Host keeps one pending
        // count. After hold, a new Host replaces the holding pool.
        if (!(App.cachedThreadPool instanceof CountingPool)) App.cachedThreadPool = new CountingPool();
    }

    /**
     * Starts the app from its launcher icon and runs it until the opening fade has led somewhere:
     * the guide pages, or the screen the auto-login opens.
     */
    public Activity start() {
        Context app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Up to 20 steps of 500 ms, 10 s of app time, while the guide is on top without an adapter
        // yet. The loop stops as soon as another activity is on top or the pager has its adapter.
        for (int i = 0; i < 20 && top() instanceof guide_activity
                && ((ViewPager) top().findViewById(R.id.viewpager)).getAdapter() == null; i++) {
            advance(500);
        }
        return top();
    }

    /** Starts the app as a user who logged in before: it logs in by itself and opens Main. */
    public Activity startSignedIn(String phone) {
        App.sharedUtility.setAccount(phone);
        App.sharedUtility.setPassword(Backend.PASSWORD);
        App.sharedUtility.setVersion(Utility.getVersion().versionCode);
        return start();
    }

    /** Starts the intent's activity above the others and lets the app settle. */
    public Activity launch(Intent intent) {
        push(intent, -1);
        return settle();
    }

    public Activity top() {
        // Null with an empty stack, so helpers that dereference top() need a launched app.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs due tasks, starts asked-for activities and closes finished ones until nothing moves. */
    public Activity settle() {
        // Counts consecutive passes in which nothing moved and the pool was idle.
        int quiet = 0;
        // Wall-clock cap: if starts or pool work never stop, settle returns after 15 s with
        // whatever is on top, without failing.
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            // idle runs only tasks already due and does not move the looper clock, so delayed
            // posts wait for advance.
            shadowOf(Looper.getMainLooper()).idle();
            // The non-short-circuit | makes closeFinished run even when follow has already moved
            // something.
            boolean moved = follow() | closeFinished();
            // Pending pool work resets the count, since its result may still be posted to the main
            // looper.
            if (moved || App.cachedThreadPool.getActiveCount() > 0) {
                quiet = 0;
                // Real sleeps give pool threads time to run: 10 ms while busy and 2 ms between
                // quiet passes, so ending takes at least five short sleeps.
                sleep(10);
            } else {
                quiet++;
                sleep(2);
            }
        }
        return top();
    }

    /** Lets the app's clock run, for animations and delayed tasks, then settles. */
    public Activity advance(long millis) {
        // Steps of 100 ms, so advance(250) runs steps at t=0, 100 and 200, which is 300 ms of
        // looper time. follow after each step creates any activity started mid-animation before
        // the clock moves on.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        return settle();
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The same pass as settle, but it ends on the condition instead of on quiet. The
            // settle after a match lets whatever the condition triggered finish.
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            closeFinished();
            if (condition.getAsBoolean()) {
                settle();
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /** Rebuilds the top activity as Android does on a configuration change, and settles. */
    public Activity recreate() {
        // The controller swaps in a new instance, so the stack entry and its request code stay and
        // top() returns the rebuilt activity.
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    /** From now on the app's requests wait until runHeld runs them. */
    public void hold() {
        // execute only records the task, so nothing runs until runHeld. As a plain pool that never
        // runs anything, it reports 0 active, and held tasks never keep settle busy.
        App.cachedThreadPool = new ThreadPoolExecutor(0, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
            @Override
            public void execute(Runnable task) {
                held.add(task);
            }
        };
    }

    /** Runs the oldest held request on this thread, as its pool thread would, and settles. */
    public Activity runHeld() {
        // remove(0) takes the oldest and throws IndexOutOfBoundsException when nothing is held.
        // The task completes on this thread before settle starts.
        held.remove(0).run();
        return settle();
    }

    public int heldCount() {
        return held.size();
    }

    /** Clicks the view with this id in the top activity and settles. */
    public Activity click(int id) {
        View v = top().findViewById(id);
        // Fails with the id and the activity instead of a NullPointerException.
        if (v == null) throw new AssertionError("no view " + id + " in " + top());
        v.performClick();
        return settle();
    }

    /** The texts shown by the top activity and by a dialog over it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        // The most recently created dialog, whose texts are added after the activity's only while
        // it still shows.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view with no visible area is skipped together with its whole subtree, since this
        // return comes before its children are visited.
        if (!v.getGlobalVisibleRect(new Rect())) return;
        // Empty texts are skipped, and texts are collected depth first in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private boolean follow() {
        Activity top = top();
        if (top == null) return false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // Insertion at index 0 reverses the order in which the shadow hands intents back. Pushing
        // the list in order then leaves the first one handed back on top.
        while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
            started.add(0, next); // the newest comes first
        }
        // Clears the shadow's record so the next pass only sees newer starts.
        shadowOf(top).clearNextStartedActivities();
        boolean moved = false;
        for (ShadowActivity.IntentForResult s : started) {
            // Intents with no component are dropped and do not count as movement.
            if (s.intent.getComponent() == null) continue; // dial, camera: outside the app
            push(s.intent, s.requestCode);
            moved = true;
        }
        return moved;
    }

    private boolean closeFinished() {
        boolean moved = false;
        // Walks from the top down, so removing index i leaves the lower indexes unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            Activity done = c.get();
            stack.remove(i);
            int requestCode = requestCodes.remove(i);
            // The finished activity runs pause, stop and destroy before its result reaches the
            // activity below.
            c.pause().stop().destroy();
            // Only an activity started for a result that has one below it hands back its result
            // code and result intent.
            if (requestCode >= 0 && i > 0) {
                ShadowActivity shadow = shadowOf(done);
                shadowOf(stack.get(i - 1).get()).receiveResult(done.getIntent(), shadow.getResultCode(),
                        shadow.getResultIntent());
            }
            // Resumes the new top after each close, even one the loop will close next.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
            moved = true;
        }
        return moved;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The current top is paused before the new controller runs setup, which takes the new
            // activity through create, start and resume.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set, so later sleeps throw at once and the loops spin
            // without pausing until their time limits.
            Thread.currentThread().interrupt();
        }
    }

    /** Types the text into the field with this id in the top activity. */
    public void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    /** Starts the app as a new user: the guide, swiped to its last page, then its start button. */
    public Activity startAtLogin() {
        // start must end on the guide, since the next lines look up its pager. The jump to item 2
        // has no smooth scroll, so no advance is needed before the click.
        start();
        ((ViewPager) top().findViewById(R.id.viewpager)).setCurrentItem(2, false);
        return click(R.id.start_btn);
    }

    /** Clicks row n of the list with this id (row 0 of a pull-to-refresh list is its header). */
    public Activity clickRow(int listId, int n) {
        ListView list = top().findViewById(listId);
        // getChildAt indexes visible children only, so n is offset by the first visible position.
        // A row scrolled off screen gives a null view.
        list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n,
                list.getItemIdAtPosition(n));
        return settle();
    }

    /** A finger put on the view at (x0, y0), moved to (x1, y1) in ten steps, lifted (one point: a tap). */
    public Activity drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Twelve events: DOWN at the start point, MOVEs at 10% to 100% of the way, then UP at the
        // end with f capped at 1. Every event carries the same timestamp.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x0 + (x1 - x0) * f,
                    y0 + (y1 - y0) * f, 0));
        }
        return settle();
    }

    private static class CountingPool extends ThreadPoolExecutor {
        private final AtomicInteger pending = new AtomicInteger();

        CountingPool() {
            // Core size 0 with a SynchronousQueue hands every task a thread at once, up to
            // Integer.MAX_VALUE threads. Idle threads end after 60 s.
            super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable task) {
            // Counted before the hand-off, so the count is already raised when execute returns.
            pending.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            // Runs on the worker thread after the task, also when the task threw.
            pending.decrementAndGet();
        }

        @Override
        public int getActiveCount() {
            // Tasks submitted and not yet finished, including any that no thread has picked up
            // yet.
            return pending.get();
        }
    }
}
