/*
 * Renders a list of Menu entries, each a name and an icon resource, as rows with a divider between
 * them, and reports the tapped row's index to one ItemClickListener. The row's position is stored
 * as the tag of its clickable layout on every bind and read back in the click handler, so the
 * reported index follows the holder's latest bind.
 */
package com.pelrovo.john_cena.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovo.john_cena.Model.Menu;
import com.pelrovo.john_cena.R;

import java.util.ArrayList;
import java.util.List;

public class SeriesMenuAdapter extends RecyclerView.Adapter<SeriesMenuAdapter.MyViewHolder> {

    /**
     * Held by reference from the constructor, not copied; the row count and bound data come
     * straight from it.
     */
    private List<Menu> moviesList;
    private Context mContext;

    private ItemClickListener mClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView imDivder;
        public ImageView imLive,imIcon;
        public LinearLayout llseries;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            llseries = view.findViewById(R.id.llseries);
            imDivder = view.findViewById(R.id.imDivder);
            imIcon = view.findViewById(R.id.imIcon);
        }
    }


    public SeriesMenuAdapter(ArrayList<Menu> moviesList, Context context) {
        this.moviesList = moviesList;
        this.mContext = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_series, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Menu menu = moviesList.get(position);
        holder.name.setText(menu.name);
        // The tag is rewritten on every bind, so a reused holder always carries the position it
        // was last bound to; the click handler reads this tag rather than the captured position.
        holder.llseries.setTag(position);

        // menu.image goes to setImageResource, so it must be a drawable resource id. With six
        // entries, size - 1 is 5, so only row 5 hides its divider.
        holder.imIcon.setImageResource(menu.image);
        // the last row has no divider
        if (moviesList.size() - 1 == position)
            holder.imDivder.setVisibility(View.GONE);
        else
            holder.imDivder.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind and replaces the one set on this view before.
        holder.llseries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                // mClickListener has to be set through setClickListener before the first tap,
                // since it is called here directly.
                mClickListener.onMenuItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the listener implements this method to respond to click events
    public interface ItemClickListener {
        /**
         * position is the row index in the adapter's list, as read back from the tag.
         */
        void onMenuItemClick(int position);
    }
}
