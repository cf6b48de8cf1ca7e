/*
 * Declares the typed fields of the store item layout (one ImageView and two TextViews) and the
 * static ways to inflate or bind it. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.view_store_item, and bind casts the base bind result for that layout. Overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.R;

public abstract class ViewStoreItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivCoins;

    @NonNull
    public final TextView tvGold;

    @NonNull
    public final TextView tvPrice;



    /**
     * The subclass supplies the three views, which are assigned once here. The local field count
     * is passed through unchanged.
     */
    protected ViewStoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivCoins, TextView tvGold, TextView tvPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCoins = ivCoins;
        this.tvGold = tvGold;
        this.tvPrice = tvPrice;
    }

    @NonNull
    public static ViewStoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewStoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passing a container lets the inflated root take layout parameters from it, while
        // attachToRoot decides whether the root is also added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_store_item, container, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewStoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_store_item, null, false, bindingComponent);
    }

    public static ViewStoreItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewStoreItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the view having been inflated from this layout.
        return (ViewStoreItemBinding)bind(bindingComponent, view, R.layout.view_store_item);
    }
}
