/*
 * Downloads a URL to savePath/saveFile with afinal's FinalHttp. It updates an optional progress
 * dialog while bytes arrive and reports the saved file's absolute path, or null on failure,
 * through the callback. The constructor also fetches NoHttp's shared download queue into a field.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.ProgressBar;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.fenbetor.common.interfaces.CallBackInterface;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FileDownLoad {

	
	private DownloadQueue downLoadQueue = null;
	public FileDownLoad(){
		super();
		downLoadQueue = NoHttp.getDownloadQueueInstance();
	}
	
	public  void asyncDownLoadFile(final Activity context,final String url,final String savePath,final String saveFile,final ProgressBar pb,final ProgressDialog pd,final CallBackInterface<String> callBack){
		
		FinalHttp fh = new FinalHttp(); 
        // The timeout is given in milliseconds, so requests wait up to 15 seconds.
        fh.configTimeout(15000);
         fh.download(url,savePath+ File.separatorChar+saveFile,new AjaxCallBack<File>() {   
	 
			@Override
			public void onStart() {
				super.onStart();
				if(pb != null){
					// Both widgets get a maximum of 100 because onLoading reports whole
					// percentages, but only the dialog receives progress updates.
					pb.setMax(100);
				}
				if(pd != null){
					pd.setMax(100);
				}
			}
			
            @Override   
            public void onSuccess(File file) {   
                super.onSuccess(file);  
                callBack.callBack(file.getAbsolutePath());
            }   
   
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                callBack.callBack(null);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Percentage of bytes received, truncated: 512 of 2048 gives 25.0 and a progress
                // of 25.
                double currentPro = (double)current/(double)count*100;
                int progress = (int) currentPro;
                if(pd != null){
                	pd.setProgress(progress);
                }
                
            }
        });   
	}



}
