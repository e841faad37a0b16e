/*
 * Shows a read-only list of ReelsBean items passed in by the launching Intent, with each row
 * showing the item's name and the image loaded from its path. initData builds the adapter, reads
 * the serialized list under "data" and the title under "title", then gives the list to the
 * adapter; the nested view holder binds each row.
 */
package com.px.ww.piaoxiang.acty.user.options;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.ReelsBean;

import java.util.ArrayList;

/**
 * @category 样品预览
 */
public class SamplePreviewActivity extends BaseActivity {

	private static final String CUSTOM = "（定制后效果）";
	private static final String CUSTOM_NO = "（无定制效果）";

	private ListView listReelShow;

	private PreviewAdapter mAdater;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_reels_preview;
	}

	@Override
	protected void initView() {
		listReelShow = (ListView) findView(R.id.reel_preview_list);
	}

	@Override
	protected void initListener() {
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
	}

	@Override
	protected void initData() {
		// The adapter is attached before it holds any items, and the list is added last, after the
		// title is set.
		mAdater = new PreviewAdapter();
		listReelShow.setAdapter(mAdater);
		Intent intent = getIntent();
		// The extra is cast without checking its element type, and a missing "data" extra becomes
		// an empty list, so addList never receives null.
		@SuppressWarnings("unchecked")
		ArrayList<ReelsBean> list = (ArrayList<ReelsBean>) intent.getSerializableExtra("data");
		if (list == null)
			list = new ArrayList<ReelsBean>();
		setTitle(intent.getStringExtra("title"));

		mAdater.addList(list);
	}

	class PreviewAdapter extends ABaseAdapter<ReelsBean> {
		/**
		 * One set of display options is built per adapter and shared by every row, using the
		 * bg_middle_custom drawable.
		 */
		DisplayImageOptions options = BaseApplication.getDisplayImageBuilder(R.drawable.bg_middle_custom).build();

		public PreviewAdapter() {
			super(SamplePreviewActivity.this, R.layout.item_reel_preview);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids of their own, so the row's position serves as its id.
			return position;
		}

		@Override
		protected IViewHolder<ReelsBean> getViewHolder(int position) {
			return new PreviewViewHolder();
		}

		class PreviewViewHolder extends IViewHolder<ReelsBean> {
			ImageView reelPreviewImage;
			TextView reelPreviewTitle;

			@Override
			public void initView() {
				reelPreviewImage = (ImageView) findView(R.id.reel_preview_image);
				reelPreviewTitle = (TextView) findView(R.id.reel_preview_title);
			}

			@Override
			public void buildData(int position, ReelsBean obj) {
                reelPreviewTitle.setText(obj.getName());
				// The image is loaded asynchronously from the bean's path into this row's
				// ImageView with the shared options.
				ImageLoader.getInstance().displayImage(obj.getPath(), reelPreviewImage, options);
			}
		}
	}
}
