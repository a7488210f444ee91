/*
 * Lays out two to four attachments as a weighted collage of tiles. setAttachments clears existing
 * children and picks a layout by list size. Each layout asks createTile for each index, which
 * returns a plain image or, for video and YouTube items, the thumbnail with a play icon over it.
 * Every tile loads its picture through the menu controller's image downloader and, when tapped,
 * opens the full-screen gallery at that tile's index, so setMenuController must be called before
 * setAttachments.
 */
package com.ralvevex.app13283.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.activity.menu.MenuController;
import com.ralvevex.app13283.model.adapter.ToGeekFileConverter;
import com.ralvevex.app13283.model.file.ServerAttachmentType;
import com.ralvevex.app13283.model.serverattachment.ServerAttachment;
import com.ralvevex.app13283.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    private List<ServerAttachment> mAttachments;
    private MenuController mMenuController;
    /**
     * A single params object, MATCH_PARENT with weight 1, is shared by every tile and row, so
     * siblings split the parent's space evenly.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    public BlueberryCollageView(Context context) {
        super(context);
        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> images) {
        // Fewer than two attachments is rejected, since no layout here handles a single item.
        if (images == null || images.size() <= 1)
            throw new IllegalArgumentException("images must be not null and more than 1");

        mAttachments = images;
        removeAllViews();
        // Example: 2 items give one horizontal row of two halves; 3 give a full-width top tile
        // above a row of two; 4 or more give the top tile above a row of three, and items past
        // index 3 are not shown.
        switch (images.size()) {
            case 2:
                createTwoImagesLayout();
                break;
            case 3:
                createThreeImagesLayout();
                break;
            default:
                createManyImagesLayout();
                break;
        }
    }

    private void createTwoImagesLayout() {
        // Orientation is set on every call because a later call with a different count needs a
        // different orientation.
        setOrientation(LinearLayout.HORIZONTAL);
        addView(createTile(0));
        addView(createTile(1));
    }

    /**
     * Video and YouTube entries show their thumbnail with a play overlay; every other type loads
     * its file name as an image.
     */
    private View createTile(int order) {
        ServerAttachment imageData = mAttachments.get(order);
        if (imageData.getType() == ServerAttachmentType.VIDEO || imageData.getType() == ServerAttachmentType.YOUTUBE)
            return createVideo(order, imageData.getThumbnail());
        else
            return createImage(order, imageData.getFileName());
    }

    private void createThreeImagesLayout() {
        setOrientation(LinearLayout.VERTICAL);
        addView(createTile(0));

        LinearLayout horizontalLinearLayout = createHorizontalLinearLayout();
        horizontalLinearLayout.addView(createTile(1));
        horizontalLinearLayout.addView(createTile(2));
        addView(horizontalLinearLayout);
    }

    private void createManyImagesLayout() {
        setOrientation(LinearLayout.VERTICAL);
        addView(createTile(0));

        LinearLayout horizontalLinearLayout = createHorizontalLinearLayout();
        horizontalLinearLayout.addView(createTile(1));
        horizontalLinearLayout.addView(createTile(2));
        horizontalLinearLayout.addView(createTile(3));
        addView(horizontalLinearLayout);
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(mLayoutParams);
        return linearLayout;
    }

    /**
     * The click handler converts the whole attachment list when tapped, so the gallery opens at
     * this tile's index within all items, not only the ones shown.
     */
    private ImageView createImage(final int order, String fileName) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mMenuController.getImageDownloader()
                .downloadArtyGeekImage(imageView, fileName, R.drawable.image_placeholder, null, null);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuController.getNavigationController().goFullScreenGallery(imageView, new ToGeekFileConverter().convert(mAttachments), order);
            }
        });
        return imageView;
    }

    /**
     * The thumbnail is built by createImage, so the click handler sits on it; the 48 dp play icon
     * is centred above it in the frame.
     */
    private FrameLayout createVideo(final int videoOrder, String resourceName) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(mLayoutParams);

        ImageView videoImage = createImage(videoOrder, resourceName);
        frameLayout.addView(videoImage);

        ImageView playImageView = new ImageView(getContext());
        Resources res = getResources();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(MeasureUtilsKt.dp2px(res, 48), MeasureUtilsKt.dp2px(res, 48), Gravity.CENTER);
        playImageView.setLayoutParams(imageParams);
        playImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        frameLayout.addView(playImageView);

        return frameLayout;
    }
}
