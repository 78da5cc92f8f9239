/*
 * Lists presentation and video files found on the device's storage and returns the one the user
 * taps. initData starts a background scan that collects external-card mount points, then walks
 * each of them and the primary external storage. Each matching file becomes a row added to
 * content_lay on the UI thread. Each subdirectory is walked on its own new thread, so rows arrive
 * in no fixed order. Tapping a row finishes with result code 0 and an intent carrying the file's
 * absolute path as data and its name as the "name" extra.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UpLoadListActivity extends BaseActivity {
    private LinearLayout content_lay;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_upload_list2;
    }

    @Override
    public void initView() {
        initTitle("文件上传");
        content_lay = (LinearLayout) findViewById(R.id.content_lay);
    }

    @Override
    public void initData() {
        Thread thread = new Thread(runnable);
        thread.start();
    }



    Runnable runnable = new Runnable(){
        public void run() {
            getFile();
        }
    };

    public void getFile(){
        getExtSDCardPath();
        List<String> temp = getExtSDCardPath();
        for(int i=0;i<temp.size();i++){
            getFiles(temp.get(i));
        }
        //内置存储卡
        Environment.getExternalStorageState();
        try{
            File SDFile = Environment.getExternalStorageDirectory();
            getFiles(SDFile.getAbsolutePath());
        }catch (Exception e){

        }
    }

    //扩展卡
    public List<String> getExtSDCardPath(){
        List<String> lResult = new ArrayList<String>();
        try {
            // Runs the mount command and keeps the second space-separated field of every line
            // containing "extSdCard", provided it is a directory; any exception, such as a line
            // with fewer than two fields, ends the read and returns the paths gathered so far.
            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("extSdCard")) {
                    String [] arr = line.split(" ");
                    String path = arr[1];
                    File file = new File(path);
                    if (file.isDirectory()) {
                        lResult.add(path);
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
        }
        return lResult;
    }

    private void getFiles(String path){
        File dir = new File(path);
        File[] allFiles = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, which ends that branch
        // of the scan.
        if (allFiles == null) return;
        int size = allFiles.length;
        for(int i=0;i<size;i++){
            final File file = allFiles[i];
            if(file.isFile()){
                if(file.getName() == null || file.getName().indexOf(".")==-1) continue;
                // Takes the text from the last dot, so "clip.final.mp4" yields ".mp4"; the
                // startsWith checks then also accept longer suffixes such as ".pptx".
                String suffixname = file.getName().substring(file.getName().lastIndexOf("."));
                if(suffixname.startsWith(".ppt") || suffixname.startsWith(".rm") || suffixname.startsWith(".rmvb")
                        || suffixname.startsWith(".avi") || suffixname.startsWith(".mp4") || suffixname.startsWith(".3gp")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view  =LayoutInflater.from(UpLoadListActivity.this).inflate(R.layout.item_upload_list,null);
                            TextView textView = (TextView)view.findViewById(R.id.file_name);
                            textView.setText(file.getName());
                            // The tag keeps the absolute path so the click handler can return it
                            // without the File.
                            textView.setTag(file.getAbsolutePath());
                            content_lay.addView(view);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(view.getTag().toString()));
                                    intent.putExtra("name",((TextView)view).getText());
                                    // The caller reads the path back through getData().toString(),
                                    // which for a plain path string gives the same text.
                                    setResult(0,intent);
                                    finish();
                                }
                            });
                        }
                    });

                }
            }else if(!file.getAbsolutePath().contains(".thumnail")){
                // Directories whose path contains ".thumnail" are skipped; every other one is
                // scanned recursively on a fresh thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFiles(file.getAbsolutePath());
                    }
                }).start();

            }
        }
    }
}
