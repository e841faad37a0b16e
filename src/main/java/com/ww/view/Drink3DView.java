/*
 * Shows a set of bitmaps in a W3dImageView with zoom and rotate buttons and a progress bar, all
 * inflated from one layout. Bitmaps come either directly or as an id prefix plus URLs that a
 * background AsyncTask fetches through CustomDownLoader. Before it runs, each task clears the
 * current bitmaps and shows a message. When it finishes, it hides the bar and passes its result to
 * the image view, which also resets zoom. Only the multi-image task is kept in a field, so a new
 * setDatas call can cancel the running one; single-image loads are not tracked.
 */
package com.ww.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.ww.downloader.CustomDownLoader;

import java.util.ArrayList;
import java.util.List;

public class Drink3DView extends FrameLayout implements
		View.OnClickListener {

	private Button btnZoom, btnRoate;
	private W3dImageView img3D;

	private View viewBar;
	private TextView textBarDesc;
	
	private Load3dTask task;

	public Drink3DView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_drink_3d, this);
		initViews();
	}

	private void initViews() {
		btnZoom = findView(R.id.btnZoom);
		btnRoate = findView(R.id.btnRoate);
		img3D = findView(R.id.img3D);
		viewBar = findViewById(R.id.llayProgressBar);
		textBarDesc = findView(R.id.textBarDesc);

		btnZoom.setOnClickListener(this);
		btnRoate.setOnClickListener(this);
		img3D.setOnDoubleClickListener(new W3dImageView.OnDoubleClickListener() {
			@Override
			public void onDoubleClick(View v) {
				onZoom(v);
			}
		});
		// The bar starts hidden; INVISIBLE keeps its space in the layout.
		dismissLoad();
	}

	public void setCurrItem(int currItem) {
		img3D.setCurrItem(currItem);
	}

	public void setImageBitmap(String idPrefix, String url) {
		// Params go in the order the single task reads them: index 0 is the id prefix, index 1 the
		// URL.
		new LoadSigleTask().execute(idPrefix, url);
	}
	public void setImageBitmap(Bitmap bm) {
		img3D.setSigleBitmap(bm);
		onRestore(this);
	}


	public void loading(String msg) {
		textBarDesc.setText(msg);
		viewBar.setVisibility(View.VISIBLE);
	}

	public void dismissLoad() {
		viewBar.setVisibility(View.INVISIBLE);
	}

	public void setDatas(String idprefix, List<String> urls) {
		// A cancelled AsyncTask does not run onPostExecute, so an older download cannot overwrite
		// the newer set.
		if(task!=null&&!task.isCancelled()){
			task.cancel(true);
		}
		task  = new Load3dTask();
		task.execute(idprefix, urls);
	}
	
	/**
	 * 如果界面复用，只需设置新的数据，
	 * @param bms
	 */
	public void setDatas(List<Bitmap> bms) {
		img3D.setDatas(bms);
		onRestore(this);
	}

	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	public boolean isAutoFinish() {
		return img3D.isAutoFinish();
	}
	
	public void clearBm(){
		img3D.clearBm();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnZoom:
			onZoom(v);
			break;
		case R.id.btnRoate:
			onRoate(v);
			break;
		}
	}

	private void onRoate(View v) {
		img3D.nextPage();
	}

	private void onRestore(View v) {
		btnZoom.setBackgroundResource(R.drawable.ic_zoom);
		img3D.restore();
	}

	private void onZoom(View v) {
		// Zoom toggles only when the image view allows it, and the button icon swaps between zoom
		// and restore to match.
		if (img3D.checkZoom()) {
			if (img3D.isZoom()) {
				onRestore(v);
			} else {
				btnZoom.setBackgroundResource(R.drawable.ic_zoom_restore);
				img3D.zoom();
			}
		}
	}
	/**
	 * Shared setup for both loaders: old bitmaps are cleared on the UI thread before downloading,
	 * and the progress bar is hidden once a result arrives.
	 */
	abstract class ATaskLoadImg<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			img3D.clearBm();
			
		}
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			dismissLoad();
		}
	}
	
	class Load3dTask extends ATaskLoadImg<Object, Void, List<Bitmap>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading("3D渲染中....");
		}

		@Override
		protected List<Bitmap> doInBackground(Object... params) {
			String id =  (String) params[0];
			List<String> urls = (List<String>) params[1];
			List<Bitmap> bms = new ArrayList<Bitmap>();
			// One bitmap per URL, in URL order, fetched one after another on the background
			// thread.
			for (String url : urls) {
				Bitmap bm = CustomDownLoader.getCustomBitmap(getContext(), id, url);
				bms.add(bm);
			}
			return bms;
		}

		@Override
		protected void onPostExecute(List<Bitmap> result) {
			super.onPostExecute(result);
			setDatas(result);
		}

	}
	
	class LoadSigleTask extends ATaskLoadImg<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading("loading....");
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url =  params[1];
			String id = params[0];
			return CustomDownLoader.getCustomBitmap(getContext(), id, url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			setImageBitmap(result);
		}

	}


}
