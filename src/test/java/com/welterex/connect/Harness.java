package com.welterex.connect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: runs the backend stand-in of stubs/ on 127.0.0.1, a fresh one for each test, on
 * one port for the whole run (Constants reads base_url once), waits for the app's replies and
 * reads the screen.
 */
public class Harness {
    private static Process process;

    /** Starts a fresh stand-in and logs the user in as user 7, with an account that has not expired. */
    public static void startStandIn() throws Exception {
        stopStandIn();
        String url = System.getProperty("base_url");
        int port = url == null ? 0 : URI.create(url).getPort();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "stubs/Backend.java", String.valueOf(port)).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening on ")) {
            throw new IllegalStateException("the stand-in did not start: " + line);
        }
        if (url == null) {
            System.setProperty("base_url", "http://127.0.0.1:" + line.substring("listening on ".length()) + "/");
            Runtime.getRuntime().addShutdownHook(new Thread(Harness::stopStandIn));
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
    }

    public static void stopStandIn() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }

    /** Posts a form to the stand-in, as the app does, and returns its reply. */
    public static String post(String page, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("base_url") + page).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Adds a follow-up of user 7 on the stand-in. */
    public static void addFollowup(String name, String mobile, String type, String forWhat) throws IOException {
        post("add_data.php", "shopname", name, "mobile", mobile, "businesstype", type, "response", "2 BHK",
                "nextdate", "20-12-2026", "user_id", "7", "nextaction", "Call", "formtype", "Insert", "cusfor", forWhat,
                "cusbudget", "25000");
    }

    /** Adds a property of the given user, with no second number, on the stand-in. */
    public static void addProperty(String user, String owner, String mobile, String type, String forWhat) throws IOException {
        addProperty(user, owner, mobile, "", type, forWhat);
    }

    /** Adds a property of the given user on the stand-in. */
    public static void addProperty(String user, String owner, String mobile, String mobile2, String type, String forWhat) throws IOException {
        post("add_property.php", "ownername", owner, "mobile1", mobile, "mobile2", mobile2, "propertytype", type,
                "address", "MG Road", "user_id", user, "for", forWhat, "formtype", "Insert", "probudget", "30000",
                "proresponse", "Furnished");
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the stand-in. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the stand-in in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a list to be loaded and laid out, and returns its row at position. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Lays the list out taller than the screen, so that every row of a test is there to click.
        int width = list.getWidth();
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls a list down to refresh it, as a user's swipe does, and waits until it shows count rows. */
    public static void refresh(SwipeRefreshLayout swipe, RecyclerView list, int count) throws InterruptedException {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        await(() -> list.getAdapter().getItemCount() == count);
    }

    /** Types a query into a search box and returns how many rows the list then shows. */
    public static int search(SearchView searchView, RecyclerView list, String query) {
        searchView.setQuery(query, false);
        return list.getAdapter().getItemCount();
    }

    /** Clicks a control and returns the text of the toast that follows, at once or after the stand-in's reply. */
    public static String toast(View control) throws InterruptedException {
        int before = ShadowToast.shownToastCount();
        control.performClick();
        await(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** All the text that a view and the views inside it show, one line each. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
