/*
 * Base layout that subclasses extend to get shared UI helpers: resource lookup by name, toasts, a
 * lazily built image loader with a disk cache, toolbar setup, named progress dialogs and custom
 * fonts. The font family is a static setting that every font helper reads. afterViews walks this
 * view's tree and swaps each TextView's typeface for an asset font that matches its style.
 * styleAndShowDialog does the same for a dialog once it is shown. Progress dialogs are tracked per
 * view by a string tag, so show and hide calls must use matching tags.
 */
package com.valberex.architecture.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.valberex.architecture.R;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.shared.Utils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EView;

@EView
public abstract class BaseView extends RelativeLayout {

    /**
     * Shared by every BaseView and by the static dialog helpers, and when null or empty no font is
     * applied anywhere. Views that have already run afterViews keep their fonts, so this has to be
     * set before they are inflated.
     */
    private static String fontFamily;
    /**
     * Holds the open progress dialogs keyed by tag. A tag has an entry from showProgressDialog
     * until hideProgressDialog is called with the same tag.
     */
    private final HashMap<String, ProgressDialog> progressDialogHashMap = new HashMap<>();
    /**
     * Created on the first getImageLoader call and reused by all views after that.
     */
    private static ImageLoader imageLoader;
    /**
     * Backing store for the loader's image cache, assigned in the same call as imageLoader.
     */
    private static DiskBasedCache diskBasedCache;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setFontFamily(String fontFamily) {
        BaseView.fontFamily = fontFamily;
    }

    /**
     * Looks up a drawable by its resource name in the app package. If no drawable has that name
     * the identifier is 0 and the ImageView is left as it was.
     */
    protected void setImageViewDrawableByResId(ImageView imageView, String resId) {
        int resourceId = getResources().getIdentifier(String.format("@drawable/%s", resId), null, getContext().getPackageName());
        if (resourceId != 0) {
            imageView.setImageResource(resourceId);
        }
    }

    /**
     * Returns the string resource with the given name, or the name itself when no such string
     * exists, so an unmatched name comes back unchanged.
     */
    protected String getStringByResId(String resId) {
        int resourceId = getResources().getIdentifier(String.format("@string/%s", resId), null, getContext().getPackageName());
        return resourceId == 0 ? resId : getContext().getResources().getString(resourceId);
    }

    /**
     * A null error shows the unknown-error text and status 411 shows the no-internet text. Any
     * other error shows its message with the code in brackets, e.g. message "Server error" and
     * code 500 give "Server error [500]".
     */
    protected void showRequestErrorToast(final RequestError requestError) {
        // Show general request error toast...
        if (requestError == null) {
            Toast.makeText(getContext(), R.string.err_unknown, Toast.LENGTH_LONG).show();
        } else if (requestError.getStatusCode() == 411) {
            Toast.makeText(getContext(), R.string.err_no_internet_connection, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), String.format("%s [%s]", requestError.getMessage(), requestError.getStatusCode()), Toast.LENGTH_LONG).show();
        }
    }

    protected void showToast(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the shared loader once. The disk cache lives in the application cache directory, and
     * initialize() loads what is already stored there before first use. The request queue is built
     * from the context of whichever caller comes first.
     */
    protected static ImageLoader getImageLoader(final Context context) {
        if (imageLoader == null) {
            diskBasedCache = new DiskBasedCache(context.getApplicationContext().getCacheDir());
            diskBasedCache.initialize();
            imageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    // Returns null, which the loader treats as a cache miss, when the key is
                    // absent or its entry has no bytes. Otherwise it decodes the stored bytes.
                    Cache.Entry entry = diskBasedCache.get(key);
                    return entry == null || entry.data == null || entry.data.length == 0 ? null : BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                }

                @Override
                public void putBitmap(final String key, final Bitmap bitmap) {
                    // Compression and the disk write run off the calling thread. The bytes are
                    // stored as JPEG at quality 100, and getBitmap decodes them back.
                    AsyncTask.execute(() -> {
                        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                        Cache.Entry entry = new Cache.Entry();
                        entry.data = outstr.toByteArray();
                        diskBasedCache.put(key, entry);
                    });
                }
            });
        }
        return imageLoader;
    }

    /**
     * An AppCompat theme wrapper around the activity is unwrapped one level. In both branches the
     * cast throws ClassCastException if the context underneath is not an AppCompatActivity.
     */
    protected AppCompatActivity getActivity() {
        if (getContext() instanceof ContextThemeWrapper) {
            return (AppCompatActivity) ((ContextThemeWrapper) getContext()).getBaseContext();
        }

        return (AppCompatActivity) getContext();
    }

    @AfterViews
    protected void afterViews() {
        // Returns early in edit mode so the layout preview renders without any font work.
        if (isInEditMode()) {
            return;
        }

        if (!TextUtils.isEmpty(fontFamily)) {
            setTypefaces(getContext(), this);
        }
    }

    @AfterInject
    protected void afterInject() {

    }

    /**
     * Tints the navigation icon with the theme's primary text colour and sends clicks to the
     * listener, which must not be null. When onUpPressed returns false, the activity's back
     * handling runs.
     */
    protected void setupSimpleToolbar(Toolbar toolbar, Drawable drawable, final SimpleToolbarListener listener) {
        Drawable newDrawable = Utils.getColouredDrawable(drawable, Utils.getPrimaryTextColor(getContext()));
        toolbar.setNavigationIcon(newDrawable);
        toolbar.setNavigationOnClickListener(view -> {
            if (!listener.onUpPressed()) {
                getActivity().onBackPressed();
            }
        });
    }

    protected void notifyShort(@StringRes int stringRes) {
        Toast.makeText(getContext(), stringRes, Toast.LENGTH_SHORT).show();
    }

    protected void notifyShort(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void notifyLong(@StringRes int stringRes) {
        Toast.makeText(getContext(), stringRes, Toast.LENGTH_LONG).show();
    }

    /**
     * Walks the tree depth first: nested ViewGroups are recursed into and every other child goes
     * to setTypefacesForTextViews. A view that is not a group, passed in directly, is handled
     * itself.
     */
    private static void setTypefaces(Context context, View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View child = ((ViewGroup) view).getChildAt(i);

                if (child instanceof ViewGroup) {
                    // Recursive call.
                    setTypefaces(context, child);
                } else {
                    setTypefacesForTextViews(context, child);
                }
            }
        } else {
            setTypefacesForTextViews(context, view);
        }
    }

    private static void setTypefacesForTextViews(Context context, View view) {
        if (!(view instanceof TextView)) {
            return;
        }

        TextView textView = (TextView) view;
        // Picks the asset file from the current style. No typeface or NORMAL gives
        // fonts/<family>-Regular.ttf, BOLD gives -Bold and ITALIC gives -Italic, while BOLD_ITALIC
        // matches none of these and keeps its typeface. For family Foo, a bold label loads
        // fonts/Foo-Bold.ttf, so each style in use needs its file in assets.
        if (textView.getTypeface() == null || textView.getTypeface().getStyle() == Typeface.NORMAL) {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s-Regular.ttf", fontFamily)));
        } else if (textView.getTypeface().getStyle() == Typeface.BOLD) {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s-Bold.ttf", fontFamily)));
        } else if (textView.getTypeface().getStyle() == Typeface.ITALIC) {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s-Italic.ttf", fontFamily)));
        }
    }

    public static void styleAndShowDialog(Context context, AlertDialog.Builder builder, String title) {
        // A null title leaves whatever title the builder already has. Otherwise the styled title
        // view is set along with the plain title.
        if (title != null) {
            builder.setCustomTitle(getDialogTitleTextView(context, title));
            builder.setTitle(title);
        }

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Typefaces are set after show(), so they act on the views of the dialog that is now
        // displayed.
        if (!TextUtils.isEmpty(fontFamily)) {
            setDialogTypefaces(context, dialog);
        }
    }

    private static TextView getDialogTitleTextView(Context context, String title) {
        TextView titleTextView = new TextView(context);
        titleTextView.setText(title);
        int dialogPadding = (int) context.getResources().getDimension(R.dimen.dialog_padding_material);
        // Padding uses the dialog dimension on the left, top and right sides and 0 at the bottom.
        titleTextView.setPadding(dialogPadding, dialogPadding, dialogPadding, 0);
        titleTextView.setTextAppearance(context, android.R.style.TextAppearance_Large);

        // Uses the Bold font file when a family is set, and otherwise the default typeface in
        // bold.
        if (!TextUtils.isEmpty(fontFamily)) {
            titleTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s-Bold.ttf", fontFamily)));
        } else {
            titleTextView.setTypeface(null, Typeface.BOLD);
        }

        return titleTextView;
    }

    private static void setDialogTypefaces(final Context context, final AlertDialog dialog) {
        // Restyles the message and the three standard buttons one at a time. One that is absent
        // comes back null and is skipped by the instanceof check.
        setTypefacesForTextViews(context, dialog.findViewById(android.R.id.message));
        setTypefacesForTextViews(context, dialog.findViewById(android.R.id.button1));
        setTypefacesForTextViews(context, dialog.findViewById(android.R.id.button2));
        setTypefacesForTextViews(context, dialog.findViewById(android.R.id.button3));
        if (dialog.getListView() != null) {
            // The list is styled on its first global layout, once its rows are laid out. The
            // listener removes itself first so later layouts do not reload the fonts.
            dialog.getListView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dialog.getListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setTypefaces(context, dialog.getListView());
                }
            });
        }
    }

    protected void showProgressDialog(@StringRes int messageId, String tag) {
        // A second call with a tag that is already showing does nothing, so at most one dialog
        // exists per tag.
        if (progressDialogHashMap.containsKey(tag)) {
            return;
        }

        ProgressDialog progressDialog = ProgressDialog.show(getContext(), null, getContext().getString(messageId));

        if (!TextUtils.isEmpty(fontFamily)) {
            // The message view is styled right after ProgressDialog.show creates the dialog.
            setTypefacesForTextViews(getContext(), progressDialog.findViewById(android.R.id.message));
        }

        progressDialogHashMap.put(tag, progressDialog);
    }

    protected void hideProgressDialog(String tag) {
        // An unknown tag is ignored. Otherwise the dialog is dismissed and its tag is freed for
        // reuse.
        if (!progressDialogHashMap.containsKey(tag)) {
            return;
        }

        Objects.requireNonNull(progressDialogHashMap.get(tag)).dismiss();
        progressDialogHashMap.remove(tag);
    }

    public interface SimpleToolbarListener {
        /**
         * Listener for when the up button of a simple toolbar has been clicked.
         *
         * @return false to handle the up button press, true do nothing.
         */
        boolean onUpPressed();
    }
}
