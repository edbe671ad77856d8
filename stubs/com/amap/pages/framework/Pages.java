// Stand-in for the page stack (com.amap.pages.framework): a small working page stack inside one
// activity. Pages are IPage classes; their views lie in the given container, the top page's view
// shown (and the views below a dialog page), and the activity's lifecycle reaches the top page.
package com.amap.pages.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Pages implements IPageFramework {

    private static final int CREATED = 0;
    private static final int STARTED = 1;
    private static final int RESUMED = 2;
    private static final int FLAG_REUSE_TOP = 2;
    private static final int FLAG_REUSE_ANY = 8;
    private static final int FLAG_DIALOG = 16;

    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final FrameLayout mContainer;
    private final List<Record> mStack = new ArrayList<>();
    private int mHostState = CREATED;

    /** {@code savedState} is not used: the stand-in restores no pages. */
    public Pages(Activity activity, LayoutInflater inflater, FrameLayout container, Bundle savedState) {
        mActivity = activity;
        mInflater = inflater;
        mContainer = container;
    }

    public IPageFramework getPageFramework() {
        return this;
    }

    public void callStart() {
        mHostState = STARTED;
        sync();
    }

    public void callResume() {
        mHostState = RESUMED;
        sync();
    }

    public void callPause() {
        mHostState = STARTED;
        sync();
    }

    public void callStop() {
        mHostState = CREATED;
        sync();
    }

    /** Destroys every page, the top one first. */
    public void callDestroy() {
        mHostState = CREATED;
        while (!mStack.isEmpty()) {
            remove(top());
        }
    }

    @Override
    public void startPage(Class<?> pageClass, int flags, PageParams params, PageRequest request,
                          PageAnimationParams animation) {
        Record reuse = null;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            boolean reusable = (flags & FLAG_REUSE_ANY) != 0
                    || ((flags & FLAG_REUSE_TOP) != 0 && i == mStack.size() - 1);
            if (reusable && mStack.get(i).page.getClass() == pageClass) {
                reuse = mStack.get(i);
                break;
            }
        }
        if (reuse != null) {
            while (top() != reuse) {
                remove(top());
            }
            reuse.page.onNewParams(params);
            sync();
            return;
        }
        IPage page;
        try {
            page = (IPage) pageClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create page " + pageClass.getName(), e);
        }
        Record record = new Record(page, flags, request);
        mStack.add(record);
        page.attach(record);
        page.onCreate(params);
        record.view = page.onCreateView(mContainer);
        if (record.view != null) {
            mContainer.addView(record.view);
        }
        sync();
    }

    @Override
    public IPageController getInternalTopPage() {
        return mStack.isEmpty() ? null : top().page;
    }

    private Record top() {
        return mStack.get(mStack.size() - 1);
    }

    /** Takes the page off; its requester, else the page below it, gets its result. */
    private void finish(Record record) {
        int index = mStack.indexOf(record);
        if (index < 0) {
            return;
        }
        PageRequest request = record.request;
        Record target = index > 0 ? mStack.get(index - 1) : null;
        if (request != null && mStack.contains(request.from) && request.from != record) {
            target = (Record) request.from;
        }
        remove(record);
        if (target != null) {
            target.page.onPageResult(request == null ? -1 : request.requestCode,
                    record.resultCode, record.result);
        }
        sync();
    }

    private void remove(Record record) {
        moveTo(record, CREATED);
        if (record.view != null) {
            mContainer.removeView(record.view);
        }
        mStack.remove(record);
        record.page.onDestroy();
    }

    /**
     * Brings each page to the state it should have: the top page to the activity's, a page that
     * a dialog page covers to at most started, the others to created with their views hidden.
     */
    private void sync() {
        int[] target = new int[mStack.size()];
        boolean visible = true;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Record record = mStack.get(i);
            target[i] = !visible ? CREATED
                    : i == mStack.size() - 1 ? mHostState : Math.min(mHostState, STARTED);
            if (record.view != null) {
                record.view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            visible = visible && (record.flags & FLAG_DIALOG) != 0;
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (target[i] < mStack.get(i).state) {
                moveTo(mStack.get(i), target[i]);
            }
        }
        for (int i = 0; i < target.length && i < mStack.size(); i++) {
            if (target[i] > mStack.get(i).state) {
                moveTo(mStack.get(i), target[i]);
            }
        }
    }

    private static void moveTo(Record record, int state) {
        while (record.state < state) {
            record.state++;
            if (record.state == STARTED) {
                record.page.onStart();
            } else {
                record.page.onResume();
            }
        }
        while (record.state > state) {
            record.state--;
            if (record.state == STARTED) {
                record.page.onPause();
            } else {
                record.page.onStop();
            }
        }
    }

    private class Record implements IPageContext {
        final IPage page;
        final int flags;
        final PageRequest request;
        View view;
        int state = CREATED;
        int resultCode;
        PageParams result;

        Record(IPage page, int flags, PageRequest request) {
            this.page = page;
            this.flags = flags;
            this.request = request;
        }

        @Override
        public Activity getActivity() {
            return mActivity;
        }

        @Override
        public LayoutInflater getLayoutInflater() {
            return mInflater;
        }

        @Override
        public IPageFramework getPageFramework() {
            return Pages.this;
        }

        @Override
        public void setResult(int resultCode, PageParams params) {
            this.resultCode = resultCode;
            this.result = params;
        }

        @Override
        public void finish() {
            Pages.this.finish(this);
        }
    }
}
