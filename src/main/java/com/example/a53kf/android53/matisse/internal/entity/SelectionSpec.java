package com.example.a53kf.android53.matisse.internal.entity;

import com.example.a53kf.android53.matisse.MimeType;
import com.example.a53kf.android53.matisse.engine.ImageEngine;
import com.example.a53kf.android53.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Settings of the current picker session, shared between SelectionCreator and the picker screen.
 */
public final class SelectionSpec {
    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public int themeId;
    public boolean countable;
    public int maxSelectable = 1;
    public CaptureStrategy captureStrategy;
    public List<Filter> filters = new ArrayList<>();
    public int spanCount = 3;
    public ImageEngine imageEngine;
    public int topleftImg;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    /**
     * A fresh spec for a new session, replacing the previous one.
     */
    public static SelectionSpec getCleanInstance() {
        sInstance = new SelectionSpec();
        return sInstance;
    }
}
