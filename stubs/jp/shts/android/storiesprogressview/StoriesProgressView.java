package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for jp.shts StoriesProgressView (not served): a row of one bar per story that fill in
 * turn, each over the story duration. When a bar is full the listener's onNext is called and the
 * next bar starts; after the last one, onComplete. skip fills the running bar at once, reverse
 * empties it and goes back one bar (onPrev); pause and resume hold the running bar.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<Bar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private StoriesListener listener;
    private int current = -1;
    private ValueAnimator animator;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        stop();
        removeAllViews();
        bars.clear();
        current = -1;
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            Bar bar = new Bar(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Fills the bars before {@code from} and starts the one at {@code from}. */
    public void startStories(int from) {
        if (from < 0 || from >= bars.size()) {
            return;
        }
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? 1f : 0f);
        }
        play(from);
    }

    public void skip() {
        if (current < 0) {
            return;
        }
        stop();
        bars.get(current).setProgress(1f);
        advance();
    }

    public void reverse() {
        if (current < 0) {
            return;
        }
        stop();
        bars.get(current).setProgress(0f);
        if (current == 0) {
            play(0);
            return;
        }
        bars.get(current - 1).setProgress(0f);
        play(current - 1);
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void destroy() {
        stop();
        current = -1;
    }

    private void play(int index) {
        current = index;
        final Bar bar = bars.get(index);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(storyDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                advance();
            }
        });
        animator.start();
    }

    private void advance() {
        if (current + 1 < bars.size()) {
            play(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else {
            current = -1;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /** Stops the running bar without moving on. */
    private void stop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    /** One bar: a light track with the filled part drawn over it from the left. */
    static class Bar extends View {
        private final Paint track = new Paint();
        private final Paint fill = new Paint();
        private float progress;

        Bar(Context context) {
            super(context);
            track.setColor(Color.argb(96, 255, 255, 255));
            fill.setColor(Color.WHITE);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), track);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), fill);
        }
    }
}
