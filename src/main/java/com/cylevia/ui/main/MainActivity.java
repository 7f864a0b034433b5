/*
 * Hosts four tab fragments in one container, plus a search panel that covers the main area.
 * onCreate builds the views and fragments and adds only the first fragment. onResume reads a
 * "list" intent extra to pick the start tab, then calls setTab, which swaps the shown fragment,
 * toggles the tab icons and calls animation to slide the indicator bar. The static TO_INDEX holds
 * the tab to show; the click handlers, the end callback in translate and SplashActivity all write
 * it. displaySearchArea shows the panel with hot keywords, and entering text or tapping a tag
 * hides the panel and starts the search result screen.
 */
package com.cylevia.ui.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GoodsKind;
import com.cylevia.ui.look.LookMainFm;
import com.cylevia.ui.my.MyMainFm;
import com.cylevia.ui.sj.SearchResultActivity;
import com.cylevia.ui.sj.SjMainFm;
import com.cylevia.ui.topic.TopicMainFm;

import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, TagCloudView.OnTagClickListener {


    public List<GoodsKind> goodsKindLst;

    /**
     * Indexed 0..3 like fragments; in each tab, children 0 and 1 are visible when it is unselected
     * and child 2 when it is selected, as setTab toggles them.
     */
    private LinearLayout[] tabs = new LinearLayout[4];// 4个按钮
    /**
     * Filled in initView, which must run before any fragment transaction reads this array.
     */
    private Fragment[] fragments = new Fragment[4];// fragment容器
    private LinearLayout ll_all;// 4个按钮布局
    private FrameLayout fragmentContent;
    private TextView tabSajiaoLine;
    /**
     * Starts at 0 because onCreate adds fragments[0] as the first visible fragment.
     */
    private int curIndex = 0;// 当前显示的fragment索引
    /**
     * Static so another screen can choose the tab that the next onResume shows; SplashActivity
     * resets it to 0 before opening this screen.
     */
    public static int TO_INDEX = 0;
    public static int unReadNoticeCount = 0;
    /**===================搜索框**/
    private View searchArea;
    private View mainArea;
    private TagCloudView tagCloudView;
    /**
     * Kept so onTagClick can map a tag position back to its keyword.
     */
    private   String[] hotSearchKey;


    /**
     * 活动条开始的坐标
     */
    int MAXK = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initView();
        // Only fragment 0 is added here; setTab adds each other fragment the first time its tab is
        // chosen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragments[0]);
        transaction.commit();


    }

    private void initView() {
            searchArea = findViewById(R.id.searchArea);
            mainArea =findViewById(R.id.mainArea);
            fragmentContent = (FrameLayout) findViewById(R.id.content);
            tabSajiaoLine = (TextView) findViewById(R.id.tab_sajiao_line);
            tabs[0] = (LinearLayout) findViewById(R.id.tab0);
            tabs[1] = (LinearLayout) findViewById(R.id.tab1);
            tabs[2] = (LinearLayout) findViewById(R.id.tab2);
            tabs[3] = (LinearLayout) findViewById(R.id.tab3);
            tabs[0].setOnClickListener(this);
            tabs[1].setOnClickListener(this);
            tabs[2].setOnClickListener(this);
            tabs[3].setOnClickListener(this);

            // Array order matches tab0..tab3: 0 SjMainFm, 1 TopicMainFm, 2 LookMainFm, 3 MyMainFm.
            fragments[0] = new SjMainFm();
            fragments[2] = new LookMainFm();
            fragments[3] = new MyMainFm();
            fragments[1] = new TopicMainFm();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 0:丝蕉
         * 1:专题
         * 2:逛逛
         * 3:我的
         */
        if("0".equals(getIntent().getStringExtra("list"))||"1".equals(getIntent().getStringExtra("list"))){
            // Only "0" or "1" pass the check above, so parseInt cannot throw. The extra is removed
            // so a later onResume with the same intent keeps whatever tab TO_INDEX has since been
            // set to.
            TO_INDEX=Integer.parseInt(getIntent().getStringExtra("list"));
            getIntent().removeExtra("list");
        }
        // setTab already calls animation, so this second call finds t equal to MAXK and returns
        // without animating.
        setTab(TO_INDEX, 0);
        animation(TO_INDEX);

    }

    /**
     * When index equals curIndex, only the indicator animation runs. Otherwise an already added
     * fragment is shown, a new one is added to R.id.content, and the old one is hidden rather than
     * removed, so its views and state survive. The count argument is not read.
     */
    public void setTab(int index, int count) {
        animation(index);
        if (index != curIndex) {
            LinearLayout curTab = tabs[curIndex];
            LinearLayout toTab = tabs[index];
            toTab.getChildAt(0).setVisibility(View.GONE);
            toTab.getChildAt(1).setVisibility(View.GONE);
            toTab.getChildAt(2).setVisibility(View.VISIBLE);
            curTab.getChildAt(0).setVisibility(View.VISIBLE);
            curTab.getChildAt(1).setVisibility(View.VISIBLE);
            curTab.getChildAt(2).setVisibility(View.GONE);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // hide and show do not drive onResume or onPause, so they are called directly to let
            // the incoming and outgoing fragments react.
            if (fragments[index].isAdded()) {
                fragments[index].onResume();
                transaction.show(fragments[index]);
            } else {
                transaction.add(R.id.content, fragments[index]);
            }
            fragments[curIndex].onPause();
            transaction.hide(fragments[curIndex]);

            transaction.commit();
            // Updated after the commit so the next call hides this fragment and restores its tab
            // icons.
            curIndex = index;
        }
    }

    /**
     * Moves v by count times its own width and height over 500 ms. When the move ends, it switches
     * to tab over and stores over in TO_INDEX.
     */
    public void translate(View v, final int count, final int over) {

        TranslateAnimation tras = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, count, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, count);
        tras.setDuration(500);


        tras.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.this.setTab(over, 0 + MainActivity.TO_INDEX);
                MainActivity.TO_INDEX = over;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(tras);

    }

    /**
     * 活动条的动画
     */
    private void animation(final int t) {
        // Slides the indicator from tab MAXK to tab t, one quarter of the screen width per tab.
        // Example: SCREEN_WIDTH 1080, MAXK 0 and t 2 give a shift of 1080 / 4 * 2 = 540 px to the
        // right. A t equal to MAXK returns without animating.
        TranslateAnimation anim = null;
        if (t > MAXK) {
            anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, AppRunData.SCREEN_WIDTH / 4
                    * (t - MAXK), Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
        } else if (t < MAXK) {
            anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -AppRunData.SCREEN_WIDTH / 4
                    * (MAXK - t), Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
        } else {
            return;
        }
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // A TranslateAnimation does not move the view's layout, so once it ends the bar is
                // placed for real with margins. For width 1080 and t 2, the left margin is 540 and
                // the right margin is 810.
                tabSajiaoLine.clearAnimation();
                // 活动条的参数
                LinearLayout.LayoutParams Params2 = (LinearLayout.LayoutParams) tabSajiaoLine
                        .getLayoutParams();

                Params2.setMargins(AppRunData.SCREEN_WIDTH / 4 * t, 0,
                        AppRunData.SCREEN_WIDTH / 4 * (t + 1), 0);

                tabSajiaoLine.setLayoutParams(Params2);
            }
        });

        tabSajiaoLine.startAnimation(anim);
        // Set at once, not when the slide ends, so the next call measures its offset from this tab
        // even while the slide still runs.
        MAXK = t;
    }

    @Override
    public void onClick(View view) {
        // cancel gets this listener only in displaySearchArea, so that case fires only after the
        // panel has been opened.
        switch (view.getId()) {
            case R.id.cancel:
                hideSearchArea();
                break;
            case R.id.tab0://0:丝蕉
                // Each tab case stores its tab in TO_INDEX so a later onResume shows it again; the
                // animation call after setTab finds MAXK already updated and does nothing.
                setTab(0, 0 + TO_INDEX);
                TO_INDEX = 0;
                animation(TO_INDEX);
                break;
            case R.id.tab1://1:专题
                setTab(1, TO_INDEX - 1);
                TO_INDEX = 1;
                animation(TO_INDEX);
                break;
            case R.id.tab2://2:逛逛
                setTab(2, TO_INDEX -2);
                TO_INDEX = 2;
                animation(TO_INDEX);
                break;
            case R.id.tab3://3:我的
                setTab(3, TO_INDEX - 3);
                TO_INDEX = 3;
                animation(TO_INDEX);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
         // Back closes an open search panel first and leaves the activity only when the panel is
         // hidden.
         if(searchArea.getVisibility()==View.VISIBLE){
             hideSearchArea();
         }else{
            super.onBackPressed();
         }
    }
    /**==============搜索start*/

    /**
     * 显示头部搜索栏
     */
    public void displaySearchArea(String[] hotSearchKey) {
        this.hotSearchKey = hotSearchKey;
        final EditText keywordET = (EditText) findViewById(R.id.keyword);
        keywordET.setText("");
        // Enter with non-empty text starts a search; returning false leaves the key event to the
        // EditText as well.
        keywordET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(keywordET.getText().toString())) {
                   jumpToSearch(keywordET.getText().toString());
                }
                return false;
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this);
        // 设置标签列表
        List<String> tagList = Arrays.asList(hotSearchKey);
        tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
        tagCloudView.setTags(tagList);
        tagCloudView.setOnTagClickListener(this);

        // The main area is hidden while search is shown; hideSearchArea reverses both changes.
        searchArea.setVisibility(View.VISIBLE);
        mainArea.setVisibility(View.GONE);

        // 弹出输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(keywordET, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
    *隐藏搜索框
    * */
    private void hideSearchArea(){
        mainArea.setVisibility(View.VISIBLE);
        searchArea.setVisibility(View.GONE);
        hideKeywordMethod();
    }

    @Override
    public void onTagClick(int position) {
        // position indexes the same array that displaySearchArea passed to setTags.
        jumpToSearch(hotSearchKey[position]);
    }

    /**
     * 跳转搜索页面
     */
    private void jumpToSearch(String keyWord){
        hideKeywordMethod();
        hideSearchArea();
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.EXTRA_KEYWORD, keyWord);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing search result screen forward instead
        // of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intentTo(intent);
    }

    /**
    *隐藏键盘
            * */
    private void  hideKeywordMethod(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the focused view's window token; with no focused view,
        // nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**==============搜索end*/

}
