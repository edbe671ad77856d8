// Stand-in for the security guard's initializer type (the security guard can't be had here).
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {
    void registerInitFinishListener(IInitFinishListener listener);

    void initializeAsync(Context context);

    interface IInitFinishListener {
        void onError();

        void onSuccess();
    }
}
