/*
 * Activity with two buttons, each obtaining one card image as a file path. The path and the area
 * list fetched in initView then go to CropScanfCardActivity. The camera route writes straight to a
 * new file and keeps its path in cameraPhoto until the result returns. The gallery route first
 * copies the picked image into the same directory. Until the area list has arrived and is
 * non-empty, both buttons only show a message.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OcrAreaProvince;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 扫描社保卡：取支持 OCR 的地区（SUPPORT_OCR_AREA），拍一张或从相册选一张卡片照片，
 * 交给 CropScanfCardActivity 选地区、对准裁剪，再由 IdentifyScanfCardActivity 识别。
 */
public class CardScanfActivity extends BaseActivity {

    /**
     * onActivityResult uses these request codes to tell the two sources apart.
     */
    public static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择

    @AFWInjectView(id = R.id.take_photo_btn)
    private Button takePhotoBtn;
    @AFWInjectView(id = R.id.choose_photo_btn)
    private Button choosePhotoBtn;

    private ArrayList<OcrAreaProvince> areaList = new ArrayList<OcrAreaProvince>();
    private String fileDir = "";
    /**
     * Absolute path of the file the camera was asked to write. It must last until
     * onActivityResult, which checks that the file exists before cropping.
     */
    private String cameraPhoto;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "扫描社保卡", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));

        // Photos go into a folder under external storage, created if missing; mkdirs just returns
        // false when it already exists.
        File photoDir = new File(Environment.getExternalStorageDirectory(),
                GloableConfig.BASE_DIR + "/" + GloableConfig.TAKE_PHOTO);
        photoDir.mkdirs();
        fileDir = photoDir.getAbsolutePath();

        // areaList stays empty until this callback fills it, and until then both buttons stop at
        // hasArea.
        CardPageOperator.getSupportOcrArea(context, new CallBackInterface<List<OcrAreaProvince>>() {
            @Override
            public void callBack(List<OcrAreaProvince> list) {
                areaList.clear();
                areaList.addAll(list);
            }
        });

        ButtonUtil.btnEffect(takePhotoBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (hasArea()) {
                    // A random file name per shot keeps earlier photos from being overwritten.
                    File file = new File(fileDir, UUID.randomUUID().toString() + ".jpg");
                    cameraPhoto = file.getAbsolutePath();
                    Uri uri = Build.VERSION.SDK_INT >= 24
                            ? FileProvider.getUriForFile(context, getPackageName() + ".provider", file)
                            : Uri.fromFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                }
            }
        });
        ButtonUtil.btnEffect(choosePhotoBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (hasArea()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            }
        });
    }

    /**
     * 裁剪页要从这些地区里选一个，没有就不往下走
     */
    private boolean hasArea() {
        if (areaList.isEmpty()) {
            showToast("暂无支持识别社保卡的地区");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the user on this page.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Success is judged by the file existing at the saved path, not by the returned intent.
        if (requestCode == PHOTO_REQUEST_CAMERA && cameraPhoto != null && new File(cameraPhoto).exists()) {
            crop(cameraPhoto);
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
            // 相册的图片复制到拍照目录，裁剪页按文件路径读取
            File file = new File(fileDir, UUID.randomUUID().toString() + ".jpg");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(file);
                byte[] buff = new byte[8192];
                int len;
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                out.close();
                in.close();
                // Cropping starts only after both streams are closed, so the copied file is
                // complete when the next page reads it.
                crop(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                showToast("读取图片失败");
            } finally {
                // If copying failed part way, the streams are closed here. After a successful copy
                // this is a second close, and any error from it is ignored.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Passes the photo path as "targetPhoto" and the whole area list as "lastPageParam".
     */
    private void crop(String photo) {
        Intent intent = new Intent(context, CropScanfCardActivity.class);
        intent.putExtra("targetPhoto", photo);
        intent.putExtra("lastPageParam", areaList);
        IntentUtil.startActivityWithFinish(context, intent, null);
    }
}
