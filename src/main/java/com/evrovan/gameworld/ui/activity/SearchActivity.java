/*
 * Search screen that swaps one content frame between an input fragment and a result fragment,
 * driven by the EditText and the toolbar buttons. Keywords submitted from the box go into
 * searchHistory, a public static list kept newest first and trimmed to three entries. The list is
 * read from the cache file on create and written back on every stop. currentFragmentTag records
 * which fragment was last committed, so touches on the box and repeated searches know whether to
 * switch fragments or reload.
 */
package com.evrovan.gameworld.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.evrovan.gameworld.statistics.PingBack;
import com.evrovan.gameworld.statistics.Stat;
import com.evrovan.gameworld.ui.fragment.SearchInputFragment;
import com.evrovan.gameworld.ui.fragment.SearchResultFragment;
import com.evrovan.gameworld.utils.CacheUtils;
import com.evrovan.gameworld.utils.StorageUtils;
import com.evrovan.gameworld.utils.TimeUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();
    public EditText searchInput;
    /**
     * Because the list is static, it outlives a single instance until onDestroy nulls it; doSearch
     * reloads it from the cache when it finds null.
     */
    public static List<String> searchHistory;
    SearchInputFragment inputFragment;
    SearchResultFragment resultFragment;
    FragmentManager fragmentManager ;
    private ImageView backButton;
    private ImageView searchButton;
    private View separatorView;
    private ImageView clearButton;
    private FrameLayout contentLayout;
    /**
     * Set by showInputFragment inside onCreate before any listener can fire, so the equals call in
     * the touch listener does not see null.
     */
    private String currentFragmentTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
        loadHistory();
        // The fragment manager and both fragments must exist before showInputFragment commits the
        // first transaction.
        fragmentManager = getSupportFragmentManager();
        inputFragment = new SearchInputFragment();
        resultFragment = new SearchResultFragment();
        showInputFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private void initViews() {
        searchInput = (EditText) findViewById(R.id.tv_key);
        searchInput.addTextChangedListener(this);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // Touching the box while results are shown returns to the input fragment.
                    // Returning false lets the EditText still place the cursor and open the
                    // keyboard.
                    if(currentFragmentTag.equals(SearchResultFragment.FRAGMENT_TAG)){
                        showInputFragment();
                    }
                }
                return false;
            }
        });


        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter key trigger a search;
                // event is null for plain IME actions, hence the null check. The event is consumed
                // even when isFastDoubleClick rejects it, so a repeated press does nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if(TimeUtils2.isFastDoubleClick()) return true;
                    doSearch();
                    return true;
                }
                return false;
            }
        });


        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton =  (ImageView) findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        separatorView = findViewById(R.id.v_sep);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        // The clear button is shown only while the box holds text.
        if(len > 0){
            clearButton.setVisibility(View.VISIBLE);
        }else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                 finish();
                 break;
            // The keyword comes from the clicked view's tag, which must be a String or the cast
            // throws. This path shows results without adding the keyword to searchHistory.
            case R.id.tv_name:
                 String key = (String) v.getTag();
                 searchInput.setText(key);
                 showSearchResult(key);
                 Stat.getInstance().searchClick(key,"hot_search");
                 PingBack.getInstance().searchClick(key,"hot_search");
             break;
            case R.id.iv_search:
                 doSearch();
                 break;
            case R.id.iv_clear:
                 // Clearing returns to the input fragment and asks it to redraw the history list.
                 searchInput.setText("");
                 showInputFragment();
                 inputFragment.refreshHistory();
               break;
        }
    }



    private void doSearch() {
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty and shows a
        // toast.
        String key = searchInput.getText().toString().trim();
        if(!TextUtils.isEmpty(key)){
            if(searchHistory == null ) loadHistory();
            // An existing keyword is left where it is rather than moved to the front. Example: [a,
            // b, c] plus d becomes [d, a, b, c], then the last entry is dropped to give [d, a, b].
            if(!searchHistory.contains(key)) searchHistory.add(0,key);

            if(searchHistory.size() > 3) {
                searchHistory.remove(searchHistory.size() - 1);
            }
            showSearchResult(key);
            Stat.getInstance().searchClick(key,"input_search");
            PingBack.getInstance().searchClick(key,"input_search");
        }else {
            Toast.makeText(this,R.string.search_input_empty,Toast.LENGTH_SHORT).show();
        }
        // The keyboard is hidden whether or not the search ran.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }


    private void loadHistory() {
        // Anything other than a List in the cache, including nothing, leaves searchHistory
        // unchanged; a null list is then replaced by an empty one.
        Object result = CacheUtils.readObject(StorageUtils.getSearchHistoryFile());
        if(result != null && result instanceof List){
            searchHistory = (List<String>) result;
        }
        if(searchHistory == null) searchHistory = new ArrayList<String>();
    }


    public void showSearchResult(String key){
        resultFragment.setKeyword(key);
        // Keeps the cursor at the end of the keyword placed in the box.
        searchInput.setSelection(key.length());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When results are already the current fragment, an existing view is refreshed with reload
        // instead of a new transaction. The fragment is replaced again only if it has no rootView
        // yet.
        if(SearchResultFragment.FRAGMENT_TAG.equals(currentFragmentTag)){
             if(resultFragment.rootView == null){
                 transaction.replace(R.id.fl_content, resultFragment, SearchResultFragment.FRAGMENT_TAG);
                 transaction.commit();
                 currentFragmentTag = SearchResultFragment.FRAGMENT_TAG;
             }else {
                 resultFragment.reload();
             }
        }else {
            transaction.replace(R.id.fl_content, resultFragment, SearchResultFragment.FRAGMENT_TAG);
            transaction.commit();
            currentFragmentTag = SearchResultFragment.FRAGMENT_TAG;
        }

    }


    private void showInputFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, inputFragment, SearchInputFragment.TAG);
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // unlike the commit used for results.
        transaction.commitAllowingStateLoss();
        currentFragmentTag = SearchInputFragment.TAG;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persisting in onStop writes the list each time the screen leaves view.
        CacheUtils.writeObject(searchHistory,StorageUtils.getSearchHistoryFile());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list so the next instance reloads it from the file written in onStop.
        searchHistory = null;
    }
}
