/*
 * Hosts an ImageView and two buttons, one launching the camera to write a photo to CropUtil's temp
 * file and one launching CropUtil's gallery picker. onActivityResult routes each successful result
 * by request code: a picked image or captured photo goes to CropUtil to start cropping. The crop
 * result returns here too, because CropUtil starts it through this activity, and goes to
 * readCropImage.
 */
package com.youku.cropdemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener{
	private ImageView img;	
	private Button btnPaizhao;
	private Button btnLocal;
	private CropUtil mainUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		img=(ImageView) findViewById(R.id.img);
		mainUtil=new CropUtil(this, img);		
		btnPaizhao=(Button) findViewById(R.id.btn_paizhao);
		btnLocal=(Button) findViewById(R.id.btn_local);
		btnPaizhao.setOnClickListener(this);
		btnLocal.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_paizhao:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes into this file instead of returning the image,
			// so the photo is read back from the same path after capture.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(CropUtil.tempDir, CropUtil.tempName)));
			startActivityForResult(intent, CropUtil.REQ_CODE_TAKE_PHOTO);
			break;
		case R.id.btn_local:
			mainUtil.getLocalImage(CropUtil.REQ_CODE_LOCALE_BG);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode!=RESULT_OK){
			return;
		}
		//选择本地图片
		if (requestCode == CropUtil.REQ_CODE_LOCALE_BG) {
			mainUtil.readLocalImage(data);
		}
		//拍完照后读取临时文件，裁剪
		if (requestCode == CropUtil.REQ_CODE_TAKE_PHOTO) {
			File tempFile = new File(CropUtil.tempDir.getPath() + "/"
					+ CropUtil.tempName);
			Uri tempImg = Uri.fromFile(tempFile);
			mainUtil.readLocalImage(tempImg);
		} else if (requestCode == CropUtil.REQ_CODE_PHOTO_CROP) {
			mainUtil.readCropImage(data);
		}
	}
}
