/*
 * setData has to be called with the URL before the dialog is shown, because onCreateView reads it.
 * Fresco loads the image into a view that fills the dialog.
 */
package com.od.appscanner.Medicine;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows one image, given by its URL, in a dialog.
 */
public class ShowReceiptImageFrag extends DialogFragment {
    private String url;

    public void setData(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Spaces become %20 so that a URL with raw spaces still parses: "a b.jpg" becomes
        // "a%20b.jpg".
        imageView.setImageURI(Uri.parse(url.replaceAll(" ", "%20")));
        return imageView;
    }
}
