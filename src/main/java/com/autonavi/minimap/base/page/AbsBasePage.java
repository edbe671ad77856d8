package com.autonavi.minimap.base.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.pages.framework.IPage;
import com.amap.pages.framework.IPageContext;
import com.amap.pages.framework.IPageFramework;
import com.amap.pages.framework.PageAnimationParams;
import com.amap.pages.framework.PageParams;
import com.amap.pages.framework.PageRequest;
import com.autonavi.common.utils.ToastHelper;

import java.util.WeakHashMap;

/**
 * Base of the app's pages: joins a page to the page stack, gives it its services, and turns its
 * answer to the back key into the codes the host activity reads (2: bottom of the stack, confirm
 * leaving the app; 0: finish this page; 1: nothing).
 */
public abstract class AbsBasePage implements IPage, Ipage, Page {

    /** Pages alive per stack, to tell the bottom page. */
    private static final WeakHashMap<IPageFramework, Integer> sPageCounts = new WeakHashMap<>();

    protected LayoutInflater mInflator;
    /** This page as the stack knows it. */
    protected IPageContext mSelf;

    @Override
    public void attach(IPageContext context) {
        mSelf = context;
        mInflator = context.getLayoutInflater();
        Integer count = sPageCounts.get(context.getPageFramework());
        sPageCounts.put(context.getPageFramework(), count == null ? 1 : count + 1);
    }

    @Override
    public void onCreate(PageParams params) {
    }

    @Override
    public abstract View onCreateView(ViewGroup container);

    @Override
    public void onNewParams(PageParams params) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        IPageFramework framework = mSelf.getPageFramework();
        sPageCounts.put(framework, sPageCounts.get(framework) - 1);
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, PageParams params) {
    }

    public Page.ON_BACK_TYPE onPageBackPressed() {
        return Page.ON_BACK_TYPE.TYPE_FINISH;
    }

    @Override
    public int onBackPressed() {
        if (onPageBackPressed() != Page.ON_BACK_TYPE.TYPE_FINISH) {
            return 1;
        }
        return sPageCounts.get(mSelf.getPageFramework()) <= 1 ? 2 : 0;
    }

    public Context getContext() {
        return mSelf.getActivity();
    }

    public LayoutInflater getLayoutInflater() {
        return mInflator;
    }

    public void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    public void startPage(Class<?> page, int flags, PageParams params, PageRequest request, PageAnimationParams animation) {
        mSelf.getPageFramework().startPage(page, flags, params, request, animation);
    }

    public void setResult(int resultCode, PageParams params) {
        mSelf.setResult(resultCode, params);
    }

    public void finishPage() {
        mSelf.finish();
    }

    @Override
    public void finish() {
        mSelf.finish();
    }
}
