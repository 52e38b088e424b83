/*
 * Title bar with left and right text and image slots around a title, inflated from titlebar_layout
 * into this RelativeLayout. Construction finds the child views and fixes the bar height. The XML
 * constructors then apply styled attributes for colours, texts, icons and sizes. After that,
 * callers change the slots through setters. Either setBack wires the left slot to finish an
 * Activity, or setOnClick routes all four slots to one listener.
 */
package iss.com.party_member_pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.util.SizeUtils;

public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "CustomTitleBar";
    private Context context;
    /**
     * Set by setBack, or by setTitle(String, Activity); onClick finishes it.
     */
    private Activity activity;

    private TextView txt_title, txt_left, txt_right;

    private ImageView img_left, img_right;

    private int left_imgId, right_imgId;

    private String text_left, text_right, text_title;
    private int text_color, title_color;

    private float text_size, title_size;

    private RelativeLayout rlTitle;

    public CustomTitleBar(Context context) {
        super(context);
        this.context = context;
        // The one-argument constructor skips initAttr, so none of the attribute defaults (back
        // icon, colours, sizes) are applied and the layout's own values remain.
        View v = LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this, true);
        initView(v);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this, true);
        initView(v);
        initAttr(attrs);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this, true);
        initView(v);
        initAttr(attrs);
    }

    private void initView(View v) {
        txt_title = (TextView) v.findViewById(R.id.titlebar_txt_title);
        txt_left = (TextView) v.findViewById(R.id.titlebar_txt_left);
        txt_right = (TextView) v.findViewById(R.id.titlebar_txt_right);
        img_left = (ImageView) v.findViewById(R.id.titlebar_img_left);
        img_right = (ImageView) v.findViewById(R.id.titlebar_img_right);
        // Looked up through this rather than v; because the layout is attached to this, both reach
        // the same child.
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // The height is set here, before attributes are applied, on every constructor path.
        initHeight();

    }

    /**
     * 设置标题栏高度
     */
    private void initHeight() {
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // API 21 and above gets 65dp and older versions get 45dp; the width always matches the
        // parent.
        if (Build.VERSION.SDK_INT >= 21){
            params.height = (SizeUtils.dp2px(context, 65));
        }else {
            params.height = (SizeUtils.dp2px(context, 45));
        }
        rlTitle.setLayoutParams(params);
    }

    private void initAttr(AttributeSet attrs) {
        // Attributes are read by index within the CustomTitleBar styleable; the array is recycled
        // at the end, so nothing may read it afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);

        // The side texts and the title both default to white.
        text_color = typedArray.getColor(3, Color.WHITE);
        title_color = typedArray.getColor(7, Color.WHITE);

        text_left = typedArray.getString(2);
        text_right = typedArray.getString(5);

        // Without an attribute, the left slot shows back_icon and the right slot gets resource 0,
        // which leaves it with no image.
        left_imgId = typedArray.getResourceId(0, R.drawable.back_icon);
        right_imgId = typedArray.getResourceId(1, 0);

        // Default sizes are 16sp for the side texts and 18sp for the title, converted to pixels
        // with the display metrics; at a scaled density of 2 that gives 32px and 36px.
        text_size = typedArray.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        title_size = typedArray.getDimension(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));

        img_left.setImageResource(left_imgId);
        img_right.setImageResource(right_imgId);

        txt_left.setText(text_left);
        txt_left.setTextColor(text_color);
        // The sizes are already in pixels, so they are set as COMPLEX_UNIT_PX to avoid scaling
        // them a second time.
        txt_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

        txt_right.setText(text_right);
        txt_right.setTextColor(text_color);
        txt_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

        txt_title.setText(text_title);
        txt_title.setTextColor(title_color);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);

        typedArray.recycle();
    }

    /**
     * Arguments fill the left text, title and right text in that order, and slots past the last
     * argument are left untouched; for example, ("Back", "News") leaves the right text as it was.
     * The right text is padded with one space on each side.
     */
    public void setTextForView(String... text) {
        if (text.length >= 1) {
            txt_left.setText(text[0]);
        }
        if (text.length >= 2) {
            txt_title.setText(text[1]);
        }
        if (text.length >= 3) {
            txt_right.setText(" " + text[2] + " ");
        }
    }

    /**
     * The first id goes to the left image and the second to the right image, which is also made
     * visible; further ids are ignored.
     */
    public void setImgResources(int... id) {
        if (id.length >= 1) {
            img_left.setImageResource(id[0]);
        }
        if (id.length >= 2) {
            img_right.setVisibility(VISIBLE);
            img_right.setImageResource(id[1]);
        }
    }

    public void setLeftImg(int id) {
        img_left.setImageResource(id);
    }

    public void setRightImg(int id) {
        img_right.setVisibility(VISIBLE);
        img_right.setImageResource(id);
    }

    public void setLeftText(int id) {
        txt_left.setText(context.getString(id));
    }

    /**
     * Unlike setRightText(String), the resource text is set without surrounding spaces.
     */
    public void setRightText(int id) {
        txt_right.setText(context.getString(id));
    }

    public void setLeftText(String text) {
        txt_left.setText(text);
    }

    public void setRightText(String text) {
        txt_right.setText(" " + text + " ");
    }

    /**
     * Uses the same slot order and visibility rule as setImgResources, but with bitmaps.
     */
    public void setImgBitmaps(Bitmap... bitmap) {
        if (bitmap.length >= 1) {
            img_left.setImageBitmap(bitmap[0]);
        }
        if (bitmap.length >= 2) {
            img_right.setVisibility(VISIBLE);
            img_right.setImageBitmap(bitmap[1]);
        }
    }

    public void setLeftImg(Bitmap bitmap) {
        img_left.setImageBitmap(bitmap);
    }

    public void setRightImg(Bitmap bitmap) {
        img_right.setVisibility(VISIBLE);
        img_right.setImageBitmap(bitmap);
    }

    public ImageView getLeftImgView() {
        return img_left;
    }

    public ImageView getRightImgView() {
        return img_right;
    }


    public void setTitle(String text) {
        txt_title.setText(text);
    }

    /**
     * A null activity only sets the title and leaves click handling unchanged.
     */
    public void setTitle(String text, Activity activity) {
        setTitle(text);
        if (activity != null) {
            this.activity = activity;
            setBack(activity);
        }
    }

    /**
     * The left text and image both finish the stored activity through onClick; a later setOnClick
     * replaces these listeners.
     */
    public void setBack(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            txt_left.setOnClickListener(this);
            img_left.setOnClickListener(this);
        }
    }

    /**
     * Replaces the listener on all four slots, including any back handling from setBack, so the
     * listener must tell the slots apart by view id.
     */
    public void setOnClick(OnClickListener onClickListener) {
        txt_left.setOnClickListener(onClickListener);
        txt_right.setOnClickListener(onClickListener);
        img_left.setOnClickListener(onClickListener);
        img_right.setOnClickListener(onClickListener);
    }


    @Override
    public void onClick(View view) {
        // This listener is registered here only by setBack, which stores a non-null activity
        // first.
        activity.finish();
    }


}
