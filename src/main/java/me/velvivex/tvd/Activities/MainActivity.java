/*
 * Hosts the navigation drawer and shows one BaseRefreshFragment at a time in the container view.
 * changeFragment turns a numeric screen code into a fragment through FragmentFactory and swaps it
 * in with setVisibleFragment. It then logs a screen-open event pairing the old and new data
 * sources with the drawer's model and details id. actionReceiver runs a token refresh on
 * "reloginAction" and sends the user back to LoginActivity if it fails. On "refreshLabels" it
 * refreshes the menu, the current fragment and the unit system. Sign-out clears the session state
 * before returning to LoginActivity.
 */
package me.velvivex.tvd.Activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.commandalkon.tviewdirect.a.R;

import app.events.EventLog;
import app.events.EventsDbHelper;
import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.common.UnitLabels;
import app.http.BaseRequest;
import app.domain.ScreenType;
import app.ui.menu.LogoutDialog;
import account.auth.RefreshTokenTask;
import account.auth.SignInListener;
import account.auth.SignOutListener;
import account.auth.TokenStore;
import account.gcm.GcmRegisterTask;
import account.gcm.SaveGcmTokenTask;

import me.velvivex.tvd.Analytics.SyncAnalyticsService;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.BaseFragments.FragmentFactory;
import me.velvivex.tvd.BaseFragments.NavigationDrawerFragment;

public class MainActivity extends Activity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener, SignOutListener {

    private NavigationDrawerFragment navigationDrawer;
    /**
     * Read by changeFragment for the outgoing data source, and by actionReceiver to push label
     * refreshes to the visible screen.
     */
    private BaseRefreshFragment currentFragment;
    private final String logTag = MainActivity.class.getName().toUpperCase();

    /**
     * Static, so it is shared by every instance. While a refresh is pending, further
     * "reloginAction" broadcasts start nothing, and the listener resets this to null when the
     * result arrives.
     */
    private static RefreshTokenTask reloginTask;

    /**
     * Each swap after the first is added to the back stack, so Back pops to the previous fragment
     * and the first screen stays. currentFragment is not restored when that happens.
     */
    private void setVisibleFragment(BaseRefreshFragment fragment) {
        DebugLog.log(logTag, "setVisibleFragment()");

        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // Assigned before commit, so it already points at the new fragment even though the
        // transaction runs later.
        currentFragment = fragment;
        if (fm.findFragmentById(R.id.container) != null)
            ft.addToBackStack(null);
        ft.replace(R.id.container, fragment).commit();
        // Closing the drawer after a swap lets a screen chosen from the drawer show at once.
        if (navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        }
    }
    
    private void toggleDrawer() {
        if (navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            navigationDrawer.openDrawer();
            navigationDrawer.clearMenu();
        }
    }

    private ImageView menuIcon;
    private TextView titleView;

    private void initViews() {
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        titleView = (TextView) findViewById(R.id.tittle);
        titleView.setTypeface(FontCache.getDigitalFont(this));
        menuIcon.setOnClickListener(this);
    }

    public NavigationDrawerFragment getNavigationDrawer() {
        return navigationDrawer;
    }

    @Override
    public void onDrawerItemSelected(int position) {
    }

    public void changeFragment(int fragmentCode, Bundle arguments) {
        DebugLog.log(logTag, "changeFragment() " + fragmentCode);
        DebugLog.log(logTag,navigationDrawer.getModeViewProvider().getModel() + " " + navigationDrawer.getModeViewProvider().getDetailsId());

        // Read before the swap because setVisibleFragment overwrites currentFragment.
        ScreenType fromDatasource = currentFragment != null ? currentFragment.getDataSource() : null;
        ScreenType toDatasource = null;

        // Code 0 opens the drawer instead of swapping, and the event is still logged, with a null
        // target. If FragmentFactory returns null, the current screen stays but an event is logged
        // too.
        if (fragmentCode != 0) {
            BaseRefreshFragment fragment = FragmentFactory.getFragment(fragmentCode);
            if (fragment != null) {
                if (arguments != null) {
                    fragment.setArguments(arguments);
                    // The target data source is taken only when arguments are given. For example,
                    // onCreate's changeFragment(40, null) logs a null target, while
                    // changeFragment(130, bundle) logs the new fragment's source.
                    toDatasource = fragment.getDataSource();
                }
                setVisibleFragment(fragment);
            }
        } else {
            navigationDrawer.openDrawer();
        }

        EventLog logger = new EventLog();
        SQLiteDatabase db = EventsDbHelper.getInstance().getWritableDatabase();
        logger.logScreenOpen(db, PreferenceHelper.getLongOrZero("o_id"), PreferenceHelper.getLongOrZero("u_id"),
                fromDatasource, toDatasource,
                navigationDrawer.getModeViewProvider().getModel(), navigationDrawer.getModeViewProvider().getDetailsId());
    }
    
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void onSignOutResult(boolean success) {
        // The success flag is ignored; local session state is cleared in every case.
        PreferenceHelper.putEncrypted("Session-Id", null);
        startActivity(new Intent(this, LoginActivity.class));
        PreferenceHelper.putBoolean("isTokenRegistered", false);
        // Clearing this makes LoginActivity show its form instead of forwarding back here.
        PreferenceHelper.putBoolean("wasLaunchedBefore", false);
        // The organization id is set to 0 and both tokens are overwritten, so the old account's
        // values are not kept in these stores.
        BaseRequest.setOrganizationId(0L);
        TokenStore.setAccessToken("");
        TokenStore.setRefreshToken("");
        finish();
    }
    
    public void showLogoutDialog() {
        DebugLog.log(logTag, "Log out action");
        new LogoutDialog().show(getFragmentManager(), "logoutDialog");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == menuIcon.getId()) {
            toggleDrawer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike LoginActivity, only logging follows the debuggable bit here; the test-server flag
        // is left as it was.
        DebugLog.setEnabled( (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        PreferenceHelper.init(this);
        //  load the unit system
        UnitLabels.setUnitSystem(PreferenceHelper.getInt("units"));
        setContentView(R.layout.activity_main);
        initViews();

        // One receiver is registered for two filters. The single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(actionReceiver, new IntentFilter("reloginAction"));
        registerReceiver(actionReceiver, new IntentFilter("refreshLabels"));
        
        // The drawer must be looked up and set up before changeFragment, which dereferences it.
        navigationDrawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // The loading indicator starts hidden.
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        loadingIcon.setVisibility(View.INVISIBLE);
        
        // LoginActivity sets "reset" when sign-in reports "reset"; screen code 140 then opens with
        // no arguments.
        if (getIntent().getBooleanExtra("reset", false)) {
            changeFragment(140, null);
        } else {
            // The "notifications" extra selects code 130 with a title bundle. Otherwise code 40
            // opens with no arguments.
            boolean openAlarms = getIntent().getBooleanExtra("notifications", false);
            Bundle bundle = new Bundle();
            bundle.putString("title", "Northwind");
            if (openAlarms) {
                changeFragment(130, bundle);
            } else {
                changeFragment(40, null);
            }
        }

        // GCM registration runs on each creation until the "gmRegistered" preference is true.
        if (!PreferenceHelper.getBoolean("gmRegistered")) {
            new GcmRegisterTask(this).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    ImageView loadingIcon;
    
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        private String tag = this.getClass().getName().toUpperCase();

        private SignInListener signInListener = new SignInListener() {

            @Override
            public void onSignInResult(boolean success, String error) {
                // On success, a "refreshAction" broadcast is sent and an auto-login event is
                // logged. The GCM token is also saved if "isTokenRegistered" is still false.
                if (success) {
                    Intent intent = new Intent();
                    intent.setAction("refreshAction");
                    MainActivity.this.sendBroadcast(intent);
                    new EventLog().logAutoLogin(EventsDbHelper.getInstance().getWritableDatabase(),
                            PreferenceHelper.getLongOrZero("o_id"), PreferenceHelper.getLongOrZero("u_id"));
                    if (!PreferenceHelper.getBoolean("isTokenRegistered")) {
                        new SaveGcmTokenTask(MainActivity.this, PreferenceHelper.getEncrypted("gcmToken"), "gcm").execute();
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    // Cleared before LoginActivity starts, so it shows the form instead of
                    // forwarding straight back here.
                    PreferenceHelper.putBoolean("wasLaunchedBefore", false);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.finish();
                }
                // Reset in both branches so the next "reloginAction" can start a new task.
                reloginTask = null;
            }

        };

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("reloginAction")) {
                DebugLog.log(tag, "relogin action received");
                if (reloginTask == null) {
                    // Started only when no task is pending. It uses the application context and
                    // the value stored under "ref".
                    reloginTask = new RefreshTokenTask(getApplicationContext(),
                            PreferenceHelper.getEncrypted("ref"), signInListener);
                    reloginTask.execute();
                }
            } else if (action.equals("refreshLabels")) {
                if (navigationDrawer != null) {
                    navigationDrawer.refreshMenu();
                }
                if (currentFragment != null) {
                    currentFragment.onDataChanged();
                }
                // The unit system is reloaded from preferences so a changed "units" setting takes
                // effect.
                UnitLabels.setUnitSystem(PreferenceHelper.getInt("units"));
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        // Saves the organization and logs an app-close event against the stored ids, which default
        // to 0.
        BaseRequest.saveOrganization();
        EventLog logger = new EventLog();
        SQLiteDatabase db = EventsDbHelper.getInstance().getWritableDatabase();
        logger.logCloseApp(db, PreferenceHelper.getLongOrZero("o_id"), PreferenceHelper.getLongOrZero("u_id"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always pops the fragment back stack and consumes the key. With an empty stack,
            // Back does nothing, and the activity is never finished by it.
            getFragmentManager().popBackStackImmediate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause starts SyncAnalyticsService.
        startService(new Intent(this, SyncAnalyticsService.class));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The helpers are initialized again on every resume, not only in onCreate.
        EventsDbHelper.init(this);
        PreferenceHelper.init(this);
    }

}
