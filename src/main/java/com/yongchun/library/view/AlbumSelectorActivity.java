/*
 * Lists media folders and passes a chosen folder on to a picking screen. start stores the options
 * in Constant's static fields and launches this screen for REQUEST_IMAGE. initViews loads folders
 * through LocalMediaLoader into an ImageFolderAdapter. Tapping a folder opens
 * ImageSelectorActivity for REQUEST_FOLDER, and the path list it returns is passed back to the
 * caller. Setting Constant.flag to 1 makes the screen close itself as soon as it is created or
 * started.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yongchun.library.R;
import com.yongchun.library.adapter.ImageFolderAdapter;
import com.yongchun.library.model.DataHolder;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.model.LocalMediaFolder;
import com.yongchun.library.utils.Constant;
import com.yongchun.library.utils.DisplayUtil;
import com.yongchun.library.utils.LocalMediaLoader;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AlbumSelectorActivity extends BaseActivity implements ImageFolderAdapter.OnItemClickListener,View.OnClickListener {
    private List<LocalMediaFolder> LocalMediaFolderList = new ArrayList<>();
    private RecyclerView folderRecyclerView;
    private ImageFolderAdapter imageFolderAdapter;
    /**
     * Request codes. REQUEST_IMAGE launches this screen, REQUEST_FOLDER the folder screen, and
     * REQUEST_CAMERA is handled in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final int REQUEST_CAMERA = 67;
    public static final int REQUEST_FOLDER = 68;
    public static final String FOLDER_IMAGE = "folder_image";
    public static final String FOLDER_TYPE = "folder_type";
    public static final String FOLDER_NAME = "folder_name";
    public static final String REQUEST_OUTPUT = "outputList";

    /**
     * Set in initViews. It serves as the context for the list and for the intent built in
     * onItemClick.
     */
    public static Context activity;


    private TextView cancleTv,titleNameTv;

    /**
     * Same as the overload below but always uses media type 1.
     */
    public static void start(Activity activity, int maxSelectNum, int selectMode, boolean showCamera, boolean enablePreview,boolean enableCrop,String elementModelId){
        Constant.maxSelectNum = maxSelectNum;
        Constant.selectMode = selectMode;
        Constant.showCamera = showCamera;
        Constant.enablePreview = enablePreview;
        Constant.enableCrop = enableCrop;
        Constant.elementModelId = elementModelId;
        Constant.type = 1;
        activity.startActivityForResult(new Intent(activity, AlbumSelectorActivity.class), REQUEST_IMAGE);
    }


    /**
     * The options are global, so they stay in effect for any later screen reading Constant until
     * the next start call.
     */
    public static void start(Activity activity, int maxSelectNum, int selectMode, boolean showCamera, boolean enablePreview,boolean enableCrop, String elementModelId, int type){
        Constant.maxSelectNum = maxSelectNum;
        Constant.selectMode = selectMode;
        Constant.showCamera = showCamera;
        Constant.enablePreview = enablePreview;
        Constant.enableCrop = enableCrop;
        Constant.elementModelId = elementModelId;
        Constant.type = type;
        activity.startActivityForResult(new Intent(activity, AlbumSelectorActivity.class), REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_selector);
        // Treats flag 1 as a one-shot close request, consumed here before any view setup happens.
        if (Constant.flag == 1) {
            finish();
            Constant.flag = 0;
            return;
        }
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also handles a close request raised while this screen was stopped, as happens when
        // returning from another screen.
        if (Constant.flag == 1) {
            finish();
            Constant.flag = 0;
        }
    }

    private void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title_layout);
        //设置高度，包括状态栏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Makes the bar 44 dp tall in pixels plus the status bar height, so it extends beneath the
        // status bar.
        layoutParams.height = DisplayUtil.dip2px(this,44)
                + DisplayUtil.getStatusBarHeight(this);
        activity = this;
        folderRecyclerView = (RecyclerView) findViewById(R.id.folder_list);
        cancleTv = (TextView) findViewById(R.id.cancle_tv);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);

        cancleTv.setOnClickListener(this);
        titleNameTv.setText("相机胶卷");
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        imageFolderAdapter = new ImageFolderAdapter(activity);
        imageFolderAdapter.setOnItemClickListener(this);
        folderRecyclerView.setAdapter(imageFolderAdapter);

        // type 3: load images (1) and videos (2), merging folders with the same path
        if(Constant.type == 3){
            LocalMediaLoader lmlImage = new LocalMediaLoader(this,1);
            lmlImage.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    // Both loaders append to the same list, so whichever finishes second merges
                    // folders across both sets. Example: an image folder at path P with 3 items
                    // and a video folder at P with 2 become one entry with 5 items and imageNum 5.
                    if(isFirstImageLoad){
                        LocalMediaFolderList.addAll(folders);
                        for (int i = 0 ; i < LocalMediaFolderList.size() ; i ++){
                            LocalMediaFolder localMediaFolder = LocalMediaFolderList.get(i);
                            // Scans from the end so that removing index j never shifts an entry
                            // that is still to be checked.
                            for(int j=LocalMediaFolderList.size() - 1;j>i;j--){
                                LocalMediaFolder lm = LocalMediaFolderList.get(j);
                                if(localMediaFolder.getPath().equals(lm.getPath())){
                                    List<LocalMedia> localMediaList = localMediaFolder.getImages();
                                    localMediaList.addAll(lm.getImages());
                                    localMediaFolder.setImages(localMediaList);
                                    localMediaFolder.setImageNum(localMediaList.size());
                                    // The merged folder's video flag comes from its first item,
                                    // which belongs to whichever load was appended first.
                                    localMediaFolder.setVedio(localMediaList.get(0).isVedio());
                                    LocalMediaFolderList.remove(j);
                                }
                            }
                        }
                        imageFolderAdapter.bindFolder(LocalMediaFolderList);
                    }
                    // Any later callback from this loader is ignored, so its folders are merged
                    // only once.
                    isFirstImageLoad = false;
                }
            });
            LocalMediaLoader lmlVedio = new LocalMediaLoader(this,2);
            lmlVedio.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    // Mirrors the image callback above; both share LocalMediaFolderList and rebind
                    // the adapter with its merged contents.
                    if(isFirstVedioLoad){
                            LocalMediaFolderList.addAll(folders);
                            for (int i = 0 ; i < LocalMediaFolderList.size() ; i ++){
                                LocalMediaFolder localMediaFolder = LocalMediaFolderList.get(i);
                                for(int j=LocalMediaFolderList.size() - 1;j>i;j--){
                                    LocalMediaFolder lm = LocalMediaFolderList.get(j);
                                    if(localMediaFolder.getPath().equals(lm.getPath())){
                                        List<LocalMedia> localMediaList = localMediaFolder.getImages();
                                        localMediaList.addAll(lm.getImages());
                                        localMediaFolder.setImages(localMediaList);
                                        localMediaFolder.setImageNum(localMediaList.size());
                                        localMediaFolder.setVedio(localMediaList.get(0).isVedio());
                                        LocalMediaFolderList.remove(j);
                                    }
                                }
                            }
                        imageFolderAdapter.bindFolder(LocalMediaFolderList);
                    }
                    isFirstVedioLoad = false;
                }
            });
        }else{
            // Constant.type is passed as the loader's media kind. Each callback rebinds the
            // adapter with the folders it delivers.
            LocalMediaLoader lml = new LocalMediaLoader(this,Constant.type);
            lml.loadAllImage(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    imageFolderAdapter.bindFolder(folders);
                }
            });
        }

    }

    /**
     * Guards that let each loader's first result into the merge only once.
     */
    private boolean isFirstVedioLoad = true;
    private boolean isFirstImageLoad = true;


    @Override
    public void onItemClick(int type, String folderName, List<LocalMedia> images) {


        // The media list travels through DataHolder under FOLDER_IMAGE; only the name and type go
        // as extras.
        DataHolder.getInstance().setData(FOLDER_IMAGE,images);
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(FOLDER_NAME,folderName);
        intent.putExtra(FOLDER_TYPE,type);
        startActivityForResult(intent,REQUEST_FOLDER);
    }


    @Override
    public void onClick(View v) {
        // Cancel clears the shared adapter, closes this screen and any ImageSelectorActivity held
        // in its static field, and resets the close flag.
        if(v.getId() == R.id.cancle_tv){
            Constant.imageAdapter = null;
            finish();
            if(ImageSelectorActivity.imageSelectorActivity != null){
                ImageSelectorActivity.imageSelectorActivity.finish();
            }
            Constant.flag = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if(resultCode == RESULT_OK){
            if (requestCode == REQUEST_FOLDER) {
                // Assumes the folder screen returned a non-null intent with REQUEST_OUTPUT when it
                // reported RESULT_OK. The list is forwarded to this screen's caller unchanged.
                ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra(REQUEST_OUTPUT);
                setResult(RESULT_OK,new Intent().putStringArrayListExtra(REQUEST_OUTPUT,outputList));
                Constant.imageAdapter = null;
                finish();
            } else if (requestCode == REQUEST_CAMERA){
                final ContentResolver cr = getContentResolver();
                try {
                    // Opens ImageSelectorActivity.contentUri for reading and logs the capture path
                    // and URI. If the file is missing, the stack trace is printed and nothing else
                    // happens.
                    ParcelFileDescriptor fd = cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r");
                    FileDescriptor fileDescriptor = fd.getFileDescriptor();
                    Log.i("aa","path="+ImageSelectorActivity.cameraPath);
                    Log.i("aa","contentUri="+ImageSelectorActivity.contentUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
