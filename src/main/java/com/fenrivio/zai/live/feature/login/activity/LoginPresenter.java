/*
 * Presenter for the phone login, registration and password-reset screens. Each public method
 * forwards its inputs to a LoginApi and supplies an EmptyObserver whose onNext delegates to a
 * local handleResult. Results are written to the LoginManager singleton: the token via
 * savePhoneLogin, nick and avatar via updateProfile. They are then reported to the attached view,
 * read from the inherited viewRef. That view is cast to PhoneLoginActivity for password login, or
 * to RegisterOrFindBackActivity for the code, register and reset flows. Every view callback is
 * skipped when viewRef or its referent is null, so a screen that is gone receives nothing.
 */
package com.fenrivio.zai.live.feature.login.activity;

import android.widget.Toast;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.mvp.BasePresenter;
import com.fenrivio.zai.live.network.EmptyObserver;
import com.fenrivio.zai.live.pojo.HeaderInfo;
import com.fenrivio.zai.live.pojo.LoginReturn;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class LoginPresenter extends BasePresenter {

    private static final String TAG = "b";

    public LoginPresenter(LifecycleTransformer lifecycle) {
        super(lifecycle);
    }

    /**
     * Replaces the inherited loader with a LoginApi bound to the given lifecycle transformer. The
     * casts to LoginApi in every method below depend on this having run first.
     */
    @Override
    public void setLifecycle(LifecycleTransformer lifecycle) {
        this.loader = new LoginApi(lifecycle);
    }

    public void fetchUserInfo() {
        ((LoginApi) loader).fetchAccountInfo(new EmptyObserver<LoginReturn>() {
            @Override
            public void onNext(LoginReturn loginReturn) {
                handleResult(loginReturn);
            }

            // Only passes nick and avatar to LoginManager.updateProfile. A null reply, or a reply
            // without a user, is ignored, and onError is empty, so any failure leaves the profile
            // as it was.
            public void handleResult(LoginReturn loginReturn) {
                if(loginReturn == null || loginReturn.getUser() == null){
                    return;
                }
                HeaderInfo user = loginReturn.getUser();
                LoginManager.getInstance().updateProfile(user.getNick(), user.getAvatar());
            }

            @Override
            public void onError(Throwable t) {
            }

        });
    }

    /**
     * phone is final because the anonymous observer captures it and saves it alongside the
     * returned token.
     */
    public void loginWithPassword(final String phone, String pwd) {
        ((LoginApi) loader).loginWithPassword(phone, pwd, new EmptyObserver<LoginReturn>() {
            @Override
            public void onNext(LoginReturn loginReturn) {
                handleResult(loginReturn);
            }

            public void handleResult(LoginReturn loginReturn) {
                if(loginReturn != null){
                    // Success here requires code 10000 and a user object, unlike the other flows,
                    // which test isRtn. Any other reply, including code 10000 with no user, goes
                    // to showLoginError with the server's message.
                    if(loginReturn.getCode() == 10000 && loginReturn.getUser() != null){
                        String token = loginReturn.getToken();
                        // The token is saved and the profile updated before the view is told, so
                        // both are already in LoginManager when onLoginSuccess runs.
                        LoginManager.getInstance().savePhoneLogin(phone, token);
                        HeaderInfo user = loginReturn.getUser();
                        LoginManager.getInstance().updateProfile(user.getNick(), user.getAvatar());
                        if(viewRef != null){
                            PhoneLoginActivity view = (PhoneLoginActivity) viewRef.get();
                            if(view != null){
                                view.onLoginSuccess();
                            }
                        }
                    }else{
                        String msg = loginReturn.getMsg();
                        showLoginError(msg);
                    }
                }else{
                    // A null reply and a transport error both pass null instead of a server
                    // message.
                    showLoginError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                showLoginError(null);
            }
        });
    }

    /**
     * Shared by every login failure path. The cast to PhoneLoginActivity means that screen must be
     * the attached view when loginWithPassword is used; otherwise the cast throws
     * ClassCastException.
     */
    private void showLoginError(String msg) {
        if(viewRef != null){
            PhoneLoginActivity view = (PhoneLoginActivity) viewRef.get();
            if(view != null){
                view.onLoginError(msg);
            }
        }
    }

    public void sendVerifyCode(String phone, String type) {
        ((LoginApi) loader).sendVerifyCode(phone, type, new EmptyObserver<LoginReturn>() {
            @Override
            public void onNext(LoginReturn loginReturn) {
                handleResult(loginReturn);
            }

            public void handleResult(LoginReturn loginReturn) {
                if(loginReturn != null){
                    // On success only the view's countdown is started. A rejected request shows
                    // the server's message as a toast, and a null reply does nothing at all.
                    if(loginReturn.isRtn()){
                        if(viewRef != null){
                            RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                            if(view != null){
                                view.startCountdown();
                            }
                        }
                    }else{
                        Toast.makeText(App.getApp(),loginReturn.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if(viewRef != null){
                    RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                    if(view != null){
                        view.onSendCodeFailed();
                    }
                }
            }
        });
    }

    public void registerAccount(final String phone, String verifyCode, String pwd) {
        ((LoginApi) loader).registerAccount(phone, verifyCode, pwd, new EmptyObserver<LoginReturn>() {
            @Override
            public void onNext(LoginReturn loginReturn) {
                handleResult(loginReturn);
            }

            // A non-null reply, success or not, ends by hiding the loading bar that the activity
            // showed before calling. On success the token is saved and the view is told with the
            // tag register, which it forwards to its statistics call.
            public void handleResult(LoginReturn loginReturn) {
                if(loginReturn != null){
                    if(loginReturn.isRtn()){
                        String token = loginReturn.getToken();
                        LoginManager.getInstance().savePhoneLogin(phone, token);
                        Toast.makeText(App.getApp(),"注册成功！",Toast.LENGTH_SHORT).show();
                        if(viewRef != null){
                            RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                            if(view != null){
                                view.onLoginSuccess("register");
                            }
                        }
                    }else{
                        Toast.makeText(App.getApp(),loginReturn.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    if(viewRef != null){
                        RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                        if(view != null){
                            view.showLoading(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // A transport error shows a fixed failure toast and hides the loading bar, as the
                // reply path does.
                Toast.makeText(App.getApp(),"注册失败！",Toast.LENGTH_SHORT).show();
                if(viewRef != null){
                    RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                    if(view != null){
                        view.showLoading(false);
                    }
                }
            }
        });
    }

    public void resetPassword(final String phone, String verifyCode, String pwd) {
        ((LoginApi) loader).resetPassword(phone, verifyCode, pwd, new EmptyObserver<LoginReturn>() {
            @Override
            public void onNext(LoginReturn loginReturn) {
                handleResult(loginReturn);
            }

            // Mirrors registerAccount. A successful reset saves the returned token, so the user is
            // logged in without a separate login call, and the view receives findBack as its type.
            public void handleResult(LoginReturn loginReturn) {
                if(loginReturn != null){
                    if(loginReturn.isRtn()){
                        String token = loginReturn.getToken();
                        LoginManager.getInstance().savePhoneLogin(phone, token);
                        Toast.makeText(App.getApp(),"新密码设置成功！",Toast.LENGTH_SHORT).show();
                        if(viewRef != null){
                            RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                            if(view != null){
                                view.onLoginSuccess("findBack");
                            }
                        }
                    }else{
                        Toast.makeText(App.getApp(),loginReturn.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                    if(viewRef != null){
                        RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                        if(view != null){
                            view.showLoading(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(App.getApp(),"找回失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                if(viewRef != null){
                    RegisterOrFindBackActivity view = (RegisterOrFindBackActivity) viewRef.get();
                    if(view != null){
                        view.showLoading(false);
                    }
                }
            }
        });
    }
}
