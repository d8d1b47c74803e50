/*
 * Shows DownloadIndexEntity records in layout_content_detailitem rows in one of two display modes
 * and reports row taps to a ContentClickListener. The displayMode fixed at construction decides
 * what each row shows. Mode 0 uses the local path as the title and loads the album art. Any other
 * mode uses the genre as the title and loads the composer value as the image. Glide loads images
 * into the art view, setContents swaps the list and rebinds, and every row hides its delete icon.
 */
package bravira.smoothcreation.com.bravira.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.balysv.materialripple.MaterialRippleLayout;

import bravira.smoothcreation.com.bravira.ContentClickListener;
import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.database.DownloadIndexEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentDetailAdapter extends RecyclerView.Adapter<ContentDetailAdapter.ContentDetailViewHolder> {

	private Context context;
	private List<? extends DownloadIndexEntity> contents;
	/**
	 * Boxed, so it can be null. Binding treats null like a nonzero mode, but the click callback
	 * reports null as mode 0.
	 */
	private Integer displayMode;
	private ContentClickListener contentListener;

	/**
	 * Intrinsics checks reject a null context, list or listener, and they throw before any field
	 * is assigned.
	 */
	public ContentDetailAdapter(Context context, @NotNull List<? extends DownloadIndexEntity> contentLists, int displayMode, ContentClickListener contentListener) {
		super();
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(contentLists, "contentLists");
		Intrinsics.checkParameterIsNotNull(contentListener, "listener");
		this.context = context;
		this.contents = contentLists;
		this.displayMode = displayMode;
		this.contentListener = contentListener;

	}

	/**
	 * Static accessors that the anonymous click listener uses to read the adapter's mode and
	 * listener at tap time.
	 */
	public static final Integer getDisplayMode(ContentDetailAdapter adapter) {
		return adapter.displayMode;
	}

	public static final ContentClickListener getContentListener(ContentDetailAdapter adapter) {
		return adapter.contentListener;
	}

	@Override
	public void onBindViewHolder(@NotNull ContentDetailViewHolder holder, final int position) {
		Intrinsics.checkParameterIsNotNull(holder, "holder");
		// The ObjectRef gives the click listener a holder for this row's item that it can read
		// when the row is tapped.
		final Ref.ObjectRef item = new Ref.ObjectRef();

		// A null list gives a null item. Each later read checks for null, except the click path,
		// which throws.
		item.element = contents != null? contents.get(position) : null;

		// Hidden on every bind, so a recycled row never shows the delete icon.
		if(holder.getDeleteView() != null){
			holder.getDeleteView().setVisibility(View.GONE);
		}
		// Example: displayMode 1 and an item whose genre is "Pop" give the title "Pop" and load
		// that item's composer value as the image.
		if (displayMode == null || displayMode.intValue() != 0) {
			if (holder.getTitleView() != null) {
				TextView titleView = holder.getTitleView();
				DownloadIndexEntity temp = (DownloadIndexEntity) item.element;
				String genre;
				// A missing item or a null genre sets an empty title, which overwrites any text
				// left over from a recycled row.
				if (temp == null || (genre = temp.getGenre()) == null) {
					genre = "";
				}

				titleView.setText(genre);
			}

			// A null context ends the bind with an exception. The throw null after it is never
			// reached.
			if (context == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			RequestManager requestManager1 = Glide.with(context);
			DownloadIndexEntity imageItem = (DownloadIndexEntity) item.element;
			String composer = imageItem != null ? imageItem.getComposer() : null;
			// A null composer is replaced with an empty string before the load.
			RequestBuilder<Drawable> requestBuilder1 = requestManager1.load(composer != null ? composer : "");
			// If the art view is absent from the layout, the bind throws rather than skipping the
			// image.
			if (holder.getArtView() != null) {
				requestBuilder1.into(holder.getArtView());
			} else {
				Intrinsics.throwNpe();
				throw null;
			}

		} else {
			if (holder.getTitleView() != null) {
				TextView titleView = holder.getTitleView();
				DownloadIndexEntity temp = (DownloadIndexEntity) item.element;
				// Mode 0 titles the row with the local path, and an empty string stands in for a
				// missing item or path.
				String tempName =  temp != null ? temp.getLocalPath() : null;
				titleView.setText(tempName != null ? tempName : "");
			}

			if (context == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			RequestManager requestManager2 = Glide.with(context);
			// This branch passes the album-art value to Glide as it is, with no empty-string
			// substitution.
			RequestBuilder<Drawable> requestBuilder2 = requestManager2.load(((DownloadIndexEntity) item.element) != null ? ((DownloadIndexEntity) item.element).getAlbumArt() : null);
			if (holder.getArtView() != null) {
				requestBuilder2.into(holder.getArtView());
			} else {
				Intrinsics.throwNpe();
				throw null;
			}
		}

		// The listener is set again on each bind, which replaces the recycled row's old listener
		// and its old item.
		if (holder.getRippleLayout() != null) {
			MaterialRippleLayout rippleLayout = holder.getRippleLayout();
			rippleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					ContentClickListener listener = getContentListener(ContentDetailAdapter.this);
					if (listener != null) {
						DownloadIndexEntity clickedItem = (DownloadIndexEntity) item.element;
						// Tapping a row whose item is null throws here instead of reporting to the
						// listener.
						if (clickedItem == null) {
							Intrinsics.throwNpe();
						}
						Integer mode = getDisplayMode(ContentDetailAdapter.this);
						listener.onContentClicked(clickedItem, mode != null ? mode.intValue() : 0);
					}

				}
			});
		}
	}

	/**
	 * Rejects a null list, then replaces the reference and rebinds every row.
	 */
	public final void setContents(@NotNull List<? extends DownloadIndexEntity> dstList) {
		Intrinsics.checkParameterIsNotNull(dstList, "downloadLists");
		this.contents = dstList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Copying the field to a local lets the null check and the size() call see the same list;
		// a null list shows zero rows.
		List<? extends DownloadIndexEntity> contents = this.contents;
		return contents != null ? contents.size() : 0;
	}

	@Override
	@NotNull
	public ContentDetailViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");

		// The row is inflated against the parent without attaching it, because the RecyclerView
		// attaches rows itself.
		View view = LayoutInflater.from(parent
				.getContext())
				.inflate(R.layout.layout_content_detailitem, parent, false)
				;
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		return new ContentDetailViewHolder(view);
	}



	/**
	 * Finds the four child views once per row. The getters return them as nullable, and
	 * onBindViewHolder checks each one before using it.
	 */
	public static final class ContentDetailViewHolder extends RecyclerView.ViewHolder {
		private MaterialRippleLayout rippleLayout;
		private TextView titleView;
		private ImageView artView;
		private ImageView deleteView;


		@Nullable
		public final ImageView getDeleteView() {
			return this.deleteView;
		}

		@Nullable
		public final ImageView getArtView() {
			return this.artView;
		}

		@Nullable
		public final MaterialRippleLayout getRippleLayout() {
			return this.rippleLayout;
		}

		@Nullable
		public final TextView getTitleView() {
			return this.titleView;
		}

		public ContentDetailViewHolder(@NotNull View itemView) {
			super(itemView);
			Intrinsics.checkParameterIsNotNull(itemView, "itemView");
			this.rippleLayout = (MaterialRippleLayout)itemView.findViewById(R.id.mrl_contentdetail_detailitem);
			this.titleView = (TextView)itemView.findViewById(R.id.tvtitle_contentdetail_s);
			this.artView = (ImageView)itemView.findViewById(R.id.ivAlbumArt_contentdetail);
			this.deleteView = (ImageView)itemView.findViewById(R.id.iv_contentdelete);
		}
	}
}
