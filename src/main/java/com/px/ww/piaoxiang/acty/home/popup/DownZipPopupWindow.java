/*
 * Acts as a CustomDownLoader's listener and shows download progress, then unzip progress, for one
 * resource. onStart opens the popup over the activity and onSchedule fills the download bar.
 * onSuccess either unzips on a background thread or, when the loader reports the content already
 * unzipped, finishes at once. A finished unzip sets loadSuccess before dismissing; any other
 * dismissal (error, cancel button, failed unzip, outside tap) cancels the loader and sends the
 * activity back. The loader must be set with setCustomDownLoader before callbacks arrive or cancel
 * is pressed.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.downloader.CustomDownLoader;
import com.ww.downloader.DownLoader;
import com.ww.downloader.ZipUtils;
import com.ww.util.Debug;

import java.io.File;

public abstract class DownZipPopupWindow extends BasePopupWindow
        implements DownLoader.DownLoaderListener {

    /**
     * Set only when unzipping finishes; the dismiss listener reads it to tell a completed run from
     * an abandoned one.
     */
    private boolean loadSuccess = false;
    /**
     * Marks a user-driven cancel, so the onError that follows shows no failure toast.
     */
    private boolean cancel = false;
    private BaseActivity mActy;
    private Button btnCancel;
    private ProgressBar progressBarLoad;
    protected ProgressBar progressBarZip;
    private TextView textLoad;
    protected TextView textZip;
    private String msg;
    private CustomDownLoader customDownLoader;
    private View llayLoad;
    private View llayZip;

    public DownZipPopupWindow(BaseActivity context) {
        super(context);
        this.mActy = context;
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!loadSuccess) {
                    cancel();
                    mActy.onBackPressed();
                }

            }
        });
    }

    public void setCustomDownLoader(CustomDownLoader customDownLoader) {
        this.customDownLoader = customDownLoader;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_down_zip;
    }

    @Override
    protected void initViews() {
        llayLoad = findView(R.id.llayLoad);
        llayZip = findView(R.id.llayZip);
        btnCancel = findView(R.id.btnCancel);
        progressBarLoad = findView(R.id.progressBarLoad);
        progressBarZip = findView(R.id.progressBarZip);
        textLoad = findView(R.id.textLoad);
        textZip = findView(R.id.textZip);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels the loader directly; the dismiss that follows runs cancel() again
                // through the dismiss listener, and that call also sets the cancel flag.
                customDownLoader.cancel();
                dismiss();
            }
        });
    }

    public void cancel() {
        cancel = true;
        customDownLoader.cancel();
    }

    @Override
    public void onStart(File file) {
        showAtLocation(mActy.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        llayLoad.setVisibility(View.VISIBLE);
        llayZip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(Exception e) {
        // Once the activity is finishing, nothing is shown or dismissed.
        if (!mActy.isFinishing()) {
            if (!cancel) {
                mActy.showToast("加载失败");
            }
            dismiss();
        }
    }

    @Override
    public void onSuccess(final File file) {
        llayLoad.setVisibility(View.INVISIBLE);
        llayZip.setVisibility(View.VISIBLE);
        Debug.logError("解压状态:   ======   " + customDownLoader.isZip());
        if (!customDownLoader.isZip()) {
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean flag = false;
                    try {
                        // Extracts into the loader's resource path; any exception leaves flag
                        // false.
                        ZipUtils.upZipFile(file, customDownLoader.getResPath());
                        flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return flag;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        customDownLoader.onZipSuccess();
                        // onZipComplete must run before dismiss, so the dismiss listener sees
                        // loadSuccess true and neither cancels nor goes back.
                        onZipComplete();
                        dismiss();
                    } else {
                        // On failure the loader's stored checksum is cleared and the popup closes
                        // without loadSuccess, so the activity goes back.
                        customDownLoader.clearMd5();
                        dismiss();
                    }
                }
            }.execute();
        } else {
            onZipComplete();
            dismiss();
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void onSchedule(int schedule, int count) {
        progressBarLoad.setMax(count);
        progressBarLoad.setProgress(schedule);
        // A message set through setMsg wins; otherwise the default string is loaded once and kept.
        if (TextUtils.isEmpty(msg)) {
            msg = mActy.getString(R.string.load_progress);
        }
        // msg is a format string that takes the percentage text; integer division truncates, e.g.
        // schedule 37 of count 200 gives 3700 / 200 = 18, shown as "18%".
        textLoad.setText(String.format(msg, (schedule * 100 / count) + "%"));
    }

    public boolean isDownSuccess() {
        return loadSuccess;
    }

    private void onZipComplete() {
        loadSuccess = true;
        onZipSuccess();
    }

    protected abstract void onZipSuccess();

}
