/*
 * Reads the URL list and start index from the arguments once, when the dialog is built, and shows
 * a black fullscreen ViewPager with one ImageView per URL. Glide loads each image tied to this
 * fragment, and tapping any image dismisses the dialog.
 */
package com.vellazo.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of "imageData" full screen, one page each, opening at "currentPostion"; a tap closes.
 */
public class PhotoDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments an empty bundle stands in, so the lookups below return their defaults.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        List<String> images = args.getStringArrayList("imageData");
        // A missing list gives an empty pager with no pages.
        final List<String> urls = images != null ? images : new ArrayList<>();
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(requireContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own ImageView, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // FIT_CENTER shows the whole image, letterboxed on black.
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dismiss());
                // Tied to the fragment, so Glide stops its requests when the fragment goes.
                Glide.with(PhotoDialog.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page the pager drops, pairing the addView in instantiateItem.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the pages exist; 0 opens the first image, and ViewPager clamps
        // an index past the end to the last page.
        pager.setCurrentItem(args.getInt("currentPostion", 0));
        dialog.setContentView(pager);
        return dialog;
    }
}
