package com.lanrilin.met;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.PowerManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SoapStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh in-process service stand-in, which the app reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    private static final ProxySelector PROXIES = ProxySelector.getDefault();
    protected SoapStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = new SoapStandIn(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + standIn.port());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    @After
    public void stopStandIn() throws Exception {
        standIn.stop();
        ProxySelector.setDefault(PROXIES);
    }

    /** From now on a service call made on the main thread fails, as a device refuses it. */
    protected static void refuseNetworkOnMainThread() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new NetworkOnMainThreadException();
                }
                return PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
                PROXIES.connectFailed(uri, address, failure);
            }
        });
    }

    /** Signs in as Login does: the session it keeps in ApplicationRuntimeStorage. */
    protected static void session(String userid, long companyid, String rights) {
        ApplicationRuntimeStorage.USERID = userid;
        ApplicationRuntimeStorage.COMPANYID = companyid;
        ApplicationRuntimeStorage.AccessRights = rights;
    }

    /** Signs in through Login's form; a good sign-in goes on to Paymentlist. */
    protected static Login signIn(String user, String password, boolean remember) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etxid_User, user);
        type(login, R.id.etxid_Password, password);
        ((CheckBox) login.findViewById(R.id.chkrepass)).setChecked(remember);
        click(login, R.id.btnid_Submitbtn);
        return login;
    }

    /** Runs the main looper until the condition holds: background tasks post their results to it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the toast, then forgets the toasts so that a later wait needs a new one. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The next activity the given one started, skipping others, once it has been started. */
    protected static Intent waitForStart(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Selects the spinner entry whose text is the one given, as a user's pick does. */
    protected static void pick(Activity activity, int id, String text) {
        AdapterView<?> spinner = activity.findViewById(id);
        waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        settle();
    }

    /** Waits until no progress dialog shows: the loads a screen or a pick started have ended. */
    protected static void settle() {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps (or long-presses) a list row once the list shows it. */
    protected static void clickRow(Activity activity, int listId, int position, boolean longPress) {
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        } else {
            list.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog showing now, platform or support, once it shows
     *  that button: a progress dialog showing meanwhile is passed over. */
    protected static void answerDialog(int which) {
        View[] button = new View[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            button[0] = dialog instanceof android.support.v7.app.AlertDialog
                    ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                    : dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which) : null;
            return button[0] != null && button[0].getVisibility() == View.VISIBLE;
        });
        button[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen an intent names, as the system would. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
