/*
 * Row for one person in a list of likes: round avatar, name and a view-profile button. init fixes
 * horizontal orientation, side padding and a 60 dp height. setData fills the row through
 * LikeModelXKt helpers. It loads the avatar through ImageDownloader when one has been set and, for
 * likers where isClient is true, wires all three children to the profile callback.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.component.network.ImageDownloader;
import com.ralvevex.app13283.model.feed.LikeModel;
import com.ralvevex.app13283.util.Utils;
import com.ralvevex.app13283.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    public interface OnProfileClickedListener {

        void onProfileClicked(LikeModel likeModel);
    }

    private static final int SIDE_PADDINGS_DP = 15;
    private static final int HEIGHT_DP = 60;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    private ImageDownloader mImageDownloader;

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        int sidePadding = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePadding, 0, sidePadding, 0);
        int height = dp2px(HEIGHT_DP);
        // The view sets its own layout params, but a parent adding it with explicit params
        // replaces them.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        View view = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = view.findViewById(R.id.user_logo);
        mUserNameView = view.findViewById(R.id.user_name);
        mViewProfileButton = view.findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(LikeModel liker, OnProfileClickedListener onProfileClickedListener) {
        // An empty or null image name shows the local placeholder. Otherwise the image is
        // downloaded if a downloader was set; without one the avatar view is left as it was.
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(liker))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(mUserLogoView, LikeModelXKt.ownerImageName(liker),
                    Integer.valueOf(R.drawable.image_placeholder), null, null);
        }
        // Falls back to the literal label when the name is null or empty.
        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(liker)) ? "Unknown"
                : LikeModelXKt.ownerName(liker));
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(liker) ? VISIBLE : GONE);

        // Avatar, name and button all report the same liker.
        if (LikeModelXKt.isClient(liker)) {
            OnClickListener onProfileClicked = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is not null-checked, so it must be non-null whenever the liker
                    // is a client.
                    onProfileClickedListener.onProfileClicked(liker);
                }
            };
            mUserLogoView.setOnClickListener(onProfileClicked);
            mUserNameView.setOnClickListener(onProfileClicked);
            mViewProfileButton.setOnClickListener(onProfileClicked);
        }
    }

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5, i.e. 23 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
