/*
 * Hosts a QR scanner used for logging in on a PC: a capture fragment with a custom camera layout
 * decodes codes and hands the text to setPcLogin as the "result" extra. The toolbar photo action
 * decodes a picture picked from the gallery, which leads to the same screen. A connectivity
 * broadcast subscription shows or hides an error banner while the screen is open. initLister
 * dereferences captureFragment, so it needs iniViews to have created it first, and the
 * subscription made in initData is disposed in onDestroy.
 */
package com.example.a53kf.android53.module.set;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.example.a53kf.android53.Presenter.activity.accountScanCodePresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.accountScanCodeView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/*
* 扫描二维码
* */
public class accountScanCode extends BaseActivity<accountScanCodeView, accountScanCodePresenter> implements accountScanCodeView  {
    private TextView err_tv;
    private Toolbar toolbar;
    /**
     * Created and committed in iniViews; initLister attaches the decode callback to it.
     */
    private CaptureFragment captureFragment;
    /**
     * Static, so the torch state it records is shared by every instance of this screen; it is
     * reset when the views are set up and otherwise only the light button changes it.
     */
    public static boolean isOpen = false;
    private ImageView iv_light;
    /**
     * Connectivity subscription from initData, kept so onDestroy can dispose it and stop the
     * broadcast receiver with the activity.
     */
    private Disposable subscribe;
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 112;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_scancode;
    }

    @Override
    protected accountScanCodePresenter createPresenter() {
        return new accountScanCodePresenter();
    }

    @Override
    protected void iniViews() {
        toolbar =  findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        err_tv = findViewById(R.id.err_tv);
        iv_light = findViewById(R.id.light);
        // Reset on every view setup so the first press of the light button turns the torch on.
        isOpen = false;
        textView.setText("扫码登录");
        initToolbar(toolbar, null, true);//toolbar标题
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    protected void initData() {
        // Each connectivity broadcast re-reads the active network: a null NetworkInfo means no
        // connection and shows err_tv, and any active network hides it.
        subscribe = RxBroadcast.fromBroadcast(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")).subscribe(new Consumer<Intent>() {
            @Override
            public void accept(Intent intent) throws Exception {
                ConnectivityManager connectService = (ConnectivityManager) accountScanCode.this.getSystemService(accountScanCode.this.CONNECTIVITY_SERVICE);
                NetworkInfo Network = connectService.getActiveNetworkInfo();
                if (Network != null) {
                    err_tv.setVisibility(View.GONE);

                } else {
                    err_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initLister() {
        // Camera decodes are routed to analyzeCallback below.
        captureFragment.setAnalyzeCallback(analyzeCallback);

        iv_light.setOnClickListener(view -> {
            // Toggles on the shared flag: off turns the torch and icon on, on turns both off.
            if (!isOpen){
                CodeUtils.isLightEnable(true);
                iv_light.setImageResource(R.mipmap.scan_light_on);
                isOpen = true;
            }
            else{
                CodeUtils.isLightEnable(false);
                iv_light.setImageResource(R.mipmap.scan_light_off);
                isOpen =false;
            }
        });
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent(accountScanCode.this, setPcLogin.class);
            resultIntent.putExtra("result", result);
            startActivity(resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode only shows a toast; the scanner stays open for another try.
            ToastUtils.showToast(getApplicationContext(), "扫描失败，请重新尝试");
        }
    };

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void LoginSuccessful() {

    }

    @Override
    public void LoginFail() {

    }

    @Override
    public void LoginSafety() {

    }

    @Override
    public void LoginAllowed() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the title_photo item handled below.
        getMenuInflater().inflate(R.menu.toolbar_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            case R.id.title_photo:
                Intent picturePickIntent = new Intent();
                picturePickIntent.setAction("android.intent.action.PICK");
                picturePickIntent.setType("image/*");
                startActivityForResult(picturePickIntent, REQUEST_IMAGE);
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData never subscribed.
        if (null != subscribe){
            subscribe.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and the presence of a returned Intent are checked; resultCode is
        // not looked at.
        if (requestCode == REQUEST_IMAGE && data != null) {
            // the user has successfully picked the image
            Uri selectedImage = data.getData();
            try {
                // The picked Uri is turned into a file path before decoding; any exception on the
                // way is logged and reported to the user.
                CodeUtils.analyzeBitmap(Filestool.getImageAbsolutePath(this, selectedImage), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        // Unlike the camera path, this one toasts the decoded text and does not
                        // finish, so the scanner stays in the back stack.
                        Intent resultIntent = new Intent(accountScanCode.this, setPcLogin.class);
                        resultIntent.putExtra("result", result);
                        ToastUtils.showToast(getApplicationContext(), result);
                        startActivity(resultIntent);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        ToastUtils.showToast(getApplicationContext(), "扫描失败,请重新尝试");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getApplicationContext(), "扫描失败,请重新尝试");
            }
        }
    }

}
