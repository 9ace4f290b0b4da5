/* Stand-in for ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter (TouchGallery): one page per image URL, each
 * image loaded into its page by FinalBitmap. */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {
	private final FinalBitmap mLoader;

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		mLoader = FinalBitmap.create(context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is a plain ImageView with no pinch zoom, unlike the library's zoomable pages.
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLoader.display(image, mResources.get(position));
		return image;
	}
}
