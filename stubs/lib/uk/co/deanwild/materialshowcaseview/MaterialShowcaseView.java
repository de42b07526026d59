// Stand-in for the MaterialShowcaseView library (uk.co.deanwild:materialshowcaseview), which the
// package registry does not serve. Only the members the app calls. show() lays a full-screen mask
// over the activity with the title, the content text and a dismiss button, fading in; the button
// removes it. The listener hears both. It does not cut a hole around the target view: the target
// and the circle/rectangle shape are kept but not drawn.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a full-screen mask holding the title, content and dismiss texts and adds it over the
 * activity's decor view; unlike the library, it cuts no hole around the target and draws no circle
 * or rectangle, so setTarget and the shape setters only store values.
 */
public class MaterialShowcaseView extends FrameLayout {

    private View target;
    private boolean rectangleShape;
    private long fadeDuration = 300;
    private IShowcaseListener listener;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;

    public MaterialShowcaseView(Context context) {
        super(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(22);
        contentView = new TextView(context);
        contentView.setTextSize(16);
        dismissView = new TextView(context);
        dismissView.setTextSize(18);
        dismissView.setPadding(0, padding, 0, 0);
        dismissView.setOnClickListener(v -> hide());
        texts.addView(titleView);
        texts.addView(contentView);
        texts.addView(dismissView);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public boolean show(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        setAlpha(0f);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animate().alpha(1f).setDuration(fadeDuration);
        if (listener != null) listener.onShowcaseDisplayed(this);
        // This stub always returns true, unlike the library, which returns false when a single-use
        // showcase has already been shown.
        return true;
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onShowcaseDismissed(this);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.titleView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.setBackgroundColor(colour);
            return this;
        }

        public Builder setTitleTextColor(int colour) {
            view.titleView.setTextColor(colour);
            return this;
        }

        public Builder setContentTextColor(int colour) {
            view.contentView.setTextColor(colour);
            return this;
        }

        public Builder setDismissTextColor(int colour) {
            view.dismissView.setTextColor(colour);
            return this;
        }

        public Builder withCircleShape() {
            view.rectangleShape = false;
            return this;
        }

        /**
         * fullWidth is ignored here.
         */
        public Builder withRectangleShape(boolean fullWidth) {
            view.rectangleShape = true;
            return this;
        }

        public Builder setFadeDuration(long duration) {
            view.fadeDuration = duration;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
