/*
 * Shows toasts with a status icon. All of them share one static instance. Each show cancels the
 * previous toast, inflates a fresh layout, picks the icon by type, sets the text and centers it.
 * show and cancel swallow framework exceptions, so callers never see a toast failure.
 */
package cn.zentanex.lianxin.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zentanex.lianxin.R;

/**
 * 带状态图标的自定义 Toast
 *
 */
public class MyToast extends Toast {

    public MyToast(Context context) {
        super(context);
    }

    /**
     * Replaced on every show, so cancelToast only affects the latest toast.
     */
    private static MyToast mToast;

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private static ImageView toast_img;

    /**
     * Any exception from the framework cancel is ignored.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * An unrecognized type leaves the icon as the layout defines it.
     */
    private static final int TYPE_ERROR = -1;
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_WARNING = 1;

    private static void initToast(Context mContext, CharSequence msg, int type) {
        try {
            // Cancelling first stops a new toast from queuing behind one still on screen.
            cancelToast();

            // If inflation below fails, this new instance stays without a view. showToast still
            // calls show, whose override swallows the resulting exception.
            mToast = new MyToast(mContext);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.toastlayout, null);

            toast_img = view.findViewById(R.id.toast_img);

            if (type == TYPE_ERROR) {
                toast_img.setImageResource(R.drawable.toast_error);
            } else if (type == TYPE_SUCCESS) {
                toast_img.setImageResource(R.drawable.toast_success);

            } else if (type == TYPE_WARNING) {
                toast_img.setImageResource(R.drawable.toast_warning);

            }
            TextView txt = view.findViewById(R.id.toast_text);
            txt.setText(msg);
            mToast.setView(view);

            // The toast is centered and then shifted 70 pixels on the y axis.
            mToast.setGravity(Gravity.CENTER, 0, 70);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void showToast(Context mContext, CharSequence msg, int duration, int type) {
        initToast(mContext, msg, type);
        // All three public helpers pass LENGTH_LONG.
        mToast.setDuration(duration);
        mToast.show();
    }

    public static void showSuccessToast(Context mContext, CharSequence msg) {
        showToast(mContext, msg, LENGTH_LONG, TYPE_SUCCESS);
    }

    public static void showErrorToast(Context mContext, CharSequence msg) {
        showToast(mContext, msg, LENGTH_LONG, TYPE_ERROR);
    }

    public static void showWarningToast(Context mContext, CharSequence msg) {
        showToast(mContext, msg, LENGTH_LONG, TYPE_WARNING);
    }

}
