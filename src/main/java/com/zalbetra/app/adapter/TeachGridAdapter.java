/*
 * Supplies a fixed grid of nine icon-and-label cells that fly in from, and back to, a point near
 * the bottom centre of the screen. getView inflates each cell once, caches it in views by position
 * and returns it on every later call, so each position keeps its own view. A main-thread Handler
 * drives all motion. Each message carries the cell position in arg1, and sendStart and close queue
 * these messages with delays that grow by 120 ms per cell, so cells move one after another. Cells
 * start invisible and become visible only when their enter animation starts.
 */
package com.zalbetra.app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.capricorn.RotateAndTranslateAnimation;
import com.zalbetra.app.util.Helper;

public class TeachGridAdapter extends BaseAdapter {

    /**
     * SHAKE_VALUE is how far one shake step moves vertically, and SHAKE_TIME is how long that step
     * lasts in milliseconds.
     */
    private final int SHAKE_VALUE = 10;
    private final int SHAKE_TIME = 20;
    private Context context = null;
    /**
     * Cell views indexed by position and filled lazily by getView; a slot stays null until its
     * position has been requested.
     */
    private View[] views;
    // 中点
    private int centerPointX = 0;
    private int centerPointY = 0;
    /**
     * Dispatches on msg.what: 256 queues the enter animation for positions 0 to 7, and 257 runs it
     * for cell arg1. 261 closes cell arg1. 258 starts a shake that continues, 259 is that shake's
     * downward step and 260 its final upward step.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 256:
                    sendStart(0);
                    sendStart(1);
                    sendStart(2);
                    sendStart(3);
                    sendStart(4);
                    sendStart(5);
                    sendStart(6);
                    sendStart(7);
                    break;
                case 257:
                    animationEnterInto(views[msg.arg1], msg.arg1);
                    break;
                case 261:
                    animationClosed(views[msg.arg1], msg.arg1);
                    break;
                case 258:
                    shakeUp(views[msg.arg1], msg.arg1, true);
                    break;
                case 260:
                    shakeUp(views[msg.arg1], msg.arg1, false);
                    break;
                case 259:
                    shakeDown(views[msg.arg1], msg.arg1, true);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public TeachGridAdapter(Context context) {
        this.context = context;
        // The animation origin is the horizontal centre of the screen, 25 dp above the bottom
        // edge; a 1080 px wide screen gives centerPointX 540.
        centerPointX = Helper.getScreenWidth(context) / 2;
        centerPointY = Helper.getScreenHeight(context) - Helper.convertDipToPx(context, 25);
        // Nine slots, which also fixes getCount at nine.
        views = new View[9];
    }

    /**
     * Shows or hides all cells at once. Every slot must already hold a view, because the loop
     * calls setVisibility on each entry.
     */
    public void showItemVisibile(boolean isVisibile) {
        int value = 0;
        if (isVisibile) {
            value = View.VISIBLE;
        } else {
            value = View.INVISIBLE;
        }
        for (View v : views) {
            v.setVisibility(value);
        }
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public Object getItem(int position) {
        // Cells carry no data object; getItemView returns a cell's view by position instead.
        return null;
    }

    public View getItemView(int position) {
        return views[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first request for a position inflates a cell. Later calls return the cached
        // view whatever convertView is, so animations keep acting on the same object.
        if (views[position] == null) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_teach_grid_view, null, false);
            // Each cell stays hidden until its enter animation starts, so it never shows at its
            // final place before flying in.
            itemView.setVisibility(View.INVISIBLE);
            views[position] = itemView;
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imv_icon);
            TextView textView = (TextView) itemView.findViewById(R.id.txv_name);
            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.home_guipei);
                    textView.setText("眼科学教材");
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.icon_operation);
                    textView.setText("临床指南");
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.home_chengzhang);
                    textView.setText("专家共识");
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.home_jineng);
                    textView.setText("眼科正常值");
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.home_jiaoshou);
                    textView.setText("眼科常用药");
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.home_hudong);
                    textView.setText("眼科计算");
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.home_kaoshi);
                    textView.setText("眼科英文词典");
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.home_bingli);
                    textView.setText("眼科时讯");
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.home_shousu);
                    textView.setText("新进展");
                    break;

                default:
                    break;
            }
        }
        return views[position];
    }

    public void startAnimation() {
    }

    /**
     * TargetApi(11) covers the calls to getX, getY and the pivot getters, which the platform added
     * at API level 11.
     */
    @TargetApi(11)
    private void animationEnterInto(final View view, final int position) {
        Helper.log("position=" + position + "  fromX=" + centerPointX + " toX=" + view.getX() + " fromY=" + centerPointY + " toY="
                + view.getY());
        AnimationSet animationSet = new AnimationSet(true);
        // The animation is built from the centre point to the cell's current position, with 0 and
        // 360 as its last two arguments. It runs for 500 ms with a decelerate interpolator.
        Animation animation = new RotateAndTranslateAnimation(centerPointX, view.getX(), centerPointY, view.getY(), 0, 360);
        animationSet.addAnimation(animation);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setStartOffset(0);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility switches on only when the animation begins, so the cell first appears
                // already moving from the origin.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation at the end removes the filled-after final frame from the
                // view.
                view.clearAnimation();
            }
        });
        view.setAnimation(animationSet);
    }

    @TargetApi(11)
    private void animationClosed(final View view, final int position) {
        // The cell translates from its pivot values toward the shared centre point over 500 ms.
        TranslateAnimation anim = new TranslateAnimation(view.getPivotX(), centerPointX, view.getPivotY(), centerPointY);
        anim.setDuration(500);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hiding the cell at the start leaves it invisible once the animation is cleared,
                // ready for a later enter animation to show it again.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
        });
    }

    @TargetApi(11)
    private void shakeUp(final View view, final int position, final boolean isSend) {
        // One shake step moves SHAKE_VALUE, 10, upward from the pivot values over SHAKE_TIME, 20
        // ms.
        TranslateAnimation anim = new TranslateAnimation(view.getPivotX(), view.getPivotX(), view.getPivotY(), view.getPivotY()
                - SHAKE_VALUE);
        anim.setDuration(SHAKE_TIME);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // With isSend true the shake runs up, down, up: 258 calls shakeUp(true), whose end
                // queues 259 for shakeDown(true). That end queues 260 for shakeUp(false), which
                // sends nothing further.
                if (isSend) {
                    // continue the shake with the downward move
                    Message msg = handler.obtainMessage(259);
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @TargetApi(11)
    private void shakeDown(final View view, final int position, final boolean isSend) {
        TranslateAnimation anim = new TranslateAnimation(view.getPivotX(), view.getPivotX(), view.getPivotY(), view.getPivotY()
                + SHAKE_VALUE);
        anim.setDuration(SHAKE_TIME);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (isSend) {
                    // finish with a last upward move that sends nothing further
                    Message msg = handler.obtainMessage(260);
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Queues the enter animation for cell i after i * 120 + 100 ms, so cell 0 starts at 100 ms and
     * cell 7 at 940 ms.
     */
    private void sendStart(int i) {
        Message message = handler.obtainMessage(257);
        message.arg1 = i;
        handler.sendMessageDelayed(message, i * 120 + 100);
    }

    public void close() {
        // Cells close from the last back to the first: cell 8 is queued at (9 - 8) * 120 + 100 =
        // 220 ms and cell 0 at 1180 ms, the reverse of the entry order.
        for (int i = views.length - 1; i >= 0; i--) {
            Message msg = handler.obtainMessage(261);
            msg.arg1 = i;
            handler.sendMessageDelayed(msg, (views.length - i) * 120 + 100);
        }
    }
}
