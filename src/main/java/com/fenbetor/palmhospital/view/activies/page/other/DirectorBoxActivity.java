/*
 * Composes a message to the director: text, optional pictures and an on/off key flag. The message
 * is sent through OtherPageOperator.sendEmail. picurls is the one path list shared by the grid
 * adapter, the send call and the intent to the success screen. onActivityResult adds gallery picks
 * to it, resolving each content Uri to a file path. A successful send opens
 * DirectorBoxSubmitSuccessActivity and finishes this screen; a failed send re-enables the submit
 * button.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.adapter.DirectorBoxAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 院长信箱
 */
public class DirectorBoxActivity extends BaseActivity {
    @AFWInjectView(id = R.id.director_box_gridview)
    private GridView mGridView;
    @AFWInjectView(id = R.id.director_box_commit)
    private Button mCommit;
    @AFWInjectView(id = R.id.director_box_msg)
    private EditText mContent;
    @AFWInjectView(id = R.id.rlyt_key)
    private RelativeLayout mKeyRlyt;
    @AFWInjectView(id = R.id.key)
    private ImageView mKey;
    @AFWInjectView(id = R.id.scrollview)
    private ScrollView scrollview;

    /**
     * Built over picurls, so every change to that list needs notifyDataSetChanged to reach the
     * grid.
     */
    private DirectorBoxAdapter mAdapter;
    //存放上每一次操作后的图片数据集合，就是图片路径的集合
    List<String> picurls = new ArrayList<>();
    String pics = "";
    /**
     * Starts false, is flipped by taps on the key row, and is passed as the first flag to
     * sendEmail.
     */
    boolean isOn=false;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, "院长信箱", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                DirectorBoxActivity.this.onBackPressed();
            }
        }, null));

        // Default green pair of gradient stops. The gold pair replaces it when the
        // btn_enable_color string resource equals "#b69715", so the theme's button colour picks
        // the background.
        int[] tempArray = new int[]{Color.parseColor("#68c980"), Color.parseColor("#6fcda6")};
        if ("#b69715".equals(getResources().getString(R.string.btn_enable_color))) {
            tempArray = new int[]{Color.parseColor("#FEE7A7"), Color.parseColor("#F2D68B")};
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tempArray);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        getRootView().setBackgroundDrawable(drawable);
        // A separate GradientDrawable is used for the header so it does not share one drawable's
        // bounds and state with the root view.
        GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tempArray);
        drawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        getHeader().setBackgroundDrawable(drawable1);
        mAdapter = new DirectorBoxAdapter(this, picurls);
        mGridView.setAdapter(mAdapter);
        ButtonUtil.btnEffect(mCommit, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // The text is trimmed first, so input of only spaces counts as empty: it shows the
                // toast and sends nothing.
                if (TextUtils.isEmpty(mContent.getText().toString().trim())){
                    showToast("输入内容不能为空");
                }else {
                    // The button is disabled before the request so repeated taps cannot send
                    // twice. It is enabled again only when sendEmail reports false.
                    ButtonUtil.setEnable(mCommit,false);
                    OtherPageOperator.sendEmail(context, isOn,  mContent.getText().toString().trim(), picurls, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            if (aBoolean){
                                Intent intent=new Intent(DirectorBoxActivity.this,DirectorBoxSubmitSuccessActivity.class);
                                // The cast holds because picurls is created as an ArrayList in its
                                // field initializer; creating it as another List type would break
                                // this line.
                                intent.putStringArrayListExtra("urls", (ArrayList<String>) picurls);
                                // Passes the untrimmed text, while sendEmail received the trimmed
                                // text.
                                intent.putExtra("content",mContent.getText().toString());
                                IntentUtil.startActivity(context,intent,null);
                                finish();
                            } else {
                                ButtonUtil.setEnable(mCommit,true);
                            }
                        }
                    });
                }
            }
        });
        mKeyRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the key image and the flag together so the icon always matches the value
                // that will be sent.
                if (isOn){
                    mKey.setImageResource(R.drawable.off);
                    isOn=false;
                }else {
                    mKey.setImageResource(R.drawable.on);
                    isOn=true;
                }
            }
        });
        // A non-empty EMAIL_TIP from GloableConfig replaces the hint set in the layout.
        if(!CharacterUtil.isNullOrEmpty(GloableConfig.EMAIL_TIP)){
            mContent.setHint(GloableConfig.EMAIL_TIP);
        }
        listener();
    }

    private void listener() {
    }

    /**
     * Slot a new picture goes into. 0 appends; otherwise the picture replaces that index if it
     * exists, or is appended. For example, with two paths, picIndex 1 replaces the second and
     * picIndex 5 appends a third.
     */
    private int picIndex = 0;
    /**
     * Request code compared in onActivityResult to recognise a gallery pick.
     */
    public static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Queries the DATA column to turn the returned content Uri into a file
                        // path.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Uri selectedImage = data.getData();
                        Cursor cursor = this.getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // break leaves the switch without adding a picture, but the notify after
                        // the switch still runs.
                        if (cursor == null)
                            break;
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // An empty cursor or a missing DATA column closes the cursor and adds
                        // nothing.
                        if (!cursor.moveToFirst() || columnIndex < 0) {
                            cursor.close();
                            break;
                        }
                        // The path is passed through formatToJPG, and its result is what the grid,
                        // the upload and the success screen receive.
                        String picturePath = ImageBitmapUtils.formatToJPG(cursor.getString(columnIndex));
                        cursor.close();
                        if (picIndex == 0)
                            picurls.add(picturePath);
                        else {
                            if (picIndex < picurls.size())
                                picurls.set(picIndex, picturePath);
                            else
                                picurls.add(picturePath);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // Runs for every request code and result, including cancelled picks.
        mAdapter.notifyDataSetChanged();
    }

}
