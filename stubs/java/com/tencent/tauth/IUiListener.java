// Stand-in for the QQ Connect SDK (com.tencent.tauth): result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
