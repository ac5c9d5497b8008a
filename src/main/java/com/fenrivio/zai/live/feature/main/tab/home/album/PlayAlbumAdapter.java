/*
 * Binds album entries into a load-more list. Each row shows a short-video count, the title and a
 * cover that is square-cropped and then rounded. Tapping the cover opens the album detail screen
 * with a shared-element transition. The fragment passed to the constructor supplies the context
 * for image loading and for starting the activity. The two image transformations are built once
 * and reused for every row. Each bind also reports an impression for the album's id.
 */
package com.fenrivio.zai.live.feature.main.tab.home.album;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.base.adapter.LoadMoreRecyclerAdapter;
import com.fenrivio.zai.live.base.adapter.RecyclerViewHolder;
import com.fenrivio.zai.live.feature.main.tab.home.MainFragment;
import com.fenrivio.zai.live.feature.playlist.detail.PlayListDetailActivity;
import com.fenrivio.zai.live.glide.GlideUtils;
import com.fenrivio.zai.live.glide.SquareCropTransformation;
import com.fenrivio.zai.live.pojo.PlayAlbum;
import com.fenrivio.zai.live.statistics.Stat;
import com.fenrivio.zai.live.utils.ToastUtils;

public class PlayAlbumAdapter extends LoadMoreRecyclerAdapter<PlayAlbum> {

	MainFragment mainFragment;
	RoundedCorners cornerTransform;
	SquareCropTransformation coverTransform;

	public PlayAlbumAdapter(MainFragment mainFragment) {
		this.mainFragment = mainFragment;
		// The corner radius is 10 dp, converted once to pixels for the device's screen density.
		cornerTransform = new RoundedCorners(SizeUtils.dp2px(10.0f));
		coverTransform = new SquareCropTransformation();
	}

	@Override
	protected void convert(RecyclerViewHolder holder, final PlayAlbum playAlbum) {
		// A null item leaves the recycled row's views as they were from the previous item.
		if(playAlbum != null){
			//增加用户行为统计
			Stat.getInstance().quality_bodan_index(playAlbum.getId());
			TextView tvNum = (TextView) holder.findView(R.id.tv_num);
			// A count of zero hides the label, so no "0" entry is shown.
			if(playAlbum.getSukansize()==0){
				tvNum.setVisibility(View.GONE);
			}else{
				tvNum.setVisibility(View.VISIBLE);
				String textStr =  playAlbum.getSukansize()+"个短视频";
				SpannableString content = new SpannableString(textStr);
				StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
				RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
				// The spans cover everything except the four-character suffix, so only the number
				// is bold and 1.2 times larger; for a count of 12 the text is 6 characters long
				// and the spans cover characters 0 to 2.
				content.setSpan(boldSpan,0,textStr.length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				content.setSpan(sizeSpan,0,textStr.length()-4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tvNum.setText(content);
				tvNum.setGravity(Gravity.CENTER);
			}
			holder.setText(R.id.tv_title,playAlbum.getTitle());
			final ImageView imageView = (ImageView) holder.findView(R.id.iv_pic);
			// Transforms apply in the order given, square crop first and rounded corners second;
			// DiskCacheStrategy.ALL keeps both the source image and the transformed result on
			// disk.
			GlideUtils.with(mainFragment.getContext()).load(playAlbum.getCoverimage())
					.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loading_icon_default)
					.error(R.drawable.loading_icon_default)
					.transforms(coverTransform,cornerTransform)
					.into(imageView);

			// A new listener is set on every bind, replacing the one left by the recycled row's
			// previous item, so each tap acts on the album now shown.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When NetworkUtils.isConnected() returns false, only a toast is shown; nothing is
					// reported and no activity is started.
					if(NetworkUtils.isConnected()){
						//上报统计数据
						Stat.getInstance().quality_bodan_click(playAlbum.getId(),playAlbum.getType());
						Intent intent = new Intent(mainFragment.getContext(), PlayListDetailActivity.class);
						// The whole album object goes along as an extra, together with "home" as
						// its source.
						intent.putExtra("PlayAlbum",playAlbum);
						intent.putExtra("fromWhere","home");
						// The cover image is paired with the transition name "cover" for the
						// shared-element animation.
						Pair<View, String> pair = new Pair<View,String>(imageView, "cover");
						ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mainFragment.getActivity(), pair);
						// Passing the options bundle through ActivityCompat runs the scene
						// transition where the platform supports it.
						ActivityCompat.startActivity(mainFragment.getContext(), intent, compat.toBundle());
					}else{
						ToastUtils.show(App.getApp(),false,"网络状态异常，请检查网络设置");
					}

				}
			});

		}
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.adapter_main_sub_play_item;
	}

}
