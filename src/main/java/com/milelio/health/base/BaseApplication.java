/*
 * At process start, this picks a writable cache base for LogicFace.sdPath and then prepares the
 * shared time typeface from a bundled font. The path has to be set first because createType builds
 * the font location from it.
 */
package com.milelio.health.base;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Environment;

import com.milelio.health.logic.LogicFace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseApplication extends Application{
	
	@Override
	public void onCreate() {
		super.onCreate();
		systemInit();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	private void systemInit() {
		try{
			// getExternalCacheDir returns null when external storage is unavailable, and the
			// resulting exception falls back to a folder under the external storage root.
			LogicFace.sdPath = getExternalCacheDir().getAbsolutePath();
		}catch(Exception e){
			LogicFace.sdPath = Environment.getExternalStorageDirectory().getPath()+"/mobile";
		}
		createType();
		
	}
	
	// Copies the bundled font out of the assets once and loads it from the cache directory
	private void createType(){
		try{
			File fontDir = new File(LogicFace.sdPath+"/typeface");
			if(!fontDir.exists()){
				fontDir.mkdirs();
			}
			File fontFile = new File(fontDir.getPath()+"/HTime.otf");
			// A font file that already exists is loaded as is, so the asset is copied only on the
			// first run or after the catch below has removed it.
			if(!fontFile.exists()){
				fontFile.createNewFile();
				try (InputStream in = getAssets().open("HTime.otf");
						OutputStream out = new FileOutputStream(fontFile)) {
					byte buffer[] = new byte[1024]; 
					int count;
					while((count = in.read(buffer))!=-1){
						out.write(buffer, 0, count);
					}
				}
			}
			LogicFace.typeface_time = Typeface.createFromFile(fontFile.getPath());
		}catch(Exception e){
			// 复制或加载失败：删掉不完整的文件，下次启动重新复制
			new File(LogicFace.sdPath+"/typeface/HTime.otf").delete();
		}		
	}
	
}
