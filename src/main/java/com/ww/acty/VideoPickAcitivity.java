/*
 * Lets the user pick a video from external storage and returns its file path to the caller.
 * initData creates the adapter and starts an AsyncTask. The task queries MediaStore off the main
 * thread for the DATA column, newest first by date taken, and hands the paths to the adapter. Each
 * grid cell shows a thumbnail made from the path on demand and cached by path. A tap returns
 * RESULT_OK with the path in the "data" extra and finishes.
 */
package com.ww.acty;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoPickAcitivity  extends BaseActivity{
    /**
     * The DATA column holds each video's file path, which is what the grid lists and returns.
     */
    private static final String MEDIA_DATA = MediaStore.Video.Media.DATA;
    private static final Uri MEDIA_EXTERNAL_CONTENT_URI =
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private GridView gridView;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vedio_pick;
    }
    private VideoAdapter mAdapter;
    @Override
    protected void initView() {
        gridView=(GridView)findView(R.id.video_pciklist);
        setTitle("视频选择");
        // The left title button uses this activity as its listener; onClick finishes when it is
        // tapped.
        getLeftTitleBtn(R.drawable.title_btn_back,this);
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                // The adapter items are file paths taken from the DATA column.
                intent.putExtra("data",mAdapter.getItem(i));
                    setResult(RESULT_OK, intent);
                    finish();
            }
        });

    }

    @Override
    protected void initData() {
        mAdapter=new VideoAdapter();
        gridView.setAdapter(mAdapter);
        initVideos();
    }
    public void initVideos(){
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {

                List<String> infos = new ArrayList<>();
                Cursor mCursor = null;
                try {
                    String[] proj = new String[]{MEDIA_DATA, MediaStore.Video.Media._ID};

                    // If the query returns null, getCount throws; the catch absorbs it and an
                    // empty list is returned.
                    mCursor = getContentResolver().query(MEDIA_EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

                    int count =mCursor.getCount();

                    if(count > 0){
                        int mDataColumnIndex = mCursor.getColumnIndex(MEDIA_DATA);
                        mCursor.moveToFirst();
                        for(int i=0;i<count;i++){
                            // Moves to each row by index from 0 to count - 1, so every row found
                            // is read once, in the query's order.
                            mCursor.moveToPosition(i);
                            String url = mCursor.getString(mDataColumnIndex);

                            infos.add(url);

                        }
                    }
                } catch (Exception e) {
                    // On any failure, the paths read so far are still returned after the cursor is
                    // closed.
                    e.printStackTrace();
                } finally {
                    try {
                        if(null != mCursor){
                            mCursor.close();
                        }
                    } catch (Exception e) {
                    }
                }
                return infos;
            }


            @Override
            protected void onPostExecute(List<String> infos) {
                // onPostExecute runs on the main thread, where the adapter's list may be changed.
                mAdapter.addList(infos);
            }
        }.execute();


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_title_left:
               finish();
                break;
        }

    }
 class VideoAdapter extends ABaseAdapter<String>{
     /**
      * Thumbnails are keyed by file path, so a cell shown again can reuse one instead of decoding
      * the video again. The size cap is 1024 * 4 = 4096.
      */
     private LruMemoryCache mBitmapCache = new LruMemoryCache(1024 * 4);
     public VideoAdapter() {
         super(VideoPickAcitivity.this, R.layout.item_vidio);
     }

     @Override
     protected IViewHolder<String> getViewHolder(int position) {
         return new IViewHolder<String>()
         {
             ImageView imageView;
             @Override
             public void initView() {
                 imageView  =(ImageView)findView(R.id.imgView);
             }

             @Override
             public void buildData(int position, String obj) {

                 // Checks the cache first; only a miss decodes a frame from the video file.
                 Bitmap bm = mBitmapCache.get(obj);

                 if(bm == null){

                     // MINI_KIND is passed as the thumbnail size; the call may return null for an
                     // unreadable file, which is not cached.
                     bm = ThumbnailUtils.createVideoThumbnail(obj, MediaStore.Video.Thumbnails.MINI_KIND);

                     if (bm != null) {
                         mBitmapCache.put(obj, bm);
                     }

                 }
                 // A null bitmap clears the image view, so a reused cell does not keep the
                 // thumbnail of an earlier item.
                 imageView.setImageBitmap(bm);

             }
         };
     }
 }
}
