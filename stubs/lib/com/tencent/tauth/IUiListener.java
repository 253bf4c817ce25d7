// Stand-in for the QQ SDK's IUiListener, which no package registry serves.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object o);

    void onError(UiError uiError);

    void onCancel();
}
