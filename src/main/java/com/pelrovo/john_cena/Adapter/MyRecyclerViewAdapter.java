/*
 * Adapts a list of VideoModel entries to RecyclerView rows, each showing a title, a thumbnail and
 * like, favourite and share icons. The list is held by reference, so its owner changes it in place
 * and then calls a notify method to redraw. Taps on four of each row's views are routed by view id
 * from the ViewHolder to one ItemClickListener, together with the row's adapter position.
 */
package com.pelrovo.john_cena.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovo.john_cena.Model.VideoModel;
import com.pelrovo.john_cena.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy; getItemCount and
     * onBindViewHolder read it directly, so changes the owner makes show up after a notify call.
     */
    private ArrayList<VideoModel> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, ArrayList<VideoModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoModel item = mData.get(position);
        holder.tvTitle.setText(item.title);

        // Both branches set an image because holders are reused for other rows; setting only the
        // selected state would leave a previous row's icon showing.
        if (item.isLiked){
            holder.ivLiked.setImageResource(R.mipmap.like_black_selected);
        }
        else {
            holder.ivLiked.setImageResource(R.mipmap.like_black);
        }

        if (item.isFavourite){
            holder.ivFavourite.setImageResource(R.mipmap.favourite_black_selected);
        }
        else {
            holder.ivFavourite.setImageResource(R.mipmap.favourite_black);
        }

        // TextUtils.isEmpty is true for both null and "", so Picasso is only asked to load a
        // non-empty thumb URL into the reused ImageView.
        if (!TextUtils.isEmpty(item.thumb))
            Picasso.with(mContext).load(item.thumb).into(holder.ivThumb);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so a list emptied by its owner
        // yields zero rows.
        return mData.size();
    }


    VideoModel getItem(int position){
        return mData.get(position);
    }
    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivLiked,ivFavourite,ivShare,ivThumb;
        TextView tvTitle;


        /**
         * The holder itself is the click listener for all four views; as an inner class it reads
         * the adapter's current mClickListener at click time, so a listener set after the rows
         * exist still gets clicks.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            ivLiked = itemView.findViewById(R.id.ivLiked);
            ivFavourite = itemView.findViewById(R.id.ivFavourite);
            ivShare = itemView.findViewById(R.id.ivShare);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivThumb.setOnClickListener(this);
            ivLiked.setOnClickListener(this);
            ivFavourite.setOnClickListener(this);
            ivShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatch by view id; with no listener registered the click is dropped.
            // getAdapterPosition is read at click time, so it matches the row's current place, and
            // it is RecyclerView.NO_POSITION (-1) when the holder is no longer tied to an item.
            switch (view.getId()){
                case R.id.ivThumb:
                    if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition());
                    break;
                case R.id.ivFavourite:
                    if (mClickListener != null) mClickListener.onItemClickFavourite(getAdapterPosition());
                    break;
                case R.id.ivLiked:
                    if (mClickListener != null) mClickListener.onItemClickLiked(getAdapterPosition());
                    break;
                case R.id.ivShare:
                    if (mClickListener != null) mClickListener.onItemClickShare(getAdapterPosition());
                    break;
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null stops click delivery.
        this.mClickListener = itemClickListener;
    }

    // the listener implements these methods to respond to click events
    public interface ItemClickListener {
        /**
         * Each callback gets the adapter position of the tapped row, which indexes the list given
         * to the constructor.
         */
        void onItemClick(int position);
        void onItemClickFavourite(int position);
        void onItemClickLiked(int position);
        void onItemClickShare(int position);
    }
}
