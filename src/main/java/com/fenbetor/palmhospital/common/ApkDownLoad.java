/*
 * Offers an app update when external storage is mounted. It shows a version dialog that cannot be
 * cancelled; if the user accepts, the package is downloaded into a fixed folder on external
 * storage and handed to the system installer. showAppUpdateMessage builds the dialog and the
 * target path. downloadFile shows a horizontal progress dialog, runs FileDownLoad, and in its
 * completion callback either starts the install intent or reports back through updateCallBack. The
 * caller's callback receives an empty string when the update is ignored, null when storage is
 * missing or the download fails, and the path when a file not ending in .apk arrives; after an
 * .apk download it is not called.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.AppVersion;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.UpdateVersionMessageDialog;

import java.io.File;

public class ApkDownLoad {
	
    public static void showAppUpdateMessage(AppVersion appVersion,final  Activity context, final CallBackInterface<String> updateCallBack){
    	// External storage must be mounted; otherwise a toast is shown and the callback gets null
    	// without any dialog being built.
    	if (Environment.getExternalStorageState().equals(
    			Environment.MEDIA_MOUNTED)) {
    		final File baseFile = new File(Environment.getExternalStorageDirectory()
    				,GloableConfig.DOWNLOAD_FILE_DIR );
    		baseFile.mkdirs();
    		// The target file name is the app's package name plus .apk, e.g. com.example.app.apk
    		// inside the download folder.
    		final String fileName = context.getPackageName()+".apk";
    		final String fileDIR = baseFile.getAbsolutePath();
    		UpdateVersionMessageDialog versionMessageDialog = new UpdateVersionMessageDialog(context, appVersion){
		    		@Override
		    		public void ignoreClick(AppVersion appVersion) {
		    			updateCallBack.callBack("");
		    		}
		    		
		    		@Override
		    		public void updateClick(AppVersion appVersion) {
		    			downloadFile(context,appVersion.getUrl(),fileDIR,fileName,updateCallBack);
		    		}
    			};
    			versionMessageDialog.setCancelable(false);
    			versionMessageDialog.setCanceledOnTouchOutside(false);
    			// closeIgnoreBtn receives true only when getForceUpdate is exactly the string
    			// "true"; any other value, including null, passes false.
    			versionMessageDialog.closeIgnoreBtn("true".equals(appVersion.getForceUpdate())); 
    			versionMessageDialog.show();
    	}else{
    		ToastUtil.showToast(context, "SD卡不可用，请插入SD卡");
    		updateCallBack.callBack(null);
    	}
    }
    
    public static void downloadFile(final Activity context,final String url, String fileDIR,String fileName, final CallBackInterface<String> updateCallBack) {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle("正在下载");
		pd.setMessage("请稍候...");
		pd.setProgress(0);
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		new FileDownLoad().asyncDownLoadFile(context,url,fileDIR, fileName, null, pd, new CallBackInterface<String>() {
			@Override 
			public void callBack(String fileAbsolutePath) {
				// The progress dialog is closed before the result is examined, so it also goes
				// away when the download fails.
				pd.cancel();
				if (fileAbsolutePath == null) {
					updateCallBack.callBack(fileAbsolutePath);
				} else if (fileAbsolutePath.endsWith(".apk")) {
					SharedPreferencesUtil.add("NEED_LOAD_ALL","true");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri;
					if (Build.VERSION.SDK_INT >= 24) {
						uri = FileProvider.getUriForFile(context,context.getPackageName()+".provider",new File(fileAbsolutePath));
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}  else {
						uri = Uri.fromFile(new File(fileAbsolutePath));
					}
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
				} else {
					updateCallBack.callBack(fileAbsolutePath);
				}
			}
		});
	}

 
}
