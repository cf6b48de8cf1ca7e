/*
 * Declares the typed view fields of the charge item layout and the static entry points that create
 * or attach a binding for it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.view_charge_item. The bind overloads cast the result of the base bind for that layout.
 * Overloads that take no component fill in DataBindingUtil's default component.
 */
package com.ixtatix.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixtatix.platform.R;

public abstract class ViewChargeItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView buyCoins;

    @NonNull
    public final TextView money;

    @NonNull
    public final TextView order;

    @NonNull
    public final TextView payTime;



    /**
     * The four views come from the concrete subclass and are assigned once. The local field count
     * goes straight to the base class.
     */
    protected ViewChargeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView buyCoins, TextView money, TextView order, TextView payTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyCoins = buyCoins;
        this.money = money;
        this.order = order;
        this.payTime = payTime;
    }

    @NonNull
    public static ViewChargeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewChargeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_charge_item, container, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewChargeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewChargeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no container, the view is inflated without a parent and is never attached, so the
        // caller must add binding.getRoot() itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_charge_item, null, false, bindingComponent);
    }

    public static ViewChargeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewChargeItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the base bind returning a binding made for this layout.
        return (ViewChargeItemBinding)bind(bindingComponent, view, R.layout.view_charge_item);
    }
}
