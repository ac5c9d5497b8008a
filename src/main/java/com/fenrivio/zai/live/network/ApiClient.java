/*
 * Builds the single Retrofit ApiService used across the app, on an OkHttp client with 10-second
 * timeouts. Every request passes through the interceptors in a fixed order: app and device
 * parameters are appended, then login identity parameters, then GET requests are signed over the
 * full query, and finally the body is logged. The signature covers the parameters added by the
 * earlier interceptors, so the sign interceptor must stay after them.
 */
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

    /**
     * The instance is built when the class is first loaded, so the first call constructs the
     * client and the service.
     */
    public static ApiService getApi() {
        return INSTANCE.api;
    }

    /**
     * Plain lexicographic String order by UTF-16 code units, so uppercase keys sort before
     * lowercase and "appid" sorts before "brand".
     */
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
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(buildAppParamsInterceptor())
                .addInterceptor(buildLoginInterceptor())
                .addInterceptor(buildSignInterceptor())
                .addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();

        // Relative paths in ApiService resolve against BASE_URL, while absolute URLs keep their
        // own host but still pass through this client's interceptors.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiService.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        api = retrofit.create(ApiService.class);
    }

    private Interceptor buildAppParamsInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            // The timestamp changes on every request, so two otherwise identical calls get
            // different signatures.
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("appid", DeviceIdUtil.getDeviceId())
                    .addQueryParameter("system", "android")
                    .addQueryParameter("version", "4.1.7")
                    .addQueryParameter("versionNum", String.valueOf(417))
                    .addQueryParameter("channel", App.channel)
                    .addQueryParameter("system_version", String.valueOf(Build.VERSION.SDK_INT))
                    .addQueryParameter("manufacturer", Build.MANUFACTURER)
                    .addQueryParameter("brand", Build.BRAND)
                    .addQueryParameter("product_type", Build.MODEL)
                    .addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        };
        return interceptor;
    }

    private Interceptor buildLoginInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.request();
            UserInfo userInfo = LoginManager.getInstance().getUserInfo2();
            Request result = null;
            // With no user, the original request passes on untouched.
            if (userInfo != null) {
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                // Types 1 to 3 send the openid; type 4 sends the phone number as openid plus the
                // access token; any other type rebuilds the URL without adding anything.
                int loginType = userInfo.getLogin_type();
                if (loginType == 1) {
                    urlBuilder.addQueryParameter("loginType", "WEIXIN");
                    urlBuilder.addQueryParameter("openid", userInfo.getOpenid());
                } else if (loginType == 2) {
                    urlBuilder.addQueryParameter("loginType", "QQ");
                    urlBuilder.addQueryParameter("openid", userInfo.getOpenid());
                } else if (loginType == 3) {
                    urlBuilder.addQueryParameter("loginType", "WEIBO");
                    urlBuilder.addQueryParameter("openid", userInfo.getOpenid());
                } else if (loginType == 4) {
                    urlBuilder.addQueryParameter("loginType", "TEL");
                    urlBuilder.addQueryParameter("openid", userInfo.getPhone_number());
                    urlBuilder.addQueryParameter("token", userInfo.getAccess_token());
                }
                HttpUrl url = urlBuilder.build();
                result = request.newBuilder().url(url).build();
            }
            return result != null ? chain.proceed(result) : chain.proceed(request);
        };
        return interceptor;
    }

    // Signs GET requests with an MD5 of the sorted query string plus a salt
    private Interceptor buildSignInterceptor() {
        Interceptor interceptor = chain -> {
            Request request = chain.request();

            String method = request.method();
            if ("GET".equals(method)) {
                HttpUrl url = request.url();
                // Names come back as a set, so a parameter repeated in the query is signed once,
                // using only the first value that queryParameter returns.
                Set<String> param = url.queryParameterNames();

                TreeSet<String> sortedParam = new TreeSet<>(paramComparator);
                sortedParam.addAll(param);

                StringBuilder paramString = new StringBuilder();

                for (String key : sortedParam) {
                    // A parameter present without a value yields null here, and StringBuilder
                    // appends it as the text "null".
                    String value = url.queryParameter(key);
                    paramString.append(key).append("=").append(value).append("&");
                }

                String temp = null;

                // Drops the trailing "&"; temp stays null only for an empty query, which cannot
                // happen here because the app parameters are always added first.
                if (paramString.length() > 0) {
                    temp = paramString.substring(0, paramString.length() - 1);
                }

                String sign = "";
                // Example: the query b=2&a=1 gives "a=1&b=2"; the fixed suffix is appended, and
                // the lowercase hex MD5 of that string becomes sign.
                if (null != temp) {
                    temp += "SIGN_SALT_PLACEHOLDER";
                    sign = Md5Util.md5Hex(temp).toLowerCase();
                }

                // sign is added after it is computed, so it is not part of its own input; non-GET
                // requests, such as the POST used by removeFavorite, get no sign parameter.
                url = request.url().newBuilder().addQueryParameter("sign", sign).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };

        return interceptor;
    }
}
