/*
 * Lets the user spread the passengers of a hotel booking over a given number of rooms by drag and
 * drop, then returns the assignment. onCreate builds one room block per room and puts in it a name
 * chip for each passenger whose ticket number equals that room's 1-based number. Touching a chip
 * starts a drag with an enlarged snapshot and hides the chip; MyDragListener moves it into the
 * room block it is dropped on and shows it again. Confirm rejects any room with more than two
 * chips. Otherwise it writes each chip's room number back into its passenger as the ticket number
 * and returns the list with RESULT_OK.
 */
package com.yf.Module.DomesticHotel.Controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.ItemContainer;
import com.yf.Common.TicketPassenger;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间分配页面
 */
@Instrumented
public class RoomAssignmentActivity extends BaseActivity {
    private Intent intent;
    /**
     * Passengers from the caller; each one's ticket number is read as its current room number.
     */
    private List<TicketPassenger> passagelist = new ArrayList<TicketPassenger>();
    /**
     * Rooms shown as 1 to roomNum; the roomAmount extra must be present, since it is unboxed
     * straight to an int.
     */
    private int roomNum;
    private LinearLayout rootLayout;//房间列表父布局
    private LinearLayout roomLayout;//房间列表布局

    private LinearLayout listLayout;
    private TextView okTv;

    private ImageButton goBack;
    private TextView titleTv;
    /**
     * Rebuilt from the chips currently in the rooms on each confirm tap.
     */
    private List<TicketPassenger> passengerFinalList = new ArrayList<>();

    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_assignment);
        //获取传递过来的list
        intent = getIntent();
        passagelist = (List<TicketPassenger>) intent.getSerializableExtra("passagelist");
        roomNum = (Integer) intent.getSerializableExtra("roomAmount");

        //找控件
        rootLayout = (LinearLayout) findViewById(R.id.father_rl);
        roomLayout = (LinearLayout) findViewById(R.id.dl);
        listLayout = (LinearLayout) findViewById(R.id.ll);


        goBack = (ImageButton) findViewById(R.id.title_return_bt);

        //返回按钮的监听
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, RoomAssignmentActivity.class);
                AppManager.getAppManager().finishActivity();
            }
        });

        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("房间分配");

        okTv = (TextView) findViewById(R.id.head_confirm_tv);
        okTv.setVisibility(View.VISIBLE);


        // The outer layout listens too, so drags over it are accepted; a drop there leaves the
        // chip where it was and only makes it visible again.
        rootLayout.setOnDragListener(new MyDragListener());
        for (int i = 0; i < roomNum; i++) {
            Log.e("tag", i + "--------1");
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hotel_room_linealayout, null);
            // Every room except the first gets a 9dp top gap.
            if (i != 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, DensityUtil.dip2px(this, 9.0f), 0, 0);
                layout.setLayoutParams(lp);
            }
            TextView tx = (TextView) layout.findViewById(R.id.room_num_tv);
            tx.setText("房间" + (i + 1));
            ItemContainer itemContainer = new ItemContainer(this);
            LinearLayout.LayoutParams textviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemContainer.setLayoutParams(textviewLayoutParams);
            itemContainer.setGravity(Gravity.CENTER_VERTICAL);
            // Passengers whose ticket number is not a room number from 1 to roomNum get no chip,
            // so they are not in the confirmed list.
            for (int j = 0; j < passagelist.size(); j++) {
                if (String.valueOf(i + 1).equals(passagelist.get(j).getTicketNo())) {
                    TextView tx1 = new TextView(this);
                    tx1.setTextSize(13.0f);
                    tx1.setPadding(0, 20, 0, 0);
                    tx1.setMaxEms(9);
                    tx1.setLines(1);
                    tx1.setEllipsize(TextUtils.TruncateAt.END);
                    //根据性别设置头像图标
                    Drawable img = null;
                    if ("男".equals(passagelist.get(j).getGender())) {
                        img = getResources().getDrawable(R.drawable.man_head_icon);

                    } else if ("女".equals(passagelist.get(j).getGender())) {
                        img = getResources().getDrawable(R.drawable.women_head_icon);

                    }

                    // Passengers with any other gender value get a chip with no icon.
                    if (img != null) {
                        img.setBounds(0, -30, 102, 72);
                    }
                    tx1.setCompoundDrawables(img, null, null, null);
                    tx1.setCompoundDrawablePadding(DensityUtil.dip2px(this, 12.0f));
                    tx1.setText(passagelist.get(j).getPassengerAllName());
                    // The passenger object rides on the chip as its tag; confirm reads it back
                    // from there, so moving the chip moves the passenger.
                    tx1.setTag(passagelist.get(j));
                    tx1.setOnTouchListener(new MyTouchListener());
                    itemContainer.addView(tx1);
                }
            }

            // Added after the inflated children; the drop handler and confirm both read child 1 of
            // a room block as this container.
            layout.addView(itemContainer);
            layout.setOnDragListener(new MyDragListener());
            Log.e("tag", i + "--------2");
            roomLayout.addView(layout);
        }
        //按钮的点击事件
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, RoomAssignmentActivity.class);
                passengerFinalList.clear();
                for (int i = 0; i < roomNum; i++) {

                    // More than two chips in any room aborts the whole confirm with a toast;
                    // nothing is returned and the screen stays open.
                    if (2 < ((ViewGroup) ((ViewGroup) roomLayout.getChildAt(i)).getChildAt(1)).getChildCount()) {
                        UiUtil.showToast(RoomAssignmentActivity.this, "每间房间最多住两名旅客，请重新分配！");
                        return;
                    }
                    // Room i, counted from 0, writes i + 1 into each passenger's ticket number,
                    // changing the passenger objects held by the chips.
                    for (int j = 0; j < ((ViewGroup) ((ViewGroup) roomLayout.getChildAt(i)).getChildAt(1)).getChildCount(); j++) {
                        TicketPassenger tp = (TicketPassenger) ((ViewGroup) ((ViewGroup) roomLayout.getChildAt(i)).getChildAt(1)).getChildAt(j).getTag();
                        tp.setTicketNo(String.valueOf(i + 1));
                        passengerFinalList.add(tp);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("passagelist", (Serializable) passengerFinalList);
                RoomAssignmentActivity.this.setResult(Activity.RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    //内部类，触摸监听器，按下时开始拖动
    private final class MyTouchListener implements View.OnTouchListener {
        /**
         * Only ACTION_DOWN starts a drag; the chip itself is passed as the drag's local state so
         * the drop target knows which view to move.
         */
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //按下状态
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //用放大的视图截图作为拖动阴影
                ClipData data = ClipData.newPlainText("", "");
                // The shadow is the chip's snapshot scaled by 1.45; for example a 200x60 chip
                // gives a 290x87 shadow.
                LJDragShadowBuilder shadowBuilder = new LJDragShadowBuilder(big(getViewBitmap(view)));
                //开始拖动，将视图本身作为localState传递
                view.startDrag(data, shadowBuilder, view, 0);
                //在拖动过程中不显示文本
                view.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
    }

    //内部类，生成拖动时的阴影
    public class LJDragShadowBuilder extends View.DragShadowBuilder {

        private Bitmap image;

        public LJDragShadowBuilder(Bitmap _image) {
            image = _image;
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.drawBitmap(image, 0, 0, null);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize,
                                           Point shadowTouchPoint) {
            shadowSize.x = image.getWidth();// 宽度
            shadowSize.y = image.getHeight();//高度
            // The touch point sits at the shadow's centre, so the enlarged copy stays centred
            // under the finger; for 290x87 that is (145, 43) by integer division.
            shadowTouchPoint.x = shadowSize.x / 2;//拖动的x点
            shadowTouchPoint.y = shadowSize.y / 2;//拖动的y点


        }

    }

    /*Dragevent监听器*/
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            event.getAction();
            DragEvent event1 = event;
            switch (event1.getAction()) {
                // On a drop over a room block, the dragged chip leaves its old container and joins
                // child 1 of that block.
                case DragEvent.ACTION_DROP:
                    View view = (View) event1.getLocalState();

                    ViewGroup parentVG = (ViewGroup) view.getParent();
                    ViewGroup owner = null;
                    owner = (ViewGroup) ((ViewGroup) v).getChildAt(1);
                    if (v.getId() != R.id.father_rl) {
                        parentVG.removeView(view);
                        owner.addView(view);
                    }
                    view.setVisibility(View.VISIBLE);

                    break;
                // Delivered to each listening view when the drag ends, including a drop outside
                // every room, so the hidden chip is shown again.
                case DragEvent.ACTION_DRAG_ENDED:
                    ((View) event1.getLocalState()).setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
            }

            // Returning true for every event, ACTION_DRAG_STARTED included, keeps each listening
            // view receiving the rest of the drag's events.
            return true;
        }
    }

    //将一个View转化为一个bitmap
    private Bitmap getViewBitmap(View view) {
        //清空焦点
        view.clearFocus();
        //设置非按下状态
        view.setPressed(false);
        //获取该视图是否不做绘图缓存，返回true或者false
        boolean willNotCache = view.willNotCacheDrawing();
        //更改willNotCache的状态
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        //获得该View的绘图缓存背景颜色
        int color = view.getDrawingCacheBackgroundColor();
        //设置这个View的绘图缓存背景颜色
        view.setDrawingCacheBackgroundColor(0);
        //如果原背景颜色不是透明
        if (color != 0) {
            //这首先销毁自己的绘图缓存
            view.destroyDrawingCache();
        }
        //更新视图的绘图缓存--buildDrawingCache–更新当前绘制视图的缓冲
        view.buildDrawingCache();
        //返回当前视图的绘图缓存
        Bitmap cacheBitmap = view.getDrawingCache();
        //如果为空
        if (cacheBitmap == null) {
            Log.e("Folder", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }
        //复制缓存位图
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        view.destroyDrawingCache();
        //将这些值改回去
        view.setWillNotCacheDrawing(willNotCache);
        // The copied bitmap outlives the destroyed cache; the view's own caching flag and cache
        // background color are put back as they were.
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Scales both sides by 1.45 with filtering into a new bitmap, leaving the source unchanged.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.45f, 1.45f); //长和宽放大倍数
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    /**
     * Scales both sides by 0.8; for example a 200x60 bitmap becomes 160x48.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }
}
