/*
 * Runs a three-tab flight status screen. Three title text views switch between fragments held in
 * one container, and an underline cursor image slides beneath the selected title. onCreate sizes
 * the cursor from the screen width in initImageView, which sets the per-tab step `one`. It then
 * selects tab 0, or tab 2 when the launching intent carries isFlightDetail true. setTabSelection
 * handles every switch: it hides each created fragment, animates the cursor from current_index to
 * the new index, recolors the titles, and adds the target fragment on first use or shows it
 * afterwards.
 */
package com.norsabex.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class FlightDynamic2Activity extends BaseActivity {
  private static final int TAB_0 = 0;
  private static final int TAB_1 = 1;
  /**
   * Divides the screen width to size the cursor; there are three tabs although only indexes 0 and
   * 1 have named constants, so index 2 appears as a literal.
   */
  private static final int TAB_COUNT = 3;
  private ImageView backImg;
  private TextView flightNumberTv;
  private TextView landingTv;
  private TextView dynamicsTv;
  private FlightNumberSelectShow mTab01;
  private FlightLandSelectShow mTab02;
  private FlightDynamicShow mTab03;
  private FragmentManager fragmentManager;
  private int lineWidth;
  /**
   * Pixel distance the cursor moves per tab, set in initImageView; a tab index times this gives
   * the cursor's x position.
   */
  private int one;
  private ImageView cursorIv;
  boolean isFlightDetail = false;
  // 动画图片偏移量
  private int offset = 0;
  /**
   * Index of the selected tab, used as the start point of the next cursor animation; 0 matches the
   * cursor's initial position.
   */
  private int current_index = 0;
  public static final String appid = "YOUR_APP_ID";
  public static final String appkey = "YOUR_APP_KEY";
  public static final String AIRPORT_CODE = "airport_code";
  public static final String DES_NAME = "des_name";
  public static final String L_ZH = "l_zh";
  public static final String F_WEEK = "flight_week";
  public static final String DEP_NAME = "dep_name";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_flight_dynamics2);
    // The extra defaults to false, so a launch without it opens tab 0.
    if (getIntent() != null) {
      isFlightDetail = getIntent().getBooleanExtra("isFlightDetail", false);
    }
    initViews();
    // Must run before the first setTabSelection, since that multiplies by `one`; before
    // initImageView sets it, `one` is 0 and the cursor would not move.
    initImageView();
    // Assigned before setTabSelection, which begins a transaction on it.
    fragmentManager = getFragmentManager();
    if (isFlightDetail) {
      setTabSelection(2);
    } else {
      setTabSelection(TAB_0);
    }
  }

  /**
   * All three titles and the back image share one listener that dispatches on the view id.
   */
  private void initViews() {
    backImg = (ImageView) findViewById(R.id.title_return_bt);
    flightNumberTv = (TextView) findViewById(R.id.dc_tv);
    landingTv = (TextView) findViewById(R.id.wf_tv);
    dynamicsTv = (TextView) findViewById(R.id.dynamics_tv);
    cursorIv = (ImageView) findViewById(R.id.cursor);

    flightNumberTv.setOnClickListener(listener);
    landingTv.setOnClickListener(listener);
    dynamicsTv.setOnClickListener(listener);
    backImg.setOnClickListener(listener);
  }

  private View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      // The click is recorded with CrashTrail before the switch acts on it.
      CrashTrail.getInstance().onClickEventEnter(view, FlightDynamic2Activity.class);
      switch (view.getId()) {
        case R.id.title_return_bt:
          AppManager.getAppManager().finishActivity();
          break;
        case R.id.dc_tv:
          setTabSelection(TAB_0);

          break;
        case R.id.wf_tv:
          setTabSelection(TAB_1);

          break;
        case R.id.dynamics_tv:
          setTabSelection(2);

          break;
      }
    }
  };

  /**
   * Moves the cursor to the given tab, highlights its title and shows its fragment.
   */
  @SuppressLint("NewApi")
  private void setTabSelection(int index) {
    // Every fragment already created is hidden first, so only the target is visible after the
    // commit.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    hideFragments(transaction);
    Animation animation;
    float left;
    switch (index) {
      case 0:
        // Animates from the previous tab's x to this tab's x; with one = 360, moving from tab 2 to
        // tab 0 goes from 720 to 0. setFillAfter keeps the cursor at the end point, since a
        // TranslateAnimation does not move the view's layout.
        left = one * current_index;
        current_index = 0;
        float right = one * current_index;
        animation = new TranslateAnimation(left, right, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(100);
        cursorIv.startAnimation(animation);
        flightNumberTv.setTextColor(getResources().getColor(R.color.price_color));
        landingTv.setTextColor(getResources().getColor(R.color.black));
        dynamicsTv.setTextColor(getResources().getColor(R.color.black));
        // The first selection creates the fragment and adds it to the container; later selections
        // only show the kept instance.
        if (mTab01 == null) {
          mTab01 = new FlightNumberSelectShow();
          transaction.add(R.id.id_content, mTab01);
        } else {
          transaction.show(mTab01);
        }
        break;
      case 1:
        left = one * current_index;
        current_index = 1;
        right = one * current_index;
        animation = new TranslateAnimation(left, right, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(100);
        cursorIv.startAnimation(animation);
        landingTv.setTextColor(getResources().getColor(R.color.price_color));
        flightNumberTv.setTextColor(getResources().getColor(R.color.black));
        dynamicsTv.setTextColor(getResources().getColor(R.color.black));
        if (mTab02 == null) {
          mTab02 = new FlightLandSelectShow();
          transaction.add(R.id.id_content, mTab02);
        } else {
          transaction.show(mTab02);
        }
        break;

      case 2:
        left = one * current_index;
        current_index = 2;
        right = one * current_index;
        animation = new TranslateAnimation(left, right, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(100);
        cursorIv.startAnimation(animation);
        dynamicsTv.setTextColor(getResources().getColor(R.color.price_color));
        landingTv.setTextColor(getResources().getColor(R.color.black));
        flightNumberTv.setTextColor(getResources().getColor(R.color.black));
        if (mTab03 == null) {
          mTab03 = new FlightDynamicShow();
          transaction.add(R.id.id_content, mTab03);
        } else {
          transaction.show(mTab03);
        }
        break;
      // Any other index skips the cursor and the colors, but the transaction still commits the
      // hides, so no fragment stays visible.
      default:
        break;
    }
    transaction.commit();
  }

  private void resetBtn() {
    flightNumberTv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
    flightNumberTv.setTextColor(Color.WHITE);
    landingTv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
    landingTv.setTextColor(Color.WHITE);
    dynamicsTv.setBackgroundResource(R.drawable.passage_radiobutton_air_travel_a);
    dynamicsTv.setTextColor(Color.WHITE);
  }

  @SuppressLint("NewApi")
  private void hideFragments(FragmentTransaction transaction) {
    if (mTab01 != null) {
      transaction.hide(mTab01);
    }
    if (mTab02 != null) {
      transaction.hide(mTab02);
    }
    if (mTab03 != null) {
      transaction.hide(mTab03);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key finishes through AppManager; the method returns false for every key code, back
    // included.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      AppManager.getAppManager().finishActivity();
    }
    return false;
  }

  private void initImageView() {
    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
    // Each tab gets a third of the screen width, e.g. 1080 px gives a cursor 360 px wide.
    int screenW = wm.getDefaultDisplay().getWidth();
    lineWidth = screenW / TAB_COUNT;
    ViewGroup.LayoutParams cursor_Params = cursorIv.getLayoutParams();
    cursor_Params.width = lineWidth;
    cursorIv.setLayoutParams(cursor_Params);

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    int screenW1 = dm.widthPixels;

    // Gap that positions the cursor inside its tab slot; when both width readings agree it is (360
    // - 360) / 3 = 0.
    offset = (screenW1 / TAB_COUNT - lineWidth) / TAB_COUNT;

    Matrix matrix = new Matrix();
    // Shifts the cursor image right by offset inside its own view.
    matrix.postTranslate(offset, 0);
    cursorIv.setImageMatrix(matrix);

    // Step between tab positions: with offset 0 and lineWidth 360 it is 360, so tab 1 sits at 360
    // and tab 2 at 720.
    one = offset * 3 + lineWidth;

  }
}
