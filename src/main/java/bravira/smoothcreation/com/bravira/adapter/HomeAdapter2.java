/*
 * Feeds a RecyclerView of home rows built from a list of SongInfoModel.Result items.
 * getItemViewType asks AppUtils for each item's card type, onCreateViewHolder inflates the
 * matching layout and holder for that code, and onBindViewHolder fills it. A detail row gets HTML
 * text built from the item's first data entry, and a section row gets a nested horizontal
 * ContentDataAdapter list. Each bind stores its item in currentResult and its nested adapter in
 * sectionAdapter or recentAdapter, so these fields always hold the most recently bound row's
 * values. updateData swaps the whole list and redraws every row.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.glide.slider.library.SliderLayout;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedEntity;
import bravira.smoothcreation.com.bravira.database.RecentlyPlayedRepository;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.SongInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider clicks arrive through onSliderClick, and taps on a section's view-more label arrive
 * through onClick.
 */
public final class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        com.glide.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {

    private ContentDataAdapter sectionAdapter;
    private RecentlyPlayedAdapter recentAdapter;
    private Context context;
    private List<SongInfoModel.Result> contentList;
    /**
     * Numeric view-type codes: ad is 1, section 2, recent 3 and detail 6. They must stay distinct
     * because onCreateViewHolder and onBindViewHolder pick a layout and a bind branch by comparing
     * against them.
     */
    private final int viewTypeAd;
    private final int viewTypeSection;
    private final int viewTypeRecent;
    private final int viewTypeDetail;
    private RecentlyPlayedRepository databaseHelper;
    /**
     * Not assigned anywhere in this class, so it keeps Java's default of false, and adjustPosition
     * returns positions unchanged.
     */
    private boolean hasHeader;
    /**
     * Set at the start of every bind and read by the branch that follows, so it is only meaningful
     * during and after the latest onBindViewHolder call.
     */
    private SongInfoModel.Result currentResult;


    /**
     * The caller's list is stored by reference, not copied. A null list is accepted here but makes
     * getItemCount throw later.
     */
    public HomeAdapter2(Context mContext, List<SongInfoModel.Result> list) {
        this.viewTypeAd = 1;
        this.viewTypeSection = 2;
        this.viewTypeRecent = 3;
        this.viewTypeDetail = 6;
        this.context = mContext;
        this.contentList = list;
        new ArrayList<>();
        // The repository is built once per adapter with the constructor's context, and every
        // recently-played bind reuses it.
        databaseHelper = new RecentlyPlayedRepository(this.context);

    }

    /**
     * Zero or negative positions map to 0. Otherwise the position is kept, or lowered by one when
     * hasHeader is true. For example, 3 stays 3 without a header and becomes 2 with one.
     */
    public final int adjustPosition(int position) {
        int adjusted = 0;
        if (position > 0) {
            adjusted = position;
            if (hasHeader) {
                adjusted = position - 1;
            }
        }

        return adjusted;
    }

    /**
     * The first entry gets "<br>" before it and each later entry gets "<br><br>". With a release
     * date and a duration this gives "<br><b>Released On:</b>&emsp;X<br><br><b>Duration :
     * </b>&emsp;Y".
     */
    public final String buildSeparator(StringBuilder builder) {
        String separator;
        if (builder.length() > 0) {
            separator = "<br><br>";
        } else {
            separator = "<br>";
        }

        return separator;
    }

    @Override
    public void onSliderClick(com.glide.slider.library.SliderTypes.BaseSliderView slider) {
        // A null slider raises the exception itself rather than letting getBundle fail.
        if (slider == null) {
            throw new NullPointerException();
        } else {
            // Reads the slide's "id" from its bundle, defaulting to 0 when the key is absent, and
            // shows it as toast text, so id 42 appears as "42".
            int id = slider.getBundle().getInt("id", 0);
            DialogHelper.INSTANCE.showToast(this.context, String.valueOf(id));
        }
    }

    /**
     * Replaces the list reference and redraws every row without diffing. Passing null makes the
     * next getItemCount throw.
     */
    public final void updateData(List<SongInfoModel.Result> lists) {
        this.contentList = lists;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count;
        // A null list throws instead of reporting zero rows.
        List results = this.contentList;
        if (results != null) {
            count = results.size();
        } else {
            throw new NullPointerException();
        }
        return count;
    }

    @Override
    public int getItemViewType(int viewType) {
        // The parameter is actually the adapter position and indexes contentList directly. Only
        // two codes come back: viewTypeDetail for a DetailType card and viewTypeSection for every
        // other card type.
        AppConstants.CardType cardType = AppUtils.Companion.getCardType(contentList.get(viewType));
        // Logs every lookup at error level under the tag ADAPTERTYPE, in the form
        // serverViewType-->cardTypeName-->position.
        Log.e("ADAPTERTYPE", contentList.get(viewType).getViewType() + "-->" + cardType.name() + "-->" + viewType);
        if (cardType == AppConstants.CardType.DetailType) {
            return viewTypeDetail;
        } else {
            return viewTypeSection;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every failure below, including the explicit NullPointerExceptions, is caught at the end
        // and only printed. The holder then keeps whatever it showed from its previous bind.
        try {

            // Bind reads contentList at the adjusted index while getItemViewType reads the raw
            // one. The two agree while hasHeader is false.
            position = this.adjustPosition(position);
            this.currentResult = this.contentList != null ? this.contentList.get(position) : null;

            // Branches on the type fixed when the holder was created, so the cast in each branch
            // matches the holder class onCreateViewHolder built.
            int viewtype = holder.getItemViewType();
            if (viewtype == viewTypeDetail) {
                StringBuilder builder = new StringBuilder();
                DetailViewHolder detailViewHolder = (DetailViewHolder) holder;

                SongInfoModel.Result current = this.currentResult;

                String sectionname = current != null ? current.getSectionName() : null;

                DetailViewHolder detail = (DetailViewHolder) holder;

                TextView sectionView = detail.getTitleView();
                if (sectionView != null) {
                    // The title is written before the null check, so a null item first clears the
                    // title text and then aborts the bind through the exception.
                    sectionView.setText(sectionname);
                }
                if (currentResult == null) {
                    throw new NullPointerException();
                }


                // A null first data item hides the details, as for a row with nothing to show.
                if (currentResult.getData().get(0) == null) {
                    if (detailViewHolder.getTitleView() != null) {
                        detailViewHolder.getTitleView().setVisibility(View.GONE);
                    }
                    if (detailViewHolder.getContentView() != null) {
                        detailViewHolder.getContentView().setVisibility(View.GONE);
                    }
                    return;
                }
                if (currentResult == null) {
                    throw new NullPointerException();
                }

                // The cast expects the first element to be SongInfoModel.Data. An empty data list
                // already fails at get(0) in the check above and ends the bind through the catch.
                SongInfoModel.Data details = (SongInfoModel.Data) currentResult.getData().get(0);

                // Fields are appended in a fixed order: release date, duration, language, genre,
                // lyrics. Each null field is skipped without leaving a gap. With only language L
                // and genre G set, the text is "<br><b>Language : </b>&emsp;L<br><br><b>Genre :
                // </b>&emsp;G".
                if (details.getReleasedOn() != null) {
                    builder.append(this.buildSeparator(builder) + "<b>"
                            + "Released On:" + "</b>" + "&emsp;" + details.getReleasedOn());
                }
                if (details.getDuration() != null) {
                    builder.append(this.buildSeparator(builder)
                            + "<b>Duration : </b>&emsp;" + details.getDuration());
                }
                if (details.getLanguage() != null) {
                    builder.append(this.buildSeparator(builder) + "<b>Language : </b>&emsp;" + details.getLanguage());
                }
                if (details.getGenre() != null) {
                    builder.append(this.buildSeparator(builder)
                            + "<b>Genre : </b>&emsp;" + details.getGenre());
                }
                if (details.getLyrics() != null) {
                    // The extra <br> after the label starts the lyrics on their own line.
                    builder.append(this.buildSeparator(builder)
                            + "<b>Lyrics : </b>&emsp;<br>" + details.getLyrics());
                }

                // Any appended field shows both views and sets the converted markup. An empty
                // builder hides both views so the row shows no details.
                if (builder.length() > 0) {
                    TextView tvdetailtitle = detailViewHolder.getTitleView();

                    if (tvdetailtitle != null) {
                        tvdetailtitle.setVisibility(View.VISIBLE);
                    }

                    TextView tvinfocontent = detailViewHolder.getContentView();

                    if (tvinfocontent != null) {
                        tvinfocontent.setVisibility(View.VISIBLE);
                    }

                    if (detailViewHolder.getContentView() != null) {
                        AppUtils.Companion localCompanion = AppUtils.Companion;
                        String content = builder.toString();
                        // The assembled markup goes through AppUtils.htmlToSpanned before display,
                        // so the tags render as formatting rather than literal text.
                        detailViewHolder.getContentView().setText(localCompanion.htmlToSpanned(content));

                        return;
                    }
                } else {
                    TextView tvdetailtitle = detailViewHolder.getTitleView();

                    if (tvdetailtitle != null) {
                        tvdetailtitle.setVisibility(View.GONE);
                    }

                    TextView tvinfocontent = ((DetailViewHolder) holder).getContentView();

                    if (tvinfocontent != null) {
                        tvinfocontent.setVisibility(View.GONE);
                    }
                    return;
                }

                return;
            } else if (viewtype == viewTypeSection) {
                SectionViewHolder viewHolder = (SectionViewHolder) holder;

                TextView viewmoredetail = ((SectionViewHolder) holder).getViewMoreView();

                if (viewmoredetail != null) {
                    viewmoredetail.setText("View More");
                }

                String sectionname = currentResult != null ? currentResult.getSectionName() : null;

                TextView sectionTitle = ((SectionViewHolder) holder).getTitleView();
                if (sectionTitle != null) {
                    sectionTitle.setText(currentResult != null ? currentResult.getSectionName() : null);
                }

                TextView moreview = ((SectionViewHolder) holder).getViewMoreView();
                if (moreview != null) {
                    moreview.setOnClickListener(this);
                }

                // The card type is recomputed from the bound item and handed to the nested adapter
                // so its cards match this section.
                AppConstants.CardType cardType = AppUtils.Companion.getCardType(currentResult);

                RecyclerView recyclerView = ((SectionViewHolder) holder).getRecyclerView();
                if (recyclerView != null) {
                    // Orientation 0 is LinearLayoutManager's horizontal orientation and false
                    // means not reversed. A fresh manager is set on every bind.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
                }

                // Every bind builds a new nested adapter. The field keeps only the last one, not
                // one per row.
                this.sectionAdapter = new ContentDataAdapter(this.context, this.currentResult, cardType);
                recyclerView = ((SectionViewHolder) holder).getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.setAdapter(this.sectionAdapter);
                }
                RecyclerView rv = ((SectionViewHolder) holder).getRecyclerView();
                if (rv != null) {
                    // Keeps up to 20 off-screen nested items before recycling them.
                    rv.setItemViewCacheSize(20);
                }
                ViewGroup rv1 = ((SectionViewHolder) holder).getRecyclerView();
                if (rv1 != null) {
                    rv1.setDrawingCacheEnabled(true);
                }
                ViewGroup rv2 = ((SectionViewHolder) holder).getRecyclerView();
                if (rv2 != null) {
                    // 1048576 is Android's View.DRAWING_CACHE_QUALITY_HIGH constant.
                    rv2.setDrawingCacheQuality(1048576);
                }

                // The label got its text and this adapter as click listener above, but ends the
                // branch hidden.
                TextView viewMoreView = ((SectionViewHolder) holder).getViewMoreView();
                if (viewMoreView != null) {
                    viewMoreView.setVisibility(View.GONE);
                }

            } else if (viewtype == viewTypeRecent) {
                RecentViewHolder viewHolder = (RecentViewHolder) holder;

                TextView viewmoredetail = viewHolder.getViewMoreView();

                if (viewmoredetail != null) {
                    viewmoredetail.setText("View More");
                }

                // Recent rows use a fixed title and hide their view-more label, unlike sections,
                // whose title comes from the data.
                TextView titleView = ((RecentViewHolder) holder).getTitleView();

                if (titleView != null) {
                    titleView.setText("Recently Played");
                }

                TextView viewMoreView = ((RecentViewHolder) holder).getViewMoreView();

                if (viewMoreView != null) {
                    viewMoreView.setVisibility(View.GONE);
                }

                RecyclerView recyclerView = ((RecentViewHolder) holder).getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
                }

                List<RecentlyPlayedEntity> recentlyList;
                RecentlyPlayedRepository repository = this.databaseHelper;
                if (repository != null) {
                    // The repository is queried on every bind, so the list reflects the stored
                    // history at that moment.
                    recentlyList = repository.listRecent();
                } else {
                    recentlyList = null;
                }

                Context localContext = this.context;
                if (recentlyList != null) {
                    // A new RecentlyPlayedAdapter is built on each bind. Only the latest one is
                    // kept in recentAdapter.
                    this.recentAdapter = new RecentlyPlayedAdapter(localContext, recentlyList);

                    recyclerView = ((RecentViewHolder) holder).getRecyclerView();

                    if (recyclerView != null) {
                        recyclerView.setAdapter(this.recentAdapter);
                    }

                    recyclerView = ((RecentViewHolder) holder).getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.setItemViewCacheSize(20);
                    }

                    ViewGroup viewGroup = ((RecentViewHolder) holder).getRecyclerView();
                    if (viewGroup != null) {
                        viewGroup.setDrawingCacheEnabled(true);
                    }

                    viewGroup = ((RecentViewHolder) holder).getRecyclerView();
                    if (viewGroup != null) {
                        viewGroup.setDrawingCacheQuality(1048576);
                        return;
                    }

                    return;
                }

                // Reached only when the repository gave no list. The catch below logs it, and the
                // nested list keeps its previous adapter.
                throw new NullPointerException();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Section and recent rows inflate the same layout_item_home but wrap it in different
        // holder classes. An unrecognised type code throws here, outside any try, so it is not
        // caught by this adapter.
        RecyclerView.ViewHolder holder = null;
        if (viewType == this.viewTypeAd) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contentdata_ad, parent, false);
            holder = new AdViewHolder(view);
        } else if (viewType == this.viewTypeSection) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_home, parent, false);
            holder = new SectionViewHolder(view);
        } else if (viewType == this.viewTypeRecent) {
            holder = new RecentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_home, parent, false));
        } else if (viewType == this.viewTypeDetail) {
            holder = new DetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_moredetail_contentinfo, parent, false));
        }

        if (holder == null) {
            throw new NullPointerException();
        } else {
            return holder;
        }
    }

    /**
     * Finds the title, view-more label and nested list once, by id. findViewById returns null for
     * an id missing from the layout, which is why every bind null-checks these views.
     */
    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView viewMoreView;
        private RecyclerView recyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_homeitem_cattitle);
            this.viewMoreView = (TextView) itemView.findViewById(R.id.tv_homeitem_viewmore);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_homeitem);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.container_header);

        }

        public RecyclerView getRecyclerView() {
            return this.recyclerView;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public TextView getViewMoreView() {
            return this.viewMoreView;
        }
    }

    /**
     * Holds the heading and the body text view that onBindViewHolder fills with the HTML detail
     * text.
     */
    public static final class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_details_contentinfo_title);
            this.contentView = (TextView) itemView.findViewById(R.id.tv_details_contentinfo);

        }

        public TextView getContentView() {
            return this.contentView;
        }

        public TextView getTitleView() {
            return this.titleView;
        }
    }

    /**
     * Looks up the same ids as SectionViewHolder because both wrap layout_item_home.
     */
    public static final class RecentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView viewMoreView;
        private RecyclerView recyclerView;

        public RecentViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_homeitem_cattitle);
            this.viewMoreView = (TextView) itemView.findViewById(R.id.tv_homeitem_viewmore);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_homeitem);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.container_header);

        }

        public RecyclerView getRecyclerView() {
            return this.recyclerView;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public TextView getViewMoreView() {
            return this.viewMoreView;
        }
    }

    /**
     * Clears any slides in the slider when the holder is created. The layout must contain
     * sliderlayout_contentdata_ads, or removeAllSliders is called on null and creation fails.
     */
    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        private SliderLayout sliderLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            View sliderView = itemView.findViewById(R.id.sliderlayout_contentdata_ads);
            this.sliderLayout = (SliderLayout) sliderView;
            this.sliderLayout.removeAllSliders();
        }
    }

}
