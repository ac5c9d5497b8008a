package com.fenrivio.zai.live.network;

import android.os.Build;

import com.fenrivio.zai.live.App;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.utils.DeviceIdUtil;
import com.fenrivio.zai.live.utils.Md5Util;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    ApiService api;

    public static ApiService getApi() {
        return INSTANCE.api;
    }

    Comparator<String> paramComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return compareStrings(o1, o2);
        }

        public int compareStrings(String str1, String str2) {
            return str1.compareTo(str2);
        }
    };

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String s) {
            if (s.startsWith("--> GET") || s.startsWith("--> POST")) {
                s = s.replace("http/1.1", "");
            }
        }
    });

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .a(10000, TimeUnit.SECONDS)
                .b(10000, TimeUnit.SECONDS)
                .c(10000, TimeUnit.SECONDS)
                .a(buildAppParamsInterceptor())
                .a(buildLoginInterceptor())
                .a(buildSignInterceptor())
                .a(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY))
                .c();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiService.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        api = retrofit.create(ApiService.class);
    }

    private Interceptor buildAppParamsInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.a();
            HttpUrl url = request.a().v()
                    .a("appid", DeviceIdUtil.getDeviceId())
                    .a("system", "android")
                    .a("version", "4.1.7")
                    .a("versionNum", String.valueOf(417))
                    .a("channel", App.channel)
                    .a("system_version", String.valueOf(Build.VERSION.SDK_INT))
                    .a("manufacturer", Build.MANUFACTURER)
                    .a("brand", Build.BRAND)
                    .a("product_type", Build.MODEL)
                    .a("timestamp", String.valueOf(System.currentTimeMillis()))
                    .c();
            return chain.proceed(request.f().url(url).d());
        };
        return interceptor;
    }

    private Interceptor buildLoginInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.a();
            UserInfo userInfo = LoginManager.getInstance().getCurrentUserInfo();
            Request result = null;
            if (userInfo != null) {
                HttpUrl.Builder urlBuilder = request.a().v();
                int loginType = userInfo.getLogin_type();
                if (loginType == 1) {
                    urlBuilder.a("loginType", "WEIXIN");
                    urlBuilder.a("openid", userInfo.getOpenid());
                } else if (loginType == 2) {
                    urlBuilder.a("loginType", "QQ");
                    urlBuilder.a("openid", userInfo.getOpenid());
                } else if (loginType == 3) {
                    urlBuilder.a("loginType", "WEIBO");
                    urlBuilder.a("openid", userInfo.getOpenid());
                } else if (loginType == 4) {
                    urlBuilder.a("loginType", "TEL");
                    urlBuilder.a("openid", userInfo.getPhone_number());
                    urlBuilder.a("token", userInfo.getAccess_token());
                }
                HttpUrl url = urlBuilder.c();
                result = request.f().url(url).d();
            }
            return result != null ? chain.proceed(result) : chain.proceed(request);
        };
        return interceptor;
    }

    // Signs GET requests with an MD5 of the sorted query string plus a salt
    private Interceptor buildSignInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.a();

            String method = request.b();
            if ("GET".equals(method)) {
                HttpUrl url = request.a();
                Set<String> param = url.r();

                TreeSet<String> sortedParam = new TreeSet<>(paramComparator);
                sortedParam.addAll(param);

                StringBuilder paramString = new StringBuilder();

                for (String key : sortedParam) {
                    String value = url.c(key);
                    paramString.append(key).append("=").append(value).append("&");
                }

                String temp = null;

                if (paramString.length() > 0) {
                    temp = paramString.substring(0, paramString.length() - 1);
                }

                String sign = "";
                if (null != temp) {
                    temp += "SIGN_SALT_PLACEHOLDER";
                    sign = Md5Util.md5Hex(temp).toLowerCase();
                }

                url = request.a().v().a("sign", sign).c();
                request = request.f().url(url).d();
            }
            return chain.proceed(request);
        };

        return interceptor;
    }
}
