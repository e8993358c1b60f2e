/*
 * Splits the gallery tab into three parts. The View owns the card deck, pull-to-refresh, error
 * display and toasts. The Presenter turns server answers, likes and downloads into view calls. The
 * Model fetches images, sends likes and can stop its request. Presenter.onServerResponse is
 * overloaded: it takes the image list on success and the error text on failure.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData;
import com.yalantis.library.Koloda;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * MVP contract of the gallery tab. It is written in Java so that Kotlin callers may read its
 * getters as properties (galleryView.context) while the fragment and the presenter override them
 * as functions.
 */
public interface IGallery {
    interface View {
        Context getContext();
        android.view.View getFragmentView();
        LayoutInflater getFragmentLayoutInflater();
        Activity getFragmentActivity();
        WindowManager getFragmentWindowManager();
        Koloda getImagesHolder();
        SwipeRefreshLayout getPullRefresh();
        void onImagesLoaded();
        void onLoadingImages();
        void refreshFragment(long delay);
        void showError(String errorMessage);
        void showCards();
        void showToast(String title, String message);
    }

    interface Presenter {
        Context getContext();
        void configureView();
        void onServerResponse(ArrayList<ImageData> images);
        void onServerResponse(String errorMessage);
        void showImageDetails(ImageData imageData);
        /** The listener gets true when the like could not be given because the ad was skipped. */
        void giveImageLike(int imageId, Function1<? super Boolean, Unit> listener);
        void downloadImage(ImageData imageData);
        void showToast(String title, String message);
        /** Stops the image request once the fragment's view is gone. */
        void onDestroyView();
    }

    interface Model {
        void getImagesFromServer();
        void giveImageLike(int imageId);
        void cancel();
    }
}
