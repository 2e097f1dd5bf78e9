/*
 * View holders and list adapters that render one info post: a header with sender, type, time and
 * like/favourite controls, emoji-converted text, images, a forwarded-content thumbnail, and file
 * attachments, plus adapters for video and file grids. InfoBaseHolder inflates the base layout and
 * builds an InfoPBContentHolder over that same view. Its bindValue passes one IInfoPBContent to
 * three section binders, and each binder shows or hides its own container. Child holders set
 * themselves as the tag of their root view (setTag(this)), so when a post view is rebound the
 * binders can get the holder back from the container's first child and reuse it. Tapping an image
 * builds a ScanEntity and opens the image viewer through PBIntentUtl.
 */
package ucux.app.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.TextFormater;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import ms.view.ExpandedGridView;
import ms.view.LeftDrawableCenterButton;
import ms.view.LeftDrawableCenterCheckBox;
import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.components.HeadHolder;
import ucux.app.contact.detail.DetailType;
import ucux.app.hxchat.ImageCache;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.FileShareContentView;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.VideoContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.bean.ScanEntity;
import ucux.frame.bean.ScanItem;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.view.UxLinkFixedTextView;
import ucux.impl.IInfoPBContent;

/**
 * Has no state of its own; it only groups the static nested holders and adapters that make up an
 * info post.
 */
public class InfoHolder {

    /**
     * Info基本类
     */
    public static class InfoBaseHolder extends HeadHolder {
        public LeftDrawableCenterButton leaveBtn;
        public View dividerView;
        public TextView typeText;
        public TextView signText;
        public TextView receiveText;
        public TextView timeText;
        public LeftDrawableCenterCheckBox zanChek;
        public LeftDrawableCenterCheckBox favCheck;
        public View mView;
        /**
         * Built over this holder's own root view, so the content section's views are found inside
         * holder_info_base and no second layout is inflated.
         */
        public InfoPBContentHolder contentHolder;

        public InfoBaseHolder(LayoutInflater inflater) {
            // Inflated with a null parent, so the root's layout_* attributes are not applied until
            // the containing list or layout gives the view its own params.
            mView = inflater.inflate(R.layout.holder_info_base, null);
            bindViews(inflater, mView);
        }

        private void bindViews(LayoutInflater inflater, View contentView) {

            dividerView = contentView.findViewById(R.id.v_divider);

            // headImage and headName are inherited from HeadHolder and are assigned here, before
            // the two HeadHolder calls that follow.
            headImage = (RoundImageView) contentView.findViewById(R.id.user_pic);
            headName = (TextView) contentView.findViewById(R.id.user_name);

            prepareHeadClickListener();
            setDetailScanType(DetailType.Info);

            typeText = (TextView) contentView.findViewById(R.id.type_text);
            signText = (TextView) contentView.findViewById(R.id.sign_text);
            receiveText = (TextView) contentView.findViewById(R.id.recive_text);
            timeText = (TextView) contentView.findViewById(R.id.send_time);

            zanChek = (LeftDrawableCenterCheckBox) contentView.findViewById(R.id.zan_check);
            favCheck = (LeftDrawableCenterCheckBox) contentView.findViewById(R.id.fav_check);
            leaveBtn = (LeftDrawableCenterButton) contentView.findViewById(R.id.leave_btn);

            // The two-argument constructor only looks up views, so this content holder's mView
            // stays null and the base holder's mView is the one to add to a parent.
            contentHolder = new InfoPBContentHolder(inflater, contentView);
        }
    }

    /**
     * Info中的缩略图
     */
    public static class ThumbHolder {
        public View mView;
        public ImageView thumbImg;
        public TextView thumbTitle;
        public TextView thumbDes;

        public ThumbHolder(LayoutInflater inflater) {
            // Inflated with no parent; the thumbnail below is then forced square at 20% of the
            // screen width, e.g. 1080px wide gives 216x216.
            mView = inflater.inflate(R.layout.holder_thumb, null);
            thumbImg = (ImageView) mView.findViewById(R.id.thumb_img);
            ViewGroup.LayoutParams imgLp = thumbImg.getLayoutParams();
            imgLp.width = (int) (thumbImg.getResources().getDisplayMetrics().widthPixels * 0.2);
            imgLp.height = imgLp.width;
            thumbImg.setLayoutParams(imgLp);

            thumbTitle = (TextView) mView.findViewById(R.id.thumb_title);
            thumbDes = (TextView) mView.findViewById(R.id.thumb_desc);

            // Routes the click by the type of the last bound content. Webpage types whose URL is a
            // non-empty schema URL go to UriResolver, other webpage URLs open the inner browser,
            // VCard content resolves its URL, and any other type does nothing.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        switch (baseContent.getType()) {
                            case Webpage:
                            case SingleWebPage:
                            case MultiWebpage:
                                WebPageContent wpc = WebPageContent.toWebPageContent(baseContent);
                                String url = wpc.getUrl();
                                if (!TextUtils.isEmpty(url)
                                        && UriBiz.isSchemaUrl(url)) {
                                    UriResolver.resolver(v.getContext(), url);
                                } else {
                                    PBIntentUtl.runInnerBrowser(v.getContext(), wpc);
                                }
                                break;
                            case VCard:
                                // The cast assumes VCard-typed content is a VCardContent instance;
                                // if it is not, the ClassCastException goes to the catch below and
                                // is shown as a message.
                                VCardContent vCardContent = (VCardContent) baseContent;
                                UriResolver.resolver(v.getContext(), vCardContent.getUrl());
                                break;
                        }
                    } catch (Exception e) {
                        // Any exception thrown while dispatching is reported to the user here and
                        // does not propagate out of the click handler.
                        AppUtil.showExceptionMsg(v.getContext(), e);
                    }
                }
            });
            // InfoPBContentHolder.bindForwordValue reads this tag from the forward container's
            // first child to reuse the holder and not inflate a new one.
            mView.setTag(this);
        }

        /**
         * Last bound content, read by the click listener; null before the first bindValue and
         * after clear.
         */
        BaseContent baseContent;

        public void bindValue(BaseContent content) {
            // The square placeholder shows until the thumbnail URL finishes loading.
            ImageLoader.load(content.getThumbImg(), thumbImg, R.drawable.ph_square_img);
            thumbTitle.setText(content.getTitle());
            String desc = content.getDesc();

            thumbDes.setText(desc);
            baseContent = content;
        }

        public void setRootViewOnLongClickListener(View.OnLongClickListener listener) {
            mView.setOnLongClickListener(listener);
        }

        /**
         * Resets the texts and image and drops the content reference, so a reused holder shows
         * nothing stale before its next bindValue.
         */
        public void clear() {
            thumbTitle.setText("");
            thumbDes.setText("");
            // A resource id of 0 removes the current drawable and does not load a placeholder.
            thumbImg.setImageResource(0);
            baseContent = null;
        }
    }


    /**
     * Info内容
     */
    static public class InfoPBContentHolder {
        public UxLinkFixedTextView contentText;
        public RelativeLayout contentContainer;
        public RelativeLayout forwordContainer;
        public LinearLayout attachContainer;

        public View mView;
        /**
         * Kept so that the image and forward child holders can be created lazily the first time a
         * post needs them.
         */
        LayoutInflater mInflater;

        /**
         * Standalone form: inflates its own content layout and exposes it as mView for the caller
         * to add to a parent.
         */
        public InfoPBContentHolder(LayoutInflater inflater) {
            mInflater = inflater;
            mView = inflater.inflate(R.layout.holder_info_commom_content, null);
            bindViews(mView);
        }

        public final static String TAG = "InfoPBContentHolder";

        /**
         * Reuse form: looks up the content views inside an existing view that already contains
         * these ids, and leaves mView null.
         */
        public InfoPBContentHolder(LayoutInflater inflater, View convertView) {
            mInflater = inflater;
            bindViews(convertView);
        }

        private void bindViews(View contentView) {
            contentText = (UxLinkFixedTextView) contentView.findViewById(R.id.content_text);
            forwordContainer = (RelativeLayout) contentView.findViewById(R.id.container_forword);
            attachContainer = (LinearLayout) contentView.findViewById(R.id.container_attach);
            contentContainer = (RelativeLayout) contentView.findViewById(R.id.container_content);
        }

        /**
         * Sets the text through EmojiUtil, then binds the image, forward and attachment sections
         * in turn. Each section sets its own visibility, so a recycled holder never keeps a
         * section left over from the previous post.
         */
        public void bindValue(IInfoPBContent pbContent) {
            contentText.setText(
                    EmojiUtil.instances().transferEmoji(contentText.getContext(),
                            pbContent.getContent()));

            bindImageValue(pbContent);
            bindForwordValue(pbContent);
            bindAttachValue(pbContent);
        }

        /**
         * Shows the image section only for a non-null, non-empty list. The first time, it creates
         * a single-image-mode InfoImageHoder and adds it. Later binds reuse that child, so the
         * grid adapter and view sizing are built once per container.
         */
        private void bindImageValue(IInfoPBContent pbContent) {
            if (null != pbContent.getImageList() && pbContent.getImageList().size() > 0) {
                contentContainer.setVisibility(View.VISIBLE);

                InfoImageHoder imageHoder = null;
                if (contentContainer.getChildCount() > 0) {
                    // reuse the holder attached to the existing image view
                    View imgView = contentContainer.getChildAt(0);
                    // Works because this method is the only one that adds to contentContainer, and
                    // InfoImageHoder.initGridView tags its root with the holder.
                    imageHoder = (InfoImageHoder) imgView.getTag();
                } else {
                    imageHoder = new InfoImageHoder(mInflater, true);
                    contentContainer.addView(imageHoder.mView);
                }

                imageHoder.bindValue(pbContent.getImageList());
            } else {
                // The image child stays attached while the section is hidden, so the next post
                // with images reuses it.
                contentContainer.setVisibility(View.GONE);
            }
        }

        /**
         * With forwarded content, reuses the ThumbHolder tagged on the first child and clears it
         * before rebinding. If the cast fails, the container is emptied and a fresh holder is
         * added. Without forwarded content, the old holder is cleared and removed, so the next
         * forward bind starts with a new one.
         */
        private void bindForwordValue(IInfoPBContent pbContent) {
            if (pbContent.getForwordTContent() != null) {
                forwordContainer.setVisibility(View.VISIBLE);
                ThumbHolder thumbHolder;
                if (forwordContainer.getChildCount() > 0) {
                    try {
                        View imgView = forwordContainer.getChildAt(0);
                        thumbHolder = (ThumbHolder) imgView.getTag();
                        if (thumbHolder != null) {
                            thumbHolder.clear();
                        }
                    } catch (Exception e) {
                        forwordContainer.removeAllViews();
                        thumbHolder = new ThumbHolder(mInflater);
                        forwordContainer.addView(thumbHolder.mView);
                    }
                } else {
                    thumbHolder = new ThumbHolder(mInflater);
                    forwordContainer.addView(thumbHolder.mView);
                }

                // Reached when the first child exists but carries no tag and no exception was
                // thrown; the child is replaced so that bindValue always has a holder.
                if (thumbHolder == null) {
                    forwordContainer.removeAllViews();
                    thumbHolder = new ThumbHolder(mInflater);
                    forwordContainer.addView(thumbHolder.mView);
                }
                // A NullPointerException while binding the forwarded content is only logged. The
                // section stays visible with whatever clear left, or with the values set before
                // the failure.
                try {
                    thumbHolder.bindValue(pbContent.getForwordTContent());
                } catch (NullPointerException e) {
                    Log.d("dd", e.getMessage());

                }
            } else {
                forwordContainer.setVisibility(View.GONE);
                if (forwordContainer.getChildCount() > 0) {
                    try {
                        View imgView = forwordContainer.getChildAt(0);
                        ThumbHolder thumbHolder = (ThumbHolder) imgView.getTag();
                        if (thumbHolder != null) {
                            thumbHolder.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    forwordContainer.removeAllViews();
                }
            }
        }

        /**
         * Rebuilds the attachments from scratch on every bind: the container is emptied first,
         * hidden for a null or empty list, and otherwise filled with one FileShareContentView per
         * FileContent. Items of other content types are skipped, so a list of only non-file items
         * leaves a visible but empty container.
         */
        private void bindAttachValue(IInfoPBContent infoContent) {
            List<BaseContent> attachList = infoContent.getAttachContent();

            attachContainer.removeAllViews();

            if (attachList == null || attachList.size() == 0) {
                attachContainer.setVisibility(View.GONE);
                return;
            }

            attachContainer.setVisibility(View.VISIBLE);

            FileShareContentView fileView;
            for (BaseContent item : attachList) {
                if (item instanceof FileContent) {
                    fileView = new FileShareContentView(attachContainer.getContext());
                    fileView.bindValue((FileContent) item);
                    attachContainer.addView(fileView);
                }
            }
        }

        /**
         * A SoftReference can be cleared by the garbage collector under memory pressure, so
         * callers of getHolderCaches must expect get() to return null.
         */
        public interface IInfoPBContentHolderCache {
            SoftReference<List<Object>> getHolderCaches();
        }
    }

    /**
     * Info中的图片的展示
     */
    public static class InfoImageHoder implements AdapterView.OnItemClickListener, View.OnClickListener {

        /**
         * Either the inflated holder_info_image root or, in grid-only use, the grid itself. It
         * carries this holder as its tag so that containers can reuse it.
         */
        public View mView;
        /**
         * Created on the first bindValue and then reused through setDatas.
         */
        protected InfoImageAdapter adapter;
        protected ExpandedGridView imgGrid;
        /**
         * Null when built with the grid-only constructor, which never takes the single-image path.
         */
        ImageView ivSingle;
        /**
         * When true, a list of exactly one image shows the sized ivSingle and hides the grid.
         */
        boolean singleImage;

        /**
         * Wraps a grid the caller already has: mView and imgGrid are the same object, and an
         * itemWidth of 0 asks initGridView to use the default cell width.
         */
        public InfoImageHoder(ExpandedGridView innerGridView, int itemWidth) {
            this.mView = innerGridView;
            this.imgGrid = innerGridView;
            this.itemWidth = itemWidth;
            this.singleImage = false;
            initGridView();
        }

        /**
         * Inflates the layout that holds both the grid and the single image view, and routes
         * single-image taps to onClick.
         */
        public InfoImageHoder(LayoutInflater inflater, boolean singleImage) {
            this.mView = inflater.inflate(R.layout.holder_info_image, null);
            this.imgGrid = (ExpandedGridView) mView.findViewById(R.id.img_content_grid);
            this.ivSingle = (ImageView) mView.findViewById(R.id.iv_single);
            ivSingle.setOnClickListener(this);
            this.singleImage = singleImage;
            initGridView();
        }

        /**
         * Cell edge in pixels. A value of 0 is replaced in initGridView by 2/9 of the screen
         * width, e.g. 240 on a 1080px-wide screen.
         */
        int itemWidth = 0;
        int ivMaxWidth, ivMaxHeight, ivMinWidth, ivMinHeight;
        /**
         * Screen aspect ratio, width divided by height. bindValue compares each image's ratio with
         * it to choose which dimension to constrain.
         */
        float scale = 1f;

        /**
         * Computes the single-image bounds from the screen: a maximum of 2/5 of each dimension
         * with a floor of 180px, and a minimum of 1/5 with a floor of 100px. For a 1080x1920
         * screen that gives max 432x768, min 216x384, scale 0.5625 and itemWidth 240.
         */
        private void initGridView() {
            DisplayMetrics dm = mView.getResources().getDisplayMetrics();
            ivMaxWidth = (int) (dm.widthPixels * 2f / 5f);
            ivMaxWidth = Math.max(ivMaxWidth, 180);
            ivMaxHeight = (int) (dm.heightPixels * 2f / 5f);
            ivMaxHeight = Math.max(ivMaxHeight, 180);

            ivMinWidth = (int) (dm.widthPixels * 1f / 5f);
            ivMinWidth = Math.max(ivMinWidth, 100);
            ivMinHeight = (int) (dm.heightPixels * 1f / 5f);
            ivMinHeight = Math.max(ivMinHeight, 100);

            scale = dm.widthPixels * 1f / dm.heightPixels;
            if (itemWidth == 0) {
                itemWidth = dm.widthPixels * 2 / 9;
            }
            int spacing = mView.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            // Wide enough for three cells and the two gaps between them. With itemWidth 240 this
            // is 720px plus twice spacing_small.
            int width = itemWidth * 3 + spacing * 2;
            // the grid-only constructor has no single image view
            if (ivSingle != null) {
                // Caps the single image at two grid cells in each direction, e.g. 480px with
                // itemWidth 240.
                ivSingle.setMaxHeight(itemWidth * 2);
                ivSingle.setMaxWidth(itemWidth * 2);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgGrid.setLayoutParams(lp);
            imgGrid.setOnItemClickListener(this);
            imgGrid.setOnTouchInvalidPositionListener(
                    new ExpandedGridView.OnTouchInvalidPositionListener() {
                        @Override
                        public boolean onTouchInvalidPosition(int motionEvent) {
                            return false;
                        }
                    }
            );

            // bindImageValue relies on this tag to find the holder again from the container's
            // first child.
            mView.setTag(this);
        }

        /**
         * Needs a non-null list, since size() and the adapter use it directly. Single-image mode
         * with exactly one image sizes ivSingle; every other case fills the grid through a shared
         * adapter.
         */
        public void bindValue(List<ImageContent> datas) {
            if (singleImage) {
                if (datas.size() == 1) {
                    imgGrid.setVisibility(View.GONE);
                    ivSingle.setVisibility(View.VISIBLE);
                    // The tapped view carries its ImageContent, so onClick can build the viewer
                    // without holding a field of its own.
                    ivSingle.setTag(R.id.tag_data, datas.get(0));
                    // Clamped to at least 1 so that missing sizes cannot cause a division by zero
                    // in the ratio.
                    int bWidth = Math.max(datas.get(0).getWidth(), 1);
                    int bHeight = Math.max(datas.get(0).getHeight(), 1);
                    float bScal = bWidth * 1f / bHeight;

                    // An image wider in proportion than the screen is bounded by width, otherwise
                    // by height, keeping its ratio. With bounds 432x768 and min 216x384: 2000x500
                    // (ratio 4) becomes 432x108, and 50x100 (ratio 0.5) is raised to height 384
                    // and width 192.
                    if (bScal > scale) {
                        if (bWidth > ivMaxWidth) {
                            bWidth = ivMaxWidth;
                            bHeight = (int) (bWidth / bScal);
                        } else if (bWidth < ivMinWidth) {
                            bWidth = ivMinWidth;
                            bHeight = (int) (bWidth / bScal);
                        }
                    } else {
                        if (bHeight > ivMaxHeight) {
                            bHeight = ivMaxHeight;
                            bWidth = (int) (bHeight * bScal);
                        } else if (bHeight < ivMinHeight) {
                            bHeight = ivMinHeight;
                            bWidth = (int) (bHeight * bScal);
                        }
                    }

                    ViewGroup.LayoutParams lp = ivSingle.getLayoutParams();
                    lp.width = bWidth;
                    lp.height = bHeight;
                    ivSingle.setLayoutParams(lp);
                    ImageLoader.load(datas.get(0).getThumbImg(), ivSingle, R.drawable.ph_square_img);
                } else {
                    ivSingle.setVisibility(View.GONE);
                    imgGrid.setVisibility(View.VISIBLE);

                    // The adapter is built once per holder; later binds only swap its list, so the
                    // grid keeps its adapter across recycled posts.
                    if (adapter == null) {
                        if (itemWidth == 0) {
                            adapter = new InfoImageAdapter(imgGrid.getContext(), datas);
                        } else {
                            adapter = new InfoImageAdapter(imgGrid.getContext(), datas, itemWidth);
                        }
                        imgGrid.setAdapter(adapter);
                    } else {
                        adapter.setDatas(datas);
                    }
                }

            } else {
                if (adapter == null) {
                    if (itemWidth == 0) {
                        adapter = new InfoImageAdapter(imgGrid.getContext(), datas);
                    } else {
                        adapter = new InfoImageAdapter(imgGrid.getContext(), datas, itemWidth);
                    }
                    imgGrid.setAdapter(adapter);
                } else {
                    adapter.setDatas(datas);
                }
            }
        }

        public void clear() {

        }

        /**
         * Opens the viewer at the tapped position over every image in the adapter, so the user can
         * page through the whole set.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                ScanEntity scanEntity = getScanEntity(position);
                PBIntentUtl.runImageScan(view.getContext(), scanEntity);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(view.getContext(), e);
            }
        }

        /**
         * Single-image tap: shows a one-item viewer at position 0, built from the ImageContent
         * stored on the view's tag_data in bindValue.
         */
        @Override
        public void onClick(View v) {
            try {
                ScanEntity scanEntity = new ScanEntity();
                scanEntity.setFirstPosition(0);
                scanEntity.setCanDel(false);
                List<String> actions = new ArrayList<>();
                actions.add("保存图片到本地");
                scanEntity.setActions(actions);

                List<ScanItem> items = new ArrayList<>(1);
                ImageContent img = (ImageContent) v.getTag(R.id.tag_data);
                ScanItem scanItem = new ScanItem(R.drawable.ph_square_img,
                        img.getThumbImg(),
                        img.getLUrl(), 0);
                items.add(scanItem);
                scanEntity.setItems(items);
                PBIntentUtl.runImageScan(v.getContext(), scanEntity);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        /**
         * Builds viewer items from the adapter's list in its order, so the grid position passed in
         * indexes the same list. Each item holds the thumbnail and large URLs. Deleting is
         * disabled and one save-image action is offered.
         */
        private ScanEntity getScanEntity(int position) {
            ScanEntity scanEntity = new ScanEntity();
            scanEntity.setFirstPosition(position);
            scanEntity.setCanDel(false);
            List<String> actions = new ArrayList<>();
            actions.add("保存图片到本地");
            scanEntity.setActions(actions);

            List<ScanItem> items = new ArrayList<>(adapter.getCount());
            for (ImageContent img : adapter.getDatas()) {
                ScanItem scanItem = new ScanItem(R.drawable.ph_square_img,
                        img.getThumbImg(),
                        img.getLUrl(), 0);
                items.add(scanItem);
            }
            scanEntity.setItems(items);
            return scanEntity;
        }
    }

    /**
     * Info图片
     */
    public static class InfoImageAdapter extends BaseAdapter {
        /**
         * Never null: both constructors and setDatas replace null with an empty list, so getCount
         * is safe on a fresh adapter.
         */
        private List<ImageContent> mDatas;
        private Context mContext;

        /**
         * The default cell width of 2/9 of the screen width matches InfoImageHoder's default, so
         * three cells and their gaps fit the grid width computed there.
         */
        public InfoImageAdapter(Context context) {
            this(context, null, context.getResources().getDisplayMetrics().widthPixels * 2 / 9);
        }

        public InfoImageAdapter(Context context, List<ImageContent> datas) {
            this(context, datas, context.getResources().getDisplayMetrics().widthPixels * 2 / 9);
        }

        public InfoImageAdapter(Context context, List<ImageContent> datas, int itemWidth) {
            mContext = context;
            mDatas = datas == null ? new ArrayList<ImageContent>() : datas;
            // One params object shared by all cells, giving each a square of itemWidth.
            lp = new AbsListView.LayoutParams(itemWidth, itemWidth);
        }

        AbsListView.LayoutParams lp;

        public List<ImageContent> getDatas() {
            return mDatas;
        }

        /**
         * Stores the caller's list reference as given, not a copy, and redraws the grid.
         */
        public void setDatas(List<ImageContent> datas) {
            mDatas = datas == null ? new ArrayList<ImageContent>() : datas;
            notifyDataSetChanged();
        }

        public void clear() {
            mDatas = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int postion) {
            return mDatas.get(postion);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles the ImageView; layout params and center-crop are set only on creation. Loads
         * the thumbnail URL, or falls back to the schema path when the thumbnail is empty.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(mContext);
                convertView.setLayoutParams(lp);
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imgV = (ImageView) convertView;

            ImageContent item = mDatas.get(position);
            String url = item.getThumbImg();
            if (TextUtils.isEmpty(url)) {
                ImageLoader.load(item.getSchemaPath(),
                        imgV, R.drawable.ph_square_img);
            } else {
                ImageLoader.load(url,
                        imgV, R.drawable.ph_square_img);
            }

            return convertView;
        }

    }
    /**
     * Video grid whose cells are squares of two default image cells, e.g. 480x480 on a 1080px-wide
     * screen. Each cell shows a thumbnail and the file length with a downloaded or not-downloaded
     * label.
     */
    public static class VideoFileAdapter extends BaseAdapter {

        private List<VideoContent> mDatas;
        private Context mContext;
        private LayoutInflater mInflater;
        class GroupViewHolder {
            ImageView holer_video_iv;//视频的图像
            TextView holer_video_descripe;//视频的描述
        }
        AbsListView.LayoutParams lp;

        public VideoFileAdapter(Context context, List<VideoContent> datas) {
            mContext = context;
            mDatas = datas == null ? new ArrayList<VideoContent>() : datas;
            // LAYOUT_INFLATER_SERVICE is a static constant of Context, read here through the
            // instance.
            mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            int itemWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 9;
            lp = new AbsListView.LayoutParams(itemWidth * 2, itemWidth*2);

        }



        public List<VideoContent> getDatas() {
            return mDatas;
        }

        public void setDatas(List<VideoContent> datas) {
            mDatas = datas == null ? new ArrayList<VideoContent>() : datas;
            notifyDataSetChanged();
        }

        public void clear() {
            mDatas = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int postion) {
            return mDatas.get(postion);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: new rows inflate the layout and store a GroupViewHolder
            // as the tag, and recycled rows read it back.
            GroupViewHolder holder;
            if (convertView == null) {
                convertView= mInflater.inflate(R.layout.holder_video_content, null);
                convertView.setLayoutParams(lp);
                holder= new GroupViewHolder();
                holder.holer_video_iv = (ImageView) convertView.findViewById(R.id.holer_video_iv);
                holder.holer_video_descripe = (TextView) convertView.findViewById(R.id.holer_video_descripe);
                 convertView.setTag(holder);
            }else {
               holder= (GroupViewHolder) convertView.getTag();
            }
            VideoContent item = mDatas.get(position);
            // Thumbnail priority: a bitmap from ImageCache keyed by the local thumbnail path, then
            // the server thumbnail URL, then the square placeholder.
            if (!TextUtils.isEmpty(item.getLocalThumb())) {//如果有本地的缓存图像
          	  Bitmap bitmap = ImageCache.getInstance().get(item.getLocalThumb());
          	  holder.holer_video_iv.setImageBitmap(bitmap);
            }else if (!TextUtils.isEmpty(item.getThumbnailUrl())) {//如果沒有本地缓存图片
          	  //下载SERVER图片资源，显示
          	  ImageLoader.load(item.getThumbnailUrl(),holder.holer_video_iv, R.drawable.placeholder_company);
            }else {
          	  holder.holer_video_iv.setImageResource(R.drawable.ph_square_img);
            }

            // A non-empty local URL is the only test for the downloaded label; whether the file is
            // still present is not checked.
            if(!TextUtils.isEmpty(item.getLocalUrl())){
              holder.holer_video_descripe.setText(item.getVideoFileLength() + " 已下载");
            }else {
                holder.holer_video_descripe.setText(item.getVideoFileLength() + " 未下载");
            }

            return convertView;
        }

    }
    /**
     * File grid whose cells are four default cells wide and one tall, e.g. 960x240 on a
     * 1080px-wide screen. Each cell shows a fixed file icon, the title, and the formatted size
     * with a download label.
     */
    public static class InfoFileAdapter extends BaseAdapter {

        private List<FileContent> mDatas;
        private Context mContext;
        private LayoutInflater mInflater;
        class GroupViewHolder {
            ImageView holer_file_iv;//文件的图像
            TextView holer_file_title;//文件的标题
            TextView holer_file_descripe;//文件的描述
        }
        AbsListView.LayoutParams lp;

        public InfoFileAdapter(Context context, List<FileContent> datas) {
            mContext = context;
            mDatas = datas == null ? new ArrayList<FileContent>() : datas;
            mInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            int itemWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 9;
            lp = new AbsListView.LayoutParams(itemWidth * 4, itemWidth);

        }



        public List<FileContent> getDatas() {
            return mDatas;
        }

        public void setDatas(List<FileContent> datas) {
            mDatas = datas == null ? new ArrayList<FileContent>() : datas;
            notifyDataSetChanged();
        }

        public void clear() {
            mDatas = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int postion) {
            return mDatas.get(postion);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same view-holder reuse as the video adapter: the GroupViewHolder is created with the
            // row and stored as its tag.
            GroupViewHolder holder;
            if (convertView == null) {
                convertView= mInflater.inflate(R.layout.holder_file_content, null);
                convertView.setLayoutParams(lp);
                holder= new GroupViewHolder();
                holder.holer_file_iv = (ImageView) convertView.findViewById(R.id.holer_file_iv);
                holder.holer_file_title = (TextView) convertView.findViewById(R.id.holer_file_title);
                holder.holer_file_descripe = (TextView) convertView.findViewById(R.id.holer_file_descripe);
                 convertView.setTag(holder);
            }else {
               holder= (GroupViewHolder) convertView.getTag();
            }
            FileContent item = mDatas.get(position);
            holder.holer_file_iv.setImageResource(R.drawable.chat_item_file);
            holder.holer_file_title.setText(item.getTitle());

            // The size text comes from TextFormater.getDataSize, and a non-empty LocalFileUrl
            // alone decides between the downloaded and not-downloaded labels.
            if(!TextUtils.isEmpty(item.LocalFileUrl)){
              holder.holer_file_descripe.setText(TextFormater.getDataSize(item.FileSize) + " 已下载");
            }else {
                holder.holer_file_descripe.setText(TextFormater.getDataSize(item.FileSize) + " 未下载");
            }

            return convertView;
        }

    }

}
