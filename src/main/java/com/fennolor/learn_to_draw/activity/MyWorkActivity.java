/*
 * Shows the user's saved works from the work database as a vertical list of square images. When
 * the launch intent carries a rectangle, a snapshot of the content first expands from it, and then
 * the visible rows slide up. Tapping a row opens it for painting; its menu offers share, save to
 * gallery, delete, or a new painting from the same sketch. Launching a painting registers a
 * broadcast receiver that reloads the list when a save action arrives. A save that must wait for a
 * permission request keeps the path in imagePath and completes in onRequestPermissionsResult.
 */
package com.fennolor.learn_to_draw.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolor.Learn.to.draw.comics.R;
import com.fennolor.learn_to_draw.dialog.CustomAdDialogView;
import com.fennolor.learn_to_draw.view.AdvView;
import com.fennolor.learn_to_draw.view.AnimatorView;
import com.ixtafen.util.PermissionsUtil;
import com.umeng.analytics.MobclickAgent;

import app.common.AppState;
import app.common.ClickEvent;
import app.common.EventDispatcher;
import app.common.GallerySaver;
import app.common.ImageLoader;
import app.common.WorkDao;
import app.common.WorkInfo;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as the AnimatorView listener, which receives onOpenEnd when the opening animation finishes,
 * and as the click listener for the ad card.
 */
public class MyWorkActivity extends BaseActivity implements AnimatorView.Listener, View.OnClickListener {

    private View noWorkView;
    private RecyclerView recycleView;
    private LinearLayoutManager layoutManager;
    private List<WorkInfo> works;

    /**
     * The opening rectangle comes from the launch intent and is -1 when an extra is missing.
     * animLeft > 0 selects the animated opening, and animLeft is reset to -1 after the first play
     * so the animation runs only once.
     */
    private int animLeft, animTop, animRight, animBottom;
    private RecyclerView.Adapter adapter;

    /**
     * itemSize is used for both the width and the height of every row, so items are square and
     * fill the screen width minus 8dp. itemTopMargin is applied only above the first item.
     */
    private int itemSize, itemTopMargin;

    private ImageLoader imageLoader;
    /**
     * Set at the end of initData and cleared on the first focus gain, so the non-animated path
     * calls onOpenEnd once rather than on every focus change.
     */
    private boolean animationPending =false;
    /**
     * Holds the image path of a work whose save is waiting for the permission result;
     * onRequestPermissionsResult saves it only if the file exists.
     */
    private String imagePath ="";

    private Handler handler;

    private ConstraintLayout adCard;

    @Override
    protected void onBeforeSetContentLayout(@Nullable Bundle savedInstanceState) {
        // Read before the content layout is set, because initData and onWindowFocusChanged branch
        // on these values.
        animLeft = getIntent().getIntExtra("left", -1);
        animRight = getIntent().getIntExtra("right", -1);
        animTop = getIntent().getIntExtra("top", -1);
        animBottom = getIntent().getIntExtra("bottom", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mywork;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initData() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // For example, on a 1080px-wide screen at 3x density, 8dp is 24px, so itemSize is 1056px.
        itemSize = size.x - getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        itemTopMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);

        // This list is shared by the adapter, the view holders, deleteWork and the receiver; the
        // receiver replaces it entirely on each save broadcast.
        works = new WorkDao().queryAll();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        adapter = new WorkAdapter();
        recycleView.setAdapter(adapter);
        // The decoration reads itemTopMargin, which is set above, so the margin is known before
        // the first layout pass.
        recycleView.addItemDecoration(new TopOffsetDecoration());

        imageLoader = ImageLoader.getInstance();
        handler = new Handler();

        readEvaluateFlag();

        // Without an opening animation the content is shown right away
        if (animLeft <= 0) {
            findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        }
        // Without works, noWorkView keeps whatever visibility the layout gives it.
        if (!works.isEmpty()) {
            noWorkView.setVisibility(View.INVISIBLE);
        }

        animationPending = true;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_forward_black));
        recycleView = findViewById(R.id.recycle_view);
        noWorkView = findViewById(R.id.no_work_view);
        adCard = findViewById(R.id.adcard);
        adCard.setOnClickListener(this);

    }

    @Override
    protected void initTitle() {
        toolbar.setTitle(getString(R.string.my_work));
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppState.restarted = true;
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        Intent intent = new Intent(this, CartoonStartActivity.class);
        launchActivity(intent, true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // If a custom ad dialog view is currently attached inside this layout, Back closes that
        // dialog instead of leaving the screen.
        CustomAdDialogView dialog = findViewById(R.id.custom_ad_dialog_view);
        if (dialog != null) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // On the animated path the main content is drawn into its drawing cache and that
            // bitmap is handed to AnimatorView. The real content is then hidden so only the
            // animation shows, and the animator reports the end through onOpenEnd.
            if (animLeft > 0) {
                View content = findViewById(R.id.main_content);
                content.setDrawingCacheEnabled(true);
                content.buildDrawingCache();
                Bitmap cacheBitmap = content.getDrawingCache();
                content.setVisibility(View.INVISIBLE);
                AnimatorView animatorView = findViewById(R.id.animator_view);
                animatorView.setBitmap(cacheBitmap);
                animatorView.setRect(animLeft, animTop, animRight, animBottom);
                animatorView.setListener(this);
                animatorView.play();
                animLeft = -1;
            } else if (animationPending) {
                // On the non-animated path the slide-in runs directly, once, at the first focus
                // gain.
                onOpenEnd(true);
            }
            // Cleared on both paths, so a later focus gain, such as returning from a dialog or
            // another screen, triggers nothing here.
            animationPending = false;
        }
    }

    @Override
    public void onOpenEnd(boolean isOpen) {
        // The content is made visible here, because on the animated path it was hidden while the
        // snapshot played. An empty list stops after that, with no row animation.
        findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        if (works.isEmpty()) {
            return;
        }

        // Fixed before the animation starts. Each child index from 0 to this value is moved off
        // screen and then animated back.
        final int lastVisible = layoutManager.findLastVisibleItemPosition();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (int i = 0; i <= lastVisible; i++) {
                    View view = layoutManager.getChildAt(i);
                    if (view != null) {
                        // Every row is pushed down by the full list height before the list becomes
                        // visible, so no frame shows a row in its final place before it slides in.
                        view.setTranslationY(recycleView.getHeight());
                    }
                }
                recycleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Visible items slide up one after another
        for (int i = 0; i <= lastVisible; i++) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(layoutManager.getChildAt(i), "translationY", recycleView.getHeight(), 0);
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.setDuration(500);
            // Each row starts 40ms after the previous one. For example, row 3 starts at 120ms and,
            // lasting 500ms, ends at 620ms.
            animatorSet.play(animator).after(i * 40);
        }
        animatorSet.start();
    }

    @Override
    public void onCloseEnd(boolean isFinish) {

    }

    @Override
    protected void onResume() {
        // Analytics sessions are opened in onResume and closed in onPause, so each visible stretch
        // of this screen is counted.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }


    private class TopOffsetDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only adapter position 0 gets the top margin. NO_POSITION (-1), returned for a view
            // that is not bound to an adapter position, is also below 1 and gets the same margin.
            int position = parent.getChildAdapterPosition(view);
            if (position < 1) {
                outRect.top = itemTopMargin;
            }
        }
    }

    private class WorkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The adapter position stored at bind time. Every click action in this holder uses it to
         * index works.
         */
        private int position;
        private ImageView imageView;
        private View moreButton;

        WorkViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.work_more);
            imageView = itemView.findViewById(R.id.img);
            moreButton.setOnClickListener(this);
            // The mask view takes the row tap that opens painting, and moreButton opens the popup
            // menu; both go to onClick below.
            itemView.findViewById(R.id.mask).setOnClickListener(this);
        }

        void bind(int position) {
            this.position = position;

            // Width and height are set again on every bind, because recycled views may carry other
            // layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;

            itemView.setLayoutParams(layoutParams);
            imageLoader.display(works.get(position).getImagePath(),
                    imageView, 0, 0);
        }

        @Override
        public void onClick(final View view) {
            int id = view.getId();
            switch (id) {
                // Opens the work in color mode by its image id with request code 130. The receiver
                // is registered only on the first painting launch and stays registered until
                // onDestroy.
                case R.id.mask:
                    Intent intent = new Intent(MyWorkActivity.this, PaintingActivity.class);
                    intent.putExtra("iId", works.get(position).getImageId());
                    intent.putExtra("colorMode", true);
                    startActivityForResult(intent, 130);
                    if (saveReceiver == null) {
                        saveReceiver = new WorkUpdateReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.learn_to_draw.save_action");
                        // From API 34, a receiver registered at run time must declare whether it
                        // is exported, so the flag is passed there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            registerReceiver(saveReceiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            registerReceiver(saveReceiver, filter);
                        }
                    }
                    break;
                case R.id.work_more:
                    MobclickAgent.onEvent(MyWorkActivity.this, "more");
                    View popupView = getLayoutInflater().inflate(R.layout.more_popup_layout, null);
                    final PopupWindow popupWindow = new PopupWindow(popupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            int id = view.getId();
                            switch (id) {
                                // No break here: save falls through into the delete case, so both
                                // share the same dialog setup, and the id tells them apart.
                                case R.id.more_save:
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_save");
                                case R.id.more_delete:
                                    if (id == R.id.more_delete) {
                                        MobclickAgent.onEvent(MyWorkActivity.this, "popup_delete");
                                    }
                                    // This flag selects the dialog texts and what the positive
                                    // button does.
                                    final boolean save = (view.getId() == R.id.more_save);
                                    MobclickAgent.onEvent(MyWorkActivity.this, save ? "more_save" : "more_delete");
                                    CustomAdDialogView dialog =
                                            new CustomAdDialogView(MyWorkActivity.this,
                                                    findViewById(R.id.root));
                                    dialog.setHasAD(true);
                                    dialog.setActivity(MyWorkActivity.this);
                                    dialog.setNegativeText(com.ironsource.sdk.mediation.R.string.cancel);
                                    dialog.setPositiveText(save ? R.string.save : R.string.delete);
                                    dialog.setTitleText(save ? R.string.save : R.string.delete);
                                    dialog.setMsgText(save ? R.string.save_confirm : R.string.remove_confirm);
                                    dialog.show();
                                    dialog.setOnButtonClickListener((which) -> {
                                        if (which == R.id.dialog_positive) {
                                            if (save) {
                                                // A result of 0 means the permission is held, so the
                                                // image is saved at once. A result of 1 means a
                                                // request is pending, so the path is kept. A result
                                                // of 2 shows the failure toast.
                                                int result = checkAndRequestStoragePermission(MyWorkActivity.this);
                                                if (result == 0) {
                                                    DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                                    // The file name is the app name with spaces removed,
                                                    // an underscore, a 14-digit timestamp from year to
                                                    // second, and ".png".
                                                    String fileName = getString(R.string.app_name).replace(" ", "") + "_"
                                                            + format.format(new Date()) + ".png";
                                                    GallerySaver.saveImage(MyWorkActivity.this,
                                                            works.get(position).getImagePath(),
                                                            getString(R.string.app_name), fileName, "image/png");
                                                    Toast.makeText(MyWorkActivity.this, R.string.success_save, Toast.LENGTH_SHORT).show();
                                                } else if (result == 1) {
                                                    // Saved once the permission result arrives
                                                    imagePath = works.get(position).getImagePath();
                                                } else if (result == 2) {
                                                    Toast.makeText(MyWorkActivity.this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // The position captured at bind time selects the
                                                // work to remove.
                                                deleteWork(position);
                                            }
                                        }
                                    });
                                    break;
                                case R.id.more_share:
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_share");
                                    Intent shareIntent = new Intent(MyWorkActivity.this, ShareActivity.class);
                                    shareIntent.putExtra("imgPath", works.get(position).getImagePath());
                                    startActivity(shareIntent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    break;
                                case R.id.more_new:
                                    MobclickAgent.onEvent(MyWorkActivity.this, "popup_new");
                                    Intent intent = new Intent(MyWorkActivity.this, PaintingActivity.class);
                                    // Starts a new painting from the same sketch with colorMode
                                    // false. Unlike the row tap, it uses startActivity without a
                                    // request code.
                                    intent.putExtra("sId", works.get(position).getSketchId());
                                    intent.putExtra("colorMode", false);
                                    startActivity(intent);
                                    if (saveReceiver == null) {
                                        saveReceiver = new WorkUpdateReceiver();
                                        IntentFilter filter = new IntentFilter();
                                        filter.addAction("com.learn_to_draw.save_action");
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                            registerReceiver(saveReceiver, filter, Context.RECEIVER_EXPORTED);
                                        } else {
                                            registerReceiver(saveReceiver, filter);
                                        }
                                    }
                                    break;
                            }
                            // Runs after any item in the menu is clicked, so the popup closes
                            // whichever action was taken.
                            popupWindow.dismiss();
                        }
                    };

                    popupView.findViewById(R.id.more_share).setOnClickListener(clickListener);
                    popupView.findViewById(R.id.more_save).setOnClickListener(clickListener);
                    popupView.findViewById(R.id.more_delete).setOnClickListener(clickListener);
                    popupView.findViewById(R.id.more_new).setOnClickListener(clickListener);

                    // Show anchored to button
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable is set along with outside touchable so that touches
                    // outside the popup close it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    View top = findViewById(Window.ID_ANDROID_CONTENT);
                    // Bottom of the button relative to the content view
                    int bottom = 0;
                    // getBottom is relative to the button's parent, so the loop climbs the parent
                    // chain up to the content view, adding each ancestor's top. For example, a
                    // bottom of 120 inside an item whose top is 300, inside a list whose top is
                    // 56, gives 476.
                    View temp = view;
                    bottom += view.getBottom();
                    while (temp != top) {
                        temp = (View) temp.getParent();
                        bottom += temp.getTop();
                    }
                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    // remain is the room left below the button, and menuHeight is four 48dp rows.
                    // With more room than the menu needs, the popup is lifted by the button height
                    // so it covers the button. Otherwise it is lifted by the whole menu height.
                    // For example, at 3x density the menu is 576px, and on a 1920px-high screen a
                    // bottom of 1500 leaves 420px, so the offset is -576.
                    int remain = size.y - bottom;
                    int menuHeight = getResources().getDimensionPixelSize(R.dimen.dimen_48dp) * 4;
                    int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
                    if (remain > menuHeight) {
                        if (size.x - itemView.getRight() > width) {
                            popupWindow.showAsDropDown(view, 0, -view.getHeight());
                        } else {
                            popupWindow.showAsDropDown(view, 0, -view.getHeight());
                        }
                    } else {
                        if (size.x - itemView.getRight() > width) {
                            popupWindow.showAsDropDown(view, 0, -menuHeight);
                        } else {
                            popupWindow.showAsDropDown(view, 0, -menuHeight);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Ignores the intent's contents, reloads the full list from the database, and rebinds every
     * row.
     */
    private class WorkUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            works = new WorkDao().queryAll();
            adapter.notifyDataSetChanged();
        }
    }

    private class WorkAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            if (position == works.size()) {
                return 354;
            }
            return 526;
        }

        @Override
        public int getItemCount() {
            // The count equals the number of works, so positions run from 0 to size minus 1.
            return works.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (i != works.size()) {
                ((WorkViewHolder) viewHolder).bind(i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Type 354 wraps an AdvView in a bare holder, and type 526 inflates a square work row.
            // Any other type returns null.
            switch (i) {
                case 354: {
                    return new RecyclerView.ViewHolder(new AdvView(MyWorkActivity.this)) {
                    };
                }
                case 526:
                    View itemView = getLayoutInflater().inflate(R.layout.work_item_view, viewGroup, false);
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
                    return new WorkViewHolder(itemView);
            }
            return null;
        }
    }

    /**
     * Null until the first painting launch. A non-null value means the receiver is registered,
     * which is why onDestroy unregisters it only in that case.
     */
    private BroadcastReceiver saveReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveReceiver != null) {
            unregisterReceiver(saveReceiver);
        }
    }

    /**
     * Returns 0 when the permission is already held and 1 after a request is made. Below API 33
     * the decision is left to PermissionsUtil.
     */
    private int checkAndRequestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return PermissionsUtil.requestStoragePermission(activity);
        } else {
            // Android 13 (Tiramisu) and above: request READ_MEDIA_IMAGES
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request uses PermissionsUtil.STORAGE_REQUEST, the same request code that
                // PermissionsUtil.checkResult is given in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                }, PermissionsUtil.STORAGE_REQUEST);
                return 1;
            }
            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results 0 and 1 both count as granted, and the pending image is saved under a new
        // timestamped name. Result 2 reports failure. Any other result is passed to the
        // superclass.
        int result = PermissionsUtil.checkResult(requestCode, grantResults);
        if (result == 0 || result == 1) {
            if (new File(imagePath).exists()) {
                DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileName = getString(R.string.app_name).replace(" ", "")
                        + "_" + format.format(new Date()) + ".png";
                GallerySaver.saveImage(MyWorkActivity.this, imagePath,
                        getString(R.string.app_name),
                        fileName, "image/png");
                Toast.makeText(MyWorkActivity.this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
            }
        } else if (result == 2) {
            Toast.makeText(MyWorkActivity.this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Removes the work's image, layer and data files, plus the extra file when there is one, then
     * its database row and its list entry.
     */
    private void deleteWork(int position) {

        WorkInfo work = works.get(position);
        new File(work.getImagePath()).delete();
        new File(work.getLayerPath()).delete();
        new File(work.getDataPath()).delete();
        if (work.getExtraPath() != null) {
            new File(work.getExtraPath()).delete();
        }
        new WorkDao().delete(work);
        works.remove(position);
        adapter.notifyItemRemoved(position);
        // After the single removal, the whole list is rebound so each holder's stored position
        // matches the shortened list.
        adapter.notifyDataSetChanged();
        // Once the last work is gone, the empty view replaces the list.
        if (works.size() == 0) {
            recycleView.setVisibility(View.INVISIBLE);
            noWorkView.setVisibility(View.VISIBLE);
        }
    }

    private void readEvaluateFlag() {
        getIntent().getBooleanExtra("evaluate", false);
    }

    @Override
    public void onClick(View v) {
        // Only the ad card is registered with this listener, in initView, and its click is sent
        // out as a ClickEvent through EventDispatcher.
        if (v.getId() == R.id.adcard) {
            EventDispatcher.dispatch(ClickEvent.of("", ""));
        }
    }
}
