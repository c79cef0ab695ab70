/*
 * Pages through image files in a ViewPager, one full-screen page per path. instantiateItem
 * inflates a page, decodes its file into the image, adds it to the container and returns the page
 * view itself as the page key. isViewFromObject and destroyItem rely on that key by comparing and
 * removing the same view.
 */
package com.galrilio.people.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galrilio.people.R;

import java.util.List;

public class FullScreenAdapter extends PagerAdapter {
    Context context;
    List<String> stringList;
    /**
     * Points at the image view of the most recently created page, not necessarily the one on
     * screen.
     */
    ImageView img_full_screen;

    public FullScreenAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.stringList = stringList;

    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fullscreen_image, container, false);

        img_full_screen = view.findViewById(R.id.img_full_screen);
        Bitmap bitmap = BitmapFactory.decodeFile(stringList.get(position));
        img_full_screen.setImageBitmap(bitmap);

        container.addView(view);
        return view;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

}
