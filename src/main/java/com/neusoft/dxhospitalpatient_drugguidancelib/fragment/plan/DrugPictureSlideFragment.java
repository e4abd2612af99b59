/*
 * Shows one picture as a pager page. newInstance stores the Uri in the fragment's arguments, and
 * onCreateView reads it back, builds an ImageView that scales the picture to fit and centres it,
 * and has Glide load the picture into it.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.fragment.plan;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One page of the picture viewer: the picture at the given address, fitted to the page.
 */
public class DrugPictureSlideFragment extends Fragment {

    private static final String ARG_URI = "uri";

    /**
     * Passing the Uri through arguments lets the framework hand it back when it recreates the
     * fragment, which a constructor field would not survive.
     */
    public static DrugPictureSlideFragment newInstance(Uri uri) {
        DrugPictureSlideFragment fragment = new DrugPictureSlideFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Uri uri = getArguments().getParcelable(ARG_URI);
        Glide.with(this).load(uri).into(imageView);
        return imageView;
    }
}
