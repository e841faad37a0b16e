/*
 * Gives empty bodies for five ACustomActivity hooks, so subclasses need not implement the zip,
 * option, preview and packaging callbacks.
 */
package com.px.ww.piaoxiang.acty.home;

import android.view.View;

import com.px.ww.piaoxiang.acty.home.popup.ADrinksOption;

public abstract class ANormalDrinksActivity extends ACustomActivity{
    @Override
    protected void onZipSuccess() {

    }

    @Override
    public void onChange(ADrinksOption option) {

    }

    @Override
    protected void onPreview(View view) {

    }

    @Override
    public void onPackageBox() {

    }

    @Override
    public void onPackageBottle() {

    }
}
