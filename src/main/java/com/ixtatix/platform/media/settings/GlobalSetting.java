/*
 * Fluent builder that writes the picker's settings straight into the shared GlobalSpec instance
 * and then launches MediaActivity. MultiMediaSetting.choose creates it and stores the chosen MIME
 * types at once; each later call overwrites one field and returns the builder, and forResult ends
 * the chain. Unlike AlbumSetting it resets nothing, so a field left unset keeps its value from an
 * earlier launch in the same process.
 */
package com.ixtatix.platform.media.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.ixtatix.platform.media.MediaActivity;
import com.ixtatix.platform.media.album.engine.ImageEngine;
import com.ixtatix.platform.media.common.entity.SaveStrategy;
import com.ixtatix.platform.media.common.enums.MimeType;

import java.util.Set;

/**
 * Builds the picker's settings into GlobalSpec and opens the picker.
 */
public class GlobalSetting {
    private final MultiMediaSetting mMultiMediaSetting;
    private final GlobalSpec mSpec = GlobalSpec.getInstance();

    /**
     * Package-private, so it can only be made through MultiMediaSetting.choose.
     */
    GlobalSetting(MultiMediaSetting multiMediaSetting, Set<MimeType> mimeTypes) {
        mMultiMediaSetting = multiMediaSetting;
        mSpec.mimeTypeSet = mimeTypes;
    }

    public GlobalSetting defaultPosition(int position) {
        mSpec.defaultPosition = position;
        return this;
    }

    public GlobalSetting isCutscenes(boolean isCutscenes) {
        mSpec.isCutscenes = isCutscenes;
        return this;
    }

    public GlobalSetting isImageEdit(boolean isImageEdit) {
        mSpec.isImageEdit = isImageEdit;
        return this;
    }

    public GlobalSetting albumSetting(AlbumSetting setting) {
        mSpec.albumSetting = setting;
        return this;
    }

    public GlobalSetting cameraSetting(CameraSetting setting) {
        mSpec.cameraSetting = setting;
        return this;
    }

    public GlobalSetting allStrategy(SaveStrategy strategy) {
        mSpec.allStrategy = strategy;
        return this;
    }

    public GlobalSetting pictureStrategy(SaveStrategy strategy) {
        mSpec.pictureStrategy = strategy;
        return this;
    }

    public GlobalSetting videoStrategy(SaveStrategy strategy) {
        mSpec.videoStrategy = strategy;
        return this;
    }

    public GlobalSetting imageEngine(ImageEngine engine) {
        mSpec.imageEngine = engine;
        return this;
    }

    public GlobalSetting maxSelectablePerMediaType(int maxSelectable, int maxImageSelectable,
            int maxVideoSelectable) {
        // Stored as given; a maxSelectable of 1, for example, also puts the album into
        // single-selection mode through AlbumSpec.
        mSpec.maxSelectable = maxSelectable;
        mSpec.maxImageSelectable = maxImageSelectable;
        mSpec.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    /** Opens MediaActivity; the launcher receives the selection (see MultiMediaSetting.obtain*). */
    public void forResult(ActivityResultLauncher<Intent> launcher) {
        // The activity is held weakly, so once it has been collected the launch is skipped and the
        // launcher receives no result.
        Activity activity = mMultiMediaSetting.getActivity();
        if (activity != null) {
            launcher.launch(new Intent(activity, MediaActivity.class));
        }
    }
}
