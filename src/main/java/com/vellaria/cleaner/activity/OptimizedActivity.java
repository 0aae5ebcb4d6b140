package com.vellaria.cleaner.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.fragment.ResultFragment;

/**
 * Parent of the four optimizer screens. Subclasses set optimizeItem before super.onCreate, fill
 * the result title and description, and call showResult() at the end of their flow.
 */
public class OptimizedActivity extends BaseActivity {

    protected String optimizeItem = "";
    protected LinearLayout topBar;
    protected ImageView btnBack;
    protected boolean isJustOptimized = false;
    protected String resultTitle = "";
    protected String resultDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs where the screen was opened from, as OneTapBoostActivity logs the shortcut.
        try {
            Bundle bundle = getIntent().getBundleExtra(Constant.OPTIMIZE_BUNDLE_KEY);
            if (bundle != null) {
                String entrance = bundle.getString(Constant.OPTIMIZE_BUNDLE_FIELD_ENTRANCE, "");
                sendEvent(Constant.EVENT_ENTRANCE, entrance);
                sendEvent("entrance_" + optimizeItem, entrance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the result page in the fragment container; it shows resultTitle and resultDesc.
     */
    public void showResult() {
        try {
            ResultFragment fragment = new ResultFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
