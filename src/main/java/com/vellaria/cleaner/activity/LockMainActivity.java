/*
 * Hosts the app-lock screens in one fragment container and picks which to show from stored state:
 * the guide when no password exists, otherwise a permission dialog or the main lock fragment with
 * the lock service started. Usage access is checked first, then, on Android 6.0 and later, the
 * overlay permission. When a dialog sends the user to system settings, a watcher thread polls for
 * the grant and posts to handler, which finishes and restarts this activity with entrance set to
 * reCreate, so onCreate runs the checks again. The settings dialog leads to the theme list or to a
 * password change fragment kept on the back stack.
 */
package com.vellaria.cleaner.activity;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.AccessibilityDialog;
import com.vellaria.cleaner.dialog.OverlayDialog;
import com.vellaria.cleaner.dialog.SettingDialog;
import com.vellaria.cleaner.dialog.ThemeGuideDialog;
import com.vellaria.cleaner.fragment.GuideFragment;
import com.vellaria.cleaner.fragment.InitPswdFragment;
import com.vellaria.cleaner.fragment.LockMainFragment;
import com.vellaria.cleaner.fragment.SetPswdFragment;
import com.vellaria.cleaner.service.AppLockService;
import com.vellaria.cleaner.utils.Helper;

public class LockMainActivity extends NeedPswdActivity {

    /**
     * The one message type both watcher threads post; handler reacts to either grant the same way.
     */
    private static final int MSG_GOT_PERMISSION = 1;

    /**
     * Pause in milliseconds between permission checks in both watcher threads.
     */
    private static final int TEST_INTERVAL_TIME = 20;

    private RelativeLayout topBar;
    private ImageView btnBack;
    private ImageView btnSetting;

    /**
     * Loop flags for the watcher threads. They are cleared by the thread itself once the
     * permission is seen, or by onDestroy.
     */
    private volatile boolean isGettingAccess = false;

    private volatile boolean isGettingOverlay = false;
    private static final int REQUEST_CODE = 1001;

    /**
     * Where the activity was opened from, read from the "bundle" extra; anything other than "main"
     * (case ignored), including the empty default, makes back navigation open MainActivity.
     */
    protected String entrance = "";

    /**
     * Keeps the three self-managed dialogs to one open at a time; it is reset only inside their
     * button handlers.
     */
    private boolean isShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applock_main);

        // The read is wrapped so a malformed intent leaves entrance at its empty default instead
        // of failing onCreate.
        try{
            Intent intent = getIntent();
            if(intent != null){
                Bundle bundle = intent.getBundleExtra("bundle");

                if(bundle != null){
                    entrance = bundle.getString("entrance", "");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        topBar = (RelativeLayout) findViewById(R.id.topBar);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnSetting = (ImageView) findViewById(R.id.btnSetting);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    onBackPressed();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    showSettings();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Order of checks: password, then usage access, then overlay on API 23 and later; the main
        // fragment is shown and the service started only when all of them pass.
        if(SharedData.hasPswd()){
            if(SharedData.canGetTopPackName()){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LockMainActivity.this)){
                    //android 6.0 or above, should add permission to draw over other apps
                    showOverlay();
                }else{
                    showMain();

                    AppLockService.startService(LockMainActivity.this);
                }

            }else {
                // Without usage access, the access dialog is offered only if
                // Helper.hasUsageAccessSettings says the settings screen can help. Otherwise the
                // user just gets a toast and no main view.
                if (Helper.hasUsageAccessSettings(LockMainActivity.this)) {
                    //show modules dialog
                    showAccessibility();
                } else {
                    Toast.makeText(LockMainActivity.this, getText(R.string.not_support), Toast.LENGTH_LONG).show();
                }
            }



        }else{
            // No password yet: the guide is shown, and it keeps the settings button hidden.
            showGuide();
        }
    }

    @Override
    public void onBackPressed(){
        // A pushed fragment, such as the one from changePswd, is popped first, so back leaves the
        // password change instead of the activity.
        if(getFragmentManager().popBackStackImmediate()) return;
        finish();
        // After a permission restart entrance is "reCreate", so that path also opens MainActivity.
        if(!entrance.equalsIgnoreCase("main")){
            try{
                Intent backIntent = new Intent(LockMainActivity.this, MainActivity.class);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(backIntent);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void showGuide(){

        GuideFragment fragment = new GuideFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction = transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();

        topBar.setVisibility(View.VISIBLE);
        btnSetting.setVisibility(View.GONE);
    }

    /**
     * Only swaps the fragment; the top bar keeps whatever visibility showGuide left.
     */
    public void showInitPswd(){

        InitPswdFragment fragment = new InitPswdFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction = transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();
    }

    /**
     * Called once the first password is set; repeats onCreate's permission checks so the user
     * moves straight on to a dialog or the main view.
     */
    public void initPswdFinish(){
        if(SharedData.canGetTopPackName()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(LockMainActivity.this)){
                //android 6.0 or above, should add permission to draw over other apps
                showOverlay();
            }else{
                showMain();
                AppLockService.startService(LockMainActivity.this);
            }

        }else{
            if(Helper.hasUsageAccessSettings(LockMainActivity.this)){
                //show modules dialog
                showAccessibility();
            }else{
                Toast.makeText(LockMainActivity.this, getText(R.string.not_support), Toast.LENGTH_LONG).show();
            }
        }

    }



    /**
     * The dialog cannot be cancelled, so its button is the only way on: it opens the usage access
     * settings and starts the watcher thread.
     */
    private void showAccessibility(){
        if(!isShowing){

            try{
                isShowing = true;
                AccessibilityDialog.Builder builder = new AccessibilityDialog.Builder(LockMainActivity.this);
                final AccessibilityDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                builder.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try{
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivity(intent);

                            isShowing = false;
                            dialog.dismiss();
                            Toast.makeText(LockMainActivity.this, getText(R.string.turn_on_note), Toast.LENGTH_LONG).show();
                            // Must be set before testGotAccess, or the watcher loop would exit at
                            // once.
                            isGettingAccess = true;
                            testGotAccess();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();

                // Sent after show, so the event is skipped if building or showing the dialog
                // throws.
                MyApp.sendEvent(Constant.EVENT_ACCESS_DIALOG, Constant.ACCESS_DIALOG_SHOW);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Same pattern as showAccessibility, but for the permission to draw over other apps; callers
     * reach it only on API 23 and later.
     */
    private void showOverlay(){
        if(!isShowing){

            try{
                isShowing = true;
                OverlayDialog.Builder builder = new OverlayDialog.Builder(LockMainActivity.this);
                final OverlayDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                builder.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try{
                            // The package: URI opens the overlay setting for this app rather than
                            // the general list.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE);

                            isShowing = false;
                            dialog.dismiss();
                            // Set before testGotOverlay for the same reason as isGettingAccess:
                            // the loop checks it first.
                            isGettingOverlay = true;
                            testGotOverlay();

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();
                MyApp.sendEvent(Constant.EVENT_OVERLAY_DIALOG, Constant.OVERLAY_DIALOG_SHOW);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


    public void showMain(){

        LockMainFragment fragment = new LockMainFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction = transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();

        topBar.setVisibility(View.VISIBLE);
        btnSetting.setVisibility(View.VISIBLE);

        // The theme guide is offered only while SharedData.isShowThemeGuide returns false.
        if(!SharedData.isShowThemeGuide()) showThemeGuide();
    }

    public void showThemeGuide(){
        if(!isShowing){

            try{
                isShowing = true;
                ThemeGuideDialog.Builder builder = new ThemeGuideDialog.Builder(LockMainActivity.this);
                final ThemeGuideDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                // Unlike the permission dialogs, this one may be dismissed with back.
                dialog.setCancelable(true);

                builder.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try{
                            isShowing = false;

                            //show themes
                            startActivity(new Intent(LockMainActivity.this, ThemeListActivity.class));
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                            SharedData.setLastViewThemesTime();

                            dialog.dismiss();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();

                MyApp.sendEvent(Constant.EVENT_THEME_GUIDE_DIALOG, Constant.THEME_GUIDE_DIALOG_SHOW);

                // Stored right after show, so it is recorded even if the user never taps the
                // button.
                SharedData.setShowThemeGuide();

            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }




    /**
     * Builds a new settings dialog on each call; its two listeners open the theme list or switch
     * to the password change fragment.
     */
    public void showSettings(){
        SettingDialog.Builder dialogBuilder = new SettingDialog.Builder(LockMainActivity.this);
        dialogBuilder.setChangeThemeClickListener(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try{

                    startActivity(new Intent(LockMainActivity.this, ThemeListActivity.class));
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                    SharedData.setLastViewThemesTime();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        dialogBuilder.setChangePswdClickListener(new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try{
                    changePswd();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        SettingDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    public void changePswd(){
        SetPswdFragment fragment = new SetPswdFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction = transaction.replace(R.id.frmContainer, fragment);
        // Kept on the back stack so onBackPressed pops back to the previous fragment instead of
        // finishing.
        transaction.addToBackStack(null);
        transaction.commit();

        // The top bar is hidden while the password is changed; mainOnResume makes it visible
        // again.
        topBar.setVisibility(View.GONE);

    }

    /**
     * Starts a new thread on each call; the loop ends when canGetTopPackName turns true or
     * onDestroy clears isGettingAccess.
     */
    private void testGotAccess(){
        Runnable testAccess = new Runnable() {
            @Override
            public void run() {
                // Runs until access is seen or the activity is destroyed, polling every 20 ms.
                while(isGettingAccess){
                    try {
                        if (SharedData.canGetTopPackName()) {
                            // Cleared before posting, so this thread sends only one restart
                            // message and then leaves the loop after its sleep.
                            isGettingAccess = false;
                            Message msg = new Message();
                            msg.what = MSG_GOT_PERMISSION;
                            handler.sendMessage(msg);
                        }
                        Thread.sleep(TEST_INTERVAL_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Thread testAccessThread = new Thread(testAccess);
        testAccessThread.start();
    }

    /**
     * Reached only through showOverlay, whose callers check for API 23 first, so
     * Settings.canDrawOverlays is available.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void testGotOverlay(){
        Runnable testOverlay = new Runnable() {
            @Override
            public void run() {
                // Same polling as testGotAccess, but waits for the overlay permission and stops
                // through isGettingOverlay.
                while(isGettingOverlay){
                    try {
                        if (Settings.canDrawOverlays(LockMainActivity.this)) {
                            isGettingOverlay = false;
                            Message msg = new Message();
                            msg.what = MSG_GOT_PERMISSION;
                            handler.sendMessage(msg);
                        }
                        Thread.sleep(TEST_INTERVAL_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Thread testOverlayThread = new Thread(testOverlay);
        testOverlayThread.start();
    }


    /**
     * Created along with the activity on the main thread, so messages from the watcher threads are
     * handled there, where finishing and starting activities belongs.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == MSG_GOT_PERMISSION){
                try{
                    // Restarts with the same intent rather than updating views, so onCreate
                    // re-runs every permission check; the zero transition and
                    // FLAG_ACTIVITY_NO_ANIMATION keep the swap from animating.
                    finish();
                    overridePendingTransition(0, 0);

                    Intent restartIntent = getIntent();
                    Bundle bundle = new Bundle();
                    // Replaces any earlier bundle; "reCreate" is not "main", so back from the
                    // restarted screen opens MainActivity.
                    bundle.putString("entrance", "reCreate");
                    restartIntent.putExtra("bundle", bundle);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(restartIntent);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flags lets any running watcher thread leave its loop at its next check
        // instead of outliving the activity.
        isGettingAccess = false;
        isGettingOverlay = false;
    }

    /**
     * Shows the top bar and settings button again after changePswd hid the bar.
     */
    public void mainOnResume(){
        try{
            topBar.setVisibility(View.VISIBLE);
            btnSetting.setVisibility(View.VISIBLE);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
