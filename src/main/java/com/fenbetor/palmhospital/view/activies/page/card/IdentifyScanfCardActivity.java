/*
 * Sends a photographed social security card to recognition and forwards the result. initView reads
 * the OCR area and photo path from the intent and starts identify at once. identify encodes the
 * photo file as Base64 through imageToBase64 and posts it with the current hospital id and the
 * area code through CardPageOperator. A result whose entity holds a non-blank idCard and cardNo
 * opens RelativeCardActivity with those fields and finishes this screen; the other outcomes switch
 * the view to a failure state. The cancel button's tag carries that state: "cancle" backs out,
 * "reset" runs identify again.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.OcrArea;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/*
识别医保卡
 */
public class IdentifyScanfCardActivity extends BaseActivity {

    @AFWInjectView(id = R.id.status_imageview)
    private ImageView statusImageView;//状态

    @AFWInjectView(id = R.id.status_textview)
    private TextView statusTextview;//状态

    @AFWInjectView(id = R.id.cancle_btn)
    private Button cancleBtn;//取消按钮

    /**
     * Path of the photo file that imageToBase64 reads.
     */
    private String targetPhoto;
    private OcrArea ocrArea = null;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "社保卡", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View o) {
                onBackPressed();
            }
        }, null));

        if (getIntent().hasExtra("ocrArea")){
            ocrArea = (OcrArea) getIntent().getSerializableExtra("ocrArea");
        }
        if (getIntent().hasExtra("targetPhoto")){
            targetPhoto = getIntent().getStringExtra("targetPhoto");
        }

        cancleBtn.setTag("cancle");
        cancleBtn.setText("取消");
        cancleBtn.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", getResources().getString(R.string.btn_enable_color), 12));
        statusTextview.setText("正在拼命分析...");
        statusImageView.setBackgroundResource(R.drawable.analyze);

        // The tag is read at click time, so the same button leaves or retries depending on whether
        // identify or showCantIdentify ran last.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cancleBtnTag = cancleBtn.getTag()+"";
                if ("cancle".equals(cancleBtnTag)){
                    onBackPressed();
                }else{
                    identify();
                }
            }
        });
        identify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "OCRHealth-insuranceCard");
    }

    /**
     * 识别社保卡
     */
    public void identify(){
        // Resets the busy look and the "cancle" tag before each request, so a retry after a
        // failure starts from the same state as the first attempt.
        statusImageView.setBackgroundResource(R.drawable.analyze);
        cancleBtn.setTag("cancle");
        statusTextview.setText("正在拼命分析...");
        cancleBtn.setText("取消");

        Hospital currHospital = HospitalManager.getInstance().getCurrentHospital();

        CardPageOperator.identifySscard(context, currHospital.getHospitalId(), imageToBase64(), ocrArea.getAreaCode(), new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A null result, a result without "entity", an empty entity, a parse error, or a
                // blank idCard or cardNo each end in showCantIdentify.
                if (result != null) {
                    if (result.has("entity")) {
                        Map<String, Object> resultMap = null;
                        try {
                            Gson gson = new Gson();
                            // Gson maps the entity JSON into a generic map, so values arrive as
                            // Gson's default types such as String or Double.
                            resultMap = gson.fromJson(result.getJSONObject("entity").toString(), Map.class);
                            if (resultMap.isEmpty()){
                                showCantIdentify();
                            }else{
                                Object idCard = resultMap.get("idCard");
                                Object cardNo = resultMap.get("cardNo");
                                // The blank check uses the string form of each value, e.g. an
                                // entity with an idCard but cardNo "" fails here.
                                if (idCard == null || CharacterUtil.isNullOrEmpty("" + idCard)
                                        || cardNo == null || CharacterUtil.isNullOrEmpty("" + cardNo)) {
                                    showCantIdentify();
                                    return;
                                }

                                // Two extra entries tell the next page which card types to offer
                                // and which to show; the whole map is passed as intent data and
                                // this activity finishes.
                                resultMap.put("supportCardType", "all");
                                resultMap.put("showCardType", "sscard");
                                IntentUtil.startActivityWithFinish(context, RelativeCardActivity.class, resultMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showCantIdentify();
                        }
                    } else {
                        showCantIdentify();
                    }
                } else {
                    showCantIdentify();
                }
            }
        });
    }

    /**
     * Failure state: shows the failed image and turns the button into a retry by setting its tag
     * to "reset".
     */
    private void showCantIdentify(){
        statusImageView.setBackgroundResource(R.drawable.analyze_failed);
        cancleBtn.setTag("reset");
        cancleBtn.setText("再试一次");
        statusTextview.setText("很遗憾，无法识别该卡信息...");
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns it Base64-encoded with the
     * DEFAULT flag, which inserts line breaks. Returns null when the file cannot be opened or
     * read, after printing the stack trace.
     */
    public String imageToBase64() {
        File imgFile = new File(targetPhoto);
        FileInputStream inputStream = null;
        String imgString = null;
        try {
            inputStream = new FileInputStream(imgFile);
            byte[] buff = new byte[1024];
            int len;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            outputStream.flush();
            byte[] data = outputStream.toByteArray();
            byte[] input = Base64.encode(data, 0, data.length, Base64.DEFAULT);
            imgString = new String(input, "UTF-8");
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input stream is closed here whether or not reading failed.
            try {
                if (inputStream != null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgString;
    }

}
